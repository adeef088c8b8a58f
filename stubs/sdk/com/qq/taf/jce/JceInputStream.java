// Stand-in for Tencent's TAF/JCE runtime: the tag/type decoder (written here from the format).
package com.qq.taf.jce;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the fields {@link JceOutputStream} writes. Fields are looked up in rising tag order: the
 * fields of tags not asked for are skipped, a missing optional field gives the value passed in
 * (null for lists, maps and structs, "" for strings), and a missing required field throws
 * {@link DecodeException}.
 */
public class JceInputStream {

    /** A stream that does not hold what the reader asks for. */
    public static class DecodeException extends RuntimeException {
        /**
         * Every decoding failure here is this nested type, where the TAF runtime throws
         * com.qq.taf.jce.JceDecodeException, so catch blocks written for that class do not see it.
         */
        public DecodeException(String message) {
            super(message);
        }
    }

    private final ByteBuffer bs;
    private int headType;
    private int headTag;

    public JceInputStream(byte[] bytes) {
        this.bs = ByteBuffer.wrap(bytes);
    }

    /** Reads the head at the current position into headType/headTag; returns its size. */
    private int readHead() {
        int b = bs.get() & 0xFF;
        headType = b & 0x0F;
        headTag = b >> 4;
        if (headTag == 15) {
            headTag = bs.get() & 0xFF;
            return 2;
        }
        return 1;
    }

    /**
     * Moves to the field of this tag and consumes its head, leaving its type in headType. Returns
     * false, with the position on the next field, when the struct has no such field.
     */
    private boolean skipToTag(int tag, boolean required) {
        try {
            while (bs.hasRemaining()) {
                int start = bs.position();
                readHead();
                if (headType == JceStruct.STRUCT_END || headTag > tag) {
                    bs.position(start);
                    break;
                }
                if (headTag == tag) {
                    return true;
                }
                skipField(headType);
            }
        } catch (BufferUnderflowException e) {
            // This throws even when the field is optional, while the TAF runtime's skipToTag
            // catches an underflow and treats the field as absent, so there a truncated stream
            // fails only on a required tag.
            throw new DecodeException("stream ends inside a field before tag " + tag);
        }
        if (required) {
            throw new DecodeException("required field missing, tag " + tag);
        }
        return false;
    }

    private void skipField(int type) {
        switch (type) {
            case JceStruct.BYTE:
                skip(1);
                break;
            case JceStruct.SHORT:
                skip(2);
                break;
            case JceStruct.INT:
            case JceStruct.FLOAT:
                skip(4);
                break;
            case JceStruct.LONG:
            case JceStruct.DOUBLE:
                skip(8);
                break;
            case JceStruct.STRING1:
                skip(bs.get() & 0xFF);
                break;
            case JceStruct.STRING4:
                skip(bs.getInt());
                break;
            case JceStruct.MAP:
            case JceStruct.LIST: {
                int count = readSize();
                if (type == JceStruct.MAP) {
                    count *= 2;
                }
                for (int i = 0; i < count; i++) {
                    readHead();
                    skipField(headType);
                }
                break;
            }
            case JceStruct.SIMPLE_LIST:
                readHead();
                skip(readSize());
                break;
            case JceStruct.STRUCT_BEGIN:
                skipToStructEnd();
                break;
            case JceStruct.STRUCT_END:
            case JceStruct.ZERO_TAG:
                break;
            default:
                throw new DecodeException("unknown field type " + type);
        }
    }

    private void skip(int n) {
        bs.position(bs.position() + n);
    }

    /** Skips the fields a struct reader did not ask for, up to and including its STRUCT_END. */
    private void skipToStructEnd() {
        while (true) {
            readHead();
            if (headType == JceStruct.STRUCT_END) {
                return;
            }
            skipField(headType);
        }
    }

    private int readSize() {
        int size = read(0, 0, true);
        if (size < 0 || size > bs.remaining()) {
            throw new DecodeException("bad element count " + size);
        }
        return size;
    }

    private DecodeException mismatch(int tag) {
        return new DecodeException("type " + headType + " does not fit the field of tag " + tag);
    }

    /** The whole number of the field just found, of any integral type. */
    private long readWhole(int tag, int widest) {
        if (headType > widest && headType != JceStruct.ZERO_TAG) {
            throw mismatch(tag);
        }
        switch (headType) {
            case JceStruct.ZERO_TAG:
                return 0;
            case JceStruct.BYTE:
                return bs.get();
            case JceStruct.SHORT:
                return bs.getShort();
            case JceStruct.INT:
                return bs.getInt();
            case JceStruct.LONG:
                return bs.getLong();
            default:
                throw mismatch(tag);
        }
    }

    public boolean read(boolean b, int tag, boolean required) {
        return read((byte) (b ? 1 : 0), tag, required) != 0;
    }

    public byte read(byte b, int tag, boolean required) {
        return skipToTag(tag, required) ? (byte) readWhole(tag, JceStruct.BYTE) : b;
    }

    public short read(short n, int tag, boolean required) {
        return skipToTag(tag, required) ? (short) readWhole(tag, JceStruct.SHORT) : n;
    }

    public int read(int n, int tag, boolean required) {
        return skipToTag(tag, required) ? (int) readWhole(tag, JceStruct.INT) : n;
    }

    public long read(long n, int tag, boolean required) {
        return skipToTag(tag, required) ? readWhole(tag, JceStruct.LONG) : n;
    }

