/*
 * Stand-in for Tealium's visitor profile store (not served by Maven Central): the folder that
 * visitor_profile.json is written to.
 */
package com.tealium.library;

import java.io.File;

public final class q_2 {
    public final File b;

    public q_2(File dir) {
        this.b = dir;
    }
}
