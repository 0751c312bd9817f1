package thread.adapter.displaymodel

import app.threaditems.ThreadCard

/** The thread a card holds in its tag, read by the card's click listeners. */
typealias ThreadDataHolder = ThreadCard