    public float read(float f, int tag, boolean required) {
        if (!skipToTag(tag, required)) {
            return f;
        }
        if (headType == JceStruct.ZERO_TAG) {
            return 0;
        }
        if (headType != JceStruct.FLOAT) {
            throw mismatch(tag);
        }
        return bs.getFloat();
    }

    public double read(double d, int tag, boolean required) {
        if (!skipToTag(tag, required)) {
            return d;
        }
        if (headType == JceStruct.ZERO_TAG) {
            return 0;
        } else if (headType == JceStruct.FLOAT) {
            return bs.getFloat();
        } else if (headType != JceStruct.DOUBLE) {
            throw mismatch(tag);
        }
        return bs.getDouble();
    }

    public String read(String s, int tag, boolean required) {
        if (!skipToTag(tag, required)) {
            return s;
        }
        int length;
        if (headType == JceStruct.STRING1) {
            length = bs.get() & 0xFF;
        } else if (headType == JceStruct.STRING4) {
            length = bs.getInt();
        } else {
            throw mismatch(tag);
        }
        if (length < 0 || length > bs.remaining()) {
            throw new DecodeException("bad string length " + length);
        }
        // Always UTF-8, unlike the TAF runtime, which decodes with a settable server encoding that
        // is GBK by default; non-ASCII text written in GBK comes out garbled here.
        String value = new String(bs.array(), bs.arrayOffset() + bs.position(), length, StandardCharsets.UTF_8);
        skip(length);
        return value;
    }

    /** A string field; "" when an optional one is absent (writers leave null strings out). */
    public String readString(int tag, boolean required) {
        return read("", tag, required);
    }

    /** A SIMPLE_LIST of bytes, or the LIST form of one; b when an optional one is absent. */
    public byte[] read(byte[] b, int tag, boolean required) {
        if (!skipToTag(tag, required)) {
            return b;
        }
        if (headType == JceStruct.SIMPLE_LIST) {
            readHead();
            if (headType != JceStruct.BYTE) {
                throw mismatch(tag);
            }
            byte[] bytes = new byte[readSize()];
            bs.get(bytes);
            return bytes;
        }
        if (headType != JceStruct.LIST) {
            throw mismatch(tag);
        }
        byte[] bytes = new byte[readSize()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = read((byte) 0, 0, true);
        }
        return bytes;
    }

    /**
     * A list, map or struct field shaped like the prototype: a list's first element and a map's
     * first entry give the element types. Null when an optional one is absent.
     */
    @SuppressWarnings("unchecked")
    public <T> T read(T prototype, int tag, boolean required) {
        return (T) readValue(prototype, tag, required);
    }

    @SuppressWarnings("unchecked")
    private Object readValue(Object prototype, int tag, boolean required) {
        if (prototype instanceof List) {
            return readList((List<Object>) prototype, tag, required);
        } else if (prototype instanceof Map) {
            return readMap((Map<Object, Object>) prototype, tag, required);
        } else if (prototype instanceof JceStruct) {
            return readStruct((JceStruct) prototype, tag, required);
        } else if (prototype instanceof Byte) {
            return read((byte) 0, tag, required);
        } else if (prototype instanceof Boolean) {
            return read(false, tag, required);
        } else if (prototype instanceof Short) {
            return read((short) 0, tag, required);
        } else if (prototype instanceof Integer) {
            return read(0, tag, required);
        } else if (prototype instanceof Long) {
            return read(0L, tag, required);
        } else if (prototype instanceof Float) {
            return read(0f, tag, required);
        } else if (prototype instanceof Double) {
            return read(0d, tag, required);
        } else if (prototype instanceof String) {
            return readString(tag, required);
        } else if (prototype instanceof byte[]) {
            return read((byte[]) null, tag, required);
        }
        throw new IllegalArgumentException("cannot read " + (prototype == null ? "null" : prototype.getClass().getName()));
    }

    private List<Object> readList(List<Object> prototype, int tag, boolean required) {
        if (prototype.isEmpty()) {
            throw new IllegalArgumentException("the list prototype needs an element");
        }
        if (!skipToTag(tag, required)) {
            return null;
        }
        if (headType != JceStruct.LIST) {
            throw mismatch(tag);
        }
        int size = readSize();
        Object element = prototype.get(0);
        List<Object> list = new ArrayList<Object>(size);
        for (int i = 0; i < size; i++) {
            list.add(readValue(element, 0, true));
        }
        return list;
    }

    private Map<Object, Object> readMap(Map<Object, Object> prototype, int tag, boolean required) {
        if (prototype.isEmpty()) {
            throw new IllegalArgumentException("the map prototype needs an entry");
        }
        if (!skipToTag(tag, required)) {
            return null;
        }
        if (headType != JceStruct.MAP) {
            throw mismatch(tag);
        }
        int size = readSize();
        Map.Entry<Object, Object> entry = prototype.entrySet().iterator().next();
        Map<Object, Object> map = new HashMap<Object, Object>();
        for (int i = 0; i < size; i++) {
            Object key = readValue(entry.getKey(), 0, true);
            map.put(key, readValue(entry.getValue(), 1, true));
        }
        return map;
    }

    private JceStruct readStruct(JceStruct prototype, int tag, boolean required) {
        if (!skipToTag(tag, required)) {
            return null;
        }
        if (headType != JceStruct.STRUCT_BEGIN) {
            throw mismatch(tag);
        }
        JceStruct struct;
        try {
            struct = prototype.getClass().newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot make a " + prototype.getClass().getName(), e);
        }
        struct.readFrom(this);
        skipToStructEnd();
        return struct;
    }
}
