package com.pelbelia.pelbelia.util

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertArrayEquals
import org.junit.Test

class SecurityUtilsTest {
    @Test
    fun ctrRoundTripMatchesAesCtr() {
        val nonce = "AbCdEfGh12345678".toByteArray()
        // 40 bytes, so the counter block advances past the first block.
        val plain = "{\"user\":\"alice\",\"password\":\"secret-123\"}".toByteArray()
        val cipher = ByteArray(plain.size)
        SecurityUtils.encryptAESWhiteboxCTR(nonce, plain, plain.size, cipher)

        val aes = Cipher.getInstance("AES/CTR/NoPadding")
        aes.init(Cipher.ENCRYPT_MODE, SecretKeySpec("pelbelia-stub-k1".toByteArray(), "AES"), IvParameterSpec(nonce))
        assertArrayEquals(aes.doFinal(plain), cipher)

        val back = ByteArray(cipher.size)
        SecurityUtils.decryptAESWhiteboxCTR(nonce, cipher, cipher.size, back)
        assertArrayEquals(plain, back)
    }
}
