package crypto.primitive;

import crypto.factory.ParamFactory;

import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide registry of key managers (by the primitive type they make) and key factories (by
 * key type).
 */
public final class Registry {
    private static final Map<Class, KeyManager> keyManagers = new HashMap<>();
    private static final Map<Integer, ParamFactory> keyFactories = new HashMap<>();
    private static final Map<Integer, Boolean> newKeyAllowed = new HashMap<>();

    private Registry() {
    }

    /**
     * Registers the manager for its primitive type. Registering the same manager again is
     * allowed; another manager for a type already taken is refused.
     */
    public static synchronized void registerKeyManager(KeyManager manager) throws GeneralSecurityException {
        Class primitiveClass = manager.getPrimitiveClass();
        KeyManager existing = keyManagers.get(primitiveClass);
        if (existing != null && existing.getClass() != manager.getClass()) {
            throw new GeneralSecurityException("Attempted overwrite of a registered key manager for primitive "
                    + primitiveClass.getName());
        }
        keyManagers.put(primitiveClass, manager);
    }

    /**
     * Registers the factory for its key type; newKeyAllowed says whether new keys of that type
     * may be made. Another factory for a key type already taken is refused.
     */
    public static synchronized void registerKeyFactory(ParamFactory factory, boolean allowNewKeys) throws GeneralSecurityException {
        ParamFactory existing = keyFactories.get(factory.keyType);
        if (existing != null && existing.getClass() != factory.getClass()) {
            throw new GeneralSecurityException("Attempted overwrite of a registered key factory for key type "
                    + factory.keyType);
        }
        keyFactories.put(factory.keyType, factory);
        newKeyAllowed.put(factory.keyType, allowNewKeys);
    }
}
