/*
 * Event subclass of BindingAdapters whose constructor always passes 23 upward.
 */
package app.events;

import app.binding.BindingAdapters;

public final class StatusResult extends BindingAdapters {
    public StatusResult(Object status) {
        super(23);
    }
}
