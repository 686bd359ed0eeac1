/*
 * Stand-in for the native project engine ObjCoreLib behind com.midatia.core.RMPrj (the library
 * doesn't ship). Written from the Java callers. A project is the folder <root>/<name>/ holding
 * the project file <name>.prj (plain text, see save_prj) and the clip's audio files. The active
 * track is an ordered list of segments: a range [begin, end) of a source file, or silence.
 * Positions are sample frames at 44100 Hz. Every edit builds a new track from ranges of the old
 * one; the old track goes on the undo stack. A file's length is read from its WAV header, or for
 * other formats (MP3, FLAC, AAC) from the frame count in the header of the .wfm energy file that is
 * written beside every recorded or imported file (AudioEnergyLib's format); a file with neither is
 * refused (0) by AddAudioToTrack and ReplaceActObjWithFile.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <stdint.h>
#include <sys/stat.h>

typedef long long i64;
typedef struct { char *name, *mark; short ch; i64 rate, frames; int imported; } Src;
typedef struct { int src; i64 b, e; } Seg; /* src < 0: silence of e - b frames */
typedef struct { Seg *v; int n; } Track;
typedef struct { Track *v; int n; } Stack;
typedef struct {
    char name[256];
    Src *src; int nsrc;
    Track cur, clip;
    Stack undo, redo;
    i64 sel_b, sel_e, head, page, unit, len; int mode;
} Prj;

static char project_root[4096];

static void seg_add(Track *t, int src, i64 b, i64 e)
{
    if (e <= b) return;
    t->v = realloc(t->v, sizeof(Seg) * (t->n + 1));
    t->v[t->n++] = (Seg){ src, b, e };
}

static i64 track_len(const Track *t)
{
    i64 l = 0;
    for (int i = 0; i < t->n; i++) l += t->v[i].e - t->v[i].b;
    return l;
}

/* Appends the part [b, e) of track t (timeline positions) to out. */
static void add_range(Track *out, const Track *t, i64 b, i64 e)
{
    i64 at = 0;
    for (int i = 0; i < t->n && at < e; i++) {
        Seg s = t->v[i];
        i64 l = s.e - s.b, from = b > at ? b - at : 0, to = e < at + l ? e - at : l;
        if (from < to) seg_add(out, s.src, s.b + from, s.b + to);
        at += l;
    }
}

static void append(Track *out, const Track *t) { add_range(out, t, 0, track_len(t)); }

/* The track with ins put at pos (silence fills any gap past the end). */
static Track with_insert(const Track *t, i64 pos, const Track *ins)
{
    Track r = { 0 };
    i64 l = track_len(t);
    add_range(&r, t, 0, pos);
    seg_add(&r, -1, 0, pos - l);
    append(&r, ins);
    add_range(&r, t, pos, l);
    return r;
}

static void push(Stack *s, Track t)
{
    s->v = realloc(s->v, sizeof(Track) * (s->n + 1));
    s->v[s->n++] = t;
}

static void clear(Stack *s)
{
    while (s->n) free(s->v[--s->n].v);
}

/* Makes t the active track; the old one can be undone to. */
static void commit(Prj *p, Track t)
{
    push(&p->undo, p->cur);
    clear(&p->redo);
    p->cur = t;
    if (track_len(&t) > p->len) p->len = track_len(&t);
}

static void full_path(const Prj *p, const char *name, char *out, size_t n)
{
    if (name[0] == '/') snprintf(out, n, "%s", name);
    else snprintf(out, n, "%s/%s/%s", project_root, p->name, name);
}

/* Reads the header of path's .wfm file: "ENY1", int32 rate, int32 block, int32 0, int64 frames. */
static i64 wfm_frames(const char *path, short *ch, i64 *rate)
{
    char wfm[8200];
    unsigned char h[24];
    int64_t frames = 0;
    int32_t r = 0;
    FILE *f;
    snprintf(wfm, sizeof(wfm), "%s.wfm", path);
    if (!(f = fopen(wfm, "rb"))) return 0;
    if (fread(h, 1, 24, f) == 24 && !memcmp(h, "ENY1", 4)) {
        memcpy(&r, h + 4, 4);
        memcpy(&frames, h + 16, 8);
        *rate = r;
        *ch = 2;
    }
    fclose(f);
    return frames;
}

