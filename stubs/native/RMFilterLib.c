/*
 * Stand-in for the native library RMFilterLib: the effect chain behind com.midatia.core.RMFilter.
 * 16-bit stereo 44.1 kHz PCM is pushed in and pulled out; on the way it goes through gain (a linear
 * factor), pitch (a ratio) and tempo (SetStrech, a ratio) on Debian's libsoundtouch, then a reverb
 * (Freeverb-style comb/allpass network) and a chorus (modulated delay) written here from the fields of
 * RMReverbFilterInfo / RMChorusFilterInfo (null turns an effect off). Also the preset lists and
 * the user-defined defaults, named after the string resources the preset screens look up.
 */
// link: -lSoundTouchDll -lpthread
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <SoundTouchDLL.h>

#define RATE 44100
#define NCOMB 8
#define NAP 4
#define MAXCOMB 2600
#define MAXAP 1100
#define MAXPRE (RATE / 5 + 1)
#define MAXCHO 2048

static const int combTuning[NCOMB] = {1116, 1188, 1277, 1356, 1422, 1491, 1557, 1617};
static const int apTuning[NAP] = {556, 441, 341, 225};

typedef struct {
    float comb[2][NCOMB][MAXCOMB], combStore[2][NCOMB], ap[2][NAP][MAXAP], pre[2][MAXPRE];
    int combLen[2][NCOMB], combPos[2][NCOMB], apLen[2][NAP], apPos[2][NAP], preLen, prePos;
    float feedback, damp, wet1, wet2, dry, lowCoef, highCoef, lowState[2], highState[2];
} Reverb;

typedef struct {
    float line[2][MAXCHO];
    int pos;
    double phase;
    float mix, fb, depth, minmod, rate, sphase;
} Chorus;

typedef struct {
    pthread_mutex_t lock;
    HANDLE st;
    float gain, pitch, tempo;
    int stActive, revOn, choOn;
    Reverb rev;
    Chorus cho;
    float *work;
    size_t workCap;
    int16_t *out;
    size_t outLen, outCap; /* in samples (two per frame) */
} Filter;

static Filter *F(jlong h) { return (Filter *) (intptr_t) h; }

static float *workBuf(Filter *f, size_t samples) {
    if (samples > f->workCap) {
        f->work = realloc(f->work, samples * sizeof(float));
        f->workCap = samples;
    }
    return f->work;
}

static void appendOut(Filter *f, const float *x, size_t frames) {
    if (f->outLen + frames * 2 > f->outCap) {
        f->outCap = (f->outLen + frames * 2) * 2;
        f->out = realloc(f->out, f->outCap * sizeof(int16_t));
    }
    for (size_t i = 0; i < frames * 2; i++) {
        float v = x[i] * 32768.0f;
        f->out[f->outLen++] = (int16_t) (v > 32767.0f ? 32767 : v < -32768.0f ? -32768 : lrintf(v));
    }
}

static void reverbRun(Reverb *r, float *x, size_t frames) {
    for (size_t i = 0; i < frames; i++) {
        float in[2] = {x[2 * i], x[2 * i + 1]}, wet[2];
        for (int c = 0; c < 2; c++) {
            float d = r->pre[c][r->prePos], acc = 0;
            r->pre[c][r->prePos] = (in[0] + in[1]) * 0.015f;
            if (r->preLen == 0) d = r->pre[c][r->prePos];
            for (int k = 0; k < NCOMB; k++) {
                float *b = r->comb[c][k];
                int p = r->combPos[c][k];
                float y = b[p];
                r->combStore[c][k] = y * (1 - r->damp) + r->combStore[c][k] * r->damp;
                b[p] = d + r->combStore[c][k] * r->feedback;
                r->combPos[c][k] = (p + 1) % r->combLen[c][k];
                acc += y;
            }
            for (int k = 0; k < NAP; k++) {
                float *b = r->ap[c][k];
                int p = r->apPos[c][k];
                float y = b[p];
                b[p] = acc + y * 0.5f;
                acc = y - acc;
                r->apPos[c][k] = (p + 1) % r->apLen[c][k];
            }
            /* tone: low cut (one-pole high-pass) and high cut (one-pole low-pass) on the wet path */
            r->lowState[c] += (acc - r->lowState[c]) * r->lowCoef;
            acc -= r->lowState[c];
            r->highState[c] += (acc - r->highState[c]) * r->highCoef;
            wet[c] = r->highState[c];
        }
        if (r->preLen) r->prePos = (r->prePos + 1) % r->preLen;
        x[2 * i] = wet[0] * r->wet1 + wet[1] * r->wet2 + in[0] * r->dry;
        x[2 * i + 1] = wet[1] * r->wet1 + wet[0] * r->wet2 + in[1] * r->dry;
    }
}

