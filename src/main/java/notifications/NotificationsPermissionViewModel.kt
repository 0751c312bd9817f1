package notifications

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/**
 * View model of the notifications permission page.
 */
class NotificationsPermissionViewModel @Inject constructor() : ViewModel()
