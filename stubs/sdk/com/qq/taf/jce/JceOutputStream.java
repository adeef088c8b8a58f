// Stand-in for Tencent's TAF/JCE runtime: the tag/type encoder (written here from the format).
package com.qq.taf.jce;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;

/**
 * Writes values as JCE fields: a head byte {@code tag << 4 | type} (tags from 15 up put 15 in the
 * head and the tag in the next byte), then the value. Whole numbers take the smallest type that
 * holds them, and 0 takes no value byte at all (ZERO_TAG).
 */
public class JceOutputStream {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream(128);

    public byte[] toByteArray() {
        return out.toByteArray();
    }

    void writeHead(byte type, int tag) {
        if (tag < 15) {
            out.write((tag << 4) | type);
        } else if (tag < 256) {
            out.write(0xF0 | type);
            out.write(tag);
        } else {
            // The TAF runtime throws JceEncodeException for this and for an unsupported object
            // type; this stub throws IllegalArgumentException in both places.
            throw new IllegalArgumentException("tag is too large: " + tag);
        }
    }

    private void writeRaw(long v, int bytes) {
        for (int shift = (bytes - 1) * 8; shift >= 0; shift -= 8) {
            out.write((int) (v >>> shift));
        }
    }

    public void write(boolean b, int tag) {
        write((byte) (b ? 1 : 0), tag);
    }

    public void write(byte b, int tag) {
        if (b == 0) {
            writeHead(JceStruct.ZERO_TAG, tag);
        } else {
            writeHead(JceStruct.BYTE, tag);
            out.write(b);
        }
    }

    public void write(short n, int tag) {
        if (n >= Byte.MIN_VALUE && n <= Byte.MAX_VALUE) {
            write((byte) n, tag);
        } else {
            writeHead(JceStruct.SHORT, tag);
            writeRaw(n, 2);
        }
    }

    public void write(int n, int tag) {
        if (n >= Short.MIN_VALUE && n <= Short.MAX_VALUE) {
            write((short) n, tag);
        } else {
            writeHead(JceStruct.INT, tag);
            writeRaw(n, 4);
        }
    }

    public void write(long n, int tag) {
        if (n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE) {
            write((int) n, tag);
        } else {
            writeHead(JceStruct.LONG, tag);
            writeRaw(n, 8);
        }
    }

    public void write(float f, int tag) {
        writeHead(JceStruct.FLOAT, tag);
        writeRaw(Float.floatToIntBits(f), 4);
    }

    public void write(double d, int tag) {
        writeHead(JceStruct.DOUBLE, tag);
        writeRaw(Double.doubleToLongBits(d), 8);
    }

    /**
     * UTF-8 bytes; up to 255 bytes with a one-byte length (STRING1), longer with a four-byte one
     * (STRING4).
     */
    public void write(String s, int tag) {
        // Always UTF-8, where the TAF runtime uses a settable server encoding, GBK by default, so
        // non-ASCII strings differ in bytes and length from its output.
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > 255) {
            writeHead(JceStruct.STRING4, tag);
            writeRaw(bytes.length, 4);
        } else {
            writeHead(JceStruct.STRING1, tag);
            out.write(bytes.length);
        }
        out.write(bytes, 0, bytes.length);
    }

    /**
     * A byte array goes as SIMPLE_LIST: a BYTE head under tag 0, the length under tag 0, the bytes.
     */
    public void write(byte[] bytes, int tag) {
        writeHead(JceStruct.SIMPLE_LIST, tag);
        writeHead(JceStruct.BYTE, 0);
        write(bytes.length, 0);
        out.write(bytes, 0, bytes.length);
    }

    /** The size under tag 0, then each element under tag 0. */
    public <T> void write(Collection<T> list, int tag) {
        writeHead(JceStruct.LIST, tag);
        write(list.size(), 0);
        for (T element : list) {
            write(element, 0);
        }
    }

    /** The size under tag 0, then each key under tag 0 and its value under tag 1. */
    public <K, V> void write(Map<K, V> map, int tag) {
        writeHead(JceStruct.MAP, tag);
        write(map.size(), 0);
        for (Map.Entry<K, V> entry : map.entrySet()) {
            write(entry.getKey(), 0);
            write(entry.getValue(), 1);
        }
    }

    /** STRUCT_BEGIN, the struct's own fields, STRUCT_END. */
    public void write(JceStruct struct, int tag) {
        writeHead(JceStruct.STRUCT_BEGIN, tag);
        struct.writeTo(this);
        writeHead(JceStruct.STRUCT_END, 0);
    }

    /** Writes a list element or map entry by its runtime type. */
    public void write(Object o, int tag) {
        if (o instanceof Byte) {
            write(((Byte) o).byteValue(), tag);
        } else if (o instanceof Boolean) {
            write(((Boolean) o).booleanValue(), tag);
        } else if (o instanceof Short) {
            write(((Short) o).shortValue(), tag);
        } else if (o instanceof Integer) {
            write(((Integer) o).intValue(), tag);
        } else if (o instanceof Long) {
            write(((Long) o).longValue(), tag);
        } else if (o instanceof Float) {
            write(((Float) o).floatValue(), tag);
        } else if (o instanceof Double) {
            write(((Double) o).doubleValue(), tag);
        } else if (o instanceof String) {
            write((String) o, tag);
        } else if (o instanceof byte[]) {
            write((byte[]) o, tag);
        } else if (o instanceof Collection) {
            write((Collection<?>) o, tag);
        } else if (o instanceof Map) {
            write((Map<?, ?>) o, tag);
        } else if (o instanceof JceStruct) {
            write((JceStruct) o, tag);
        } else {
            throw new IllegalArgumentException("cannot write " + (o == null ? "null" : o.getClass().getName()));
        }
    }
}
