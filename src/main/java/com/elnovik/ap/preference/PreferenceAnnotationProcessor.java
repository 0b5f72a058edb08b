/*
 * Runs inside javac as an annotation processor that turns fields marked @Preference into static
 * getters and setters on one generated class, whose fully qualified name comes from the
 * preferenceHelper option. Each round, process calls collectFields, which checks that key and
 * methodSuffix are unique across all rounds and records each field with its MetaInfo.
 * createInfoIndexFile then writes the package line, the imports and the class shell, and
 * writeFields picks a PreferenceWriteHelper method for each field by its boxed type. The fields
 * map and the two uniqueness sets belong to the instance and keep growing from round to round. I/O
 * failures surface as RuntimeException, which process catches and reports as a compiler error.
 */
package com.elnovik.ap.preference;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Messager;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedOptions;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.type.PrimitiveType;
import javax.lang.model.type.TypeMirror;
import javax.tools.Diagnostic;
import javax.tools.JavaFileObject;

/**
 * 用于@Preference注解，存取不同类型的参数
 */
@SupportedAnnotationTypes("com.elnovik.ap.preference.Preference")
@SupportedOptions(PreferenceAnnotationProcessor.OPTION_PREFERENCE_HELPER)
@SupportedSourceVersion(SourceVersion.RELEASE_7)
public final class PreferenceAnnotationProcessor extends AbstractProcessor {

    /**
     * Name of the -A option read in process; its value is the fully qualified name of the class to
     * generate, e.g. -ApreferenceHelper=app.data.Prefs gives class Prefs in package app.data.
     */
    public static final String OPTION_PREFERENCE_HELPER = "preferenceHelper";
    
    /**
     * Every accepted field with its key and suffix, filled by collectFields and read by
     * writeFields; as a HashMap its iteration order, and so the order of the generated methods,
     * does not follow the source order.
     */
    private final HashMap<VariableElement, MetaInfo> fields = new HashMap<>();

    /**
     * Keys seen so far in any round; a repeat makes collectFields return false, so no class is
     * written.
     */
    private final Set<String> keySet = new HashSet<>();

    /**
     * Same check as keySet, applied to method suffixes, because two equal suffixes would produce
     * get/set methods with the same names.
     */
    private final Set<String> methodSuffixSet = new HashSet<>();

    /**
     * Set once a round has collected fields without duplicates; a later round that still brings
     * annotations is then reported as an error.
     */
    private boolean writerRoundDone;
    /**
     * Round counter, used only in the NOTE message.
     */
    private int round;

