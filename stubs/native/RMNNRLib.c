/*
 * Stand-in for the native library RMNNRLib: the noise reduction behind com.midatia.core.RMRNNNR,
 * handed on to Debian's libspeexdsp noise suppressor. One handle per channel: mono 16-bit PCM in,
 * the same number of bytes out (in place allowed), cut into 512-sample frames; a short last frame
 * is padded with silence. The suppressor's overlap puts the output one frame (512 samples) late.
 */
// link: -lspeexdsp
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <speex/speex_preprocess.h>

#define FRAME 512

JNIEXPORT jlong JNICALL Java_com_midatia_core_RMRNNNR_Create(JNIEnv *env, jobject self, jint sampleRate) {
    SpeexPreprocessState *st = speex_preprocess_state_init(FRAME, sampleRate);
    if (!st) return 0;
    int on = 1, suppress = -30;
    speex_preprocess_ctl(st, SPEEX_PREPROCESS_SET_DENOISE, &on);
    speex_preprocess_ctl(st, SPEEX_PREPROCESS_SET_NOISE_SUPPRESS, &suppress);
    return (jlong) (intptr_t) st;
}

JNIEXPORT void JNICALL Java_com_midatia_core_RMRNNNR_Delete(JNIEnv *env, jobject self, jlong h) {
    if (h) speex_preprocess_state_destroy((SpeexPreprocessState *) (intptr_t) h);
}

JNIEXPORT jint JNICALL Java_com_midatia_core_RMRNNNR_Process(JNIEnv *env, jobject self, jlong h, jbyteArray in, jint inOff,
                                                            jint inLen, jbyteArray out, jint outOff, jint outCap) {
    if (!h || inLen <= 0) return 0;
    jsize outRoom = (*env)->GetArrayLength(env, out) - outOff;
    int samples = inLen / 2, inRoom = ((*env)->GetArrayLength(env, in) - inOff) / 2;
    if (samples > inRoom) samples = inRoom;
    if (samples * 2 > outCap) samples = outCap / 2;
    if (samples * 2 > outRoom) samples = outRoom / 2;
    int16_t *pcm = malloc(sizeof(int16_t) * (size_t) (samples + FRAME));
    (*env)->GetByteArrayRegion(env, in, inOff, samples * 2, (jbyte *) pcm); /* little-endian host */
    for (int pos = 0; pos < samples; pos += FRAME) {
        int n = samples - pos < FRAME ? samples - pos : FRAME;
        if (n < FRAME) memset(pcm + pos + n, 0, sizeof(int16_t) * (size_t) (FRAME - n));
        speex_preprocess_run((SpeexPreprocessState *) (intptr_t) h, pcm + pos);
    }
    (*env)->SetByteArrayRegion(env, out, outOff, samples * 2, (jbyte *) pcm);
    free(pcm);
    return samples * 2;
}
