package app.transport;

import app.config.AppFlags;

import app.plan.PlanType;
import app.plan.PlanLayoutResult;

import java.io.IOException;

import app.network.ResponseBody;

import app.export.ExportFormatListener;
import app.export.ExportCancelListener;

/**
 * Transport contract for one request. Connect, disconnect and the header read and write calls may
 * throw IOException; body, sink, cancel and contentLength do not declare it.
 */
public interface RequestCodec {
    void connect() throws IOException;

    void disconnect() throws IOException;

    void writeRequestHeaders(AppFlags appFlags) throws IOException;

    ExportFormatListener createRequestBody(AppFlags appFlags, long contentLength);

    void cancel();

    ExportCancelListener createSink(PlanLayoutResult planLayoutResult);

    PlanType readResponseHeaders(boolean expectContinue) throws IOException;

    ResponseBody readResponseBody();

    long contentLength(PlanLayoutResult planLayoutResult);
}
