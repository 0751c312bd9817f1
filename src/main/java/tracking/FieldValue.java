package tracking;

import keys.FieldType;

/**
 * One field of a member's feedback and its value, which may be null.
 */
public final class FieldValue {
    public final FieldType type;
    public final String value;

    public FieldValue(FieldType type, String value) {
        this.type = type;
        this.value = value;
    }
}
