package com.pelnono.presentation.home

import core.UserProfileRoute
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import navigation.Navigator
import routing.openHomeItem

/**
 * An action for opening profile.
 *
 * @property username The optional profile username.
 * @property bridge The home fragment.
 * @property navigator The navigator to use.
 */
class HomeProfileAction(
    private val username: String?,
    private val bridge: MainViewPagerFragment,
    private val navigator: Navigator
) : Lambda<Unit>(0), Function0<Unit> {

    //region Function0<Unit> implementation
    override fun invoke() {
        // With no username, the Profile bottom item opens with selected tab index 4. Otherwise the
        // named user's profile route is opened.
        if (username == null) {
            bridge.activityBridge.openHomeItem(bridge.requireActivity(), BottomItem.Profile(4))
        } else navigator.navigate(UserProfileRoute(username, true))
    }
    //endregion
}
