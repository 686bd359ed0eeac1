/*
 * Stand-in for the native library lamemp3: the MP3 encoder behind com.midatia.core.RMLAME, handing on
 * to Debian's libmp3lame. open sets up a CBR encoder, encodeInterval encodes interleaved 16-bit PCM
 * bytes into the output array and returns the MP3 byte count, close frees the encoder.
 */
// link: -lmp3lame
#include <jni.h>
#include <stdint.h>
#include <lame/lame.h>

JNIEXPORT jlong JNICALL Java_com_midatia_core_RMLAME_open(JNIEnv *env, jclass cls, jint sampleRate, jint channels, jint outSampleRate, jint bitRate, jint quality)
{
    lame_global_flags *g = lame_init();
    if (!g) return 0;
    lame_set_in_samplerate(g, sampleRate);
    lame_set_num_channels(g, channels);
    lame_set_out_samplerate(g, outSampleRate);
    lame_set_brate(g, bitRate);
    lame_set_quality(g, quality);
    lame_set_mode(g, channels == 1 ? MONO : JOINT_STEREO);
    /* The caller writes the frames as they come, so no header frame is patched in at the end. */
    lame_set_bWriteVbrTag(g, 0);
    if (lame_init_params(g) < 0) {
        lame_close(g);
        return 0;
    }
    return (jlong) (intptr_t) g;
}

JNIEXPORT jint JNICALL Java_com_midatia_core_RMLAME_encodeInterval(JNIEnv *env, jclass cls, jlong handle, jbyteArray pcm, jint offset, jint length, jbyteArray output)
{
    lame_global_flags *g = (lame_global_flags *) (intptr_t) handle;
    if (!g) return 0;
    int channels = lame_get_num_channels(g);
    int frames = length / (2 * channels);
    jbyte *in = (*env)->GetByteArrayElements(env, pcm, NULL);
    jbyte *out = (*env)->GetByteArrayElements(env, output, NULL);
    jsize out_size = (*env)->GetArrayLength(env, output);
    short *samples = (short *) (in + offset);
    int n;
    if (channels == 2)
        n = lame_encode_buffer_interleaved(g, samples, frames, (unsigned char *) out, out_size);
    else
        n = lame_encode_buffer(g, samples, samples, frames, (unsigned char *) out, out_size);
    (*env)->ReleaseByteArrayElements(env, pcm, in, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, output, out, 0);
    return n < 0 ? 0 : n;
}

JNIEXPORT void JNICALL Java_com_midatia_core_RMLAME_close(JNIEnv *env, jclass cls, jlong handle)
{
    lame_global_flags *g = (lame_global_flags *) (intptr_t) handle;
    if (g) lame_close(g);
}
