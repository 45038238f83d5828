package crypto.keyset;

import app.imageloader.ImageSaver;
import app.ui.base.UiItemBase;
import app.ui2.WavExporter;

import com.google.crypto.tink.internal.h_2;
import com.google.crypto.tink.internal.i_2;
import com.google.crypto.tink.internal.r_2;

import crypto.info.KeysetInfo;
import crypto.primitive.Aead;
import crypto.primitive.KeysetEntry;
import crypto.primitive.Prefixes;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;

/**
 * Aead over a keyset. Encryption prepends the primary entry's prefix. Decryption first tries
 * entries matching the first 5 bytes, then entries with the empty prefix on the whole input.
 */
public final class PrefixedCipher implements Aead {

    public final ImageSaver keyset;
    public final WavExporter encryptMonitor;
    public final WavExporter decryptMonitor;

    public PrefixedCipher(ImageSaver keyset) {
        this.keyset = keyset;
        if (!((KeysetInfo) this.keyset.info).entries
                .isEmpty()) {
            final h_2 registeredClient = (h_2) i_2.b.a.get();
            final h_2 monitoringClient = registeredClient == null ? i_2.c : registeredClient;
            r_2.a(this.keyset);
            monitoringClient.getClass();
            this.encryptMonitor = r_2.a;
            this.decryptMonitor = r_2.a;
        } else {
            this.encryptMonitor = r_2.a;
            this.decryptMonitor = r_2.a;
        }
    }

    @Override
    public byte[] encrypt(final byte[] plaintext, final byte[] associatedData) throws GeneralSecurityException {
        try {
            final byte[] prefix = ((KeysetEntry) this.keyset.primaryEntry).prefix;
            // Output is the prefix followed by the primary primitive's ciphertext, so a 5-byte
            // prefix and 28 ciphertext bytes give 33 bytes.
            byte[] output = UiItemBase.concatBytes(prefix == null ? null : Arrays.copyOf(prefix, prefix.length),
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
        // Only inputs longer than 5 bytes are tried as prefixed. A 6-byte input splits into a
        // 5-byte prefix and a 1-byte body. A null ciphertext throws NullPointerException here.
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
                    // A matching prefix that fails to decrypt is logged, and the next matching
                    // entry is tried.
                    CipherKeyManager.logger.info("ciphertext prefix matches a key, but cannot decrypt: " + e);
                }
            }
        }

        // Empty-prefix entries receive the full ciphertext, including the first 5 bytes.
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
        // Reached only when every candidate failed. The individual failures are not rethrown.
        throw new GeneralSecurityException("decryption failed");
    }
}
