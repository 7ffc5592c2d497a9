/*
 * Wraps another SharedPreferences so that booleans, floats, ints, longs and strings are stored in
 * it as text produced by CipherHelper, and read back by decrypting and parsing that text. Reads go
 * through the private decrypt helper, while writes go through SecuredEditor, an inner class that
 * calls encrypt and passes the result to an editor of the same delegate. Both paths share the one
 * cipher built from the iv and key. Every typed value sits in the delegate as a string, except
 * string sets, and getAll is not supported.
 */
package app.prefs

import android.content.SharedPreferences
import android.text.TextUtils
import android.util.Log

/*
 * SharedPreferences wrapper that stores every primitive and string value encrypted as a string.
 * String sets are passed through unencrypted.
 */
class SecuredSharedPreferences(
    private val delegate: SharedPreferences,
    iv: String,
    key: String
) : SharedPreferences {
    /**
     * Built once per instance, so every read and write through this wrapper uses the same iv and
     * key.
     */
    private val cipher: CipherHelper = CipherHelper(iv, key)

    override fun edit(): SecuredEditor {
        return SecuredEditor()
    }

    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        val enc = delegate.getString(key, null)
        // If decryption fails, decrypt gives null and the nullable toBoolean returns false, so an
        // unreadable entry reads as false rather than defValue.
        return enc?.let { decrypt(it).toBoolean() } ?: defValue
    }

    override fun getFloat(key: String, defValue: Float): Float {
        val v = delegate.getString(key, null)
        // Parses the decrypted text, so a value that decrypts to "1.5" returns 1.5f; only a
        // missing key falls back to defValue, and getInt and getLong follow the same pattern.
        return if (v != null) decrypt(v)!!.toFloat() else defValue
    }

    override fun getInt(key: String, defValue: Int): Int {
        val v = delegate.getString(key, null)
        return if (v != null) decrypt(v)!!.toInt() else defValue
    }

    override fun getLong(key: String, defValue: Long): Long {
        val v = delegate.getString(key, null)
        return if (v != null) decrypt(v)!!.toLong() else defValue
    }

    override fun getString(key: String, defValue: String?): String? {
        val v = delegate.getString(key, null)
        // Unlike the typed getters, a failed decryption here returns null, not defValue.
        return if (v != null) decrypt(v) else defValue
    }

    override fun getStringSet(key: String, defValues: Set<String>?): Set<String>? {
        val v = delegate.getStringSet(key, null)
        return v ?: defValues
    }

    override fun contains(key: String): Boolean {
        // True for any stored key, whether it holds encrypted text or a plain string set.
        return delegate.contains(key)
    }

    override fun getAll(): MutableMap<String, *> {
        // Always throws, so entries cannot be listed through this wrapper.
        throw UnsupportedOperationException()
    }

    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        delegate.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        delegate.unregisterOnSharedPreferenceChangeListener(listener)
    }

    /**
     * The cipher output is read as UTF-8 text; any exception is logged under the tag SSP Decrypt
     * and becomes null.
     */
    private fun decrypt(value: String): String? {
        return try {
            String(cipher.decrypt(value), Charsets.UTF_8)
        } catch (e: Exception) {
            Log.e("SSP Decrypt", e.message!!)
            null
        }
    }

    /**
     * Null and empty input skip the cipher and are stored as an empty string; other text is turned
     * into a string by CipherHelper.bytesToString, and any exception yields null.
     */
    private fun encrypt(value: String?): String? {
        if (TextUtils.isEmpty(value)) {
            return ""
        }
        return try {
            CipherHelper.bytesToString(cipher.encrypt(value!!)!!)
        } catch (e: Exception) {
            Log.e("SSP Encrypt", e.message!!)
            null
        }
    }

    inner  class SecuredEditor : SharedPreferences.Editor {
        /**
         * Each SecuredEditor opens its own editor on the wrapped preferences, so its changes stay
         * pending until commit or apply is called on it.
         */
        private val delegate: SharedPreferences.Editor = this@SecuredSharedPreferences.delegate.edit()
        override fun putBoolean(key: String, value: Boolean): SecuredEditor {
            // Numbers and booleans go through toString, so 42 is stored as the encrypted form of
            // "42", which the matching getter parses back.
            delegate.putString(key, encrypt(value.toString()))
            return this
        }

        override fun putFloat(key: String, value: Float): SecuredEditor {
            delegate.putString(key, encrypt(value.toString()))
            return this
        }

        override fun putInt(key: String, value: Int): SecuredEditor {
            delegate.putString(key, encrypt(value.toString()))
            return this
        }

        override fun putLong(key: String, value: Long): SecuredEditor {
            delegate.putString(key, encrypt(value.toString()))
            return this
        }

        override fun putString(key: String, value: String?): SecuredEditor {
            // If encrypt returns null, the platform editor treats the null value as a removal of
            // the key.
            delegate.putString(key, encrypt(value))
            return this
        }

        /**
         * Returns the base Editor type, unlike the other put methods.
         */
        override fun putStringSet(key: String, values: Set<String>?): SharedPreferences.Editor {
            delegate.putStringSet(key, values)
            return this
        }

        override fun remove(key: String): SecuredEditor {
            delegate.remove(key)
            return this
        }

        override fun clear(): SecuredEditor {
            delegate.clear()
            return this
        }

        override fun commit(): Boolean {
            // commit writes synchronously and reports success, whereas apply queues the write and
            // returns nothing.
            return delegate.commit()
        }

        override fun apply() {
            delegate.apply()
        }
    }
}
