/*
 * Receives start and stop notices for an AudioNote, and errors as text.
 */
package events;

import util.ordering.AudioNote;

public interface EventListener {
    void onStart(AudioNote audioNote);

    void onStop2(AudioNote audioNote);

    void onError(String str);
}
