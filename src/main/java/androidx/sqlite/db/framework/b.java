package androidx.sqlite.db.framework;

import com.google.crypto.tink.config.internal.TinkFipsUtil;

import org.apache.commons.net.ftp.FTPCmd;

import java.util.HashMap;

/**
 * Small static helpers the app calls under this name: a two-entry map for tracking data, the FTP
 * command names by their number (Commons Net), and Tink's FIPS compatibility checks by their number. Numbers
 * count from 1 in declaration order (1 is the first command, the first compatibility kind).
 */
public final class b {
    private b() {
    }

    /**
     * Whether Tink may use an algorithm of the given compatibility kind (1 = not a FIPS algorithm,
     * 2 = needs the BoringCrypto module) under the current FIPS setting.
     */
    public static boolean a(int kind) {
        return TinkFipsUtil.AlgorithmFipsCompatibility.values()[kind - 1].isCompatible();
    }

    /**
     * Same check as {@link #a(int)}; the HMAC path calls it under this name.
     */
    public static boolean b(int kind) {
        return a(kind);
    }

    /**
     * A new map holding the two given entries, e.g. event action and event label of a tracking
     * call; callers add further entries to it.
     */
    public static HashMap<String, Object> k(String key1, Object value1, String key2, Object value2) {
        HashMap<String, Object> map = new HashMap<>(4);
        map.put(key1, value1);
        map.put(key2, value2);
        return map;
    }

    /**
     * The FTP command of Apache Commons Net's FTPCmd with the given number (its ordinal + 1).
     */
    public static String s(int command) {
        return FTPCmd.values()[command - 1].getCommand();
    }
}
