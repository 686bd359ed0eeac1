/*
 * Stand-in for the native library AudioEnergyLib: the .wfm waveform energy file behind
 * com.midatia.core.RMEny, written from the Java callers (the recorder writes it, the editor's
 * track view reads it, also while it is being written).
 *
 * File format (little-endian): a 24-byte header, "ENY1", int32 sample rate, int32 frames per
 * block (64), int32 zero, int64 frame count; then one 8-byte block per 64 frames holding int16
 * left max, left min, right max, right min (mono data gives right = left). The block still being
 * filled is rewritten on every append, so a reader always sees every frame written so far.
 *
 * WriteEnyData(handle, data, offset, length, sampleWidth, last) takes length in bytes of 16-bit stereo
 * PCM, the app's one sample layout (the recorder records it, AudioDecoder puts it out). The last
 * argument is 2 from the recorder and the sample rate from the import; it doesn't change the layout.
 *
 * OpenEnyFile(path, mode): mode 1 opens for reading, mode 2 creates the file for writing (and
 * reading). ReadEnyData(handle, buf, blocks, offsetFrames, framesPerBlock) fills up to blocks
 * 8-byte peak blocks, each the peaks over framesPerBlock frames from offsetFrames on, and returns
 * how many it filled (fewer at the end of the data).
 */
#include <jni.h>
#include <fcntl.h>
#include <math.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

#define BLOCK 64
#define HEADER 24

typedef struct {
    int fd, mode;
    int32_t rate;
    int64_t frames;
    int16_t cur[4];
    int count;
} Eny;

static void write_header(Eny *e)
{
    unsigned char h[HEADER];
    memcpy(h, "ENY1", 4);
    memcpy(h + 4, &e->rate, 4);
    int32_t block = BLOCK, zero = 0;
    memcpy(h + 8, &block, 4);
    memcpy(h + 12, &zero, 4);
    memcpy(h + 16, &e->frames, 8);
    pwrite(e->fd, h, HEADER, 0);
}

static int read_header(Eny *e)
{
    unsigned char h[HEADER];
    if (pread(e->fd, h, HEADER, 0) != HEADER || memcmp(h, "ENY1", 4) != 0) return 0;
    memcpy(&e->rate, h + 4, 4);
    memcpy(&e->frames, h + 16, 8);
    return 1;
}

JNIEXPORT jlong JNICALL Java_com_midatia_core_RMEny_OpenEnyFile(JNIEnv *env, jobject obj, jstring path, jint mode)
{
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    int fd = mode == 2 ? open(p, O_RDWR | O_CREAT | O_TRUNC, 0644) : open(p, O_RDONLY);
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (fd < 0) return 0;
    Eny *e = calloc(1, sizeof(Eny));
    e->fd = fd;
    e->mode = mode;
    e->rate = 44100;
    if (mode == 2) {
        write_header(e);
    } else if (!read_header(e)) {
        close(fd);
        free(e);
        return 0;
    }
    return (jlong) (intptr_t) e;
}

JNIEXPORT void JNICALL Java_com_midatia_core_RMEny_WriteSampleRate(JNIEnv *env, jobject obj, jlong handle, jint rate)
{
    Eny *e = (Eny *) (intptr_t) handle;
    if (!e || e->mode != 2) return;
    e->rate = rate;
    write_header(e);
}

JNIEXPORT jlong JNICALL Java_com_midatia_core_RMEny_WriteEnyData(JNIEnv *env, jobject obj, jlong handle, jbyteArray data, jint offset, jint length, jint sampleWidth, jint channels)
{
    Eny *e = (Eny *) (intptr_t) handle;
    if (!e || e->mode != 2) return 0;
    channels = 2;
    if (sampleWidth != 2 || length <= 0) return e->frames;
    jbyte *b = (*env)->GetByteArrayElements(env, data, NULL);
    const unsigned char *p = (const unsigned char *) (b + offset);
    int frames = length / (2 * channels);
    for (int i = 0; i < frames; i++) {
        const unsigned char *f = p + (size_t) i * 2 * channels;
        int16_t l = (int16_t) (f[0] | f[1] << 8);
        int16_t r = channels > 1 ? (int16_t) (f[2] | f[3] << 8) : l;
        if (e->count == 0) {
            e->cur[0] = e->cur[1] = l;
            e->cur[2] = e->cur[3] = r;
        } else {
            if (l > e->cur[0]) e->cur[0] = l;
            if (l < e->cur[1]) e->cur[1] = l;
            if (r > e->cur[2]) e->cur[2] = r;
            if (r < e->cur[3]) e->cur[3] = r;
        }
        e->count++;
        e->frames++;
        if (e->count == BLOCK) {
            pwrite(e->fd, e->cur, 8, HEADER + (e->frames / BLOCK - 1) * 8);
            e->count = 0;
        }
    }
    (*env)->ReleaseByteArrayElements(env, data, b, JNI_ABORT);
    if (e->count > 0) pwrite(e->fd, e->cur, 8, HEADER + (e->frames / BLOCK) * 8);
    write_header(e);
    return e->frames;
}

JNIEXPORT jint JNICALL Java_com_midatia_core_RMEny_ReadEnyData(JNIEnv *env, jobject obj, jlong handle, jbyteArray buffer, jint size, jlong offset, jdouble rate)
{
    Eny *e = (Eny *) (intptr_t) handle;
    if (!e || size <= 0 || rate <= 0) return 0;
    if (e->mode != 2) read_header(e); /* another handle may still be writing */
    int64_t frames = e->frames;
    jsize cap = (*env)->GetArrayLength(env, buffer) / 8;
    if (size > cap) size = cap;
    if (offset < 0) offset = 0;
    if (offset >= frames) return 0;
    int64_t last = (int64_t) ceil(offset + size * rate);
    if (last > frames) last = frames;
    int64_t b_first = offset / BLOCK, b_end = (last + BLOCK - 1) / BLOCK;
    size_t nb = (size_t) (b_end - b_first);
    int16_t *blocks = calloc(nb ? nb : 1, 8);
    pread(e->fd, blocks, nb * 8, HEADER + b_first * 8);
    jbyte *out = (*env)->GetByteArrayElements(env, buffer, NULL);
    int16_t *o = (int16_t *) out;
    int n = 0;
    for (; n < size; n++) {
        int64_t start = offset + (int64_t) floor(n * rate);
        if (start >= frames) break;
        int64_t end = offset + (int64_t) floor((n + 1) * rate);
        if (end > frames) end = frames;
        int64_t s = start / BLOCK - b_first, t = (end + BLOCK - 1) / BLOCK - b_first;
        if (t <= s) t = s + 1;
        int16_t *v = blocks + s * 4;
        int16_t pk[4] = {v[0], v[1], v[2], v[3]};
        for (int64_t k = s + 1; k < t; k++) {
            v = blocks + k * 4;
            if (v[0] > pk[0]) pk[0] = v[0];
            if (v[1] < pk[1]) pk[1] = v[1];
            if (v[2] > pk[2]) pk[2] = v[2];
            if (v[3] < pk[3]) pk[3] = v[3];
        }
        memcpy(o + n * 4, pk, 8);
    }
    (*env)->ReleaseByteArrayElements(env, buffer, out, 0);
    free(blocks);
    return n;
}

JNIEXPORT void JNICALL Java_com_midatia_core_RMEny_CloseEnyfile(JNIEnv *env, jobject obj, jlong handle)
{
    Eny *e = (Eny *) (intptr_t) handle;
    if (!e) return;
    if (e->mode == 2) write_header(e);
    close(e->fd);
    free(e);
}
