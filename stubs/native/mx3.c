/* Stand-in for libmx3_android.so (native download engine, not served): createVrmanage hands out the Java engine com.mx3.HttpVrmanage (stubs/java). */
#include <jni.h>

JNIEXPORT jobject JNICALL
Java_com_mx3_Vrmanage_createVrmanage(JNIEnv *env, jclass clazz, jstring apppath)
{
    /* FindClass from a native method uses the class loader of the class that declares it (Vrmanage). */
    jclass impl = (*env)->FindClass(env, "com/mx3/HttpVrmanage");
    if (impl == NULL) {
        return NULL; /* NoClassDefFoundError pending */
    }
    jmethodID open = (*env)->GetStaticMethodID(env, impl, "open", "(Ljava/lang/String;)Lcom/mx3/HttpVrmanage;");
    if (open == NULL) {
        return NULL;
    }
    return (*env)->CallStaticObjectMethod(env, impl, open, apppath);
}
