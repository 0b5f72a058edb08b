/*
 * Emits source text for the static accessors of the generated class, one get/set pair per field,
 * and is called by the processor's writeFields while the class body is open. Each generated method
 * takes an Android Context and reaches storage through PreferenceUtil, with the field's key as a
 * string literal and its methodSuffix completing the method names. Key and suffix are pasted
 * without escaping, so a key must be valid inside a Java string literal and a suffix must complete
 * a valid identifier.
 */
package com.elnovik.ap.preference;

import com.elnovik.ap.WriteHelper;

import java.io.BufferedWriter;
import java.io.IOException;

public final class PreferenceWriteHelper extends WriteHelper {

    /**
     * Types without a dedicated PreferenceUtil call are kept as a JSON string: the generated
     * getter parses the stored text back through JsonUtil, and the setter serializes the value
     * with pojo2json.
     */
    public static final void writeJsonPreference(BufferedWriter writer, MetaInfo metaInfo, String type) throws IOException {
        writer.write("\n");
        writeWithIndentSpace(writer, 4, "public static final " + type + " get" + metaInfo.methodSuffix + "(Context context) {\n");
        writeWithIndentSpace(writer, 8, "try {\n");
        writeWithIndentSpace(writer, 12, "String tmp = PreferenceUtil.getPreferenceString(context, \"" + metaInfo.key + "\", \" \");\n");
        // An anonymous TypeReference subclass keeps the full generic type, e.g. List<String>,
        // available to Jackson at run time, which the erased class alone would lose.
        writeWithIndentSpace(writer, 12, "com.fasterxml.jackson.core.type.TypeReference<" + type + "> typeReference = new com.fasterxml.jackson.core.type.TypeReference<" + type +">() {};\n");
        writeWithIndentSpace(writer, 12, type + " result = com.elnovik.ptm.utils.JsonUtil.node2pojo(com.elnovik.ptm.utils.JsonUtil.json2node(tmp), typeReference);\n");
        writeWithIndentSpace(writer, 12, "return result;\n");
        // A parse failure makes the generated getter return null instead of throwing.
        writeWithIndentSpace(writer, 8, "} catch(java.io.IOException e) {\n");
        writeWithIndentSpace(writer, 12, "return null;\n");
        writeWithIndentSpace(writer, 8, "}\n");
        writeWithIndentSpace(writer, 4, "}\n");

        writer.write("\n");
        writeWithIndentSpace(writer, 4, "public static final void set" + metaInfo.methodSuffix + "(Context context, " + type + " value) {\n");
        writeWithIndentSpace(writer, 8, "try {\n");
        writeWithIndentSpace(writer, 12, "PreferenceUtil.setPreferenceString(context, \"" + metaInfo.key + "\", com.elnovik.ptm.utils.JsonUtil.pojo2json(value));\n");
        // A serialization failure is only printed; setPreferenceString is not reached, so the
        // previously stored text stays.
        writeWithIndentSpace(writer, 8, "} catch (java.io.IOException e) {\n");
        writeWithIndentSpace(writer, 12, "e.printStackTrace();\n");
        writeWithIndentSpace(writer, 8, "}\n");
        writeWithIndentSpace(writer, 4, "}\n");
    }

    /**
     * Strings need no conversion, so both generated methods hand the value straight to
     * PreferenceUtil.
     */
    public static final void writeStringPreference(BufferedWriter writer, MetaInfo metaInfo) throws IOException {
        writer.write("\n");
        writeWithIndentSpace(writer, 4, "public static final " + "String get" + metaInfo.methodSuffix + "(Context context) {\n");
        writeWithIndentSpace(writer, 8, "return PreferenceUtil.getPreferenceString(context, \"" + metaInfo.key + "\", \"\");\n");
        writeWithIndentSpace(writer, 4, "}\n");

        writer.write("\n");
        writeWithIndentSpace(writer, 4, "public static final void set" + metaInfo.methodSuffix + "(Context context, " + "String value) {\n");
        writeWithIndentSpace(writer, 8, "PreferenceUtil.setPreferenceString(context, \"" + metaInfo.key + "\", value);\n");
        writeWithIndentSpace(writer, 4, "}\n");
    }

