package app.util;

/**
 * An EventSink that exposes the sink after it in a chain.
 */
public interface ChainedEventSink extends EventSink {

    /**
     * @return the next {@link EventSink}
     */
    EventSink getNext();
}
