// Stand-in for the push SDK's repackaged protobuf runtime (not served): the base of message builders.
package com.google.protobuf.jpush;

public abstract class b implements l {
    /** Merges the fields read from input into this builder. */
    public abstract b a(d input, g extensionRegistry);

    /** A copy of this builder. */
    public abstract b d();
}
