/*
 * Abstract subclass of s_2 that declares no members of its own.
 */
package app.sequence;

import com.tealium.library.s_2;

public abstract class TrackerBase extends s_2 {
}
