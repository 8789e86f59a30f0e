// Stand-in for the push SDK's repackaged protobuf runtime (not served): an immutable byte string.
package com.google.protobuf.jpush;

public final class c {
    public static final c a = new c(new byte[0]);

    private final byte[] bytes;

    c(byte[] bytes) {
        this.bytes = bytes;
    }
}