    /**
     * type must be java.lang.Integer, java.lang.Float or java.lang.Long; for any other name no tmp
     * is declared and the generated getter does not compile.
     */
    public static final void writeNumberPreference(BufferedWriter writer, MetaInfo metaInfo, String type) throws IOException {
        writer.write("\n");
        writeWithIndentSpace(writer, 4, "public static final " + type + " get" + metaInfo.methodSuffix + "(Context context) {\n");
        if (type.equals("java.lang.Float")) {
            writeWithIndentSpace(writer, 8, "float tmp = PreferenceUtil.getPreferenceFloat(context, \"" + metaInfo.key + "\", -1);\n");
        } else if (type.equals("java.lang.Integer")) {
            writeWithIndentSpace(writer, 8, "int tmp = PreferenceUtil.getPreferenceInt(context, \"" + metaInfo.key + "\", -1);\n");
        }
        if (type.equals("java.lang.Long")) {
            writeWithIndentSpace(writer, 8, "long tmp = PreferenceUtil.getPreferenceLong(context, \"" + metaInfo.key + "\", -1);\n");
        }
        // -1 is both the default for a missing key and a sentinel, so both cases read back as
        // null; e.g. after set<suffix>(ctx, 5) the getter gives 5, but after set<suffix>(ctx, -1)
        // it gives null.
        writeWithIndentSpace(writer, 8, "if (tmp == -1) {\n");
        writeWithIndentSpace(writer, 12, "return null;\n");
        writeWithIndentSpace(writer, 8, "} else {\n");
        // tmp is autoboxed to the declared return type here.
        writeWithIndentSpace(writer, 12, "return tmp;\n");
        writeWithIndentSpace(writer, 8, "}\n");
        writeWithIndentSpace(writer, 4, "}\n");

        writer.write("\n");
        writeWithIndentSpace(writer, 4, "public static final void set" + metaInfo.methodSuffix + "(Context context, " + type + " value) {\n");
        // A null value writes nothing, so the number stored earlier remains.
        writeWithIndentSpace(writer, 8, "if (value != null) {\n");
        if (type.equals("java.lang.Float")) {
            writeWithIndentSpace(writer, 12, "PreferenceUtil.setPreferenceFloat(context, \"" + metaInfo.key + "\", value);\n");
        } else if (type.equals("java.lang.Integer")) {
            writeWithIndentSpace(writer, 12, "PreferenceUtil.setPreferenceInt(context, \"" + metaInfo.key + "\", value);\n");
        } else if (type.equals("java.lang.Long")){
            writeWithIndentSpace(writer, 12, "PreferenceUtil.setPreferenceLong(context, \"" + metaInfo.key + "\", value);\n");
        }
        writeWithIndentSpace(writer, 8, "}\n");
        writeWithIndentSpace(writer, 4, "}\n");
    }

    public static final void writeBooleanPreference(BufferedWriter writer, MetaInfo metaInfo) throws IOException {
        writer.write("\n");
        writeWithIndentSpace(writer, 4, "public static final Boolean get" + metaInfo.methodSuffix + "(Context context) {\n");
        // The generated getter reads with the default true, so a missing key reads as true.
        writeWithIndentSpace(writer, 8, "return PreferenceUtil.getPreferenceBoolean(context, \"" + metaInfo.key + "\", true);\n");
        writeWithIndentSpace(writer, 4, "}\n");

        writer.write("\n");
        writeWithIndentSpace(writer, 4, "public static final void set" + metaInfo.methodSuffix + "(Context context) {\n");
        writeWithIndentSpace(writer, 8, "PreferenceUtil.setPreferenceBoolean(context, \"" + metaInfo.key + "\", false);\n");
        writeWithIndentSpace(writer, 4, "}\n");
    }
}
