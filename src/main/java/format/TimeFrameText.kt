package format

import android.content.Context
import com.pelnono.presentation.thread.hottest.TimeFrame

/** The label a time frame is shown with, such as "This week". */
fun TimeFrame.toDisplayText(context: Context): String = context.getString(labelResId)
