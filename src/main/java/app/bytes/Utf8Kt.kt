/*
 * Converts between String and ByteArray using UTF-8 in both directions.
 */
package app.bytes

fun String.toUtf8Bytes() = this.toByteArray(Charsets.UTF_8)

fun ByteArray.toUtf8String() = String(this, Charsets.UTF_8)
