package social

enum class SocialNetwork {
    FACEBOOK,
}
