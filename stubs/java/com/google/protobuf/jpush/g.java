// Stand-in for the push SDK's repackaged protobuf runtime (not served): the extension registry handed to parsers.
package com.google.protobuf.jpush;

public class g {
}
