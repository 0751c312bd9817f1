package app.threaddetail

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/**
 * Activity-wide state of the current member's profile screen.
 */
class UserProfileViewModel @Inject constructor() : ViewModel()