/* Reads a WAV header (else the .wfm beside it): frames, channels and rate; 0 if neither is readable. */
static i64 wav_frames(const char *path, short *ch, i64 *rate)
{
    FILE *f = fopen(path, "rb");
    unsigned char h[12], c[8], fmt[16];
    int bytes_per_frame = 0;
    i64 frames = 0;
    if (!f) return 0;
    if (fread(h, 1, 12, f) == 12 && !memcmp(h, "RIFF", 4) && !memcmp(h + 8, "WAVE", 4)) {
        while (fread(c, 1, 8, f) == 8) {
            unsigned size = c[4] | c[5] << 8 | c[6] << 16 | (unsigned) c[7] << 24;
            if (!memcmp(c, "fmt ", 4) && size >= 16 && fread(fmt, 1, 16, f) == 16) {
                *ch = fmt[2] | fmt[3] << 8;
                *rate = fmt[4] | fmt[5] << 8 | fmt[6] << 16 | (i64) fmt[7] << 24;
                bytes_per_frame = fmt[12] | fmt[13] << 8;
                fseek(f, size - 16 + (size & 1), SEEK_CUR);
            } else if (!memcmp(c, "data", 4)) {
                if (bytes_per_frame) frames = size / bytes_per_frame;
                break;
            } else fseek(f, size + (size & 1), SEEK_CUR);
        }
    }
    fclose(f);
    if (frames) return frames;
    return wfm_frames(path, ch, rate);
}

/* The index of the source for file name (measured and added on first use), -1 if not measurable. */
static int source(Prj *p, const char *name, const char *mark, int imported)
{
    char path[8192];
    Src s = { 0 };
    for (int i = 0; i < p->nsrc; i++)
        if (!strcmp(p->src[i].name, name)) return i;
    full_path(p, name, path, sizeof(path));
    if ((s.frames = wav_frames(path, &s.ch, &s.rate)) <= 0) return -1;
    s.name = strdup(name);
    s.mark = strdup(mark);
    s.imported = imported;
    p->src = realloc(p->src, sizeof(Src) * (p->nsrc + 1));
    p->src[p->nsrc] = s;
    return p->nsrc++;
}

static Prj *new_prj(const char *name)
{
    Prj *p = calloc(1, sizeof(Prj));
    snprintf(p->name, sizeof(p->name), "%s", name);
    p->page = 10 * 44100; /* ten seconds on screen until the editor sets its page */
    p->len = p->page;
    return p;
}

static void free_prj(Prj *p)
{
    for (int i = 0; i < p->nsrc; i++) { free(p->src[i].name); free(p->src[i].mark); }
    free(p->src);
    free(p->cur.v); free(p->clip.v);
    clear(&p->undo); clear(&p->redo);
    free(p->undo.v); free(p->redo.v);
    free(p);
}

/*
 * The project file: a header line, one "state" line, one "src" line per source (the name and
 * the mark name after tabs, so they may hold spaces) and one "seg" line per segment, in order.
 */
static int save_prj(const Prj *p, const char *path)
{
    FILE *f = fopen(path, "w");
    if (!f) return 0;
    fprintf(f, "RMPRJ 1\nstate %lld %lld %lld %lld %lld %lld %d\n", p->len, p->page, p->head, p->sel_b, p->sel_e, p->unit, p->mode);
    for (int i = 0; i < p->nsrc; i++)
        fprintf(f, "src %d %d %lld %lld\t%s\t%s\n", p->src[i].imported, p->src[i].ch, p->src[i].rate, p->src[i].frames, p->src[i].name, p->src[i].mark);
    for (int i = 0; i < p->cur.n; i++)
        fprintf(f, "seg %d %lld %lld\n", p->cur.v[i].src, p->cur.v[i].b, p->cur.v[i].e);
    return fclose(f) == 0;
}

static Prj *load_prj(const char *name, const char *path)
{
    FILE *f = fopen(path, "r");
    char line[8192];
    Prj *p;
    if (!f) return NULL;
    if (!fgets(line, sizeof(line), f) || strncmp(line, "RMPRJ 1", 7)) { fclose(f); return NULL; }
    p = new_prj(name);
    while (fgets(line, sizeof(line), f)) {
        Src s = { 0 };
        Seg g;
        char *n, *m;
        line[strcspn(line, "\r\n")] = 0;
        if (sscanf(line, "state %lld %lld %lld %lld %lld %lld %d", &p->len, &p->page, &p->head, &p->sel_b, &p->sel_e, &p->unit, &p->mode) == 7) continue;
        if (sscanf(line, "seg %d %lld %lld", &g.src, &g.b, &g.e) == 3 && g.src < p->nsrc) { seg_add(&p->cur, g.src, g.b, g.e); continue; }
        if (sscanf(line, "src %d %hd %lld %lld", &s.imported, &s.ch, &s.rate, &s.frames) == 4 && (n = strchr(line, '\t')) && (m = strchr(n + 1, '\t'))) {
            *m = 0;
            s.name = strdup(n + 1);
            s.mark = strdup(m + 1);
            p->src = realloc(p->src, sizeof(Src) * (p->nsrc + 1));
            p->src[p->nsrc++] = s;
        }
    }
    fclose(f);
    return p;
}

