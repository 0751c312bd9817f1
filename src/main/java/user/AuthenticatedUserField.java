package user;

/** The values kept about the signed-in member, each stored under its name. */
public enum AuthenticatedUserField {
    NAME,
    ACCESS_TOKEN,
    ACCESS_TOKEN_SECRET,
    CAN_ACCESS_INBOX,
    CAN_CHANGE_EMAIL,
    CAN_CHANGE_PASSWORD,
    CAN_MESSAGE,
    DESCRIPTION,
    HAS_PROFILE_USER_TYPE_BANNER,
    IMAGE,
    SHOULD_SEND_GOOGLE_TOKEN_WHEN_UPDATING_EMAIL_OR_PASSWORD,
    TITLE,
    USER_EMAIL,
    USER_ID,
    USER_TYPE_ICON_URL
}
