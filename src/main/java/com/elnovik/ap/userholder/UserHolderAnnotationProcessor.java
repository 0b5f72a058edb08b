/*
 * Generates one Java source class from fields annotated with @Hold, taking the class's fully
 * qualified name from a processor option. Each round that brings annotations runs collectFields,
 * which stores in the shared fields map each annotated field with the names of methods in the same
 * class that match get or set plus the field name. createInfoIndexFile then writes a lazily
 * created singleton, Context and UserInfo holder members, and per-field output from writeFields.
 * The round counter and the writerRoundDone flag persist across rounds so that annotations
 * arriving after writing can be reported.
 */
package com.elnovik.ap.userholder;

import com.elnovik.ap.WriteHelper;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Messager;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedOptions;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.VariableElement;
import javax.tools.Diagnostic;
import javax.tools.JavaFileObject;

/**
 * The RELEASE_7 value is bypassed because getSupportedSourceVersion is overridden below.
 */
@SupportedAnnotationTypes("com.elnovik.ap.userholder.Hold")
@SupportedOptions(UserHolderAnnotationProcessor.OPTION)
@SupportedSourceVersion(SourceVersion.RELEASE_7)
public class UserHolderAnnotationProcessor extends AbstractProcessor {
    /**
     * Name of the -A option whose value is the class to generate, e.g.
     * -AuserHolderHelper=com.x.UserHolder.
     */
    public static final String OPTION = "userHolderHelper";
    /**
     * Lives for the processor's lifetime, so entries accumulate across rounds; HashMap iteration,
     * not declaration order, decides the order of writeFields output.
     */
    private final HashMap<VariableElement, MetaInfo> fields = new HashMap<VariableElement, MetaInfo>();
    private int round;
    /**
     * Set after any round that collected annotations, even when nothing was written.
     */
    private boolean writerRoundDone;

