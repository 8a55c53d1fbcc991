/*
 * Stand-in for the renderer's native library "sx-jni" (outside code that can't be had here).
 * It implements every native method of com.meltatia.androidbridge: the Python director calls
 * the app makes (dummy_preload, get_text_effect_names, get_elements_end_times), a preview
 * renderer that keeps time and drives the render thread's listener without drawing, a task
 * runner, and GIF / MP4 exporters that encode plain animated frames (a bar crossing a dark
 * background) with Debian's libavcodec / libavformat, reporting from their own thread.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <libavcodec/avcodec.h>
#include <libavformat/avformat.h>
#include <libavutil/imgutils.h>

#define DEFAULT_PART_SECONDS 3.0
#define MAX_PARTS 64

static JavaVM *vm;
static char python_path[4096];
static char task_cache_path[4096];

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *jvm, void *reserved) {
    vm = jvm;
    return JNI_VERSION_1_6;
}

static char *dup_string(JNIEnv *env, jstring s) {
    if (s == NULL) return NULL;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    char *copy = strdup(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return copy;
}

/* End time in seconds of each video part of a director input's JSON: a part lasts its
 * "duration" when that is positive, else DEFAULT_PART_SECONDS. A project without parts
 * still has one element. Returns the number of elements. */
static int end_times(const char *json, double *times) {
    int n = 0;
    double t = 0;
    const char *p = json ? strstr(json, "\"video\"") : NULL;
    while (p && n < MAX_PARTS && (p = strstr(p, "\"duration\":")) != NULL) {
        p += strlen("\"duration\":");
        double d = strtod(p, NULL);
        t += d > 0 ? d : DEFAULT_PART_SECONDS;
        times[n++] = t;
    }
    if (n == 0) times[n++] = DEFAULT_PART_SECONDS;
    return n;
}

/* ------------------------------------------------------------------ SXAndroidBridge */

JNIEXPORT void JNICALL Java_com_meltatia_androidbridge_SXAndroidBridge_nativeSetLogLevel(JNIEnv *env, jclass c, jint level) {}
JNIEXPORT void JNICALL Java_com_meltatia_androidbridge_SXAndroidBridge_nativePipeSTDErrToLogcat(JNIEnv *env, jclass c) {}
JNIEXPORT void JNICALL Java_com_meltatia_androidbridge_SXAndroidBridge_nativePipeSTDOutToLogcat(JNIEnv *env, jclass c) {}
JNIEXPORT void JNICALL Java_com_meltatia_androidbridge_SXAndroidBridge_nativeSetApplicationContext(JNIEnv *env, jclass c, jobject context) {}

JNIEXPORT void JNICALL Java_com_meltatia_androidbridge_SXAndroidBridge_nativeSetPythonSharedPath(JNIEnv *env, jclass c, jstring path) {
    char *p = dup_string(env, path);
    snprintf(python_path, sizeof python_path, "%s", p ? p : "");
    free(p);
}

JNIEXPORT void JNICALL Java_com_meltatia_androidbridge_SXAndroidBridge_nativeSetTaskManagerCachePath(JNIEnv *env, jclass c, jstring path) {
    char *p = dup_string(env, path);
    snprintf(task_cache_path, sizeof task_cache_path, "%s", p ? p : "");
    free(p);
}

/* ------------------------------------------------------------------ SXPythonInterpreter */

typedef struct {
    jclass cls;
    char *id, *function, *module, *arg0;
} py_call;

/* Appends s to buf as a JSON string. */
static void json_string(char *buf, size_t size, const char *s) {
    size_t len = strlen(buf);
    if (len + 1 < size) buf[len++] = '"';
    for (; *s && len + 3 < size; s++) {
        if (*s == '"' || *s == '\\') buf[len++] = '\\';
        buf[len++] = *s;
    }
    if (len + 1 < size) buf[len++] = '"';
    buf[len] = 0;
}

