/*
 * Stand-in for the native library RMWavFileLib: the WAV writer behind com.midatia.core.RMWavFileWriter.
 * Written from the Java callers: open(path, sampleRate) starts a 16-bit stereo PCM WAV file (every
 * caller hands it stereo 16-bit data), write appends interleaved PCM bytes, close patches the RIFF
 * and data sizes into the header and closes the file.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct { FILE *f; uint32_t data_bytes; } WavFile;

static void put32(unsigned char *p, uint32_t v) { p[0] = v; p[1] = v >> 8; p[2] = v >> 16; p[3] = v >> 24; }
static void put16(unsigned char *p, uint16_t v) { p[0] = v; p[1] = v >> 8; }

static void header(unsigned char *h, uint32_t rate, uint16_t channels, uint32_t data_bytes)
{
    memcpy(h, "RIFF", 4); put32(h + 4, 36 + data_bytes); memcpy(h + 8, "WAVEfmt ", 8);
    put32(h + 16, 16); put16(h + 20, 1); put16(h + 22, channels); put32(h + 24, rate);
    put32(h + 28, rate * channels * 2); put16(h + 32, channels * 2); put16(h + 34, 16);
    memcpy(h + 36, "data", 4); put32(h + 40, data_bytes);
}

JNIEXPORT jlong JNICALL Java_com_midatia_core_RMWavFileWriter_open(JNIEnv *env, jobject obj, jstring path, jint sampleRate)
{
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *f = fopen(p, "wb");
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (!f) return 0;
    unsigned char h[44];
    header(h, (uint32_t) sampleRate, 2, 0);
    fwrite(h, 1, 44, f);
    WavFile *w = calloc(1, sizeof(WavFile));
    w->f = f;
    return (jlong) (intptr_t) w;
}

JNIEXPORT jint JNICALL Java_com_midatia_core_RMWavFileWriter_write(JNIEnv *env, jobject obj, jlong handle, jbyteArray data, jint offset, jint length)
{
    WavFile *w = (WavFile *) (intptr_t) handle;
    if (!w || length <= 0) return 0;
    jbyte *b = (*env)->GetByteArrayElements(env, data, NULL);
    size_t n = fwrite(b + offset, 1, (size_t) length, w->f);
    (*env)->ReleaseByteArrayElements(env, data, b, JNI_ABORT);
    w->data_bytes += (uint32_t) n;
    return (jint) n;
}

JNIEXPORT void JNICALL Java_com_midatia_core_RMWavFileWriter_close(JNIEnv *env, jobject obj, jlong handle)
{
    WavFile *w = (WavFile *) (intptr_t) handle;
    if (!w) return;
    unsigned char sizes[4];
    put32(sizes, 36 + w->data_bytes);
    fseek(w->f, 4, SEEK_SET); fwrite(sizes, 1, 4, w->f);
    put32(sizes, w->data_bytes);
    fseek(w->f, 40, SEEK_SET); fwrite(sizes, 1, 4, w->f);
    fclose(w->f);
    free(w);
}
