/*
 * Declares a closeable byte source that reads into a Buffer and exposes a Timeout.
 */
package app.bytes

import java.io.Closeable
import java.io.IOException

interface ByteSource : Closeable {
    fun read(sink: Buffer, bytesCount: Long): Long
    @Throws(IOException::class)
    override fun close()
    fun timeout(): Timeout
}
