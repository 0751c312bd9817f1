package viewmodel

import androidx.lifecycle.ViewModel

/** Shared by the tab screens of an activity. */
class BadgeViewModel : ViewModel()
