package countdown

import android.os.Handler
import android.os.Looper

/** The countdown a banner row runs on the main thread while the row is on screen. */
abstract class BannerCountdown : Handler(Looper.getMainLooper())
