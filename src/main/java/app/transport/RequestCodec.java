/*
 * Defines the steps of one HTTP exchange over an OkHttp connection. It connects, writes request
 * headers, streams a request body of given length through an okio Sink, and reads response headers
 * into a Response.Builder. For a Response it gives an okio Source and a content length, with
 * cancel and disconnect to stop the exchange.
 */
package app.transport;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.RealConnection;

import java.io.IOException;

import okio.Sink;
import okio.Source;

public interface RequestCodec {
    void connect() throws IOException;

    void disconnect() throws IOException;

    void writeRequestHeaders(Request appFlags) throws IOException;

    Sink createRequestBody(Request appFlags, long contentLength);

    void cancel();

    Source createSink(Response planLayoutResult);

    Response.Builder readResponseHeaders(boolean expectContinue) throws IOException;

    RealConnection readResponseBody();

    long contentLength(Response planLayoutResult);
}
