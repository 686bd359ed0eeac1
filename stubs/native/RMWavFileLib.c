/*
 * Stand-in for the native library RMWavFileLib: the WAV writer behind com.midatia.core.RMWavFileWriter.
 * The app loads it at start; its natives are added with the jobs that call them.
 */
#include <jni.h>