static void reverbSet(JNIEnv *env, Reverb *r, jobject info) {
    jclass cls = (*env)->GetObjectClass(env, info);
#define D(n) (*env)->GetDoubleField(env, info, (*env)->GetFieldID(env, cls, n, "D"))
    double room = D("mRoomSize"), pre = D("mPreDelay"), rev = D("mReverberance"), hf = D("mHfDamping");
    double lo = D("mToneLow"), hi = D("mToneHigh"), wetDb = D("mWetGain"), dryDb = D("mDryGain"), width = D("mStereoWidth");
#undef D
    int wetOnly = (*env)->GetBooleanField(env, info, (*env)->GetFieldID(env, cls, "mWetOnly", "Z"));
    double scale = 0.5 + fmin(fmax(room, 0), 100) / 100.0;
    for (int c = 0; c < 2; c++) {
        for (int k = 0; k < NCOMB; k++) {
            r->combLen[c][k] = (int) ((combTuning[k] + 23 * c) * scale);
            r->combPos[c][k] %= r->combLen[c][k];
        }
        for (int k = 0; k < NAP; k++) {
            r->apLen[c][k] = apTuning[k] + 23 * c;
            r->apPos[c][k] %= r->apLen[c][k];
        }
    }
    r->preLen = (int) (fmin(fmax(pre, 0), 200) * RATE / 1000.0);
    if (r->preLen) r->prePos %= r->preLen; else r->prePos = 0;
    r->feedback = (float) (0.7 + 0.28 * fmin(fmax(rev, 0), 100) / 100.0);
    r->damp = (float) (0.4 * fmin(fmax(hf, 0), 100) / 100.0);
    /* toneLow 100 keeps the lows (cut at 20 Hz), 0 cuts below ~1 kHz; toneHigh 100 keeps the highs, 0 cuts above ~1 kHz */
    double lowHz = 20.0 * pow(50.0, 1.0 - fmin(fmax(lo, 0), 100) / 100.0);
    double highHz = 1000.0 * pow(20.0, fmin(fmax(hi, 0), 100) / 100.0);
    r->lowCoef = (float) (1.0 - exp(-2 * M_PI * lowHz / RATE));
    r->highCoef = (float) (1.0 - exp(-2 * M_PI * fmin(highHz, RATE / 2.0) / RATE));
    /* 0.6 at 0 dB wet gain: the combs' resonance lifts a tone, and this keeps the presets' output near
     * the input's level (a -12 dBFS tone peaks below half scale) */
    float wet = (float) (0.6 * pow(10.0, wetDb / 20.0)), w = (float) (fmin(fmax(width, 0), 100) / 100.0);
    r->wet1 = wet * (w / 2 + 0.5f);
    r->wet2 = wet * ((1 - w) / 2);
    r->dry = wetOnly ? 0 : (float) pow(10.0, dryDb / 20.0);
}

static void chorusRun(Chorus *ch, float *x, size_t frames) {
    double step = 2 * M_PI * ch->rate / RATE, off = ch->sphase * M_PI / 180.0;
    for (size_t i = 0; i < frames; i++) {
        for (int c = 0; c < 2; c++) {
            double ms = ch->minmod + ch->depth * (0.5 + 0.5 * sin(ch->phase + c * off));
            double d = ms * RATE / 1000.0 + 1;
            double rp = ch->pos - d;
            while (rp < 0) rp += MAXCHO;
            int a = (int) rp, b = (a + 1) % MAXCHO;
            float frac = (float) (rp - a), y = ch->line[c][a] * (1 - frac) + ch->line[c][b] * frac;
            float in = x[2 * i + c];
            ch->line[c][ch->pos] = in + y * ch->fb;
            x[2 * i + c] = in * (1 - ch->mix) + y * ch->mix;
        }
        ch->pos = (ch->pos + 1) % MAXCHO;
        ch->phase = fmod(ch->phase + step, 2 * M_PI);
    }
}