static jobjectArray streams(JNIEnv *env, jclass cls, Prj *p, const Track *t)
{
    jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>", "(Ljava/lang/String;ZJJJ)V");
    jobjectArray a = (*env)->NewObjectArray(env, t->n, cls, NULL);
    char path[8192];
    for (int i = 0; i < t->n; i++) {
        Seg s = t->v[i];
        const Src *src = s.src < 0 ? NULL : &p->src[s.src];
        if (src) full_path(p, src->name, path, sizeof(path)); else path[0] = 0;
        jstring js = (*env)->NewStringUTF(env, path);
        jobject o = (*env)->NewObject(env, cls, ctor, js, (jboolean) !src, (jlong) s.b, (jlong) s.e, (jlong) (src ? src->frames : s.e - s.b));
        (*env)->SetObjectArrayElement(env, a, i, o);
        (*env)->DeleteLocalRef(env, o);
        (*env)->DeleteLocalRef(env, js);
    }
    return a;
}

#define P ((Prj *) (intptr_t) h)
#define FN(ret, name, ...) JNIEXPORT ret JNICALL Java_com_midatia_core_RMPrj_##name(JNIEnv *env, jobject self, ##__VA_ARGS__)

JNIEXPORT void JNICALL Java_com_midatia_core_RMPrj_SetProjectRootFolder(JNIEnv *env, jclass cls, jstring path)
{
    const char *s = (*env)->GetStringUTFChars(env, path, NULL);
    strncpy(project_root, s, sizeof(project_root) - 1);
    project_root[sizeof(project_root) - 1] = 0;
    (*env)->ReleaseStringUTFChars(env, path, s);
}

FN(jlong, NewPrj, jstring jname)
{
    char dir[8192];
    const char *name = (*env)->GetStringUTFChars(env, jname, NULL);
    Prj *p = NULL;
    snprintf(dir, sizeof(dir), "%s/%s", project_root, name);
    mkdir(project_root, 0777);
    mkdir(dir, 0777);
    p = new_prj(name);
    snprintf(dir, sizeof(dir), "%s/%s/%s.prj", project_root, name, name);
    if (!save_prj(p, dir)) { free_prj(p); p = NULL; } /* the new project can be opened at once */
    (*env)->ReleaseStringUTFChars(env, jname, name);
    return (jlong) (intptr_t) p;
}

FN(jlong, OpenPrj, jstring jname)
{
    char path[8192];
    const char *name = (*env)->GetStringUTFChars(env, jname, NULL);
    snprintf(path, sizeof(path), "%s/%s/%s.prj", project_root, name, name);
    Prj *p = load_prj(name, path);
    (*env)->ReleaseStringUTFChars(env, jname, name);
    return (jlong) (intptr_t) p;
}

FN(jboolean, SavePrjToPath, jlong h, jstring jpath)
{
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    int ok = save_prj(P, path);
    (*env)->ReleaseStringUTFChars(env, jpath, path);
    return ok;
}

FN(void, ClosePrj, jlong h) { free_prj(P); }
FN(jstring, GetPrjName, jlong h) { return (*env)->NewStringUTF(env, P->name); }

FN(jlong, AddAudioToTrack, jlong h, jstring jfile, jstring jmark, jlong pos)
{
    const char *file = (*env)->GetStringUTFChars(env, jfile, NULL);
    const char *mark = jmark ? (*env)->GetStringUTFChars(env, jmark, NULL) : NULL;
    int i = source(P, file, mark ? mark : file, 1);
    i64 frames = i < 0 ? 0 : P->src[i].frames;
    if (i >= 0) {
        Track ins = { 0 };
        seg_add(&ins, i, 0, frames);
        commit(P, with_insert(&P->cur, pos, &ins));
        free(ins.v);
    }
    (*env)->ReleaseStringUTFChars(env, jfile, file);
    if (mark) (*env)->ReleaseStringUTFChars(env, jmark, mark);
    return frames;
}

FN(jlong, InsertMute, jlong h, jlong start, jlong len)
{
    Track ins = { 0 };
    seg_add(&ins, -1, 0, len);
    commit(P, with_insert(&P->cur, start, &ins));
    free(ins.v);
    return len;
}

