/*
 * Stand-in for the game's native library "game" (the Cocos2d-x game itself is not part of this
 * code): paymentCompleted prints the id of the item that the game would credit, and keeps it in
 * the system property game.paymentCompleted.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_mobi_zendanix_smfootball_Smfootball_paymentCompleted(JNIEnv *env, jclass cls, jint id)
{
    char text[16];
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID setProperty = (*env)->GetStaticMethodID(env, system, "setProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");

    snprintf(text, sizeof text, "%d", id);
    (*env)->CallStaticObjectMethod(env, system, setProperty,
            (*env)->NewStringUTF(env, "game.paymentCompleted"), (*env)->NewStringUTF(env, text));
    printf("paymentCompleted(%d)\n", id);
    fflush(stdout);
}
