package app.util;

import java.util.HashMap;

/// <summary>
/// A simple factory to provide distinct integer mapped <see cref="MaskedBitField"/>s.
/// </summary>
public abstract class BitFieldFactory {

    /// <summary>
    /// Cached number <see cref="MaskedBitField"/>s.
    /// </summary>
    public static final HashMap<Integer, MaskedBitField> cache = new HashMap<>();

    /// <summary>
    /// Creates and caches new number <see cref="MaskedBitField"/>s.
    /// </summary>
    public static MaskedBitField getInstance(int mask) {

        // Repeated masks return the same shared instance, and entries are never removed.
        MaskedBitField instance = cache.get(mask);
        if (instance == null) {
            instance = new MaskedBitField(mask);
            cache.put(mask, instance);
        }
        return instance;
    }

}
