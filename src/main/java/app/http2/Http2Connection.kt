package app.http2

import java.io.IOException
import java.net.Socket
import okhttp3.internal.closeQuietly

/**
 * An HTTP/2 connection over [socket]. Frames go out through [writer]; the first failure closes
 * the connection.
 */
class Http2Connection(private val socket: Socket, @JvmField val writer: Http2Writer) {

  /** The failure that closed this connection, or null while it is open. */
  @Volatile
  var failure: IOException? = null
    private set

  /** Records [e] as the connection's failure and closes the writer and the socket. */
  fun failConnection(e: IOException?) {
    synchronized(this) {
      if (failure != null) return
      failure = e ?: IOException("connection failed")
    }
    writer.closeQuietly()
    socket.closeQuietly()
  }
}
