/*
 * Stand-in for the NativeWAM library, the waveform analysis module that finds the edges of a
 * bus waveform (tek.apps.dso.tdsvnm.wdm.WdmAccessor). Only the calls the application makes are
 * here: set the waveform, set the reference level, extract, count, delete, terminate.
 *
 * The edges are the crossings of the mid reference level, debounced by a hysteresis band of
 * total width absHysteresis centred on the level: a crossing counts once the signal has gone
 * through the whole band, so the edges alternate rising/falling. Each is written as a
 * fractional sample index (linear interpolation between the two samples around the level),
 * counted from dataWfm[0] over the frames stored back to back. After each frame's edges comes
 * one separator, -1.0. The first-edge-type buffer gets, for each frame, 1.0 when its first edge
 * rises and 0.0 when it falls. nGetNumberOfFE answers the number of entries written,
 * separators included.
 */
#include <jni.h>
#include <stdlib.h>

#define RISE_SLOPE 1.0
#define FALL_SLOPE 0.0
#define SEPARATOR (-1.0)

/* The waveform of the current analysis: raw codes of all frames, back to back. */
static jshort *samples = NULL;
static jint recordLength = 0;
static jint frameCount = 0;
static double yMult = 1.0;
static double yOffset = 0.0;
static double yZero = 0.0;

/* The reference level (volts) and where the results go. */
static double refLevel = 0.0;
static double hysteresis = 0.0;
static jdoubleArray firstEdgeTypes = NULL;
static jdoubleArray edges = NULL;

/* Entries written by the last extraction. */
static jint entryCount = 0;

static void throwException(JNIEnv *env, const char *className, const char *message)
{
    jclass cls = (*env)->FindClass(env, className);

    if (cls != NULL)
    {
        (*env)->ThrowNew(env, cls, message);
    }
}

static void releaseBuffers(JNIEnv *env)
{
    if (firstEdgeTypes != NULL)
    {
        (*env)->DeleteGlobalRef(env, firstEdgeTypes);
        firstEdgeTypes = NULL;
    }
    if (edges != NULL)
    {
        (*env)->DeleteGlobalRef(env, edges);
        edges = NULL;
    }
    entryCount = 0;
}

static double volts(jint index)
{
    return yMult * samples[index] - yOffset + yZero;
}

JNIEXPORT jboolean JNICALL Java_tek_apps_dso_tdsvnm_wdm_WdmAccessor_nSetWfmForEdgeAnalysis(JNIEnv *env, jobject obj,
    jshortArray dataWfm, jint recLength, jdouble sampleRate, jdouble xOffset, jdouble vertMult, jdouble vertOffset,
    jdouble vertZero, jint frames)
{
    jlong total = (jlong) recLength * frames;

    if (recLength < 0 || frames < 0 || total > (*env)->GetArrayLength(env, dataWfm))
    {
        throwException(env, "java/lang/IllegalArgumentException", "record length exceeds the waveform data");
        return JNI_FALSE;
    }
    free(samples);
    samples = malloc(total > 0 ? total * sizeof(jshort) : 1);
    if (samples == NULL)
    {
        throwException(env, "java/lang/OutOfMemoryError", "no memory for the waveform");
        return JNI_FALSE;
    }
    (*env)->GetShortArrayRegion(env, dataWfm, 0, (jsize) total, samples);
    recordLength = recLength;
    frameCount = frames;
    yMult = vertMult;
    yOffset = vertOffset;
    yZero = vertZero;
    entryCount = 0;
    return JNI_TRUE;
}

/*
 * risingEdges receives the first-edge type of each frame and fallingEdges all the edges, as the
 * application passes them. Every analysis is of both slopes; slope and edgeName are not used.
 */
