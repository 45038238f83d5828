package com.bosch.ptmt.thermal.ui.popover;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps the thermo measurement popovers that are attached to a window; a popover registers
 * itself on attach and leaves on detach.
 */
public final class NoteActionListener {

    private static final Set<MenuThermoMeasurementsView> ATTACHED =
            Collections.synchronizedSet(new LinkedHashSet<>());

    private NoteActionListener() {
    }

    public static void register(MenuThermoMeasurementsView view) {
        if (view != null) {
            ATTACHED.add(view);
        }
    }

    public static void unregister(MenuThermoMeasurementsView view) {
        ATTACHED.remove(view);
    }
}
