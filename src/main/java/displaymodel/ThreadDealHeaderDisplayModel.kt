package displaymodel

import app.model.DisplayModel

/** A row that stands in for a thread's header while the thread loads. */
object ThreadDealHeaderDisplayModel : DisplayModel
