/* NRTApp's settings, read through JNI: the server's address, the API key, the preferences' name,
   the database key, the redeem options and the day's cards (credit value -> number of cards). */
#include <jni.h>

#define SETTING(name, value) \
    JNIEXPORT jstring JNICALL Java_com_solbetor_scratchwin_NRTApp_##name(JNIEnv *env, jobject app) { \
        return (*env)->NewStringUTF(env, value); \
    }

SETTING(JNIApiUrl, "http://localhost:8080/")
SETTING(JNIApikey, "scratchwin-key")
SETTING(JNIPREF, "scratchwin_prefs")
SETTING(JNISALT, "scratchwin-db-key")
SETTING(JNISPI1, "[{\"crdt\":1000000,\"creditString\":\"1,000,000\",\"payout\":\"5$\"},"
                 "{\"crdt\":2000000,\"creditString\":\"2,000,000\",\"payout\":\"10$\"},"
                 "{\"crdt\":5000000,\"creditString\":\"5,000,000\",\"payout\":\"25$\"}]")
SETTING(JNISLS, "{\"10\":20,\"20\":15,\"50\":10,\"100\":4,\"500\":1}")
