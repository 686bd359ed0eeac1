/*
 * Stand-in for the native library libFLAC: the FLAC writer behind com.midatia.core.RMFLAC, handing on
 * to Debian's libFLAC; System.loadLibrary("libFLAC") loads liblibFLAC.so. open starts a 16-bit
 * FLAC file, write encodes interleaved 16-bit PCM bytes, close finishes the stream (which
 * rewrites STREAMINFO with the length) and frees the encoder.
 */
// link: -lFLAC
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <FLAC/stream_encoder.h>

JNIEXPORT jlong JNICALL Java_com_midatia_core_RMFLAC_open(JNIEnv *env, jobject obj, jstring path, jint sampleRate, jint channels)
{
    FLAC__StreamEncoder *e = FLAC__stream_encoder_new();
    if (!e) return 0;
    FLAC__stream_encoder_set_channels(e, channels);
    FLAC__stream_encoder_set_bits_per_sample(e, 16);
    FLAC__stream_encoder_set_sample_rate(e, sampleRate);
    FLAC__stream_encoder_set_compression_level(e, 5);
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    FLAC__StreamEncoderInitStatus st = FLAC__stream_encoder_init_file(e, p, NULL, NULL);
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (st != FLAC__STREAM_ENCODER_INIT_STATUS_OK) {
        FLAC__stream_encoder_delete(e);
        return 0;
    }
    return (jlong) (intptr_t) e;
}

JNIEXPORT jint JNICALL Java_com_midatia_core_RMFLAC_write(JNIEnv *env, jobject obj, jlong handle, jbyteArray data, jint offset, jint length)
{
    FLAC__StreamEncoder *e = (FLAC__StreamEncoder *) (intptr_t) handle;
    if (!e || length <= 0) return 0;
    unsigned channels = FLAC__stream_encoder_get_channels(e);
    int count = length / 2;
    int frames = count / (int) channels;
    jbyte *b = (*env)->GetByteArrayElements(env, data, NULL);
    const unsigned char *p = (const unsigned char *) (b + offset);
    FLAC__int32 *buf = malloc(sizeof(FLAC__int32) * (size_t) (count > 0 ? count : 1));
    for (int i = 0; i < count; i++)
        buf[i] = (int16_t) (p[2 * i] | (p[2 * i + 1] << 8));
    (*env)->ReleaseByteArrayElements(env, data, b, JNI_ABORT);
    FLAC__bool ok = FLAC__stream_encoder_process_interleaved(e, buf, (unsigned) frames);
    free(buf);
    return ok ? length : 0;
}

JNIEXPORT void JNICALL Java_com_midatia_core_RMFLAC_close(JNIEnv *env, jobject obj, jlong handle)
{
    FLAC__StreamEncoder *e = (FLAC__StreamEncoder *) (intptr_t) handle;
    if (!e) return;
    FLAC__stream_encoder_finish(e);
    FLAC__stream_encoder_delete(e);
}
