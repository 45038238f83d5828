/*
 * Builds a fresh RetainedLifecycle on each get; ActivityModule wraps it in a ScopedProvider.
 */
package app.di;

import app.inject.Factory;

import viewmodel.RetainedLifecycle;

public final class ViewModelSupplier implements Factory {
    @Override
    public final Object get() {
        return new RetainedLifecycle();
    }
}
