/*
 * Builds text from a list of pieces: strings, line breaks with the current indent, and nested
 * writers. The pieces are joined only when toString is called.
 */
package app.util2;

import java.util.LinkedList;
import java.util.List;

public class CodeWriter {
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
    private String indent = "";
    private final List lines = new LinkedList();

    public void increaseIndent() {
        this.indent += "\t";
    }

    public void appendWriter(CodeWriter codeWriter) {
        this.lines.add(codeWriter);
    }

    public void append(String str) {
        // Each appended token gets a trailing space, so append("int") followed by append("x")
        // renders as "int x ".
        this.lines.add(str + " ");
    }

    public boolean isEmpty() {
        return this.lines.isEmpty();
    }

    /**
     * The indent is recorded just after the separator, so changing it affects only lines started
     * afterwards.
     */
    public void newLine() {
        this.lines.add(LINE_SEPARATOR);
        if (!this.indent.equals("")) {
            this.lines.add(this.indent);
        }
    }

    public void resetIndent() {
        this.indent = "";
    }

    /**
     * Nested writers are stored by reference and rendered here, so text added to them after
     * appendWriter still appears.
     */
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        for (Object obj : this.lines) {
            stringBuffer.append(obj.toString());
        }
        return stringBuffer.toString();
    }
}
