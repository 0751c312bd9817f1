package app.timeframe

import app.model.DisplayModel
import com.pelnono.presentation.thread.hottest.TimeFrame

/** The row on top of a hottest list that shows, and lets the member change, its time frame. */
data class TimeFrameSelectorItem(val timeFrame: TimeFrame, val isEnabled: Boolean) : DisplayModel
