/*
 * Encrypts a file with AES-GCM under a key derived from a password, writing a 16-byte random nonce
 * followed by the ciphertext. deriveAesKey turns the password into a SecretKeySpec, and
 * createCipher builds an encrypting GCM cipher from that key and the nonce. encryptFile then
 * streams the source through a CipherOutputStream into the target. When that stream closes, the
 * cipher is finalized, so the 128-bit authentication tag ends up at the end of the output.
 */
package com.melviza.router.utils

import android.annotation.SuppressLint
import io.sentry.instrumentation.file.SentryFileInputStream
import io.sentry.instrumentation.file.SentryFileOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.Security
import javax.crypto.Cipher
import javax.crypto.CipherOutputStream
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesFileEncryptor {
    /**
     * Key lengths, in bytes, that AES accepts.
     */
    private val AES_KEY_SIZES = intArrayOf(16, 24, 32)

    /**
     * Keeps the bytes when they already have a valid key length; otherwise copyOf(16) keeps the
     * first 16, so 18 UTF-8 bytes become a 16-byte AES-128 key.
     */
    private fun aesKey(bytes: ByteArray) =
        SecretKeySpec(if (bytes.size in AES_KEY_SIZES) bytes else bytes.copyOf(16), "AES")

    /**
     * Under 16 chars, the key is the 16-byte MD5 digest, e.g. "abc" gives AES-128. Longer
     * passwords are cut to 16 chars. Their UTF-8 bytes are the key where they make an AES key
     * length (16, 24 or 32); a few non-ASCII characters give another length, and then the first
     * 16 bytes are the key.
     */
    private fun deriveAesKey(password: String): SecretKeySpec? {
        return try {
            if (password.length < 16) {
                val digester = MessageDigest.getInstance("MD5")
                digester.update(password.toByteArray())
                SecretKeySpec(digester.digest(), "AES")
            } else if (password.length > 16) {
                // Truncates by characters, not bytes, so the byte count that aesKey checks can
                // still be above 16.
                val sb = StringBuilder(password).apply { setLength(16) }
                sb.toString().toByteArray().let(::aesKey)
            } else {
                password.toByteArray().let(::aesKey)
            }
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            null
        }
    }

    @SuppressLint("DeprecatedProvider")
    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        NoSuchPaddingException::class
    )
    /**
     * Tries the default provider first. Only an InvalidAlgorithmParameterException triggers a
     * retry with the provider registered as BC, and any failure there propagates to the caller.
     */
    private fun createCipher(key: SecretKeySpec, parameterSpec: GCMParameterSpec, opmode: Int): Cipher {
        try {
            return Cipher.getInstance("AES/GCM/NoPadding").apply {
                init(opmode, key, parameterSpec)
            }
        } catch (e: InvalidAlgorithmParameterException) {
            return Cipher.getInstance("AES/GCM/NoPadding", Security.getProvider("BC")).apply {
                init(opmode, key, parameterSpec)
            }
        }
    }

    // Output layout: the random nonce followed by the encrypted content.
    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        NoSuchPaddingException::class
    )
    fun encryptFile(password: String, fromFile: File, toFile: File) {
        if (!fromFile.exists()) {
            throw FileNotFoundException("${fromFile.name} not found.")
        }
        // The output stream below opens in append mode, so without this delete the nonce and
        // ciphertext would be appended after the old contents.
        if (toFile.exists()) {
            toFile.delete()
        }
        // GCMParameterSpec(128, ...) sets a 128-bit tag length. The nonce is written unencrypted,
        // so a decryptor can read these 16 bytes back first.
        val nonce = ByteArray(16).apply { SecureRandom().nextBytes(this) }
        val secretKey = deriveAesKey(password)!!
        val cipher = createCipher(secretKey, GCMParameterSpec(128, nonce), Cipher.ENCRYPT_MODE)
        SentryFileInputStream.Factory.create(FileInputStream(fromFile), fromFile).use { fis ->
            SentryFileOutputStream.Factory.create(FileOutputStream(toFile, true), toFile, true).use { fos ->
                fos.write(nonce)
                val buffer = ByteArray(0x20000)
                // Closing cos finishes the cipher and writes the tag before the outer use closes
                // fos.
                CipherOutputStream(fos, cipher).use { cos ->
                    while (true) {
                        val read = fis.read(buffer)
                        if (read == -1) break
                        cos.write(buffer, 0, read)
                        cos.flush()
                    }
                }
            }
        }
    }
}
