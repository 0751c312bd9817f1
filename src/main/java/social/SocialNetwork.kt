/*
 * Declares three social networks: FACEBOOK, APPLE and GOOGLE.
 */
package social

enum class SocialNetwork {
    FACEBOOK,
    APPLE,
    GOOGLE,
}
