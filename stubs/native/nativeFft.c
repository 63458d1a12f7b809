/*
 * Stand-in for the nativeFft library behind tek.dso.meas.utilities.FourierTransform: the
 * transform of a real record and its readers.
 *
 * Forward: the samples data[first..last] (last inclusive), each times window[i] when a window is
 * in use, zero-filled to N = 2^logN, give X_k = sum x_n e^(-j 2 pi k n / N), unscaled. The work
 * buffer receives bins 0..N/2 interleaved: re0, im0, re1, im1, ..., re(N/2), im(N/2).
 * Readers return a new double[outputSize]: |X_k|, 20 log10 |X_k| (dB), Re X_k, Im X_k, and the
 * phase atan2(Im, Re) in radians.
 * Inverse: real[k], imag[k], k = 0..N/2, are the bins of a Hermitian spectrum; the result is the
 * N real samples x_n = (1/N) sum X_k e^(+j 2 pi k n / N), so it undoes the forward transform.
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>

static void throwIllegalArgument(JNIEnv *env, const char *message)
{
    jclass cls = (*env)->FindClass(env, "java/lang/IllegalArgumentException");

    if (cls != NULL)
    {
        (*env)->ThrowNew(env, cls, message);
    }
}

/* In-place complex radix-2 FFT of n points; sign -1 forward, +1 inverse (unscaled). */
static void fft(double *re, double *im, int n, int sign)
{
    int i, j, k, len;

    for (i = 1, j = 0; i < n; i++)
    {
        int bit = n >> 1;

        for (; j & bit; bit >>= 1)
        {
            j ^= bit;
        }
        j |= bit;
        if (i < j)
        {
            double t = re[i];
            re[i] = re[j];
            re[j] = t;
            t = im[i];
            im[i] = im[j];
            im[j] = t;
        }
    }
    for (len = 2; len <= n; len <<= 1)
    {
        double angle = sign * 2 * M_PI / len;

        for (i = 0; i < n; i += len)
        {
            for (k = 0; k < len / 2; k++)
            {
                double wr = cos(angle * k);
                double wi = sin(angle * k);
                int a = i + k;
                int b = a + len / 2;
                double tr = re[b] * wr - im[b] * wi;
                double ti = re[b] * wi + im[b] * wr;

                re[b] = re[a] - tr;
                im[b] = im[a] - ti;
                re[a] += tr;
                im[a] += ti;
            }
        }
    }
}

JNIEXPORT void JNICALL Java_tek_dso_meas_utilities_FourierTransform_nativeComputeTransform(JNIEnv *env, jobject obj,
    jdoubleArray data, jint first, jint last, jboolean useWindow, jfloatArray window, jdoubleArray work, jint logN)
{
    int count = last - first + 1;
    int n;
    double *re;
    double *im;
    jdouble *out;
    int i;

    if (logN < 1 || logN > 30 || count < 1 || count > (1 << logN)
        || (1 << logN) + 2 > (*env)->GetArrayLength(env, work)
        || (useWindow && (*env)->GetArrayLength(env, window) < count))
    {
        throwIllegalArgument(env, "no valid input length for the transform");
        return;
    }
    n = 1 << logN;
    re = calloc(2 * (size_t) n, sizeof(double));
    if (re == NULL)
    {
        throwIllegalArgument(env, "transform too large");
        return;
    }
    im = re + n;
    (*env)->GetDoubleArrayRegion(env, data, first, count, re);
    if ((*env)->ExceptionCheck(env))
    {
        free(re);
        return;
    }
    if (useWindow)
    {
        jfloat *w = (*env)->GetFloatArrayElements(env, window, NULL);

        for (i = 0; i < count; i++)
        {
            re[i] *= w[i];
        }
        (*env)->ReleaseFloatArrayElements(env, window, w, JNI_ABORT);
    }
    fft(re, im, n, -1);
    out = (*env)->GetDoubleArrayElements(env, work, NULL);
    for (i = 0; i <= n / 2; i++)
    {
        out[2 * i] = re[i];
        out[2 * i + 1] = im[i];
    }
    (*env)->ReleaseDoubleArrayElements(env, work, out, 0);
    free(re);
}