FN(jint, ReplaceActObjWithFile, jlong h, jstring jfile, jstring jquality, jint level)
{
    const char *file = (*env)->GetStringUTFChars(env, jfile, NULL);
    const char *quality = (*env)->GetStringUTFChars(env, jquality, NULL);
    int i = source(P, file, quality, 0);
    if (i >= 0) {
        Track t = { 0 };
        seg_add(&t, i, 0, P->src[i].frames);
        commit(P, t);
    }
    (*env)->ReleaseStringUTFChars(env, jfile, file);
    (*env)->ReleaseStringUTFChars(env, jquality, quality);
    return i >= 0;
}

FN(jint, CopySelectRange, jlong h)
{
    P->clip.n = 0;
    add_range(&P->clip, &P->cur, P->sel_b, P->sel_e);
    return P->clip.n;
}

FN(jint, DeleteSelectRange, jlong h)
{
    Track t = { 0 };
    if (P->sel_e <= P->sel_b) return 0;
    add_range(&t, &P->cur, 0, P->sel_b);
    add_range(&t, &P->cur, P->sel_e, track_len(&P->cur));
    commit(P, t);
    P->head = P->unit = P->sel_e = P->sel_b;
    return 1;
}

FN(jint, Paste, jlong h)
{
    if (!P->clip.n) return 0;
    commit(P, with_insert(&P->cur, P->head, &P->clip));
    return 1;
}

FN(jint, CanPaste, jlong h) { return P->clip.n; }
FN(jint, CanUndo, jlong h) { return P->undo.n; }
FN(jint, CanRedo, jlong h) { return P->redo.n; }

FN(jint, Undo, jlong h)
{
    if (!P->undo.n) return 0;
    push(&P->redo, P->cur);
    P->cur = P->undo.v[--P->undo.n];
    return 1;
}

FN(jint, Redo, jlong h)
{
    if (!P->redo.n) return 0;
    push(&P->undo, P->cur);
    P->cur = P->redo.v[--P->redo.n];
    return 1;
}

FN(jobjectArray, GetActAudioStreamModels, jclass cls, jlong h) { return streams(env, cls, P, &P->cur); }

FN(jobjectArray, GetSelRangeAudioStreamModel, jclass cls, jlong h)
{
    Track t = { 0 };
    add_range(&t, &P->cur, P->sel_b, P->sel_e);
    jobjectArray a = streams(env, cls, P, &t);
    free(t.v);
    return a;
}

FN(jobjectArray, GetImportSrcFile, jlong h, jclass cls)
{
    jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>", "(Ljava/lang/String;Ljava/lang/String;SJ)V");
    int n = 0, k = 0;
    char path[8192];
    for (int i = 0; i < P->nsrc; i++) n += P->src[i].imported;
    jobjectArray a = (*env)->NewObjectArray(env, n, cls, NULL);
    for (int i = 0; i < P->nsrc; i++) {
        if (!P->src[i].imported) continue;
        full_path(P, P->src[i].name, path, sizeof(path));
        jstring jp = (*env)->NewStringUTF(env, path), jm = (*env)->NewStringUTF(env, P->src[i].mark);
        jobject o = (*env)->NewObject(env, cls, ctor, jp, jm, (jshort) P->src[i].ch, (jlong) P->src[i].rate);
        (*env)->SetObjectArrayElement(env, a, k++, o);
        (*env)->DeleteLocalRef(env, o);
        (*env)->DeleteLocalRef(env, jp);
        (*env)->DeleteLocalRef(env, jm);
    }
    return a;
}

FN(jlong, GetActObjDisplayLen, jlong h) { return track_len(&P->cur); }
FN(jlong, GetPrjLen, jlong h) { return P->len; }
FN(void, SetPrjLen, jlong h, jlong v) { P->len = v; }
FN(jlong, GetSelBegin, jlong h) { return P->sel_b; }
FN(void, SetSelBegin, jlong h, jlong v) { P->sel_b = v; }
FN(jlong, GetSelEnd, jlong h) { return P->sel_e; }
FN(void, SetSelEnd, jlong h, jlong v) { P->sel_e = v; }
FN(void, SetSelRange, jlong h, jlong b, jlong e) { P->sel_b = b < e ? b : e; P->sel_e = b < e ? e : b; }
FN(jlong, GetHeadCursor, jlong h) { return P->head; }
FN(void, SetHeadCursor, jlong h, jlong v) { P->head = v; }
FN(jlong, GetPageRange, jlong h) { return P->page; }
FN(void, SetPageRange, jlong h, jlong v) { P->page = v; }
FN(jlong, GetUnitPos, jlong h) { return P->unit; }
FN(void, SetCurUnitPos, jlong h, jlong v) { P->unit = v; }
FN(jint, GetAddMode, jlong h) { return P->mode; }
FN(void, SetAddMode, jlong h, jint v) { P->mode = v; }
