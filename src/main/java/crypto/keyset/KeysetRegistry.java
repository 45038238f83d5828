/*
 * All of its work happens in a static initializer, which runs once when the class is first loaded.
 * It registers CipherKeyManager.INSTANCE with Registry and, only when
 * FeatureFlags.registrationEnabled reads false, also a ParamFactory key factory. A
 * GeneralSecurityException from either registration is rethrown as ExceptionInInitializerError, so
 * the class then fails to initialize.
 */
package crypto.keyset;

import app.thermal.StringUtils;
import crypto.config.ConfigFields;
import crypto.factory.KeyFactoryEntry;
import crypto.factory.ParamFactory;
import crypto.flags.FeatureFlags;
import com.google.crypto.tink.Aead;
import crypto.primitive.Registry;

import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.HashMap;

public abstract class KeysetRegistry {

    public static final int VERSION;

    static {
        VERSION = 0;
        // The single factory entry maps the Aead primitive class to the value 9, the same value
        // passed to ParamFactory below.
        final KeyFactoryEntry[] factoryEntries = {
                new KeyFactoryEntry(Aead.class, 9)
        };

        final HashMap<Class<?>, KeyFactoryEntry> factoryMap = new HashMap<Class<?>, KeyFactoryEntry>();
        if (factoryMap.containsKey(factoryEntries[0].primitiveClass)) {
            throw new IllegalArgumentException(StringUtils.appendCanonicalName(factoryEntries[0].primitiveClass,
                    new StringBuilder("KeyTypeManager constructed with duplicate factories for primitive ")));
        }
        factoryMap.put(factoryEntries[0].primitiveClass, factoryEntries[0]);

        Class<?> firstPrimitive = factoryEntries[0].primitiveClass;
        Collections.unmodifiableMap(factoryMap);
        int configNameField = ConfigFields.CONFIG_NAME_FIELD_NUMBER;

        try {
            Registry.registerKeyManager(CipherKeyManager.INSTANCE);
            if(!FeatureFlags.registrationEnabled.get()){
                Registry.registerKeyFactory(new ParamFactory(9), true);
            }
        }catch (GeneralSecurityException exception){
            throw new ExceptionInInitializerError(exception);
        }

    }
}
