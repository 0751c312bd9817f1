package disclaimeritems

import app.model.DisplayModel

/** A disclaimer under a thread, as a row of the thread detail; not made in this build. */
object DisclaimerItem : DisplayModel
object ThreadDisclaimerItem : DisplayModel
