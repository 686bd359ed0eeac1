/*
 * Stand-in for the native library RMNNRLib: the noise reduction behind com.midatia.core.RMRNNNR (to hand on to Debian's libspeexdsp).
 * The app loads it at start; its natives are added with the jobs that call them.
 */
#include <jni.h>