static void chorusSet(JNIEnv *env, Chorus *ch, jobject info) {
    jclass cls = (*env)->GetObjectClass(env, info);
#define G(n) (*env)->GetFloatField(env, info, (*env)->GetFieldID(env, cls, n, "F"))
    ch->mix = fminf(fmaxf(G("drywet"), 0), 2) / 2; /* 0..2: 1 is an even mix */
    ch->fb = fminf(fmaxf(G("feedback"), 0), 1.96f) / 2;
    ch->depth = fminf(fmaxf(G("depth"), 0), 20);  /* ms */
    ch->minmod = fminf(fmaxf(G("minmod"), 0), 20); /* ms */
    ch->rate = fminf(fmaxf(G("rate"), 0), 16);    /* Hz */
    ch->sphase = G("sphase");                       /* degrees between the channels */
#undef G
}

/* Hands what soundtouch holds on to the rest of the chain. */
static void drainTouch(Filter *f) {
    unsigned int n;
    while ((n = soundtouch_numSamples(f->st)) > 0) {
        float *w = workBuf(f, (size_t) n * 2);
        n = soundtouch_receiveSamples(f->st, w, n);
        if (n == 0) break;
        if (f->revOn) reverbRun(&f->rev, w, n);
        if (f->choOn) chorusRun(&f->cho, w, n);
        appendOut(f, w, n);
    }
}

static void updateTouch(Filter *f) {
    int active = fabsf(f->pitch - 1) > 1e-6f || fabsf(f->tempo - 1) > 1e-6f;
    if (f->stActive && !active) {
        soundtouch_flush(f->st);
        drainTouch(f);
        soundtouch_clear(f->st);
    }
    f->stActive = active;
    soundtouch_setPitch(f->st, f->pitch > 0 ? f->pitch : 1);
    soundtouch_setTempo(f->st, f->tempo > 0 ? f->tempo : 1);
}

JNIEXPORT jlong JNICALL Java_com_midatia_core_RMFilter_NewFilter(JNIEnv *env, jobject self, jint mode) {
    Filter *f = calloc(1, sizeof(Filter));
    pthread_mutex_init(&f->lock, NULL);
    f->st = soundtouch_createInstance();
    soundtouch_setSampleRate(f->st, RATE);
    soundtouch_setChannels(f->st, 2);
    /* mode 1 ("UseNewPitch") is the higher quality: full sequence search and a longer anti-alias filter */
    soundtouch_setSetting(f->st, 2 /* SETTING_USE_QUICKSEEK */, mode == 1 ? 0 : 1);
    soundtouch_setSetting(f->st, 1 /* SETTING_AA_FILTER_LENGTH */, mode == 1 ? 64 : 32);
    f->gain = f->pitch = f->tempo = 1;
    return (jlong) (intptr_t) f;
}

JNIEXPORT void JNICALL Java_com_midatia_core_RMFilter_DeleteFilter(JNIEnv *env, jobject self, jlong h) {
    Filter *f = F(h);
    if (!f) return;
    soundtouch_destroyInstance(f->st);
    pthread_mutex_destroy(&f->lock);
    free(f->work);
    free(f->out);
    free(f);
}

JNIEXPORT void JNICALL Java_com_midatia_core_RMFilter_PushData(JNIEnv *env, jobject self, jlong h, jbyteArray buf, jint off, jint len) {
    Filter *f = F(h);
    size_t frames = (size_t) len / 4;
    if (!f || frames == 0) return;
    jbyte *b = (*env)->GetPrimitiveArrayCritical(env, buf, NULL);
    pthread_mutex_lock(&f->lock);
    float *w = workBuf(f, frames * 2);
    for (size_t i = 0; i < frames * 2; i++) {
        int16_t s = (int16_t) ((uint8_t) b[off + 2 * i] | ((uint8_t) b[off + 2 * i + 1] << 8));
        w[i] = s / 32768.0f * f->gain;
    }
    (*env)->ReleasePrimitiveArrayCritical(env, buf, b, JNI_ABORT);
    if (f->stActive) {
        soundtouch_putSamples(f->st, w, (unsigned int) frames);
        drainTouch(f);
    } else {
        if (f->revOn) reverbRun(&f->rev, w, frames);
        if (f->choOn) chorusRun(&f->cho, w, frames);
        appendOut(f, w, frames);
    }
    pthread_mutex_unlock(&f->lock);
}

