/*
 * Compiles three in-memory sources plus the app's ResponseCode.java with the system javac, running
 * the service, preference and user-holder processors. It then asserts that no errors were reported
 * and that the generated classes expose the expected methods. Generated sources and class files go
 * to two temp dirs that are deleted afterwards. A missing class or a changed method signature
 * fails through ClassNotFoundException or NoSuchMethodException rather than an assertion.
 */
package com.elnovik.ap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elnovik.ap.preference.PreferenceAnnotationProcessor;
import com.elnovik.ap.service.ServiceAnnotationProcessor;
import com.elnovik.ap.userholder.UserHolderAnnotationProcessor;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import org.junit.Test;

/**
 * The three processors run by javac over a small annotated input: the service class, the
 * preference helper and the user holder they write compile together with it.
 */
public class AnnotationProcessorsTest {

    private static final String USER_INFO = "package com.elnovik.ptm.bean.userresource;\n"
            + "import com.elnovik.ap.userholder.Hold;\n"
            + "public class UserInfo {\n"
            + "    @Hold private String authKey;\n"
            + "    @Hold private String userId;\n"
            + "    private String login_token;\n"
            + "    public String getAuthKey() { return authKey; }\n"
            + "    public void setAuthKey(String authKey) { this.authKey = authKey; }\n"
            + "    public String getUserId() { return userId; }\n"
            + "    public void setUserId(String userId) { this.userId = userId; }\n"
            + "    public String getLogin_token() { return login_token; }\n"
            + "}\n";

    /**
     * The fields cover String, Integer, Boolean and a bean type. The checks below expect
     * getAuthKey(Context), setLaunches(Context, Integer), a setFirstTime that takes only Context,
     * and getUser(Context).
     */
    private static final String PREFS = "package com.example.api;\n"
            + "import com.elnovik.ap.preference.Preference;\n"
            + "import com.elnovik.ptm.bean.userresource.UserInfo;\n"
            + "class Prefs {\n"
            + "    @Preference(key = \"auth_key\", methodSuffix = \"AuthKey\") String authKey;\n"
            + "    @Preference(key = \"user_id\", methodSuffix = \"UserId\") String userId;\n"
            + "    @Preference(key = \"launches\", methodSuffix = \"Launches\") Integer launches;\n"
            + "    @Preference(key = \"first_time\", methodSuffix = \"FirstTime\") Boolean firstTime;\n"
            + "    @Preference(key = \"user\", methodSuffix = \"User\") UserInfo user;\n"
            + "}\n";

    private static final String API = "package com.example.api;\n"
            + "import com.elnovik.ap.service.annotation.Get;\n"
            + "import com.elnovik.ap.service.annotation.Post;\n"
            + "import com.elnovik.ptm.bean.userresource.UserInfo;\n"
            + "public class Api {\n"
            + "    @Post(category = \"AccountService\", comment = \"login\", methodSuffix = \"Login\",\n"
            + "            resultType = UserInfo.class, single = true, arguments = {\"user.mobile\", \"user.password\"})\n"
            + "    public static final String LOGIN = \"http://127.0.0.1/login\";\n"
            + "    @Get(category = \"AccountService\", comment = \"notices\", methodSuffix = \"Notices\",\n"
            + "            resultType = String.class, single = false, arguments = {\"iDisplayStart\"})\n"
            + "    public static String notices(String orgId) { return \"http://127.0.0.1/notices/\" + orgId; }\n"
            + "}\n";

    @Test
    public void generatedSourcesCompile() throws Exception {
        // One dir for class output (-d) and one for generated sources (-s).
        Path out = Files.createTempDirectory("ap-classes");
        Path generated = Files.createTempDirectory("ap-sources");
        try {
            compileAndCheck(out, generated);
        } finally {
            // Runs even when compilation or a check fails, so no temp files are left behind.
            for (Path dir : Arrays.asList(out, generated)) {
                try (Stream<Path> paths = Files.walk(dir)) {
                    // Reverse order visits files before their parent dirs, because File.delete
                    // fails on a non-empty directory.
                    paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
                }
            }
        }
    }

