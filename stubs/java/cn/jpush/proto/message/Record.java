// Stand-in for the push SDK's record message (not served): the fields RecordBuilder fills, with their presence bits.
package cn.jpush.proto.message;

import com.google.protobuf.jpush.c;

public final class Record {
    private static final Record defaultInstance = new Record(null, (byte) 0);

    long timestamp;
    c key = c.a;
    c value = c.a;
    int code;
    c payload = c.a;
    int bitField0_;

    Record(RecordBuilder builder, byte unused) {
    }

    public static Record getDefaultInstance() {
        return defaultInstance;
    }

    /** All of a record's fields are optional, so any record is whole. */
    public boolean isInitialized() {
        return true;
    }

    public boolean hasTimestamp() {
        return (bitField0_ & 0x1) == 0x1;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean hasKey() {
        return (bitField0_ & 0x2) == 0x2;
    }

    public c getKey() {
        return key;
    }

    public boolean hasValue() {
        return (bitField0_ & 0x4) == 0x4;
    }

    public c getValue() {
        return value;
    }

    public boolean hasCode() {
        return (bitField0_ & 0x8) == 0x8;
    }

    public int getCode() {
        return code;
    }

    public boolean hasPayload() {
        return (bitField0_ & 0x10) == 0x10;
    }

    public c getPayload() {
        return payload;
    }
}