JNIEXPORT jint JNICALL Java_com_midatia_core_RMFilter_PullData(JNIEnv *env, jobject self, jlong h, jbyteArray buf, jint off, jint cap) {
    Filter *f = F(h);
    if (!f) return 0;
    pthread_mutex_lock(&f->lock);
    jsize room = (*env)->GetArrayLength(env, buf) - off;
    size_t n = f->outLen / 2, want = (size_t) ((cap < room ? cap : room) / 4);
    if (n > want) n = want;
    if (n > 0) {
        jbyte *b = (*env)->GetPrimitiveArrayCritical(env, buf, NULL);
        for (size_t i = 0; i < n * 2; i++) {
            b[off + 2 * i] = (jbyte) (f->out[i] & 0xff);
            b[off + 2 * i + 1] = (jbyte) ((f->out[i] >> 8) & 0xff);
        }
        (*env)->ReleasePrimitiveArrayCritical(env, buf, b, 0);
        memmove(f->out, f->out + n * 2, (f->outLen - n * 2) * sizeof(int16_t));
        f->outLen -= n * 2;
    }
    pthread_mutex_unlock(&f->lock);
    return (jint) (n * 4);
}

JNIEXPORT void JNICALL Java_com_midatia_core_RMFilter_Flush(JNIEnv *env, jobject self, jlong h) {
    Filter *f = F(h);
    if (!f) return;
    pthread_mutex_lock(&f->lock);
    soundtouch_clear(f->st);
    f->outLen = 0;
    memset(f->rev.comb, 0, sizeof f->rev.comb);
    memset(f->rev.combStore, 0, sizeof f->rev.combStore);
    memset(f->rev.ap, 0, sizeof f->rev.ap);
    memset(f->rev.pre, 0, sizeof f->rev.pre);
    memset(f->cho.line, 0, sizeof f->cho.line);
    pthread_mutex_unlock(&f->lock);
}

JNIEXPORT void JNICALL Java_com_midatia_core_RMFilter_SetGain(JNIEnv *env, jobject self, jlong h, jfloat v) {
    Filter *f = F(h);
    if (f) f->gain = v;
}

JNIEXPORT void JNICALL Java_com_midatia_core_RMFilter_SetPitch(JNIEnv *env, jobject self, jlong h, jfloat v) {
    Filter *f = F(h);
    if (!f) return;
    pthread_mutex_lock(&f->lock);
    f->pitch = v;
    updateTouch(f);
    pthread_mutex_unlock(&f->lock);
}

JNIEXPORT void JNICALL Java_com_midatia_core_RMFilter_SetStrech(JNIEnv *env, jobject self, jlong h, jfloat v) {
    Filter *f = F(h);
    if (!f) return;
    pthread_mutex_lock(&f->lock);
    f->tempo = v;
    updateTouch(f);
    pthread_mutex_unlock(&f->lock);
}

JNIEXPORT void JNICALL Java_com_midatia_core_RMFilter_SetReverbParm(JNIEnv *env, jobject self, jlong h, jobject info) {
    Filter *f = F(h);
    if (!f) return;
    pthread_mutex_lock(&f->lock);
    if (info) {
        reverbSet(env, &f->rev, info);
        f->revOn = 1;
    } else {
        f->revOn = 0;
    }
    pthread_mutex_unlock(&f->lock);
}

JNIEXPORT void JNICALL Java_com_midatia_core_RMFilter_SetChorusParm(JNIEnv *env, jobject self, jlong h, jobject info) {
    Filter *f = F(h);
    if (!f) return;
    pthread_mutex_lock(&f->lock);
    if (info) {
        chorusSet(env, &f->cho, info);
        f->choOn = 1;
    } else {
        f->choOn = 0;
    }
    pthread_mutex_unlock(&f->lock);
}

/* Presets: the id and the name are the string resource names the preset screens resolve. */
typedef struct { const char *id, *name; double v[9]; int wetOnly; } ReverbPreset;
typedef struct { const char *id, *name; float v[6]; } ChorusPreset;

