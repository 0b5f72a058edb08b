/*
 * Compile-time annotation processor that gathers methods and fields marked with the four request
 * annotations and generates one Java source file per category from them. process drives each
 * round: collectInfo walks the annotated elements, turns each matching annotation mirror into a
 * MetaInfo through one of the two generateMetaInfo overloads, and files it under its category in
 * the shared fields map. createFile then emits one class per category and hands each method's text
 * to ServiceWriteHelper. The fields map and the round flags live on the processor instance, so
 * their contents carry over from one round to the next.
 */
package com.elnovik.ap.service;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Messager;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.AnnotationValue;
import javax.lang.model.element.Element;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.VariableElement;
import javax.tools.Diagnostic;
import javax.tools.JavaFileObject;

/**
 * The processor is offered only these four annotation types; generateMetaInfo maps the same four
 * qualified names to request methods, so a name added here needs a matching branch there.
 */
@SupportedAnnotationTypes({
        "com.elnovik.ap.service.annotation.Delete",
        "com.elnovik.ap.service.annotation.Get",
        "com.elnovik.ap.service.annotation.Post",
        "com.elnovik.ap.service.annotation.Put",
})
@SupportedSourceVersion(SourceVersion.RELEASE_7)
public class ServiceAnnotationProcessor extends AbstractProcessor {

    // Counts calls to process and is used only in the NOTE printed at the start of each round.
    private int round;
    // Set once a round with annotations has been collected and written; a later round that still
    // brings annotations reports an error.
    private boolean writerRoundDone;

    /**
     * fields maps each category to the annotated members collected for it.
     */
    private final HashMap<String, List<MetaInfo>> fields = new HashMap<String, List<MetaInfo>>();

