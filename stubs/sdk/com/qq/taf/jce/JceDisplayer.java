// Stand-in for Tencent's TAF/JCE runtime: the debug text writer behind JceStruct.display.
package com.qq.taf.jce;

import java.util.Collection;

/**
 * Appends one "name: value" line per field, indented by the nesting level; lists and structs
 * put their elements on the lines below, one level deeper.
 */
public class JceDisplayer {

    private final StringBuilder sb;
    private final int level;

    public JceDisplayer(StringBuilder sb, int level) {
        this.sb = sb;
        this.level = level;
    }

    private void line(String fieldName, Object value) {
        for (int i = 0; i < level; i++) {
            sb.append('\t');
        }
        if (fieldName != null) {
            sb.append(fieldName).append(": ");
        }
        sb.append(value).append('\n');
    }

    public JceDisplayer display(int n, String fieldName) {
        line(fieldName, n);
        return this;
    }

    public JceDisplayer display(long n, String fieldName) {
        line(fieldName, n);
        return this;
    }

    public JceDisplayer display(String s, String fieldName) {
        line(fieldName, s);
        return this;
    }

    public JceDisplayer display(byte[] bytes, String fieldName) {
        if (bytes == null) {
            line(fieldName, "null");
            return this;
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        line(fieldName, bytes.length + ", " + hex);
        return this;
    }

    public <T> JceDisplayer display(Collection<T> list, String fieldName) {
        if (list == null) {
            line(fieldName, "null");
            return this;
        }
        line(fieldName, list.size() + ", [");
        JceDisplayer inner = new JceDisplayer(sb, level + 1);
        for (T element : list) {
            if (element instanceof JceStruct) {
                inner.display((JceStruct) element, null);
            } else {
                inner.line(null, element);
            }
        }
        line(null, "]");
        return this;
    }

    public JceDisplayer display(JceStruct struct, String fieldName) {
        line(fieldName, "{");
        if (struct != null) {
            struct.display(sb, level + 1);
        }
        line(null, "}");
        return this;
    }
}
