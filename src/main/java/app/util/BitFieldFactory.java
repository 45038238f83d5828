package app.util;

import java.util.HashMap;

/// <summary>
/// A simple factory to provide distinct integer mapped <see cref="BitField2"/>s.
/// </summary>
public abstract class BitFieldFactory {

    /// <summary>
    /// Cached number <see cref="BitField2"/>s.
    /// </summary>
    public static final HashMap<Integer, BitField2> cache = new HashMap<>();

    /// <summary>
    /// Creates and caches new number <see cref="BitField2"/>s.
    /// </summary>
    public static BitField2 getInstance(int mask) {

        // Repeated masks return the same shared instance, and entries are never removed.
        BitField2 instance = cache.get(mask);
        if (instance == null) {
            instance = new BitField2(mask);
            cache.put(mask, instance);
        }
        return instance;
    }

}
