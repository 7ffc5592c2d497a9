package app.prefs

import android.util.Base64
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES (CBC, PKCS5 padding) for SecuredSharedPreferences. The key is the SHA-256 of the key text
 * and the IV the MD5 of the iv text, so any two strings give a valid 256-bit key and 16-byte IV.
 * Ciphertext travels as Base64 text.
 */
class CipherHelper(iv: String, key: String) {

    private val keySpec = SecretKeySpec(digest("SHA-256", key), "AES")
    private val ivSpec = IvParameterSpec(digest("MD5", iv))

    fun encrypt(text: String): ByteArray? {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)
        return cipher.doFinal(text.toByteArray(Charsets.UTF_8))
    }

    /**
     * Takes the Base64 text bytesToString gave. The empty text, which SecuredSharedPreferences
     * stores for empty values, gives no bytes.
     */
    fun decrypt(text: String): ByteArray {
        if (text.isEmpty()) return ByteArray(0)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)
        return cipher.doFinal(Base64.decode(text, Base64.NO_WRAP))
    }

    companion object {
        private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"

        fun bytesToString(bytes: ByteArray): String {
            return Base64.encodeToString(bytes, Base64.NO_WRAP)
        }

        private fun digest(algorithm: String, text: String): ByteArray {
            return MessageDigest.getInstance(algorithm).digest(text.toByteArray(Charsets.UTF_8))
        }
    }
}
