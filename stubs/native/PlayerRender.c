/* Stand-in for the video player's native renderer behind com.aldero.jni.PlayerRender (not served): keeps the mode, mesh data and matrix it is given and draws nothing, so the Java side runs on a host without GL. */
#include <jni.h>

static int kind, layout, panorama, textureTarget;
static int rows, columns;
static float radius;
static float matrix[16];

JNIEXPORT void JNICALL Java_com_aldero_jni_PlayerRender_nativeInitPlayerRender(JNIEnv *env, jclass cls, jint k, jint l, jint p, jint target) {
    kind = k;
    layout = l;
    panorama = p;
    textureTarget = target;
}

JNIEXPORT void JNICALL Java_com_aldero_jni_PlayerRender_nativeSetPanoramaRenderData(JNIEnv *env, jclass cls, jint r, jint c, jfloat rad) {
    rows = r;
    columns = c;
    radius = rad;
}

JNIEXPORT void JNICALL Java_com_aldero_jni_PlayerRender_nativeSetPanoramaRenderMatrix(JNIEnv *env, jclass cls, jfloatArray m) {
    if (m != NULL && (*env)->GetArrayLength(env, m) >= 16) {
        (*env)->GetFloatArrayRegion(env, m, 0, 16, matrix);
    }
}

JNIEXPORT void JNICALL Java_com_aldero_jni_PlayerRender_nativeDrawFrame(JNIEnv *env, jclass cls, jint eye, jint textureId) {
}
