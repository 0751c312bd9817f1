package app.session

import android.os.Bundle
import app.user.UserRepository

/** A member's data, read through the user repository: their badges. */
class UserDataSource(private val userRepository: UserRepository) : BadgeRepository {
    override fun syncBadges(userId: Long, result: Bundle): Int =
        userRepository.badgeRepository!!.syncBadges(userId, result)
}
