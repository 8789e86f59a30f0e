// Stand-in for the push SDK's repackaged protobuf runtime (not served): reads a message in protobuf wire format.
package com.google.protobuf.jpush;

public final class d {
    private final byte[] buffer;
    private int pos;

    public d(byte[] buffer) {
        this.buffer = buffer;
    }

    /** Reads a field's tag; 0 at the end of input. */
    public int a() {
        if (pos == buffer.length) {
            return 0;
        }
        int tag = (int) readVarint();
        if (tag >>> 3 == 0) {
            throw new IllegalArgumentException("Invalid tag " + tag);
        }
        return tag;
    }

    /** Reads an int64 field. */
    public long b() {
        return readVarint();
    }

    /** Reads an int32 field. */
    public int c() {
        return (int) readVarint();
    }

    /** Reads a length-delimited bytes field. */
    public c d() {
        int size = c();
        if (size == 0) {
            return c.a;
        }
        byte[] bytes = new byte[size];
        System.arraycopy(buffer, advance(size), bytes, 0, size);
        return new c(bytes);
    }

    /** Skips the field of this tag; false for an end-group tag. */
    public boolean b(int tag) {
        switch (tag & 7) {
            case 0:
                readVarint();
                return true;
            case 1:
                advance(8);
                return true;
            case 2:
                advance(c());
                return true;
            case 3:
                int inner;
                do {
                    inner = a();
                } while (inner != 0 && b(inner));
                if (inner != (tag & ~7 | 4)) {
                    throw new IllegalArgumentException("Unterminated group " + (tag >>> 3));
                }
                return true;
            case 4:
                return false;
            case 5:
                advance(4);
                return true;
            default:
                throw new IllegalArgumentException("Invalid wire type " + (tag & 7));
        }
    }

    private long readVarint() {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            byte next = buffer[advance(1)];
            result |= (long) (next & 0x7F) << shift;
            if ((next & 0x80) == 0) {
                return result;
            }
        }
        throw new IllegalArgumentException("Malformed varint");
    }

    /** Moves past count bytes and returns where they start. */
    private int advance(int count) {
        if (count < 0 || count > buffer.length - pos) {
            throw new IllegalArgumentException("Truncated message");
        }
        pos += count;
        return pos - count;
    }
}
