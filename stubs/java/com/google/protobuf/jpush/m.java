// Stand-in for the push SDK's repackaged protobuf runtime (not served): a message built without its required fields.
package com.google.protobuf.jpush;

public class m extends RuntimeException {
    public m() {
        super("Message missing required fields");
    }
}