    // Returns false only through the two early exits: leftover annotations in the final round, or
    // a round with no annotations. Every other path returns true and so claims the annotations,
    // including the one where a RuntimeException is caught.
    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        boolean result = false;
        Messager messager = processingEnv.getMessager();
        try {
            round++;
            messager.printMessage(Diagnostic.Kind.NOTE, "Processing round " + round
                    + ", new annotations: " + !annotations.isEmpty()
                    + ", processingOver: " + roundEnv.processingOver());
            // In the last round the compiler should pass no annotations; if it does, an error is
            // reported and nothing is collected.
            if (roundEnv.processingOver()) {
                if (!annotations.isEmpty()) {
                    messager.printMessage(Diagnostic.Kind.ERROR,
                            "Unexpected processing state: annotations still available after " +
                            "processing over");
                    return result;
                }
            }
            // Rounds without any of the supported annotations, such as the final round, do
            // nothing.
            if (annotations.isEmpty()) {
                return result;
            }
            // This is only reported; collection and writing still go ahead below.
            if (writerRoundDone) {
                messager.printMessage(Diagnostic.Kind.ERROR, "Unexpected processing state: " +
                        "annotations still available after writing.");
            }
            // collectInfo always returns true, so this branch runs whenever annotations arrived.
            // fields may still hold entries from earlier rounds, and createFile writes those
            // again.
            if (collectInfo(annotations, roundEnv, messager)) {
                if (!fields.isEmpty()) {
                    createFile();
                } else {
                    messager.printMessage(Diagnostic.Kind.WARNING, "No annotations found");
                }
                writerRoundDone = true;
            }
        } catch (RuntimeException e) {
            // Failures from collection or writing end up here, including the IOException that
            // createFile wraps, so the compiler reports them as an error rather than the exception
            // leaving the processor.
            e.printStackTrace();
            messager.printMessage(Diagnostic.Kind.ERROR, "Unexpected error in ServiceAnnotationProcessor: " + e);
        }
        return true;
    }

    // Only the mirror of the annotation being iterated on a matched element becomes a MetaInfo.
    // Elements that are neither methods nor fields are ignored.
    private boolean collectInfo(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv, Messager messager) {
        // Entries are collected in a local list first, then merged into fields by category below.
        List<MetaInfo> metaInfos = new ArrayList<MetaInfo>();
        for (TypeElement annotation : annotations) {
            // An element carrying both Get and Post is returned in two passes and so yields two
            // MetaInfo entries, one per request method.
            Set<? extends Element> elements = roundEnv.getElementsAnnotatedWith(annotation);
            for (Element element : elements) {
                if (element instanceof ExecutableElement) {
                    List<? extends AnnotationMirror> annotationMirrors = element.getAnnotationMirrors();
                    for (AnnotationMirror annotationMirror : annotationMirrors) {
                        // An element can carry several annotations; only the mirror whose type is
                        // the annotation of this pass is used, so one pass does not pick up the
                        // element's other annotations.
                        if (annotationMirror.getAnnotationType().asElement().equals(annotation)) {
                            metaInfos.add(generateMetaInfo((ExecutableElement) element, annotationMirror));
                        }
                    }
                } else if (element instanceof VariableElement) {
                    List<? extends AnnotationMirror> annotationMirrors = element.getAnnotationMirrors();
                    for (AnnotationMirror annotationMirror : annotationMirrors) {
                        if (annotationMirror.getAnnotationType().asElement().equals(annotation)) {
                            metaInfos.add(generateMetaInfo((VariableElement) element, annotationMirror));
                        }
                    }
                }
            }
        }
        // Groups entries by category and creates the list the first time a category appears.
        // Entries keep their collection order, and a category already present from an earlier
        // round is appended to rather than replaced.
        for (int i = 0; i < metaInfos.size(); i++) {
            if (fields.get(metaInfos.get(i).getCategory()) == null) {
                fields.put(metaInfos.get(i).getCategory(), new ArrayList<MetaInfo>());
            }
            fields.get(metaInfos.get(i).getCategory()).add(metaInfos.get(i));
        }
        return true;
    }

    // Builds a MetaInfo for an annotated method from the enclosing type, the method name and the
    // parameter names. For example, a method find(int id, String name) in type a.b.Api gives the
    // request URL a.b.Api.find(id, name) and the url arguments [id, name].
    private MetaInfo generateMetaInfo(ExecutableElement executableElement, AnnotationMirror annotationMirror) {
        MetaInfo metaInfo = new MetaInfo();
        List<String> urlArguments = new ArrayList<String>();
        for (VariableElement element : executableElement.getParameters()) {
            urlArguments.add(element.toString());
        }
        metaInfo.setUrlArguments(urlArguments);
        StringBuilder stringBuilder = new StringBuilder();
        // Joins the parameter names with ", " and adds no trailing separator; a method without
        // parameters gives an empty pair of parentheses.
        for (int i = 0; i < urlArguments.size(); i++) {
            stringBuilder.append(urlArguments.get(i));
            if (i < urlArguments.size() - 1) {
                stringBuilder.append(", ");
            }
        }
        metaInfo.setRequestUrl(executableElement.getEnclosingElement().toString() + "." +
                executableElement.getSimpleName().toString() + "(" + stringBuilder.toString() + ")");
        // The annotation is compared by its fully qualified name; the four names differ, so at
        // most one branch sets the request method.
        if (annotationMirror.getAnnotationType().toString().equals("com.elnovik.ap.service.annotation.Delete")) {
            metaInfo.setRequestMethod("delete");
        }
        if (annotationMirror.getAnnotationType().toString().equals("com.elnovik.ap.service.annotation.Get")) {
            metaInfo.setRequestMethod("get");
        }
        if (annotationMirror.getAnnotationType().toString().equals("com.elnovik.ap.service.annotation.Post")) {
            metaInfo.setRequestMethod("post");
        }
        if (annotationMirror.getAnnotationType().toString().equals("com.elnovik.ap.service.annotation.Put")) {
            metaInfo.setRequestMethod("put");
        }
        // Defaults are included, so members the annotation leaves unset still reach MetaInfo with
        // their declared default values.
        Map<? extends ExecutableElement, ? extends AnnotationValue> annotationMirrorElementValues = processingEnv.getElementUtils().getElementValuesWithDefaults(annotationMirror);
        for (ExecutableElement element : annotationMirrorElementValues.keySet()) {
            //category
            if (element.getSimpleName().toString().equals("category")) {
                metaInfo.setCategory(annotationMirrorElementValues.get(element).getValue().toString());
            }
            //methodSuffix
            if (element.getSimpleName().toString().equals("methodSuffix")) {
                metaInfo.setMethodSuffix(annotationMirrorElementValues.get(element).getValue().toString());
            }
            //resultType
            if (element.getSimpleName().toString().equals("resultType")) {
                metaInfo.setResultType(annotationMirrorElementValues.get(element).getValue().toString());
            }
            //arguments
            if (element.getSimpleName().toString().equals("arguments")) {
                // For a list of string values the text carries quotes, which are stripped before
                // splitting on commas. Splitting does not trim, so the text id, name keeps a
                // leading space on the second entry. Empty text leaves the arguments array null.
                if (annotationMirrorElementValues.get(element).getValue() != null) {
                    String argumentsStr = annotationMirrorElementValues.get(element).getValue().toString();
                    String[] array = null;
                    if (argumentsStr != null && argumentsStr.length() > 0) {
                        array = argumentsStr.replace("\"", "").split(",");
                    }
                    metaInfo.setArguments(array);
                }
            }
            //comment
            if (element.getSimpleName().toString().equals("comment")) {
                metaInfo.setComment(annotationMirrorElementValues.get(element).getValue().toString());
            }
            //single
            if (element.getSimpleName().toString().equals("single")) {
                // Only the text true, in any letter case, yields true; any other text gives false.
                metaInfo.setSingle(Boolean.parseBoolean(annotationMirrorElementValues.get(element).getValue().toString()));
            }
        }
        return metaInfo;
    }

    // Builds a MetaInfo for an annotated field. Its request URL is the enclosing type and the
    // field name, for example a.b.Api.items, and no url arguments are set.
    private MetaInfo generateMetaInfo(VariableElement variableElement, AnnotationMirror annotationMirror) {
        MetaInfo metaInfo = new MetaInfo();
        metaInfo.setRequestUrl(variableElement.getEnclosingElement().toString() + "." +
                variableElement.getSimpleName().toString());
        if (annotationMirror.getAnnotationType().toString().equals("com.elnovik.ap.service.annotation.Delete")) {
            metaInfo.setRequestMethod("delete");
        }
        if (annotationMirror.getAnnotationType().toString().equals("com.elnovik.ap.service.annotation.Get")) {
            metaInfo.setRequestMethod("get");
        }
        if (annotationMirror.getAnnotationType().toString().equals("com.elnovik.ap.service.annotation.Post")) {
            metaInfo.setRequestMethod("post");
        }
        if (annotationMirror.getAnnotationType().toString().equals("com.elnovik.ap.service.annotation.Put")) {
            metaInfo.setRequestMethod("put");
        }
        // Unlike the method overload, this reads only values written explicitly on the annotation,
        // so members left at their defaults are not set on the MetaInfo.
        Map<? extends ExecutableElement, ? extends AnnotationValue> annotationMirrorElementValues = annotationMirror.getElementValues();
        for (ExecutableElement executableElement : annotationMirrorElementValues.keySet()) {
            //category
            if (executableElement.getSimpleName().toString().equals("category")) {
                System.out.println("single,VariableElement,category:" + annotationMirrorElementValues.get(executableElement).getValue().toString());
                metaInfo.setCategory(annotationMirrorElementValues.get(executableElement).getValue().toString());
            }
            //methodSuffix
            if (executableElement.getSimpleName().toString().equals("methodSuffix")) {
                metaInfo.setMethodSuffix(annotationMirrorElementValues.get(executableElement).getValue().toString());
            }
            //resultType
            if (executableElement.getSimpleName().toString().equals("resultType")) {
                metaInfo.setResultType(annotationMirrorElementValues.get(executableElement).getValue().toString());
            }
            //arguments
            if (executableElement.getSimpleName().toString().equals("arguments")) {
                if (annotationMirrorElementValues.get(executableElement).getValue() != null) {
                    String argumentsStr = annotationMirrorElementValues.get(executableElement).getValue().toString();
                    String[] array = null;
                    if (argumentsStr != null && argumentsStr.length() > 0) {
                        array = argumentsStr.replace("\"", "").split(",");
                    }
                    metaInfo.setArguments(array);
                }
            }
            //comment
            if (executableElement.getSimpleName().toString().equals("comment")) {
                metaInfo.setComment(annotationMirrorElementValues.get(executableElement).getValue().toString());
            }
            //single
            if (executableElement.getSimpleName().toString().equals("single")) {
                System.out.println("single,VariableElement,issingle:" + annotationMirrorElementValues.get(executableElement).getValue().toString());
                metaInfo.setSingle(Boolean.parseBoolean(annotationMirrorElementValues.get(executableElement).getValue().toString()));
            }
        }
        return metaInfo;
    }

    // Writes one source file per category, visiting categories in HashMap order. Each file holds a
    // class named after the category in a fixed package that extends BaseService, with a fixed
    // import list and then one method per collected MetaInfo, in collection order.
    private void createFile() {
        for (String category : fields.keySet()) {
            BufferedWriter writer = null;
            try {
                // The Filer throws a FilerException, which is an IOException, if a type with this
                // name was already created in this compilation.
                JavaFileObject jfo = processingEnv.getFiler().createSourceFile("com.jaltavan.fcp.service." + category);
                writer = new BufferedWriter(jfo.openWriter());
                writer.write("package com.jaltavan.fcp.service;\n\n");
                writer.write("import com.fasterxml.jackson.core.type.TypeReference;\n");
                writer.write("import com.jaltavan.fcp.base.ResponseCode;\n");
                writer.write("import com.elnovik.ptm.bean.Response;\n");
                writer.write("import com.elnovik.ptm.bean.ListResultResponse;\n");
                writer.write("import com.elnovik.ptm.service.BaseService;\n");
                writer.write("import com.elnovik.ptm.service.ServiceCallBack;\n");
                writer.write("import com.elnovik.ptm.service.ListResultServiceCallBack;\n");
                writer.write("import com.elnovik.ptm.dao.AjaxCallBack;\n");
                writer.write("import com.elnovik.ptm.dao.BaseDaoNet;\n");
                writer.write("import com.elnovik.ptm.utils.JsonUtil;\n");
                writer.write("import com.elnovik.ptm.utils.LogUtil;\n");
                writer.write("import android.text.TextUtils;\n");
                writer.write("import com.jaltavan.fcp.UserHolder;\n");
                writer.write("import java.util.Map;\n");
                writer.write("import java.util.HashMap;\n");
                writer.write("\n");
                // The category string becomes the class name unchanged, so it has to be a valid
                // Java identifier.
                writer.write("public class " + category + " extends BaseService {\n");
                for (MetaInfo metaInfo : fields.get(category)) {
                    // ServiceWriteHelper writes each method into the open writer; the class brace
                    // is closed only after all of them.
                    ServiceWriteHelper.writeMethod(writer, metaInfo);
                }
                writer.write("}\n");
            } catch (IOException e) {
                // Wrapped so that process catches it as a RuntimeException and reports it as a
                // compiler error; categories not yet reached in the loop are then not written.
                throw new RuntimeException("Could not write source for " + category, e);
            } finally {
                // Closing flushes the buffered text into the generated file.
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        //Silent
                    }
                }
            }
        }
    }
}