/* Runs one director function; returns the JSON result, or NULL with *error set. */
static char *run_function(py_call *call, char **error) {
    char *out = calloc(1, 65536);
    if (strcmp(call->function, "dummy_preload") == 0) {
        strcpy(out, "null");
    } else if (strcmp(call->function, "get_text_effect_names") == 0) {
        char path[4200], line[512];
        snprintf(path, sizeof path, "%sdirector/effects.txt", python_path);
        FILE *f = fopen(path, "r");
        if (f == NULL) {
            *error = malloc(4300);
            snprintf(*error, 4300, "File \"director/api/mobile.py\"\nFileNotFoundError: %s", path);
            free(out);
            return NULL;
        }
        strcpy(out, "[");
        int first = 1;
        while (fgets(line, sizeof line, f)) {
            line[strcspn(line, "\r\n")] = 0;
            if (!line[0]) continue;
            if (!first) strcat(out, ",");
            json_string(out, 65536, line);
            first = 0;
        }
        fclose(f);
        strcat(out, "]");
    } else if (strcmp(call->function, "get_elements_end_times") == 0) {
        double times[MAX_PARTS];
        int n = end_times(call->arg0, times);
        strcpy(out, "[");
        for (int i = 0; i < n; i++) {
            char num[64];
            snprintf(num, sizeof num, i ? ",%.3f" : "%.3f", times[i]);
            strcat(out, num);
        }
        strcat(out, "]");
    } else {
        *error = malloc(512);
        snprintf(*error, 512, "File \"director/api/mobile.py\"\nAttributeError: module '%s' has no attribute '%s'",
                 call->module, call->function);
        free(out);
        return NULL;
    }
    return out;
}

