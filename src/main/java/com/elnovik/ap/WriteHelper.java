package com.elnovik.ap;

import java.io.BufferedWriter;
import java.io.IOException;

/**
 * Writes indented lines of generated source for the annotation processors.
 */
public class WriteHelper {

    /**
     * Writes indent spaces, then the text as it is; the text carries its own line end.
     */
    public static void writeWithIndentSpace(BufferedWriter writer, int indent, String text) throws IOException {
        for (int i = 0; i < indent; i++) {
            writer.write(' ');
        }
        writer.write(text);
    }

    /**
     * Writes indent spaces, the text and a line end.
     */
    public static void writeLineWithIndentSpace(BufferedWriter writer, int indent, String text) throws IOException {
        writeWithIndentSpace(writer, indent, text);
        writer.write('\n');
    }

    /**
     * Writes the text as a // comment line.
     */
    public static void writeComment(BufferedWriter writer, int indent, String text) throws IOException {
        writeLineWithIndentSpace(writer, indent, "// " + text);
    }
}
