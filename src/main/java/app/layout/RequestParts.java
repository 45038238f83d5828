/*
 * Immutable holder keeping a ClassDescriptor as config, a Request, and a TypeVariable as cache
 * together, each set once in the constructor.
 */
package app.layout;

import descriptors.ClassDescriptor;
import app.request.Request;
import descriptors.TypeVariable;

public final class RequestParts {
    public final ClassDescriptor config;
    public final Request request;
    public final TypeVariable cache;

    public RequestParts(ClassDescriptor config, Request request, TypeVariable cache) {
        this.config = config;
        this.request = request;
        this.cache = cache;
    }
}