    /**
     * Replaces the RELEASE_7 from the class annotation, because AbstractProcessor reads that
     * annotation only in its own version of this method; the processor therefore claims the newest
     * source level of the running compiler.
     */
    @Override
    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.latest();
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment env) {
        Messager messager = this.processingEnv.getMessager();
        try {
            String index = this.processingEnv.getOptions().get(OPTION_PREFERENCE_HELPER);
            // Without the option there is no class name to generate, so the round stops with an
            // error and leaves the annotations unclaimed.
            if (index == null) {
                messager.printMessage(Diagnostic.Kind.ERROR, "No option " + OPTION_PREFERENCE_HELPER + " passed to annotation processor");
                return false;
            }

            boolean processingOver = env.processingOver();
            String state = "Processing round " + (++round) + ", new annotations: " + (!annotations.isEmpty()) + ", processingOver: " + processingOver;
            messager.printMessage(Diagnostic.Kind.NOTE, state);

            // javac's final round should bring no annotation types; if it does, the state is
            // reported and the round ends.
            if (processingOver) {
                if (!annotations.isEmpty()) {
                    messager.printMessage(Diagnostic.Kind.ERROR, "Unexpected processing state: annotations still available after processing over");
                    return false;
                }
            }
            // Rounds with nothing for this processor, normally including the final one, end here
            // with false.
            if (annotations.isEmpty()) {
                return false;
            }

            if (writerRoundDone) {
                messager.printMessage(Diagnostic.Kind.ERROR, "Unexpected processing state: annotations still available after writing.");
            }

            // A false result means a duplicate key or suffix: the file is not written and
            // writerRoundDone stays unset, while the ERROR already printed fails the compilation.
            if (collectFields(annotations, env, messager)) {
                if (!fields.isEmpty()) {
                    createInfoIndexFile(index);
                } else {
                    messager.printMessage(Diagnostic.Kind.WARNING, "No @" + Preference.class.getSimpleName() + " annotations found");
                }
                writerRoundDone = true;
            }
        } catch (RuntimeException e) {
            // Any RuntimeException, including the one createInfoIndexFile wraps around an
            // IOException, becomes an ERROR diagnostic instead of escaping into javac.
            e.printStackTrace();
            messager.printMessage(Diagnostic.Kind.ERROR, "Unexpected error in " + PreferenceAnnotationProcessor.class.getSimpleName() + ": " + e);
        }
        // Returning true claims the annotation type, so other processors do not receive
        // @Preference in this round.
        return true;
    }

    /**
     * 针对需要生成Preference辅助类在此实现
     * @param annotations 引用自process
     * @param env 引用自process
     * @param messager 引用自process
     * @return key 或 methodSuffix 重复时返回false，否则返回true
     */
    private boolean collectFields(Set<? extends TypeElement> annotations, RoundEnvironment env, Messager messager) {
        // All annotated elements are checked; the first duplicate key or suffix stops the loop,
        // leaving fields with only the entries added before it.
        for (TypeElement annotation : annotations) {
            Set<? extends Element> elements = env.getElementsAnnotatedWith(annotation);
            for (Element element : elements) {
                // Only variable elements are accepted; any other element gets an error but the
                // loop goes on, and the method can still return true afterwards.
                if (element instanceof VariableElement) {
                    Preference preference = element.getAnnotation(Preference.class);
                    //判断 key 是否唯一
                    if (keySet.contains(preference.key())) {
                        messager.printMessage(Diagnostic.Kind.ERROR, "key must be unique");
                        return false;
                    } else {
                        keySet.add(preference.key());
                    }
                    //判断 methodSuffix 是否唯一
                    if (methodSuffixSet.contains(preference.methodSuffix())) {
                        messager.printMessage(Diagnostic.Kind.ERROR, "methodSuffix must be unique");
                        return false;
                    } else {
                        methodSuffixSet.add(preference.methodSuffix());
                    }

                    // Each field element is its own map key, so the map holds one entry per
                    // annotated field.
                    fields.put((VariableElement) element, new MetaInfo(preference.key(), preference.methodSuffix()));
                } else {
                    messager.printMessage(Diagnostic.Kind.ERROR, "@" + Preference.class.getSimpleName() + " can only be used on field");
                }
            }
        }
        return true;
    }

    /**
     * Writes the generated class. For example, the index app.data.Prefs splits at the last period
     * into package app.data and class Prefs. The Filer accepts a given type name only once per
     * compilation, so a second call for the same index fails with an IOException, which is
     * rethrown here.
     */
    private void createInfoIndexFile(String index) {
        BufferedWriter writer = null;
        try {
            JavaFileObject sourceFile = this.processingEnv.getFiler().createSourceFile(index);
            int period = index.lastIndexOf('.');
            String myPackage;
            String clazz;
            // A name with no period (lastIndexOf gives -1) or with a leading period gets no
            // package line; substring(period + 1) then yields the whole name, or for .Prefs just
            // Prefs.
            if (period > 0) {
                myPackage = index.substring(0, period);
            } else {
                myPackage = null;
            }
            clazz = index.substring(period + 1);
            writer = new BufferedWriter(sourceFile.openWriter());
            if (myPackage != null) {
                writer.write("package " + myPackage + ";\n\n");
            }
            // These imports are fixed, so Context and PreferenceUtil must resolve in the
            // compilation that receives the generated source.
            writer.write("import android.content.Context;\n");
            writer.write("import com.elnovik.ptm.utils.PreferenceUtil;\n");
            writer.write("\n");
            writer.write("public class " + clazz + "{\n");

            // All generated methods go between the opening brace above and the closing brace
            // below.
            writeFields(writer, this.fields);

            writer.write("}\n");
        } catch (IOException e) {
            throw new RuntimeException("Could not write source for " + index, e);
        } finally {
            // Closing flushes the buffered text into the source file; a failure while closing is
            // ignored.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {

                }
            }
        }
    }

    private void writeFields(BufferedWriter writer, Map<VariableElement, MetaInfo> fields) throws IOException {
        for (Map.Entry<VariableElement, MetaInfo> entry : fields.entrySet()) {
            // Matched on the full type string. Primitives such as int are boxed first; generic
            // types fall to the JSON branch.
            TypeMirror type = entry.getKey().asType();
            if (type.getKind().isPrimitive()) {
                type = this.processingEnv.getTypeUtils().boxedClass((PrimitiveType) type).asType();
            }
            // toString gives the qualified name, e.g. an int field becomes java.lang.Integer and a
            // List<String> field becomes java.util.List<java.lang.String>, which is also pasted as
            // the type in the generated code.
            String s = type.toString();
            switch (s) {
                case "java.lang.String":
                    PreferenceWriteHelper.writeStringPreference(writer, entry.getValue());
                    break;
                case "java.lang.Integer":
                case "java.lang.Float":
                case "java.lang.Long":
                    // The type is passed on so writeNumberPreference can choose the matching
                    // PreferenceUtil call; only these three names reach it.
                    PreferenceWriteHelper.writeNumberPreference(writer, entry.getValue(), s);
                    break;
                case "java.lang.Boolean":
                    PreferenceWriteHelper.writeBooleanPreference(writer, entry.getValue());
                    break;
                // Everything else, including boxed Double, Short, Byte and Character as well as
                // any class or generic type, is stored as JSON text.
                default:
                    PreferenceWriteHelper.writeJsonPreference(writer, entry.getValue(), s);
                    break;
            }
        }
    }
}
