package support;

import app.inject.Factory;

/**
 * Provider of one instance that already exists (the application, a shared service).
 */
public final class InstanceHolder implements Factory {
    public final Object instance;

    public InstanceHolder(Object instance) {
        if (instance == null) {
            throw new NullPointerException("instance cannot be null");
        }
        this.instance = instance;
    }

    @Override
    public Object get() {
        return instance;
    }
}
