package app.user.activity

import app.model.DisplayModel

/** The place of a user activity row while the activities load. */
interface UserActivityPlaceholderDisplayModel : DisplayModel
