/*
 * Low-level byte helpers: they compare array ranges, check offset and count bounds, turn bytes and
 * ints into hex text, and reverse the byte order of Int and Short values.
 */
package app.bytes

import app.bytes.internal.HexDigits

/**
 * Compares byteCount bytes pairwise from the two offsets; a count of 0 gives true, and a range
 * past either array throws instead of returning false.
 */
fun rangeEquals(a: ByteArray, aOffset: Int, b: ByteArray, bOffset: Int, byteCount: Int): Boolean {
    for (i in 0 until byteCount) {
        if (a[i + aOffset] != b[i + bOffset]) return false
    }
    return true
}

fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
    // (offset or byteCount) is negative when either value is, so one test covers both; size -
    // offset < byteCount rejects ranges that run past size.
    if (offset or byteCount < 0 || offset > size || size - offset < byteCount) {
        throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
    }
}

internal fun byteToHex(b: Byte): String {
    return String(
        charArrayOf(
            HexDigits.digits()[(b.toInt() shr 4) and 0xf],
            HexDigits.digits()[b.toInt() and 0xf]
        )
    )
}

internal fun intToHex(i: Int): String {
    // Zero returns early because stripping all eight leading zeros would leave an empty string.
    if (i == 0) return "0"

    val buffer = CharArray(8)
    // All eight nibbles are written from high to low, then the leading '0's are skipped, so 0x1A0
    // comes out as three digits.
    buffer[0] = HexDigits.digits()[(i shr 28) and 0xf]
    buffer[1] = HexDigits.digits()[(i shr 24) and 0xf]
    buffer[2] = HexDigits.digits()[(i shr 20) and 0xf]
    buffer[3] = HexDigits.digits()[(i shr 16) and 0xf]
    buffer[4] = HexDigits.digits()[(i shr 12) and 0xf]
    buffer[5] = HexDigits.digits()[(i shr 8) and 0xf]
    buffer[6] = HexDigits.digits()[(i shr 4) and 0xf]
    buffer[7] = HexDigits.digits()[i and 0xf]

    var start = 0
    val limit = buffer.size
    while (start < limit && buffer[start] == '0') start++

    return String(buffer, start, limit - start)
}

/**
 * Swaps bytes 0 and 3 and the middle two, so 0x11223344 becomes 0x44332211; ushr keeps the top
 * byte's sign bit from spreading.
 */
fun Int.reverseBytesInt(): Int {
    return ((this and 0xFF) shl 24) or
            ((-0x1000000 and this) ushr 24) or
            ((0xFF0000 and this) ushr 8) or
            ((0xFF00 and this) shl 8)
}

fun Short.reverseBytesShort(): Short {
    val i = this.toInt().and(0xffff)
    // Infix calls bind left to right, so this reads ((i and 0xFF) shl 8) or ((i and 0xFF00) ushr
    // 8), and 0x1234 becomes 0x3412.
    return ((i and 0xFF shl 8) or (i and 0xFF00 ushr 8)).toShort()
}
