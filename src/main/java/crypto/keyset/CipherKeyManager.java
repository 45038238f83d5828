/*
 * A singleton key manager that reports Aead as both its primitive class and its key class and
 * builds a PrefixedCipher over a given primitive set; KeysetRegistry registers INSTANCE, and
 * PrefixedCipher logs failed prefix-matched decryptions through logger.
 */
package crypto.keyset;

import com.google.crypto.tink.Aead;
import crypto.primitive.KeyManager;
import crypto.primitive.PrimitiveSet;

import java.util.logging.Logger;

public final class CipherKeyManager implements KeyManager {
    public static final Logger logger = Logger.getLogger(CipherKeyManager.class.getName());

    @Override
    public Class getPrimitiveClass() {
        return Aead.class;
    }

    @Override
    public Object createPrimitive(final PrimitiveSet keyset) {
        return new PrefixedCipher(keyset);
    }

    @Override
    public Class getKeyClass() {
        return Aead.class;
    }

    public static final CipherKeyManager INSTANCE = new CipherKeyManager();
}
