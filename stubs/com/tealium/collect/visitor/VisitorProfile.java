/*
 * Stand-in for the Tealium collect module's visitor profile (com.tealium.collect.visitor), which
 * no package registry serves: the profile as received, kept as its JSON source text.
 */
package com.tealium.collect.visitor;

public final class VisitorProfile {
    private final String source;

    public VisitorProfile(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
