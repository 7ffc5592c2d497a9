/*
 * Encodes a byte array as Base64 text. Each full group of three input bytes becomes four symbols
 * looked up in a 64-entry table. A final group of one or two bytes is padded with '=' up to four
 * symbols.
 */
package app.bytes

import app.bytes.ByteString.Companion.encodeUtf8

/**
 * Symbol table indexed by a 6-bit value from 0 to 63; encode uses it unless another table is
 * passed.
 */
private val STANDARD_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".encodeUtf8().toByteArray()
private val URL_SAFE_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".encodeUtf8().toByteArray()

fun ByteArray.encode(map: ByteArray = STANDARD_ALPHABET): String {
    // The output length rounds up to whole 4-symbol groups: 2 input bytes give (2+2)/3*4 = 4
    // symbols, and 0 bytes give an empty string.
    val out = ByteArray((this.size + 2) / 3 * 4)
    // end is the length covered by complete 3-byte groups; the remaining 0, 1 or 2 bytes are
    // handled after the loop.
    val end = this.size - this.size % 3

    var i = 0
    var index = 0
    while (i < end) {
        val byte0 = this[i++]
        val byte1 = this[i++]
        val byte2 = this[i++]
        // Masking with 0xFF drops the sign extension of bytes above 0x7F, which would otherwise
        // shift into a negative table index.
        out[index++] = map[(byte0.toInt() and 0xFF) shr 2]
        out[index++] = map[((byte0.toInt() and 0x03) shl 4) or ((byte1.toInt() and 0xFF) shr 4)]
        out[index++] = map[((byte1.toInt() and 0x0f) shl 2) or ((byte2.toInt() and 0xFF) shr 6)]
        out[index++] = map[byte2.toInt() and 0x3f]
    }

    when (this.size - end) {
        1 -> {
            val byte0 = this[i]
            out[index++] = map[(byte0.toInt() and 0xFF) shr 2]
            out[index++] = map[(byte0.toInt() and 0x03) shl 4]
            out[index++] = '='.code.toByte()
            out[index] = '='.code.toByte()
        }
        // Example: "Ma" (0x4D, 0x61) splits into the values 19, 22 and 4 and then takes one pad,
        // giving "TWE=".
        2 -> {
            val byte0 = this[i]
            val byte1 = this[i + 1]
            out[index++] = map[(byte0.toInt() and 0xFF) shr 2]
            out[index++] = map[((byte0.toInt() and 0x03) shl 4) or ((byte1.toInt() and 0xFF) shr 4)]
            out[index++] = map[(byte1.toInt() and 0x0f) shl 2]
            out[index] = '='.code.toByte()
        }
    }

    return out.toUtf8String()
}
