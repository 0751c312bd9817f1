package ids;

import data.DataRepository;

import java.security.SecureRandom;

/**
 * Makes the application instance id of a device store that has none yet, and the preference keys
 * of the configuration tokens.
 */
public final class IdProvider {

    private static final SecureRandom RANDOM = new SecureRandom();

    private IdProvider() {
    }

    /**
     * A new random id, positive so it never equals the 0 the store reads for a missing value.
     */
    public static long defaultInstanceId(DataRepository repository) {
        long id;
        do {
            id = RANDOM.nextLong() & Long.MAX_VALUE;
        } while (id == 0L);
        return id;
    }

    /**
     * The preference key of the token of the configuration whose keys start with seed; its date
     * goes under the same key followed by "_date".
     */
    public static String derive(String seed) {
        return seed + "_token";
    }
}
