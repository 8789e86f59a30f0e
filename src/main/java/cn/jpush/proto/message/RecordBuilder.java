/*
 * Builds Record messages field by field, through setters or by parsing tagged input, and records
 * in a bit mask which of the five fields were set. buildPartial copies the fields and their
 * presence bits into a new Record, and build adds an isInitialized check on top. Copies are made
 * by building a snapshot and merging it into a fresh builder.
 */
package cn.jpush.proto.message;

public final class RecordBuilder extends com.google.protobuf.jpush.i {
    private long timestamp;
    /**
     * The three byte-string fields start as the shared c.a value rather than null, and their
     * setters reject null to keep it that way.
     */
    private com.google.protobuf.jpush.c key = com.google.protobuf.jpush.c.a;
    private int code;
    private com.google.protobuf.jpush.c value = com.google.protobuf.jpush.c.a;
    /**
     * Presence mask with timestamp 1, key 2, value 4, code 8 and payload 16; a bit is set even
     * when the assigned value equals the default.
     */
    private int bits;
    private com.google.protobuf.jpush.c payload = com.google.protobuf.jpush.c.a;


    RecordBuilder() {
    }


    static RecordBuilder create() {
        return new RecordBuilder();
    }


    /**
     * Reads tagged fields until the end of input or a tag that cannot be skipped.
     */
    private RecordBuilder parseFields(com.google.protobuf.jpush.d input, com.google.protobuf.jpush.g extensionRegistry) {
        // Tags follow the protobuf wire format, field number shifted left by three plus wire type:
        // 42 is field 5 (5 << 3 = 40) with wire type 2, length-delimited, and 32 is field 4 with
        // wire type 0, a varint.
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.bits |= 1;
                    this.timestamp = input.b();
                    continue;
                case 18:
                    this.bits |= 2;
                    this.key = input.d();
                    continue;
                case 26:
                    this.bits |= 4;
                    this.value = input.d();
                    continue;
                case 32:
                    this.bits |= 8;
                    this.code = input.c();
                    continue;
                case 42:
                    this.bits |= 16;
                    this.payload = input.d();
                    continue;
            }
            // Any tag not matched above is passed back to the input, and parsing goes on only
            // while that call returns true.
            if (!input.b(tag)) {
                return this;
            }
        }
    }

    private RecordBuilder copyBuilder() {
        // mergeFrom copies only fields whose has* flag is set, so the copy ends up with the same
        // presence bits as this builder.
        return new RecordBuilder().mergeFrom(buildPartial());
    }


    public final Record build() {
        Record result = buildPartial();
        if (result.isInitialized()) {
            return result;
        }
        throw new com.google.protobuf.jpush.m();
    }


    public final RecordBuilder setCode(int value) {
        this.bits |= 8;
        this.code = value;
        return this;
    }


    public final RecordBuilder setTimestamp(long value) {
        this.bits |= 1;
        this.timestamp = value;
        return this;
    }


    public final RecordBuilder mergeFrom(Record other) {
        // The reference comparison skips the default instance entirely; for any other Record each
        // set field overwrites this builder's value and sets its bit, and unset fields leave this
        // builder as it was.
        if (other != Record.getDefaultInstance()) {
            if (other.hasTimestamp()) {
                setTimestamp(other.getTimestamp());
            }
            if (other.hasKey()) {
                setKey(other.getKey());
            }
            if (other.hasValue()) {
                setValue(other.getValue());
            }
            if (other.hasCode()) {
                setCode(other.getCode());
            }
            if (other.hasPayload()) {
                setPayload(other.getPayload());
            }
        }
        return this;
    }


    public final RecordBuilder setKey(com.google.protobuf.jpush.c value) {
        if (value == null)
            throw new NullPointerException();
        this.bits |= 2;
        this.key = value;
        return this;
    }


    /**
     * The parsing hooks a here and b below both run the same parseFields loop on this builder and
     * return it.
     */
    @Override
    public final com.google.protobuf.jpush.b a(com.google.protobuf.jpush.d input, com.google.protobuf.jpush.g extensionRegistry) {
        return parseFields(input, extensionRegistry);
    }


    public final Record buildPartial() {
        // All five values are copied whether set or not; only the presence mask is filtered.
        Record result = new Record(this, (byte) 0);
        int from_bitField0_ = this.bits;
        int to_bitField0_ = 0;
        // Example: bits = 0x5 (timestamp and value set) gives to_bitField0_ = 0x1 | 0x4 = 0x5;
        // this first branch can assign instead of OR because the mask is still zero.
        if ((from_bitField0_ & 0x1) == 1) {
            to_bitField0_ = 0x0 | 0x1;
        }
        result.timestamp = this.timestamp;
        if ((from_bitField0_ & 0x2) == 2) {
            to_bitField0_ |= 0x2;
        }
        result.key = this.key;
        if ((from_bitField0_ & 0x4) == 4) {
            to_bitField0_ |= 0x4;
        }
        result.value = this.value;
        if ((from_bitField0_ & 0x8) == 8) {
            to_bitField0_ |= 0x8;
        }
        result.code = this.code;
        if ((from_bitField0_ & 0x10) == 16) {
            to_bitField0_ |= 0x10;
        }
        result.payload = this.payload;
        result.bitField0_ = to_bitField0_;
        return result;
    }


    public final RecordBuilder setValue(com.google.protobuf.jpush.c value) {
        if (value == null)
            throw new NullPointerException();
        this.bits |= 4;
        this.value = value;
        return this;
    }


    @Override
    public final com.google.protobuf.jpush.l b(com.google.protobuf.jpush.d input, com.google.protobuf.jpush.g extensionRegistry) {
        return parseFields(input, extensionRegistry);
    }


    public final RecordBuilder setPayload(com.google.protobuf.jpush.c value) {
        if (value == null)
            throw new NullPointerException();
        this.bits |= 16;
        this.payload = value;
        return this;
    }


    /**
     * c, clone and d each return a new builder holding a snapshot of this one, so setters called
     * on the copy leave this builder unchanged.
     */
    @Override
    public final com.google.protobuf.jpush.i c() {
        return copyBuilder();
    }


    @Override
    public final Object clone() {
        return copyBuilder();
    }


    @Override
    public final com.google.protobuf.jpush.b d() {
        return copyBuilder();
    }
}
