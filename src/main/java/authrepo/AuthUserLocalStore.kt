package authrepo

import kotlinx.coroutines.flow.Flow

/** The signed-in user as kept on the device. */
class AuthUserLocalStore(val dao: AuthUserDao)

/** Reads the signed-in user kept on the device. */
interface AuthUserDao {
    /** The id of the signed-in user, null while nobody is signed in; emits again on each change. */
    fun observe(): Flow<Long?>
}
