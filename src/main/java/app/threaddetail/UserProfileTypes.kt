package app.threaddetail

import app.pager.TabConfigurator
import app.session.SessionManager
import app.tablayout.TabReselectHandler
import app.viewpager.ViewPagerProvider

// Names under which the profile screen uses classes shared with the other tabbed screens.

typealias LoaderHost = ViewPagerProvider

typealias AppInstanceInfoCache = SessionManager

typealias ProfileTabBinder = TabReselectHandler

typealias TabTitleFactory = TabConfigurator

// Pages of ProfilePagerAdapter. Their fragments are not in the build yet, so each page shows an
// empty view; when a page's fragment comes in, its alias gives way to an import of that fragment.

typealias ReferralOffersFragment = EmptyStateFragment
