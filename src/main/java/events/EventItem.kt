package events

import app.model.DisplayModel

/** An event the thread belongs to, as a row of the thread detail; not made in this build. */
object EventItem : DisplayModel
