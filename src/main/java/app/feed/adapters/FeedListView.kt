package app.feed.adapters

import androidx.lifecycle.LifecycleOwner
import sources.CardSource

/** The screen that a FeedAdapter's cards show on: it gives the lifecycle that their loads run in. */
interface FeedListView : CardSource, LifecycleOwner
