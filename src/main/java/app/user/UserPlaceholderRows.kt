package app.user

import app.model.DisplayModel

/** The tooltip over a member's recent activities. */
interface RecentActivitiesTooltipDisplayModel : DisplayModel

/** The place of a member's action row while it loads. */
interface UserPlaceholderActionDisplayModel : DisplayModel