JNIEXPORT jboolean JNICALL Java_tek_apps_dso_tdsvnm_wdm_WdmAccessor_nSetRefLevel(JNIEnv *env, jobject obj,
    jdouble absRefLevel, jdouble absHysteresis, jint slope, jstring edgeName, jdoubleArray risingEdges,
    jdoubleArray fallingEdges)
{
    releaseBuffers(env);
    refLevel = absRefLevel;
    hysteresis = absHysteresis;
    firstEdgeTypes = (*env)->NewGlobalRef(env, risingEdges);
    edges = (*env)->NewGlobalRef(env, fallingEdges);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_tek_apps_dso_tdsvnm_wdm_WdmAccessor_nExtractEdges(JNIEnv *env, jobject obj)
{
    double low = refLevel - hysteresis / 2;
    double high = refLevel + hysteresis / 2;
    jint edgeCapacity;
    jint typeCapacity;
    jdouble *edgeOut;
    jdouble *typeOut;
    jint count = 0;
    jint frame;

    if (samples == NULL || edges == NULL || firstEdgeTypes == NULL)
    {
        throwException(env, "java/lang/IllegalStateException", "no waveform or reference level set");
        return JNI_FALSE;
    }
    edgeCapacity = (*env)->GetArrayLength(env, edges);
    typeCapacity = (*env)->GetArrayLength(env, firstEdgeTypes);
    edgeOut = (*env)->GetDoubleArrayElements(env, edges, NULL);
    typeOut = (*env)->GetDoubleArrayElements(env, firstEdgeTypes, NULL);
    if (edgeOut == NULL || typeOut == NULL)
    {
        if (edgeOut != NULL)
        {
            (*env)->ReleaseDoubleArrayElements(env, edges, edgeOut, JNI_ABORT);
        }
        return JNI_FALSE;
    }

    for (frame = 0; frame < frameCount; frame++)
    {
        jint start = frame * recordLength;
        jint end = start + recordLength;
        /* 1 high, -1 low, 0 not known until the signal first leaves the band. */
        int state = 0;
        int firstEdge = 1;
        double crossing = 0.0;
        jint i;

        for (i = start; i < end; i++)
        {
            double v = volts(i);

            if (i > start)
            {
                double previous = volts(i - 1);

                /* The last crossing of the level in the direction that would end the state. */
                if ((state < 0 && previous < refLevel && v >= refLevel)
                    || (state > 0 && previous > refLevel && v <= refLevel))
                {
                    crossing = (i - 1) + (refLevel - previous) / (v - previous);
                }
            }

            if (state == 0)
            {
                if (v > high)
                {
                    state = 1;
                }
                else if (v < low)
                {
                    state = -1;
                }
            }
            else if ((state < 0 && v > high) || (state > 0 && v < low))
            {
                state = -state;
                /* Keep room for the frame's separator. */
                if (count < edgeCapacity - 1)
                {
                    edgeOut[count++] = crossing;
                }
                if (firstEdge && frame < typeCapacity)
                {
                    typeOut[frame] = state > 0 ? RISE_SLOPE : FALL_SLOPE;
                }
                firstEdge = 0;
            }
        }
        if (count < edgeCapacity)
        {
            edgeOut[count++] = SEPARATOR;
        }
    }

    (*env)->ReleaseDoubleArrayElements(env, edges, edgeOut, 0);
    (*env)->ReleaseDoubleArrayElements(env, firstEdgeTypes, typeOut, 0);
    entryCount = count;
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL Java_tek_apps_dso_tdsvnm_wdm_WdmAccessor_nGetNumberOfFE(JNIEnv *env, jobject obj, jstring edgeName)
{
    return entryCount;
}

JNIEXPORT jboolean JNICALL Java_tek_apps_dso_tdsvnm_wdm_WdmAccessor_ndeleteAllEdges(JNIEnv *env, jobject obj)
{
    releaseBuffers(env);
    return JNI_TRUE;
}

/* Frees everything; the next nSetWfmForEdgeAnalysis starts a new analysis. */
JNIEXPORT void JNICALL Java_tek_apps_dso_tdsvnm_wdm_WdmAccessor_nterminate(JNIEnv *env, jobject obj)
{
    releaseBuffers(env);
    free(samples);
    samples = NULL;
    recordLength = 0;
    frameCount = 0;
}
