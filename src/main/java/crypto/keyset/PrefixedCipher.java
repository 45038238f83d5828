/*
 * An Aead built over a keyset of Aead primitives. encrypt uses the primary entry and puts that
 * entry's prefix in front of its ciphertext. decrypt first tries every key whose prefix matches
 * the first five bytes, then every key stored under the empty prefix against the whole input. It
 * returns the first result that succeeds and throws only after every candidate has failed. Both
 * monitors are the do-nothing logger in either constructor branch.
 */
package crypto.keyset;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.internal.MonitoringClient;
import com.google.crypto.tink.internal.MonitoringUtil;
import com.google.crypto.tink.internal.MutableMonitoringRegistry;
import com.google.crypto.tink.subtle.Bytes;

import crypto.info.KeysetInfo;
import crypto.primitive.KeysetEntry;
import crypto.primitive.Prefixes;
import crypto.primitive.PrimitiveSet;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;

public final class PrefixedCipher implements Aead {

    public final PrimitiveSet keyset;
    public final MonitoringClient.Logger encryptMonitor;
    public final MonitoringClient.Logger decryptMonitor;

    public PrefixedCipher(PrimitiveSet keyset) {
        this.keyset = keyset;
        if (!((KeysetInfo) this.keyset.info).entries
                .isEmpty()) {
            final MonitoringClient monitoringClient = MutableMonitoringRegistry.globalInstance().getMonitoringClient();
            monitoringClient.getClass();
            this.encryptMonitor = MonitoringUtil.DO_NOTHING_LOGGER;
            this.decryptMonitor = MonitoringUtil.DO_NOTHING_LOGGER;
        } else {
            this.encryptMonitor = MonitoringUtil.DO_NOTHING_LOGGER;
            this.decryptMonitor = MonitoringUtil.DO_NOTHING_LOGGER;
        }
    }

    @Override
    public byte[] encrypt(final byte[] plaintext, final byte[] associatedData) throws GeneralSecurityException {
        try {
            final byte[] prefix = ((KeysetEntry) this.keyset.primaryEntry).prefix;
            // The output is the prefix followed by the primary primitive's ciphertext; for
            // example, a 5-byte prefix and a 40-byte inner ciphertext give a 45-byte result.
            byte[] output = Bytes.concat(prefix == null ? null : Arrays.copyOf(prefix, prefix.length),
                    ((Aead) ((KeysetEntry) keyset.primaryEntry).primitive).encrypt(plaintext,
                            associatedData));
            this.encryptMonitor.getClass();
            return output;
        } catch (final GeneralSecurityException exception) {
            this.encryptMonitor.getClass();
            throw exception;
        }
    }

    @Override
    public byte[] decrypt(final byte[] ciphertext, final byte[] associatedData) throws GeneralSecurityException {
        // Inputs of five bytes or fewer cannot hold a prefix plus a body, so they go straight to
        // the empty-prefix keys. A 45-byte input is split into bytes 0 to 4 as the prefix and a
        // 40-byte body.
        if (ciphertext.length > 5) {
            final byte[] prefix = Arrays.copyOf(ciphertext, 5);
            final byte[] ciphertextNoPrefix = Arrays.copyOfRange(ciphertext, 5, ciphertext.length);
            final List<KeysetEntry> entries = (List<KeysetEntry>) this.keyset.getEntriesForPrefix(prefix);
            for (final KeysetEntry entry : entries) {
                try {
                    final byte[] output = ((Aead) entry.primitive).decrypt(
                            ciphertextNoPrefix, associatedData);
                    this.decryptMonitor.getClass();
                    return output;
                } catch (final GeneralSecurityException e) {
                    // A matching-prefix key that fails is only logged, and the loop moves on to
                    // the next candidate.
                    CipherKeyManager.logger.info("ciphertext prefix matches a key, but cannot decrypt: " + e);
                }
            }
        }

        // Keys without a prefix receive the full ciphertext, including the five bytes that may
        // have looked like a prefix, so they are tried whenever no prefixed key succeeded.
        final List<KeysetEntry> entries = (List<KeysetEntry>) this.keyset.getEntriesForPrefix(Prefixes.EMPTY_PREFIX);
        for (final KeysetEntry entry : entries) {
            try {
                final byte[] output = ((Aead) entry.primitive).decrypt(
                        ciphertext, associatedData);
                this.decryptMonitor.getClass();
                return output;
            } catch (final GeneralSecurityException e) {
                // Ignored; try the next key.
            }
        }
        this.decryptMonitor.getClass();
        // Reached when every candidate failed or none existed; the individual failures are not
        // attached.
        throw new GeneralSecurityException("decryption failed");
    }
}
