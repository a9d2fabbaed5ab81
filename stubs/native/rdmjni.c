/*
 * Stand-in for the RDM engine's native library (librdmjni), which cannot be had here. It is not
 * the engine: each call that com.evnotro.rdm.sql.RSQLJNI makes is handed, in the same process, to
 * the stand-in engine code of the stand-in server (com.evnotro.rdm.stub.StubServer.call), which
 * runs the SQL on HSQLDB. So local and remote connections behave alike.
 *
 * Build (the README's test command does it):
 *   gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux -o librdmjni.so rdmjni.c
 */
#include <jni.h>

JNIEXPORT jbyteArray JNICALL
Java_com_evnotro_rdm_sql_RSQLJNI_rdmCall(JNIEnv *env, jclass cls, jbyteArray request)
{
    static jclass server;
    static jmethodID call;

    if (server == NULL) {
        jclass local = (*env)->FindClass(env, "com/evnotro/rdm/stub/StubServer");
        if (local == NULL)
            return NULL; /* the pending NoClassDefFoundError reaches the caller */
        call = (*env)->GetStaticMethodID(env, local, "call", "([B)[B");
        if (call == NULL)
            return NULL;
        server = (*env)->NewGlobalRef(env, local);
    }
    return (jbyteArray) (*env)->CallStaticObjectMethod(env, server, call, request);
}
