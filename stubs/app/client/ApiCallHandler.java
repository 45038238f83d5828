/*
 * Stand-in for the Play services pending API call that completes a task: a ResultHandler whose
 * subclasses run the call.
 */
package app.client;

public abstract class ApiCallHandler extends ResultHandler {
    public ApiCallHandler(int statusCode) {
        super(statusCode);
    }
}
