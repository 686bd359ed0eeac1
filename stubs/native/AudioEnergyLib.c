/*
 * Stand-in for the native library AudioEnergyLib: the .wfm waveform energy file behind com.midatia.core.RMEny.
 * The app loads it at start; its natives are added with the jobs that call them.
 */
#include <jni.h>
