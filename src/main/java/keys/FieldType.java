package keys;

/**
 * The fields of a member's feedback, each with the name that the REST API gives it.
 */
public enum FieldType {
    USER_EMAIL("email"),
    DESCRIPTION("description"),
    IMAGE("image");

    public final String key;

    FieldType(String key) {
        this.key = key;
    }
}
