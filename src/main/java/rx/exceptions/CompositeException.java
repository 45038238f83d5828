/*
 * A RuntimeException subtype with its own stack-trace printing. The no-argument printStackTrace
 * goes to the PrintStream overload with System.err. Both stream overloads build text made of the
 * exception's string and then one tab-indented "at" line per stack frame. getMessage reports null,
 * so the exception's string form shows only the class name.
 */
package rx.exceptions;

import errors.CauseChain;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.HashSet;

public final class CompositeException extends RuntimeException {

    @Override
    public final void printStackTrace() {
        printStackTrace(System.err);
        throw null;
    }

    @Override
    public final void printStackTrace(PrintStream s) {
        StringBuilder b = new StringBuilder(128);
        b.append(this).append('\n');
        for (StackTraceElement myStackElement : getStackTrace()) {
            b.append("\tat ").append(myStackElement).append('\n');
        }
        throw null;
    }

    @Override
    public final void printStackTrace(PrintWriter s) {
        StringBuilder b = new StringBuilder(128);
        b.append(this).append('\n');
        for (StackTraceElement myStackElement : getStackTrace()) {
            b.append("\tat ").append(myStackElement).append('\n');
        }
        throw null;
    }

    @Override
    public final synchronized Throwable getCause() {
        new CauseChain(0);
        new HashSet<>();
        throw null;
    }

    @Override
    public final String getMessage() {
        return null;
    }
}
