/*
 * Receiver of begin, end, data and skip events for numbered blocks.
 */
package app.util;

public interface EventSink {

    void onBegin(int block);

    void onEnd(int block);

    void onData(int block, byte[] data);

    void onSkip(int block);

}
