/*
 * Bridges to native AES CTR routines in the aes_whitebox library, which loads when the object is
 * first used; results are written into caller-supplied arrays.
 */
package com.pelbelia.pelbelia.util

object SecurityUtils {
    external fun encryptAESWhiteboxCTR(
        nonce: ByteArray,
        plaintext: ByteArray,
        len: Int,
        ciphertext: ByteArray,
    )

    external fun decryptAESWhiteboxCTR(
        nonce: ByteArray,
        ciphertext: ByteArray,
        len: Int,
        plaintext: ByteArray,
    )

    init {
        System.loadLibrary("aes_whitebox")
    }
}
