package flags;

/** Checks of the activity rows' display type, a number from 1 to 7 (7 unknown). */
public final class Flags {

    private Flags() {
    }

    /** Whether the display type is the given one. */
    public static boolean contains(int displayType, int type) {
        return displayType == type;
    }
}
