/* Stand-in for libDvrRenderer (native lens-distortion renderer, not served): keeps the parameters it is given and draws nothing, so the Java side runs on a host without GL. */
#include <jni.h>
#include <string.h>

static float params[64];
static int paramCount;

JNIEXPORT void JNICALL Java_com_aldero_dvr_sdk_DistortionRendererNative_nativeInitRender(JNIEnv *env, jclass cls, jint handle, jint screenTemperature) {
    paramCount = 0;
}

JNIEXPORT void JNICALL Java_com_aldero_dvr_sdk_DistortionRendererNative_nativeDrawBegin(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL Java_com_aldero_dvr_sdk_DistortionRendererNative_nativeDrawFrame(JNIEnv *env, jclass cls, jint channel, jint texture) {
}

JNIEXPORT void JNICALL Java_com_aldero_dvr_sdk_DistortionRendererNative_nativeDrawEnd(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL Java_com_aldero_dvr_sdk_DistortionRendererNative_nativeDestory(JNIEnv *env, jclass cls) {
    paramCount = 0;
}

JNIEXPORT void JNICALL Java_com_aldero_dvr_sdk_DistortionRendererNative_nativeSetParams(JNIEnv *env, jclass cls, jfloatArray data, jint len) {
    jsize n = (*env)->GetArrayLength(env, data);
    if (len < n) {
        n = len;
    }
    if (n > (jsize) (sizeof(params) / sizeof(params[0]))) {
        n = sizeof(params) / sizeof(params[0]);
    }
    (*env)->GetFloatArrayRegion(env, data, 0, n, params);
    paramCount = n;
}
