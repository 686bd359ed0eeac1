/*
 * Stand-in for the native library RMFilterLib: the effect chain behind com.midatia.core.RMFilter.
 * The app loads it at start; its natives are added with the jobs that call them.
 */
#include <jni.h>