    @Override
    public SourceVersion getSupportedSourceVersion() {
        // Reporting the compiler's newest version keeps javac from warning that the processor
        // supports an older release than the one being compiled.
        return SourceVersion.latest();
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment env) {
        final Messager messager = processingEnv.getMessager();
        try {
            // With no class name to generate, every round stops here with an error before the
            // round is counted.
            final String className = processingEnv.getOptions().get(OPTION);
            if (className == null) {
                messager.printMessage(Diagnostic.Kind.ERROR, "No option " + OPTION + " passed to annotation processor");
                return false;
            }

            // Counted before the processingOver checks, so one @Hold round followed by the final
            // round logs round 1 and then round 2.
            round++;
            messager.printMessage(Diagnostic.Kind.NOTE,
                    "Processing round " + round + ", new annotations: " + !annotations.isEmpty() + ", processingOver: " + env.processingOver());
            if (env.processingOver()) {
                if (!annotations.isEmpty()) {
                    messager.printMessage(Diagnostic.Kind.ERROR,
                            "Unexpected processing state: annotations still available after processing over");
                    return false;
                }
            }

            if (annotations.isEmpty()) {
                return false;
            }

            // This is only reported; execution falls through and collects and writes again.
            if (writerRoundDone) {
                messager.printMessage(Diagnostic.Kind.ERROR,
                        "Unexpected processing state: annotations still available after writing.");
            }

            // 收集注解信息
            if (collectFields(annotations, env, messager)) {
                // 创建信息索引文件
                if (!fields.isEmpty()) {
                    // Reached on every round with annotations, since collectFields returns true;
                    // the warning runs only when no field was collected in this or any earlier
                    // round.
                    createInfoIndexFile(className);
                } else {
                    messager.printMessage(Diagnostic.Kind.WARNING, "No @Preference annotations found");
                }

                writerRoundDone = true;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            // IOExceptions from writing arrive here wrapped by createInfoIndexFile and become a
            // compiler error; the stack trace goes to standard error.
            messager.printMessage(Diagnostic.Kind.ERROR, "Unexpected error in UserHolderAnnotationProcessor: " + e);
        }
        // Returning true claims @Hold even on rounds that reported an error.
        return true;
    }

    /**
     * Records one MetaInfo per annotated field, reports an error for any other element kind and
     * returns true unconditionally.
     */
    private boolean collectFields(Set<? extends TypeElement> annotations, RoundEnvironment env, Messager messager) {
        // 收集标注注解的元素
        for (TypeElement element : annotations) {
            // Only elements from this round's root elements are returned, so each round adds just
            // newly compiled fields.
            for (Element e : env.getElementsAnnotatedWith(element)) {
                if (e instanceof VariableElement) {
                    MetaInfo metaInfo = new MetaInfo();
                    // Walks every member of the field's enclosing class; only methods and
                    // constructors are tested against the patterns.
                    for (Element elem : e.getEnclosingElement().getEnclosedElements()) {
                        String elementName = elem.getSimpleName().toString();
                        if (elem instanceof ExecutableElement) {
                            Pattern getter = Pattern.compile("get" + e.getSimpleName(), Pattern.CASE_INSENSITIVE);
                            Pattern setter = Pattern.compile("set" + e.getSimpleName(), Pattern.CASE_INSENSITIVE);

                            // find() matches anywhere in the name, ignoring case, and a later
                            // match overwrites an earlier one: for field id, methods getId then
                            // getIdList leave getMethodName as getIdList; with no match it stays
                            // null.
                            if (getter.matcher(elementName).find()) {
                                metaInfo.getMethodName = elementName;
                            }

                            if (setter.matcher(elementName).find()) {
                                metaInfo.setMethodName = elementName;
                            }
                        }
                    }

                    // A field seen again replaces its MetaInfo rather than adding a duplicate.
                    fields.put((VariableElement) e, metaInfo);
                } else {
                    // The loop continues, so remaining fields are still collected.
                    messager.printMessage(Diagnostic.Kind.ERROR, "@Preference can only be used on field");
                }
            }
        }

        return true;
    }


    private void createInfoIndexFile(String className) {
        BufferedWriter writer = null;
        try {
            // The Filer refuses a second file with the same type name in one compilation, throwing
            // an IOException that is rethrown below as a RuntimeException.
            JavaFileObject sourceFile = processingEnv.getFiler().createSourceFile(className);
            // Splits on the last dot: com.x.UserHolder gives period 5, package com.x and class
            // UserHolder; with no dot period is -1, no package line is written and the whole name
            // is the class name.
            final int period = className.lastIndexOf('.');
            final String myPackage = period > 0 ? className.substring(0, period) : null;
            final String clazz = className.substring(period + 1);
            writer = new BufferedWriter(sourceFile.openWriter());

            if (myPackage != null) {
                writer.write("package " + myPackage + ";\n\n");
            }

            writer.write("\n");
            writeImport(writer);
            writer.write("\n");
            writer.write("public class " + clazz + "{\n");

            writeSingleton(writer, clazz);
            writeHolder(writer);
            writeFields(writer, fields);

            writer.write("}\n");
        } catch (IOException ioe) {
            throw new RuntimeException("Could not write source for " + className, ioe);
        } finally {
            // writer is still null if createSourceFile or openWriter threw; a failing close is
            // swallowed so it cannot replace an exception already in flight.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The generated class compiles only where these Android and project classes are on the
     * classpath.
     */
    private void writeImport(BufferedWriter writer) throws IOException {
        writer.write("import android.text.TextUtils;\n");
        writer.write("import com.elnovik.ptm.utils.PreferenceUtil;\n");
        writer.write("import com.elnovik.ptm.helpers.PreferenceHelper;\n");
        writer.write("import com.elnovik.ptm.bean.userresource.UserInfo;\n");
        writer.write("import android.content.Context;\n");
        writer.write("import java.lang.ref.WeakReference;\n");
        writer.write("import java.util.HashMap;\n");
        writer.write("import java.util.Map;");
    }

    /**
     * 单例方法
     *
     * @param writer
     */
    private void writeSingleton(BufferedWriter writer, String clazz) throws IOException {
        // 属性
        WriteHelper.writeLineWithIndentSpace(writer, 4, "private static volatile " + clazz + " instance;");

        // 构造函数
        WriteHelper.writeLineWithIndentSpace(writer, 4, "private " + clazz + "() {}");

        // 单例
        WriteHelper.writeLineWithIndentSpace(writer, 4, "public static final " + clazz + " getInstance() {");
        // Generated getInstance uses double-checked locking; the volatile field written above
        // makes the second null check see a fully constructed instance.
        WriteHelper.writeLineWithIndentSpace(writer, 8, "if (instance == null) {");
        WriteHelper.writeLineWithIndentSpace(writer, 12, "synchronized (" + clazz + ".class) {");
        WriteHelper.writeLineWithIndentSpace(writer, 16, "if (instance == null) {");
        WriteHelper.writeLineWithIndentSpace(writer, 20, "instance = new " + clazz + "(); ");
        WriteHelper.writeLineWithIndentSpace(writer, 16, "}");
        WriteHelper.writeLineWithIndentSpace(writer, 12, "}");
        WriteHelper.writeLineWithIndentSpace(writer, 8, "}");
        WriteHelper.writeLineWithIndentSpace(writer, 4, "return instance;");
        WriteHelper.writeLineWithIndentSpace(writer, 4, "}");
    }

    /**
     * 写入UserInfo持有方法
     *
     * @param writer
     */
    private void writeHolder(BufferedWriter writer) throws IOException {
        // The Context is held weakly; the generated user-info methods treat a cleared reference
        // like a missing init.
        WriteHelper.writeLineWithIndentSpace(writer, 4, "protected WeakReference<Context> context = null;");
        WriteHelper.writeLineWithIndentSpace(writer, 4, "protected UserInfo userInfo;");
        WriteHelper.writeLineWithIndentSpace(writer, 4, "public void init(Context ctx) {");
        WriteHelper.writeLineWithIndentSpace(writer, 8, "context = new WeakReference<>(ctx);");
        WriteHelper.writeLineWithIndentSpace(writer, 4, "}");
        // Generated reset dereferences context without a check, so init must come first.
        WriteHelper.writeLineWithIndentSpace(writer, 4, "public synchronized void reset() {");
        WriteHelper.writeLineWithIndentSpace(writer, 8, "PreferenceUtil.clearSharedPreferencesData(context.get());");
        WriteHelper.writeLineWithIndentSpace(writer, 8, "userInfo = null;");
        WriteHelper.writeLineWithIndentSpace(writer, 4, "}");
        // Generated getter returns null without a live Context or with an empty stored auth key;
        // otherwise it reuses one cached UserInfo, refreshing its auth key and user id from
        // preferences on each call.
        WriteHelper.writeLineWithIndentSpace(writer, 4, "public UserInfo getCurrentUserInfo() {");
        WriteHelper.writeLineWithIndentSpace(writer, 8, "if (context != null && context.get() != null) {");
        WriteHelper.writeLineWithIndentSpace(writer, 12, "if (TextUtils.isEmpty(PreferenceHelper.getAuthKey(context.get()))) {");
        WriteHelper.writeLineWithIndentSpace(writer, 16, "return null;");
        WriteHelper.writeLineWithIndentSpace(writer, 12, "} else {");
        WriteHelper.writeLineWithIndentSpace(writer, 16, "if (userInfo == null) {");
        WriteHelper.writeLineWithIndentSpace(writer, 20, "userInfo = new UserInfo();");
        WriteHelper.writeLineWithIndentSpace(writer, 16, "}");
        WriteHelper.writeLineWithIndentSpace(writer, 16, "userInfo.setAuthKey(PreferenceHelper.getAuthKey(context.get()));");
        WriteHelper.writeLineWithIndentSpace(writer, 16, "userInfo.setUserId(PreferenceHelper.getUserId(context.get()));");
        WriteHelper.writeLineWithIndentSpace(writer, 16, "return userInfo;");
        WriteHelper.writeLineWithIndentSpace(writer, 12, "}");
        WriteHelper.writeLineWithIndentSpace(writer, 8, "} else {");
        WriteHelper.writeLineWithIndentSpace(writer, 12, "return null;");
        WriteHelper.writeLineWithIndentSpace(writer, 8, "}");
        WriteHelper.writeLineWithIndentSpace(writer, 4, "}");
        // Generated setter throws unless init was called and the Context is alive; it copies only
        // the auth key, into both the cache and preferences.
        WriteHelper.writeLineWithIndentSpace(writer, 4, "public void setCurrentUserInfo(UserInfo info) {");
        WriteHelper.writeLineWithIndentSpace(writer, 8, "if (context != null && context.get() != null) {");
        WriteHelper.writeLineWithIndentSpace(writer, 12, "if (userInfo == null) {");
        WriteHelper.writeLineWithIndentSpace(writer, 16, "userInfo = new UserInfo();");
        WriteHelper.writeLineWithIndentSpace(writer, 12, "}");
        WriteHelper.writeLineWithIndentSpace(writer, 12, "userInfo.setAuthKey(info.getAuthKey());");
        WriteHelper.writeLineWithIndentSpace(writer, 12, "PreferenceHelper.setAuthKey(context.get(), info.getAuthKey());");
        WriteHelper.writeLineWithIndentSpace(writer, 8, "} else {");
        WriteHelper.writeLineWithIndentSpace(writer, 12, "throw new RuntimeException(\"must init() first\");");
        WriteHelper.writeLineWithIndentSpace(writer, 8, "}");
        WriteHelper.writeLineWithIndentSpace(writer, 4, "}");
    }

    /**
     * 写入信息索引方法
     *
     * @param writer
     * @param fields
     * @throws IOException
     */
    private void writeFields(BufferedWriter writer, Map<VariableElement, MetaInfo> fields) throws IOException {
        // 写入信息索引方法
        for (Map.Entry<VariableElement, MetaInfo> field : fields.entrySet()) {
            // getMethodName is null for a field without a matching getter, and that value is
            // passed on unchanged.
            WriteHelper.writeComment(writer, 0, field.getValue().getMethodName);
        }
    }
}