/* roomSize %, preDelay ms, reverberance %, hfDamping %, toneLow %, toneHigh %, wetGain dB, dryGain dB, stereoWidth % */
static const ReverbPreset reverbPresets[] = {
    {"Reverb_Vocal_I", "Reverb_Vocal_I", {70, 20, 40, 99, 100, 50, -12, 0, 70}, 0},
    {"Reverb_Vocal_II", "Reverb_Vocal_II", {50, 0, 50, 99, 50, 100, -1, -1, 70}, 0},
    {"Reverb_Bathroom", "Reverb_Bathroom", {16, 8, 80, 0, 0, 100, -6, 0, 100}, 0},
    {"Reverb_Small_Room_Bright", "Reverb_Small_Room_Bright", {30, 10, 50, 50, 50, 100, -1, -1, 100}, 0},
    {"Reverb_Small_Room_Dark", "Reverb_Small_Room_Dark", {30, 10, 50, 50, 100, 0, -1, -1, 100}, 0},
    {"Reverb_Medium_Room", "Reverb_Medium_Room", {75, 10, 40, 50, 100, 70, -1, -1, 70}, 0},
    {"Reverb_Large_Room", "Reverb_Large_Room", {85, 10, 40, 50, 100, 80, 0, -6, 90}, 0},
    {"Reverb_Church_Hall", "Reverb_Church_Hall", {90, 32, 60, 50, 100, 50, 0, -12, 100}, 0},
    {"Reverb_Cathedral", "Reverb_Cathedral", {90, 16, 90, 50, 100, 0, 0, -20, 100}, 0},
};
/* The user entry: its name "Custom" is what the editor's effect label checks for. */
static const ReverbPreset reverbUser = {"ReverbFilter_UserSetting", "Custom", {75, 10, 50, 50, 100, 100, -1, -1, 100}, 0};

/* drywet 0..2, feedback 0..1.96, depth ms, minmod ms, rate Hz, sphase degrees */
static const ChorusPreset chorusPresets[] = {
    {"TFChorus_Preset1", "TFChorus_Preset1", {1.0f, 0.2f, 4, 6, 0.5f, 90}},
    {"TFChorus_Preset2", "TFChorus_Preset2", {1.0f, 0.5f, 8, 10, 1.0f, 180}},
    {"TFChorus_Preset3", "TFChorus_Preset3", {0.8f, 0.0f, 2, 3, 3.0f, 45}},
    {"TFChorus_Preset4", "TFChorus_Preset4", {1.2f, 1.2f, 12, 5, 0.25f, 120}},
    {"TFChorus_Preset5", "TFChorus_Preset5", {1.6f, 0.8f, 18, 15, 6.0f, 270}},
};
static const ChorusPreset chorusUser = {"TFChorusFilter_UserSetting", "CustomPreset", {1.0f, 0.3f, 5, 7, 1.0f, 90}};

static jobject newReverb(JNIEnv *env, jclass cls, const ReverbPreset *p) {
    jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>", "(Ljava/lang/String;Ljava/lang/String;DDDDDDDDDZ)V");
    const double *v = p->v;
    return (*env)->NewObject(env, cls, ctor, (*env)->NewStringUTF(env, p->id), (*env)->NewStringUTF(env, p->name),
                             v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], (jboolean) p->wetOnly);
}

static jobject newChorus(JNIEnv *env, jclass cls, const ChorusPreset *p) {
    jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>", "(Ljava/lang/String;Ljava/lang/String;FFFFFF)V");
    const float *v = p->v;
    return (*env)->NewObject(env, cls, ctor, (*env)->NewStringUTF(env, p->id), (*env)->NewStringUTF(env, p->name),
                             (double) v[0], (double) v[1], (double) v[2], (double) v[3], (double) v[4], (double) v[5]);
}

JNIEXPORT jobjectArray JNICALL Java_com_midatia_core_RMFilter_GetReverbPresets(JNIEnv *env, jclass self, jclass cls) {
    int n = sizeof reverbPresets / sizeof reverbPresets[0];
    jobjectArray arr = (*env)->NewObjectArray(env, n, cls, NULL);
    for (int i = 0; i < n; i++) (*env)->SetObjectArrayElement(env, arr, i, newReverb(env, cls, &reverbPresets[i]));
    return arr;
}

JNIEXPORT jobjectArray JNICALL Java_com_midatia_core_RMFilter_GetChorusPresets(JNIEnv *env, jclass self, jclass cls) {
    int n = sizeof chorusPresets / sizeof chorusPresets[0];
    jobjectArray arr = (*env)->NewObjectArray(env, n, cls, NULL);
    for (int i = 0; i < n; i++) (*env)->SetObjectArrayElement(env, arr, i, newChorus(env, cls, &chorusPresets[i]));
    return arr;
}

JNIEXPORT jobject JNICALL Java_com_midatia_core_RMFilter_GetUserDefaultReverb(JNIEnv *env, jclass self, jclass cls) {
    return newReverb(env, cls, &reverbUser);
}

JNIEXPORT jobject JNICALL Java_com_midatia_core_RMFilter_GetUserDefaultChorus(JNIEnv *env, jclass self, jclass cls) {
    return newChorus(env, cls, &chorusUser);
}