static void *python_thread(void *arg) {
    py_call *call = arg;
    JNIEnv *env;
    (*vm)->AttachCurrentThread(vm, (void **) &env, NULL);
    char *error = NULL;
    char *result = run_function(call, &error);
    jmethodID m = (*env)->GetStaticMethodID(env, call->cls, "onCallFinished",
                                            "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
    jstring jid = (*env)->NewStringUTF(env, call->id);
    jstring jresult = result ? (*env)->NewStringUTF(env, result) : NULL;
    jstring jerror = error ? (*env)->NewStringUTF(env, error) : NULL;
    (*env)->CallStaticVoidMethod(env, call->cls, m, jid, jresult, jerror);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionDescribe(env);
    (*env)->DeleteGlobalRef(env, call->cls);
    (*vm)->DetachCurrentThread(vm);
    free(result); free(error);
    free(call->id); free(call->function); free(call->module); free(call->arg0); free(call);
    return NULL;
}

JNIEXPORT void JNICALL Java_com_meltatia_androidbridge_python_SXPythonInterpreter_nativeExecuteFunction(
        JNIEnv *env, jclass cls, jstring id, jstring function, jstring module, jobjectArray args) {
    py_call *call = calloc(1, sizeof *call);
    call->cls = (*env)->NewGlobalRef(env, cls);
    call->id = dup_string(env, id);
    call->function = dup_string(env, function);
    call->module = dup_string(env, module);
    if ((*env)->GetArrayLength(env, args) > 0)
        call->arg0 = dup_string(env, (jstring) (*env)->GetObjectArrayElement(env, args, 0));
    pthread_t t;
    pthread_create(&t, NULL, python_thread, call);
    pthread_detach(t);
}

/* ------------------------------------------------------------------ SXRenderThread */

typedef struct {
    int width, height, loaded, first_frame_pending, playing, frames;
    double refresh_rate, position, duration;
    jlong last_nanos, debug_nanos;
} renderer;

static void call_void(JNIEnv *env, jobject obj, const char *name) {
    jclass c = (*env)->GetObjectClass(env, obj);
    (*env)->CallVoidMethod(env, obj, (*env)->GetMethodID(env, c, name, "()V"));
}

JNIEXPORT jlong JNICALL Java_com_meltatia_androidbridge_rendering_SXRenderThread_nativeCreate(JNIEnv *env, jobject thiz, jint w, jint h, jdouble rate) {
    renderer *r = calloc(1, sizeof *r);
    r->width = w; r->height = h; r->refresh_rate = rate; r->playing = 1;
    return (jlong) (intptr_t) r;
}

JNIEXPORT void JNICALL Java_com_meltatia_androidbridge_rendering_SXRenderThread_nativeRelease(JNIEnv *env, jobject thiz, jlong ptr) {
    free((renderer *) (intptr_t) ptr);
}

JNIEXPORT void JNICALL Java_com_meltatia_androidbridge_rendering_SXRenderThread_nativeLoadProject(JNIEnv *env, jobject thiz, jlong ptr, jstring json, jdouble seek, jboolean audio) {
    renderer *r = (renderer *) (intptr_t) ptr;
    char *j = dup_string(env, json);
    double times[MAX_PARTS];
    int n = end_times(j, times);
    free(j);
    r->duration = times[n - 1];
    r->position = seek < r->duration ? seek : 0;
    r->loaded = 1;
    r->first_frame_pending = 1;
    r->last_nanos = 0;
    call_void(env, thiz, "onReadyToDraw");
}

JNIEXPORT void JNICALL Java_com_meltatia_androidbridge_rendering_SXRenderThread_nativeDoFrame(JNIEnv *env, jobject thiz, jlong ptr, jlong nanos) {
    renderer *r = (renderer *) (intptr_t) ptr;
    if (!r->loaded) return;
    if (r->playing && r->last_nanos != 0 && nanos > r->last_nanos) {
        r->position += (nanos - r->last_nanos) / 1e9;
        while (r->position >= r->duration) r->position -= r->duration;
    }
    r->last_nanos = nanos;
    r->frames++;
    if (r->first_frame_pending) {
        r->first_frame_pending = 0;
        r->debug_nanos = nanos;
        call_void(env, thiz, "onFirstFrame");
    } else if (nanos - r->debug_nanos >= 1000000000LL) {
        jclass c = (*env)->GetObjectClass(env, thiz);
        jmethodID m = (*env)->GetMethodID(env, c, "onRenderDebugUpdate", "(IID)V");
        (*env)->CallVoidMethod(env, thiz, m, r->frames, 0, 0.0);
        r->frames = 0;
        r->debug_nanos = nanos;
    }
}

JNIEXPORT void JNICALL Java_com_meltatia_androidbridge_rendering_SXRenderThread_nativePlay(JNIEnv *env, jobject thiz, jlong ptr) {
    renderer *r = (renderer *) (intptr_t) ptr;
    r->playing = 1;
    r->last_nanos = 0;
}

JNIEXPORT void JNICALL Java_com_meltatia_androidbridge_rendering_SXRenderThread_nativePause(JNIEnv *env, jobject thiz, jlong ptr) {
    ((renderer *) (intptr_t) ptr)->playing = 0;
}

JNIEXPORT void JNICALL Java_com_meltatia_androidbridge_rendering_SXRenderThread_nativeSeek(JNIEnv *env, jobject thiz, jlong ptr, jdouble time) {
    renderer *r = (renderer *) (intptr_t) ptr;
    r->position = time;
    r->last_nanos = 0;
}

JNIEXPORT jdouble JNICALL Java_com_meltatia_androidbridge_rendering_SXRenderThread_nativePosition(JNIEnv *env, jobject thiz, jlong ptr) {
    return ((renderer *) (intptr_t) ptr)->position;
}

JNIEXPORT void JNICALL Java_com_meltatia_androidbridge_rendering_SXRenderThread_nativeSetSurfaceSize(JNIEnv *env, jobject thiz, jlong ptr, jint w, jint h) {
    renderer *r = (renderer *) (intptr_t) ptr;
    r->width = w; r->height = h;
}

/* ------------------------------------------------------------------ SXTaskRequest */

typedef struct {
    char *spec;
    char *output;
    int draw_progress;
} task;

JNIEXPORT jlong JNICALL Java_com_meltatia_androidbridge_task_SXTaskRequest_nativeCreate(JNIEnv *env, jobject thiz, jstring spec, jboolean progress) {
    task *t = calloc(1, sizeof *t);
    t->spec = dup_string(env, spec);
    t->draw_progress = progress;
    return (jlong) (intptr_t) t;
}

/* The first string argument names the task's output. */
JNIEXPORT void JNICALL Java_com_meltatia_androidbridge_task_SXTaskRequest_nativeAddStringArgument(JNIEnv *env, jobject thiz, jlong ptr, jstring arg) {
    task *t = (task *) (intptr_t) ptr;
    if (t->output == NULL) t->output = dup_string(env, arg);
}

JNIEXPORT void JNICALL Java_com_meltatia_androidbridge_task_SXTaskRequest_nativeAddIntArgument(JNIEnv *env, jobject thiz, jlong ptr, jint arg) {}

JNIEXPORT void JNICALL Java_com_meltatia_androidbridge_task_SXTaskRequest_nativeRelease(JNIEnv *env, jobject thiz, jlong ptr) {
    task *t = (task *) (intptr_t) ptr;
    free(t->spec); free(t->output); free(t);
}

/* Runs the task described by the spec file: a missing spec is an error, otherwise the task
 * reports its progress and its output. The task is freed once run. */
JNIEXPORT void JNICALL Java_com_meltatia_androidbridge_task_SXTaskRequest_nativeRun(JNIEnv *env, jobject thiz, jlong ptr) {
    task *t = (task *) (intptr_t) ptr;
    jclass c = (*env)->GetObjectClass(env, thiz);
    if (t->spec == NULL || access(t->spec, R_OK) != 0) {
        char msg[4200];
        snprintf(msg, sizeof msg, "Task spec not found: %s", t->spec ? t->spec : "(null)");
        (*env)->CallVoidMethod(env, thiz, (*env)->GetMethodID(env, c, "onError", "(Ljava/lang/String;)V"),
                               (*env)->NewStringUTF(env, msg));
    } else {
        (*env)->CallVoidMethod(env, thiz, (*env)->GetMethodID(env, c, "onProgress", "(D)V"), 1.0);
        (*env)->CallVoidMethod(env, thiz, (*env)->GetMethodID(env, c, "onSuccess", "(Ljava/lang/String;)V"),
                               (*env)->NewStringUTF(env, t->output ? t->output : t->spec));
    }
    Java_com_meltatia_androidbridge_task_SXTaskRequest_nativeRelease(env, thiz, ptr);
}

/* ------------------------------------------------------------------ exporters */

typedef struct {
    char path[4200];
    int width, height, fps, bitrate, gif;
    char *json;
    jobject exporter;
    volatile int cancelled;
    int refs;
    pthread_mutex_t lock;
} export_job;

static void job_unref(JNIEnv *env, export_job *job) {
    pthread_mutex_lock(&job->lock);
    int left = --job->refs;
    pthread_mutex_unlock(&job->lock);
    if (left > 0) return;
    if (job->exporter) (*env)->DeleteGlobalRef(env, job->exporter);
    free(job->json);
    pthread_mutex_destroy(&job->lock);
    free(job);
}

static jlong job_create(JNIEnv *env, jstring prefix, jstring name, const char *ext, int w, int h, int fps, int bitrate, int gif) {
    if (w <= 0 || h <= 0) return 0;
    export_job *job = calloc(1, sizeof *job);
    char *p = dup_string(env, prefix), *n = dup_string(env, name);
    snprintf(job->path, sizeof job->path, "%s/%s%s", p ? p : ".", n ? n : "out", ext);
    free(p); free(n);
    job->width = w; job->height = h; job->fps = fps; job->bitrate = bitrate; job->gif = gif;
    job->refs = 1;
    pthread_mutex_init(&job->lock, NULL);
    return (jlong) (intptr_t) job;
}

/* Draws frame i of n: a light bar crossing a dark background from left to right. */
static void draw_frame(AVFrame *f, int gif, int i, int n) {
    int bar_x = (int) ((long) f->width * i / (n > 1 ? n - 1 : 1));
    int bar_w = f->width / 8 + 2;
    for (int y = 0; y < f->height; y++) {
        uint8_t *row = f->data[0] + y * f->linesize[0];
        for (int x = 0; x < f->width; x++) {
            int on = x >= bar_x - bar_w / 2 && x < bar_x + bar_w / 2;
            /* RGB8 packs 3-3-2 bits: 0xFC is light yellow, 0x25 dark blue-grey; Y is luma */
            row[x] = gif ? (on ? 0xFC : 0x25) : (on ? 220 : 40);
        }
    }
    if (!gif) {
        for (int plane = 1; plane < 3; plane++)
            for (int y = 0; y < f->height / 2; y++)
                memset(f->data[plane] + y * f->linesize[plane], plane == 1 ? 150 : 110, f->width / 2);
    }
}

static int write_packets(AVCodecContext *cc, AVFormatContext *oc, AVStream *st, AVFrame *frame) {
    int ret = avcodec_send_frame(cc, frame);
    AVPacket *pkt = av_packet_alloc();
    while (ret >= 0) {
        ret = avcodec_receive_packet(cc, pkt);
        if (ret == AVERROR(EAGAIN) || ret == AVERROR_EOF) { ret = 0; break; }
        if (ret < 0) break;
        av_packet_rescale_ts(pkt, cc->time_base, st->time_base);
        pkt->stream_index = st->index;
        ret = av_interleaved_write_frame(oc, pkt);
    }
    av_packet_free(&pkt);
    return ret;
}

/* Encodes the whole export; returns NULL on success or when cancelled, else an error. */
static const char *encode(JNIEnv *env, export_job *job, jmethodID on_progress) {
    double times[MAX_PARTS];
    int parts = end_times(job->json, times);
    int frames = (int) (times[parts - 1] * job->fps + 0.5);
    const char *error = NULL;
    AVFormatContext *oc = NULL;
    AVCodecContext *cc = NULL;
    AVFrame *frame = NULL;
    const AVCodec *codec = avcodec_find_encoder(job->gif ? AV_CODEC_ID_GIF : AV_CODEC_ID_MPEG4);
    if (codec == NULL) return "No encoder";
    if (avformat_alloc_output_context2(&oc, NULL, NULL, job->path) < 0) return "No muxer";
    AVStream *st = avformat_new_stream(oc, NULL);
    cc = avcodec_alloc_context3(codec);
    cc->width = job->width;
    cc->height = job->height;
    cc->time_base = (AVRational) {1, job->fps};
    cc->framerate = (AVRational) {job->fps, 1};
    cc->pix_fmt = job->gif ? AV_PIX_FMT_RGB8 : AV_PIX_FMT_YUV420P;
    if (!job->gif) { cc->bit_rate = job->bitrate; cc->gop_size = job->fps; }
    if (oc->oformat->flags & AVFMT_GLOBALHEADER) cc->flags |= AV_CODEC_FLAG_GLOBAL_HEADER;
    if (avcodec_open2(cc, codec, NULL) < 0) { error = "Could not open the encoder"; goto done; }
    avcodec_parameters_from_context(st->codecpar, cc);
    st->time_base = cc->time_base;
    if (avio_open(&oc->pb, job->path, AVIO_FLAG_WRITE) < 0) { error = "Could not open the output file"; goto done; }
    if (avformat_write_header(oc, NULL) < 0) { error = "Could not write the header"; goto done; }
    frame = av_frame_alloc();
    frame->format = cc->pix_fmt; frame->width = cc->width; frame->height = cc->height;
    av_frame_get_buffer(frame, 0);
    for (int i = 0; i < frames && !job->cancelled; i++) {
        av_frame_make_writable(frame);
        draw_frame(frame, job->gif, i, frames);
        frame->pts = i;
        if (write_packets(cc, oc, st, frame) < 0) { error = "Encoding failed"; break; }
        if (i % job->fps == 0 && !job->cancelled)
            (*env)->CallVoidMethod(env, job->exporter, on_progress, (double) i / frames);
    }
    if (error == NULL && !job->cancelled) {
        write_packets(cc, oc, st, NULL);
        av_write_trailer(oc);
    }
done:
    av_frame_free(&frame);
    avcodec_free_context(&cc);
    if (oc->pb) avio_closep(&oc->pb);
    avformat_free_context(oc);
    if (job->cancelled || error) unlink(job->path);
    return error;
}

static void *export_thread(void *arg) {
    export_job *job = arg;
    JNIEnv *env;
    (*vm)->AttachCurrentThread(vm, (void **) &env, NULL);
    jclass c = (*env)->GetObjectClass(env, job->exporter);
    jmethodID on_progress = (*env)->GetMethodID(env, c, "onProgress", "(D)V");
    const char *error = encode(env, job, on_progress);
    if (!job->cancelled) {
        if (error) {
            (*env)->CallVoidMethod(env, job->exporter, (*env)->GetMethodID(env, c, "onError", "(Ljava/lang/String;)V"),
                                   (*env)->NewStringUTF(env, error));
        } else {
            (*env)->CallVoidMethod(env, job->exporter, on_progress, 1.0);
            (*env)->CallVoidMethod(env, job->exporter, (*env)->GetMethodID(env, c, "onSuccess", "(Ljava/lang/String;)V"),
                                   (*env)->NewStringUTF(env, job->path));
        }
    }
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionDescribe(env);
    job_unref(env, job);
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

static void job_start(JNIEnv *env, jobject thiz, jlong ptr, jstring json) {
    export_job *job = (export_job *) (intptr_t) ptr;
    job->json = dup_string(env, json);
    job->exporter = (*env)->NewGlobalRef(env, thiz);
    pthread_mutex_lock(&job->lock);
    job->refs++;
    pthread_mutex_unlock(&job->lock);
    pthread_t t;
    pthread_create(&t, NULL, export_thread, job);
    pthread_detach(t);
}

JNIEXPORT jlong JNICALL Java_com_meltatia_androidbridge_exporter_SXGIFExporter_nativeCreate(JNIEnv *env, jobject thiz, jstring prefix, jstring name, jint w, jint h) {
    return job_create(env, prefix, name, ".gif", w, h, 10, 0, 1);
}

JNIEXPORT void JNICALL Java_com_meltatia_androidbridge_exporter_SXGIFExporter_nativeStart(JNIEnv *env, jobject thiz, jlong ptr, jstring json, jint type) {
    job_start(env, thiz, ptr, json);
}

JNIEXPORT void JNICALL Java_com_meltatia_androidbridge_exporter_SXGIFExporter_nativeCancel(JNIEnv *env, jobject thiz, jlong ptr) {
    ((export_job *) (intptr_t) ptr)->cancelled = 1;
}

JNIEXPORT void JNICALL Java_com_meltatia_androidbridge_exporter_SXGIFExporter_nativeRelease(JNIEnv *env, jobject thiz, jlong ptr) {
    job_unref(env, (export_job *) (intptr_t) ptr);
}

JNIEXPORT jlong JNICALL Java_com_meltatia_androidbridge_exporter_SXMP4Exporter_nativeCreate(JNIEnv *env, jobject thiz, jstring prefix, jstring name, jint w, jint h, jint fps, jint bitrate, jboolean audio) {
    return job_create(env, prefix, name, ".mp4", w, h, fps > 0 ? fps : 30, bitrate, 0);
}

JNIEXPORT void JNICALL Java_com_meltatia_androidbridge_exporter_SXMP4Exporter_nativeStart(JNIEnv *env, jobject thiz, jlong ptr, jstring json) {
    job_start(env, thiz, ptr, json);
}

JNIEXPORT void JNICALL Java_com_meltatia_androidbridge_exporter_SXMP4Exporter_nativeCancel(JNIEnv *env, jobject thiz, jlong ptr) {
    ((export_job *) (intptr_t) ptr)->cancelled = 1;
}

JNIEXPORT void JNICALL Java_com_meltatia_androidbridge_exporter_SXMP4Exporter_nativeRelease(JNIEnv *env, jobject thiz, jlong ptr) {
    job_unref(env, (export_job *) (intptr_t) ptr);
}
