// Stand-in for Tencent's TAF/JCE runtime: the base of every JCE struct (written here from the format).
package com.qq.taf.jce;

/**
 * A struct that writes its fields to a {@link JceOutputStream} under fixed tags and reads them
 * back from a {@link JceInputStream}; the subclasses define the tags.
 */
public abstract class JceStruct implements Cloneable {

    /** Type codes of the head byte (low four bits); the high four bits hold the tag. */
    public static final byte BYTE = 0;
    public static final byte SHORT = 1;
    public static final byte INT = 2;
    public static final byte LONG = 3;
    public static final byte FLOAT = 4;
    public static final byte DOUBLE = 5;
    public static final byte STRING1 = 6;
    public static final byte STRING4 = 7;
    public static final byte MAP = 8;
    public static final byte LIST = 9;
    public static final byte STRUCT_BEGIN = 10;
    public static final byte STRUCT_END = 11;
    public static final byte ZERO_TAG = 12;
    public static final byte SIMPLE_LIST = 13;

    public abstract void writeTo(JceOutputStream os);

    public abstract void readFrom(JceInputStream is);

    /**
     * Appends the fields as debug text, one line each, indented by level.
     */
    public void display(StringBuilder sb, int level) {
    }
}
