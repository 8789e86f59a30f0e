// Stand-in for the push SDK's repackaged protobuf runtime (not served): the base of generated message builders.
package com.google.protobuf.jpush;

public abstract class i extends b {
    /** A copy of this builder. */
    public abstract i c();
}