    private void compileAndCheck(Path out, Path generated) throws Exception {
        // Returns null on a runtime without a compiler, so the test needs a JDK.
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<>();
        StandardJavaFileManager files = javac.getStandardFileManager(diagnostics, Locale.ROOT, null);

        List<JavaFileObject> units = new ArrayList<>(Arrays.asList(
                source("com/elnovik/ptm/bean/userresource/UserInfo", USER_INFO),
                source("com/example/api/Prefs", PREFS),
                source("com/example/api/Api", API)));
        // the service class uses the app's failure codes
        for (JavaFileObject f : files.getJavaFileObjects(new File("src/main/java/com/jaltavan/fcp/base/ResponseCode.java"))) {
            units.add(f);
        }
        // The test's own classpath lets the annotations, Context and the callback types resolve.
        // The -A options give the processors the class names of the preference helper and user
        // holder they write, which are loaded below by those names.
        JavaCompiler.CompilationTask task = javac.getTask(null, files, diagnostics, Arrays.asList(
                "--release", "8",
                "-classpath", System.getProperty("java.class.path"),
                "-d", out.toString(),
                "-s", generated.toString(),
                "-ApreferenceHelper=com.elnovik.ptm.helpers.PreferenceHelper",
                "-AuserHolderHelper=com.jaltavan.fcp.UserHolder"), null, units);
        // Setting processors explicitly skips service-loader discovery, so only these three run.
        task.setProcessors(Arrays.asList(new ServiceAnnotationProcessor(), new PreferenceAnnotationProcessor(),
                new UserHolderAnnotationProcessor()));
        boolean ok = task.call();

        // Only ERROR diagnostics are kept and compared to "", so a failure prints every error
        // message; warnings are ignored.
        StringBuilder errors = new StringBuilder();
        for (Diagnostic<? extends JavaFileObject> d : diagnostics.getDiagnostics()) {
            if (d.getKind() == Diagnostic.Kind.ERROR) {
                errors.append(d).append('\n');
            }
        }
        // Checked before ok so a failed compile reports its messages rather than a bare false.
        assertEquals("", errors.toString());
        assertTrue(ok);

        // The test class loader is the parent, so generated classes link to the same
        // ServiceCallBack and Context classes used in the getMethod calls; getMethod throws when a
        // signature differs.
        try (URLClassLoader loader = new URLClassLoader(new URL[] {out.toUri().toURL()}, getClass().getClassLoader())) {
            // Loaded without initialization through the same loader, only to serve as a parameter
            // type.
            Class<?> context = Class.forName("android.content.Context", false, loader);
            // The category "AccountService" yields this class in com.jaltavan.fcp.service.
            Class<?> service = loader.loadClass("com.jaltavan.fcp.service.AccountService");
            service.getMethod("postLogin", String.class, String.class, com.elnovik.ptm.service.ServiceCallBack.class);
            service.getMethod("getNotices", String.class, String.class, com.elnovik.ptm.service.ListResultServiceCallBack.class);
            Class<?> prefs = loader.loadClass("com.elnovik.ptm.helpers.PreferenceHelper");
            prefs.getMethod("getAuthKey", context);
            prefs.getMethod("setLaunches", context, Integer.class);
            prefs.getMethod("setFirstTime", context);
            prefs.getMethod("getUser", context);
            Class<?> holder = loader.loadClass("com.jaltavan.fcp.UserHolder");
            holder.getMethod("getCurrentUserInfo");
        }
    }

    private static JavaFileObject source(String path, String code) {
        return new SimpleJavaFileObject(URI.create("string:///" + path + ".java"), JavaFileObject.Kind.SOURCE) {
            @Override
            public CharSequence getCharContent(boolean ignoreEncodingErrors) {
                return code;
            }
        };
    }
}
