package app.util;

import com.google.zxing.datamatrix.encoder.HighLevelEncoder;

import java.lang.reflect.Method;

/**
 * The Data Matrix encoder's shared steps: the look-ahead that picks the mode for the rest of the
 * message, and the refusal of a character that a mode cannot encode.
 */
public final class ErrorMessages {
    private static Method lookAhead;

    private ErrorMessages() {
    }

    /**
     * The mode (0 ASCII, 1 C40, 2 Text, 3 X12, 4 EDIFACT, 5 Base 256) that the standard's
     * look-ahead picks for input from pos on, in mode. zxing-core does that work but keeps it to
     * its package, so it is reached by reflection.
     */
    public static int countAvailable(int pos, int mode, String input) {
        try {
            if (lookAhead == null) {
                Method method = HighLevelEncoder.class.getDeclaredMethod("lookAheadTest", CharSequence.class, int.class, int.class);
                method.setAccessible(true);
                lookAhead = method;
            }
            return (Integer) lookAhead.invoke(null, input, pos, mode);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void reportUnexpected(char c) {
        throw new IllegalArgumentException("Illegal character: " + c + " (0x" + Integer.toHexString(c) + ')');
    }
}
