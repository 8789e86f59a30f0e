// Stand-in for the push SDK's repackaged protobuf runtime (not served): a message builder.
package com.google.protobuf.jpush;

public interface l {
    /** Merges the fields read from input into this builder. */
    l b(d input, g extensionRegistry);
}
