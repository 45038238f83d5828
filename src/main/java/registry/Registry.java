/*
 * Holds one shared NoteCollector, built once when the interface constant is initialized. Its
 * registries list holds only DefaultSource.instance, copied from a one-element array.
 */
package registry;

import collect.NoteCollector;

import sources.DefaultSource;

import java.util.ArrayList;
import java.util.Arrays;

public interface Registry {
    NoteCollector collector = createCollector();

    static NoteCollector createCollector() {
        Registry[] registries = {DefaultSource.instance};
        NoteCollector noteCollector = new NoteCollector();
        int length = registries.length;
        noteCollector.registries = new ArrayList<>(length);
        noteCollector.registries.addAll(Arrays.asList(registries));
        return noteCollector;
    }
}
