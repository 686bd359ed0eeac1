/*
 * Stand-in for the native project engine ObjCoreLib behind com.midatia.core.RMPrj (the library
 * doesn't ship). Written from the Java callers. This part holds the project root folder that
 * NewPrj/OpenPrj resolve project names against; the editing natives are added with the clip jobs.
 */
#include <jni.h>
#include <string.h>

static char project_root[4096];

JNIEXPORT void JNICALL Java_com_midatia_core_RMPrj_SetProjectRootFolder(JNIEnv *env, jclass cls, jstring path)
{
    const char *s = (*env)->GetStringUTFChars(env, path, NULL);
    strncpy(project_root, s, sizeof(project_root) - 1);
    project_root[sizeof(project_root) - 1] = 0;
    (*env)->ReleaseStringUTFChars(env, path, s);
}
