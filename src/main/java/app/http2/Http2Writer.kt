package app.http2

import java.io.Closeable
import java.io.IOException
import okio.BufferedSink

/**
 * Writes HTTP/2 frames to [sink], one writer at a time.
 */
class Http2Writer(private val sink: BufferedSink) : Closeable {

  /**
   * Writes a PING frame on stream 0 carrying the two payload words and flushes it. [ack] marks
   * the frame as the reply to a received ping.
   */
  @Synchronized
  @Throws(IOException::class)
  fun writeFrame(payload1: Int, payload2: Int, ack: Boolean) {
    // Frame header: 24-bit length, type, flags, then the stream id.
    sink.writeByte(0)
    sink.writeByte(0)
    sink.writeByte(PING_LENGTH)
    sink.writeByte(TYPE_PING)
    sink.writeByte(if (ack) FLAG_ACK else 0)
    sink.writeInt(0)
    sink.writeInt(payload1)
    sink.writeInt(payload2)
    sink.flush()
  }

  @Synchronized
  @Throws(IOException::class)
  override fun close() {
    sink.close()
  }

  private companion object {
    const val PING_LENGTH = 8
    const val TYPE_PING = 0x6
    const val FLAG_ACK = 0x1
  }
}
