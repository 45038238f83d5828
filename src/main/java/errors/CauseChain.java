package errors;

/**
 * Stands at the end of a composite exception's cause chain, so that printing the chain lists each
 * gathered cause once; depth counts the causes already linked in front of it.
 */
public final class CauseChain extends RuntimeException {
    public final int depth;

    public CauseChain(int depth) {
        super("Chain of Causes for CompositeException In Order Received =>");
        this.depth = depth;
    }

    @Override
    public synchronized Throwable fillInStackTrace() {
        return this;
    }
}
