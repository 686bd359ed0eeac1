/*
 * Stand-in for the native library RMFFMpegLib: the resampler behind com.midatia.core.RMFFResample (to hand on to Debian's libswresample).
 * The app loads it at start; its natives are added with the jobs that call them.
 */
#include <jni.h>
