package countdown

import android.content.res.Resources
import android.os.Message
import com.seldera.apps.android.R

/**
 * Counts down to an event's start on the main thread, a tick (message 60109) a second: each tick
 * gives the listener the time left (days, hours, minutes, seconds), and the start reloads the
 * event. Setting stopped and removing the pending tick stops it.
 */
class CountdownHandler(private val listener: CountdownListener, private val resources: Resources) : BannerCountdown() {

    var stopped = false

    private var startDate = 0L

    fun start(startDate: Long) {
        this.startDate = startDate
        stopped = false
        removeMessages(60109)
        sendEmptyMessage(60109)
    }

    override fun handleMessage(msg: Message) {
        if (stopped || msg.what != 60109) return
        val left = (startDate - System.currentTimeMillis()) / 1000
        if (left <= 0) {
            stopped = true
            listener.reloadEvent()
            return
        }
        listener.setCountdownText(
            resources.getString(R.string.event_countdown, left / 86400, left / 3600 % 24, left / 60 % 60, left % 60)
        )
        sendEmptyMessageDelayed(60109, 1000)
    }
}
