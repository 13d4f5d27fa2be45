/* Stand-in for the app's native-lib (the real one holds the real ad IDs): returns eight placeholder labels joined by "::". */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_quaranor_map_location_timeline_FireBaseInitializeApp_StringADMobCode(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env,
            "placeholder-pub-id::placeholder-app-id::placeholder-banner-id::placeholder-banner-rectangle-id::"
            "placeholder-interstitial-id::placeholder-native-id::placeholder-open-ads-id::placeholder-reward-interstitial-id");
}
