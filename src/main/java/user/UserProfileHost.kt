package user

/** A screen that hosts a member's profile header and pages. */
interface UserProfileHost
