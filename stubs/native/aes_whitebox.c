/*
 * Stand-in for libaes_whitebox.so (the app's white-box AES library, which can't be had here), the
 * JNI side of com.pelbelia.pelbelia.util.SecurityUtils: AES-128-CTR with OpenSSL's libcrypto, the
 * 16 bytes of the nonce as the initial counter block, and the stand-in's own key
 * "pelbelia-stub-k1" (the backend stand-in uses the same key and cipher).
 */
#include <jni.h>
#include <openssl/evp.h>

static const unsigned char KEY[16] = "pelbelia-stub-k1";

static void aes_ctr(JNIEnv *env, jbyteArray nonce, jbyteArray in, jint len, jbyteArray out)
{
    unsigned char iv[16];
    int n = 0;
    (*env)->GetByteArrayRegion(env, nonce, 0, 16, (jbyte *)iv);
    if ((*env)->ExceptionCheck(env))
        return;
    jbyte *src = (*env)->GetByteArrayElements(env, in, NULL);
    jbyte *dst = (*env)->GetByteArrayElements(env, out, NULL);
    EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
    EVP_EncryptInit_ex(ctx, EVP_aes_128_ctr(), NULL, KEY, iv);
    EVP_EncryptUpdate(ctx, (unsigned char *)dst, &n, (const unsigned char *)src, len);
    EVP_CIPHER_CTX_free(ctx);
    (*env)->ReleaseByteArrayElements(env, in, src, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, out, dst, 0);
}

JNIEXPORT void JNICALL Java_com_pelbelia_pelbelia_util_SecurityUtils_encryptAESWhiteboxCTR(
    JNIEnv *env, jobject thiz, jbyteArray nonce, jbyteArray plaintext, jint len, jbyteArray ciphertext)
{
    aes_ctr(env, nonce, plaintext, len, ciphertext);
}

JNIEXPORT void JNICALL Java_com_pelbelia_pelbelia_util_SecurityUtils_decryptAESWhiteboxCTR(
    JNIEnv *env, jobject thiz, jbyteArray nonce, jbyteArray ciphertext, jint len, jbyteArray plaintext)
{
    aes_ctr(env, nonce, ciphertext, len, plaintext);
}
