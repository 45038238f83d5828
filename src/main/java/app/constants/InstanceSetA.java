/*
 * Holds four distinct shared instances of this s_2 subclass, each created once at class
 * initialization, and declares nothing else.
 */
package app.constants;

import com.tealium.library.s_2;

public final class InstanceSetA extends s_2 {
    public static final InstanceSetA INSTANCE_ONE = new InstanceSetA();

    public static final InstanceSetA INSTANCE_TWO = new InstanceSetA();

    public static final InstanceSetA INSTANCE_THREE = new InstanceSetA();

    public static final InstanceSetA INSTANCE_FOUR = new InstanceSetA();
}
