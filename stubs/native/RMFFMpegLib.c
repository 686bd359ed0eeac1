/*
 * Stand-in for the native library RMFFMpegLib: the resampler behind com.midatia.core.RMFFResample,
 * handed on to Debian's libswresample. The callers (AudioDecoder, the export) give OpenResample
 * (frameSize, srcChannels, dstChannels, srcRate, dstRate, srcSampleFormat, dstSampleFormat), the
 * formats as FFmpeg's sample format numbers (1 = 16-bit, 3 = float), interleaved.
 */
// link: -lswresample -lavutil
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <libswresample/swresample.h>
#include <libavutil/channel_layout.h>
#include <libavutil/mathematics.h>
#include <libavutil/samplefmt.h>

typedef struct {
    SwrContext *swr;
    int frameSize, srcCh, dstCh, srcRate, dstRate, srcBytes, dstBytes;
} Resampler;

JNIEXPORT jlong JNICALL Java_com_midatia_core_RMFFResample_OpenResample(JNIEnv *env, jobject self, jint frameSize, jint srcCh,
        jint dstCh, jint srcRate, jint dstRate, jint srcFmt, jint dstFmt) {
    if (srcCh <= 0 || dstCh <= 0 || srcRate <= 0 || dstRate <= 0) return 0;
    AVChannelLayout inLayout, outLayout;
    av_channel_layout_default(&inLayout, srcCh);
    av_channel_layout_default(&outLayout, dstCh);
    SwrContext *swr = NULL;
    static const double monoToStereo[2] = {1.0, 1.0}; /* mono goes to both sides at full level */
    if (swr_alloc_set_opts2(&swr, &outLayout, (enum AVSampleFormat) dstFmt, dstRate,
                            &inLayout, (enum AVSampleFormat) srcFmt, srcRate, 0, NULL) < 0
        || (srcCh == 1 && dstCh == 2 && swr_set_matrix(swr, monoToStereo, 1) < 0) || swr_init(swr) < 0) {
        swr_free(&swr);
        return 0;
    }
    Resampler *r = calloc(1, sizeof(Resampler));
    r->swr = swr;
    r->frameSize = frameSize;
    r->srcCh = srcCh;
    r->dstCh = dstCh;
    r->srcRate = srcRate;
    r->dstRate = dstRate;
    r->srcBytes = av_get_bytes_per_sample((enum AVSampleFormat) srcFmt) * srcCh;
    r->dstBytes = av_get_bytes_per_sample((enum AVSampleFormat) dstFmt) * dstCh;
    return (jlong) (intptr_t) r;
}

/* The most bytes one call gives for frameSize input frames. */
JNIEXPORT jint JNICALL Java_com_midatia_core_RMFFResample_GetOutBufferSize(JNIEnv *env, jobject self, jlong h) {
    Resampler *r = (Resampler *) (intptr_t) h;
    if (!r) return 0;
    return (jint) ((av_rescale_rnd(r->frameSize, r->dstRate, r->srcRate, AV_ROUND_UP) + 64) * r->dstBytes);
}

/* Returns the bytes written to out; input frames are consumed whole, the filter delay stays inside. */
JNIEXPORT jint JNICALL Java_com_midatia_core_RMFFResample_Resample(JNIEnv *env, jobject self, jlong h, jbyteArray in, jint inOff,
        jint inLen, jbyteArray out, jint outOff) {
    Resampler *r = (Resampler *) (intptr_t) h;
    if (!r || inLen <= 0) return 0;
    int inFrames = inLen / r->srcBytes, inRoom = ((*env)->GetArrayLength(env, in) - inOff) / r->srcBytes;
    if (inFrames > inRoom) inFrames = inRoom;
    int outFrames = ((*env)->GetArrayLength(env, out) - outOff) / r->dstBytes;
    int need = swr_get_out_samples(r->swr, inFrames);
    if (need < outFrames) outFrames = need;
    jbyte *src = (*env)->GetByteArrayElements(env, in, NULL);
    jbyte *dst = (*env)->GetByteArrayElements(env, out, NULL);
    const uint8_t *ip[1] = {(const uint8_t *) src + inOff};
    uint8_t *op[1] = {(uint8_t *) dst + outOff};
    int got = swr_convert(r->swr, op, outFrames, ip, inFrames);
    (*env)->ReleaseByteArrayElements(env, in, src, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, out, dst, 0);
    return got > 0 ? got * r->dstBytes : 0;
}

JNIEXPORT void JNICALL Java_com_midatia_core_RMFFResample_Close(JNIEnv *env, jobject self, jlong h) {
    Resampler *r = (Resampler *) (intptr_t) h;
    if (!r) return;
    swr_free(&r->swr);
    free(r);
}
