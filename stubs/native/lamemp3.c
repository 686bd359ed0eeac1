/*
 * Stand-in for the native library lamemp3: the MP3 encoder behind com.midatia.core.RMLAME (to hand on to Debian's libmp3lame).
 * The app loads it at start; its natives are added with the jobs that call them.
 */
#include <jni.h>
