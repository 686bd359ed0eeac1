/*
 * Stand-in for the native library RMFilterLib: the effect chain behind com.midatia.core.RMFilter.
 * The app loads it at start. This part holds what opening the editor calls: the user-defined
 * reverb and chorus entries and a filter that keeps its settings; the processing (PushData,
 * PullData, Flush) and the presets are added with the effect jobs.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

typedef struct { int mode; float gain, pitch, stretch; int reverb, chorus; } Filter;

#define F ((Filter *) (intptr_t) h)
#define FN(ret, name, ...) JNIEXPORT ret JNICALL Java_com_midatia_core_RMFilter_##name(JNIEnv *env, jobject self, ##__VA_ARGS__)

/* The user-defined entries are matched by id ("Custom"); their values are the usual mid settings. */
JNIEXPORT jobject JNICALL Java_com_midatia_core_RMFilter_GetUserDefaultChorus(JNIEnv *env, jclass c, jclass cls)
{
    jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>", "(Ljava/lang/String;Ljava/lang/String;FFFFFF)V");
    jstring id = (*env)->NewStringUTF(env, "Custom");
    return (*env)->NewObject(env, cls, ctor, id, id, 0.5f, 0.2f, 0.5f, 0.2f, 0.5f, 90.0f);
}

JNIEXPORT jobject JNICALL Java_com_midatia_core_RMFilter_GetUserDefaultReverb(JNIEnv *env, jclass c, jclass cls)
{
    jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>", "(Ljava/lang/String;Ljava/lang/String;DDDDDDDDDZ)V");
    jstring id = (*env)->NewStringUTF(env, "Custom");
    return (*env)->NewObject(env, cls, ctor, id, id, 75.0, 10.0, 50.0, 50.0, 100.0, 100.0, -1.0, -1.0, 100.0, JNI_FALSE);
}

FN(jlong, NewFilter, jint mode)
{
    Filter *f = calloc(1, sizeof(Filter));
    f->mode = mode;
    f->gain = f->pitch = f->stretch = 1.0f;
    return (jlong) (intptr_t) f;
}

FN(void, SetGain, jlong h, jfloat v) { F->gain = v; }
FN(void, SetPitch, jlong h, jfloat v) { F->pitch = v; }
FN(void, SetStrech, jlong h, jfloat v) { F->stretch = v; }
FN(void, SetReverbParm, jlong h, jobject info) { F->reverb = info != NULL; }
FN(void, SetChorusParm, jlong h, jobject info) { F->chorus = info != NULL; }
