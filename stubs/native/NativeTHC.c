/*
 * Stand-in for the NativeTHC library, the driver of the ATM-1 CAN trigger module
 * (tek.apps.dso.tdsvnm.hwcontrol.HWAccess). The module is a device that is not here. This
 * stand-in is a module that accepts each setup and answers as the module does when it succeeds.
 * It sees no bus traffic, so its timers and counters read 0. Its licence calls always refuse:
 * no key is valid, no key is taken, no licence table is accepted.
 */
#include <jni.h>

/* The module's time quantum clock: 100 ns ticks (HWControllerConstants.HW_CLOCK_RATE). */
#define QUANTUM_CLOCK_HZ 10000000.0

/* Identity of the stand-in module, as read by readHardwareInfo(1..5). */
#define SERIAL_NUMBER 1
#define HW_VERSION_MAJOR 1
#define HW_VERSION_MINOR 0
#define FW_VERSION_MAJOR 1
#define FW_VERSION_MINOR 0

JNIEXPORT jboolean JNICALL Java_tek_apps_dso_tdsvnm_hwcontrol_HWAccess_nNormalTriggerCondition(JNIEnv *env, jobject obj,
    jshort triggerOn, jshort canType, jboolean idRequired, jint idFrom, jint idTo, jshort idOperator,
    jshortArray dataFrom, jshortArray dataTo, jshortArray dataMask, jshort dataOperator, jshort dlc,
    jshort busType, jint samplePointLocation, jshort sjw, jboolean ackRequired)
{
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_tek_apps_dso_tdsvnm_hwcontrol_HWAccess_nLogicalTriggerCondition(JNIEnv *env, jobject obj,
    jshortArray triggerOn, jshortArray canType, jbooleanArray idRequired, jintArray idFrom, jintArray idTo,
    jshortArray idOperator, jshortArray dataFrom, jshortArray dataTo, jshortArray dataMask,
    jshortArray dataOperator, jshortArray dlc, jshort busType, jint samplePointLocation, jshort sjw,
    jboolean ackRequired)
{
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_tek_apps_dso_tdsvnm_hwcontrol_HWAccess_nAdvancedTriggerCondition(JNIEnv *env, jobject obj,
    jshortArray triggerOn, jshortArray canType, jbooleanArray idRequired, jintArray idFrom, jintArray idTo,
    jshortArray idOperator, jshortArray dataFrom, jshortArray dataTo, jshortArray dataMask,
    jshortArray dataOperator, jshortArray dlc, jlongArray timer1, jlongArray timer2, jlongArray counter1,
    jlongArray counter2, jshortArray timerCounterOperator, jshort busType, jint samplePointLocation,
    jshort sjw, jshortArray triggerAction, jboolean ackRequired)
{
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_tek_apps_dso_tdsvnm_hwcontrol_HWAccess_nStartFSM(JNIEnv *env, jobject obj)
{
    return JNI_TRUE;
}

/*
 * value[0] is the requested bit rate in bit/s. Answers value[1], the bit rate the module
 * achieves, and value[2], the time quanta per bit at the module's quantum clock.
 */
JNIEXPORT jboolean JNICALL Java_tek_apps_dso_tdsvnm_hwcontrol_HWAccess_nGetNumberOfQuanta(JNIEnv *env, jobject obj, jintArray value)
{
    jint v[3];
    jint quanta;

    (*env)->GetIntArrayRegion(env, value, 0, 3, v);
    if ((*env)->ExceptionCheck(env) || v[0] <= 0)
    {
        return JNI_FALSE;
    }
    quanta = (jint) (QUANTUM_CLOCK_HZ / v[0] + 0.5);
    v[1] = quanta > 0 ? (jint) (QUANTUM_CLOCK_HZ / quanta + 0.5) : 0;
    v[2] = quanta;
    (*env)->SetIntArrayRegion(env, value, 1, 2, v + 1);
    return JNI_TRUE;
}

/* 14, 15: timer 1, 2 in ticks; 16, 17: counter 1, 2. */
JNIEXPORT jlong JNICALL Java_tek_apps_dso_tdsvnm_hwcontrol_HWAccess_nReadTimerCounterValue(JNIEnv *env, jobject obj, jint value)
{
    if (value >= 14 && value <= 17)
    {
        return 0;
    }
    return -1;
}

JNIEXPORT jint JNICALL Java_tek_apps_dso_tdsvnm_hwcontrol_HWAccess_nReadHardwareInfo(JNIEnv *env, jobject obj, jint value)
{
    switch (value)
    {
    case 1:
        return SERIAL_NUMBER;
    case 2:
        return HW_VERSION_MAJOR;
    case 3:
        return HW_VERSION_MINOR;
    case 4:
        return FW_VERSION_MAJOR;
    case 5:
        return FW_VERSION_MINOR;
    default:
        return -1;
    }
}

/* Licence: refused. */
JNIEXPORT jint JNICALL Java_tek_apps_dso_tdsvnm_hwcontrol_HWAccess_nSetATMLicenseKey(JNIEnv *env, jobject obj, jlongArray licenseKey)
{
    return 0;
}

/* Licence: refused. */
JNIEXPORT jboolean JNICALL Java_tek_apps_dso_tdsvnm_hwcontrol_HWAccess_nSetLicenseInformation(JNIEnv *env, jobject obj,
    jint licenseCount, jintArray licenseSrNo, jlongArray licenseValues)
{
    return JNI_FALSE;
}

/* Licence: refused (0 = the key is invalid). */
JNIEXPORT jint JNICALL Java_tek_apps_dso_tdsvnm_hwcontrol_HWAccess_nIsValidLicenseKey(JNIEnv *env, jobject obj)
{
    return 0;
}
