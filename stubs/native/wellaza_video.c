/* Stand-in for the wellaza media SDK's native library, which no registry serves and which can't be had
 * here: it implements the native methods of com.wellaza.video.VideoNative. There is no native object
 * to create or free; concat, fpsTransform and speedTransform write the output as a copy of the (first)
 * input, frames unchanged. They return 0 on success, -1 when the input can't be read or the output
 * written. Built by scripts/android-resources.sh into target/native/libwellazavideo.so. */
#include <jni.h>
#include <stdio.h>

static int copy(JNIEnv *env, jstring in, jstring out) {
    if (in == NULL || out == NULL) {
        return -1;
    }
    const char *inPath = (*env)->GetStringUTFChars(env, in, NULL);
    const char *outPath = (*env)->GetStringUTFChars(env, out, NULL);
    int result = -1;
    FILE *src = fopen(inPath, "rb");
    if (src != NULL) {
        FILE *dst = fopen(outPath, "wb");
        if (dst != NULL) {
            char buf[65536];
            size_t n;
            result = 0;
            while ((n = fread(buf, 1, sizeof buf, src)) > 0) {
                if (fwrite(buf, 1, n, dst) != n) {
                    result = -1;
                    break;
                }
            }
            if (fclose(dst) != 0) {
                result = -1;
            }
        }
        fclose(src);
    }
    (*env)->ReleaseStringUTFChars(env, in, inPath);
    (*env)->ReleaseStringUTFChars(env, out, outPath);
    return result;
}

JNIEXPORT void JNICALL Java_com_wellaza_video_VideoNative_native_1create(JNIEnv *env, jobject self) {
}

JNIEXPORT void JNICALL Java_com_wellaza_video_VideoNative_native_1finalize(JNIEnv *env, jobject self) {
}

JNIEXPORT jint JNICALL Java_com_wellaza_video_VideoNative_native_1concat(JNIEnv *env, jobject self,
        jobjectArray inputPaths, jstring outPath, jboolean needReEncode) {
    if (inputPaths == NULL || (*env)->GetArrayLength(env, inputPaths) == 0) {
        return -1;
    }
    return copy(env, (jstring) (*env)->GetObjectArrayElement(env, inputPaths, 0), outPath);
}

JNIEXPORT jint JNICALL Java_com_wellaza_video_VideoNative_native_1fpsTransform(JNIEnv *env, jobject self,
        jstring inputPath, jstring outPath, jint hwFormat, jint w, jint h) {
    return copy(env, inputPath, outPath);
}

JNIEXPORT jint JNICALL Java_com_wellaza_video_VideoNative_native_1speedTransform(JNIEnv *env, jobject self,
        jstring inputPath, jstring outPath, jfloat speed) {
    return copy(env, inputPath, outPath);
}
