/*
 * Stand-in for the native library libFLAC: the FLAC writer behind com.midatia.core.RMFLAC (to hand on to Debian's libFLAC); System.loadLibrary("libFLAC") loads liblibFLAC.so.
 * The app loads it at start; its natives are added with the jobs that call them.
 */
#include <jni.h>