JNIEXPORT jdoubleArray JNICALL Java_tek_dso_meas_utilities_FourierTransform_nativeComputeInverseTransform(JNIEnv *env, jobject obj,
    jdoubleArray real, jdoubleArray imag, jdoubleArray work, jint logN)
{
    int n;
    int half;
    double *re;
    double *im;
    jdoubleArray result;
    int k;

    if (logN < 1 || logN > 30 || (*env)->GetArrayLength(env, real) != (1 << (logN - 1)) + 1
        || (*env)->GetArrayLength(env, imag) != (1 << (logN - 1)) + 1)
    {
        throwIllegalArgument(env, "input arrays must be of length 2^(logN-1) + 1");
        return NULL;
    }
    n = 1 << logN;
    half = n / 2;
    re = malloc(2 * (size_t) n * sizeof(double));
    if (re == NULL)
    {
        throwIllegalArgument(env, "transform too large");
        return NULL;
    }
    im = re + n;
    (*env)->GetDoubleArrayRegion(env, real, 0, half + 1, re);
    (*env)->GetDoubleArrayRegion(env, imag, 0, half + 1, im);
    /* A real signal has real DC and Nyquist bins and X(N-k) = conj X(k). */
    im[0] = 0.0;
    im[half] = 0.0;
    for (k = 1; k < half; k++)
    {
        re[n - k] = re[k];
        im[n - k] = -im[k];
    }
    fft(re, im, n, 1);
    for (k = 0; k < n; k++)
    {
        re[k] /= n;
    }
    result = (*env)->NewDoubleArray(env, n);
    if (result != NULL)
    {
        (*env)->SetDoubleArrayRegion(env, result, 0, n, re);
    }
    free(re);
    return result;
}

/* The readers: one value per bin from the interleaved spectrum in work. */
#define LINEAR 0
#define LOG 1
#define REAL 2
#define IMAG 3
#define PHASE 4

static jdoubleArray readSpectrum(JNIEnv *env, jdoubleArray work, jint outputSize, int format)
{
    jdoubleArray result;
    jdouble *in;
    double *values;
    int k;

    if (outputSize < 1 || 2 * (jlong) outputSize > (*env)->GetArrayLength(env, work))
    {
        throwIllegalArgument(env, "no transform data of that size");
        return NULL;
    }
    values = malloc(outputSize * sizeof(double));
    if (values == NULL)
    {
        throwIllegalArgument(env, "transform too large");
        return NULL;
    }
    in = (*env)->GetDoubleArrayElements(env, work, NULL);
    for (k = 0; k < outputSize; k++)
    {
        double re = in[2 * k];
        double im = in[2 * k + 1];

        switch (format)
        {
        case LINEAR:
            values[k] = hypot(re, im);
            break;
        case LOG:
            values[k] = 20 * log10(hypot(re, im));
            break;
        case REAL:
            values[k] = re;
            break;
        case IMAG:
            values[k] = im;
            break;
        default:
            values[k] = atan2(im, re);
            break;
        }
    }
    (*env)->ReleaseDoubleArrayElements(env, work, in, JNI_ABORT);
    result = (*env)->NewDoubleArray(env, outputSize);
    if (result != NULL)
    {
        (*env)->SetDoubleArrayRegion(env, result, 0, outputSize, values);
    }
    free(values);
    return result;
}

JNIEXPORT jdoubleArray JNICALL Java_tek_dso_meas_utilities_FourierTransform_nativeGetLinearMagnitude(JNIEnv *env, jobject obj,
    jdoubleArray work, jint outputSize)
{
    return readSpectrum(env, work, outputSize, LINEAR);
}

JNIEXPORT jdoubleArray JNICALL Java_tek_dso_meas_utilities_FourierTransform_nativeGetLogMagnitude(JNIEnv *env, jobject obj,
    jdoubleArray work, jint outputSize)
{
    return readSpectrum(env, work, outputSize, LOG);
}

JNIEXPORT jdoubleArray JNICALL Java_tek_dso_meas_utilities_FourierTransform_nativeGetRealMagnitude(JNIEnv *env, jobject obj,
    jdoubleArray work, jint outputSize)
{
    return readSpectrum(env, work, outputSize, REAL);
}

JNIEXPORT jdoubleArray JNICALL Java_tek_dso_meas_utilities_FourierTransform_nativeGetImagMagnitude(JNIEnv *env, jobject obj,
    jdoubleArray work, jint outputSize)
{
    return readSpectrum(env, work, outputSize, IMAG);
}

JNIEXPORT jdoubleArray JNICALL Java_tek_dso_meas_utilities_FourierTransform_nativeGetPhase(JNIEnv *env, jobject obj,
    jdoubleArray work, jint outputSize)
{
    return readSpectrum(env, work, outputSize, PHASE);
}
