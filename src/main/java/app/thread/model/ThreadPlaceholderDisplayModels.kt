package app.thread.model

import app.model.DisplayModel

/** The rows that hold a thread card's place in a list while it loads, one for each kind of card. */
interface ThreadDealVoucherPlaceholderDisplayModel : DisplayModel

interface ThreadDiscussionPlaceholderDisplayModel : DisplayModel

interface ThreadFeedbackPlaceholderDisplayModel : DisplayModel

interface ThreadVoucherTicketPlaceholderDisplayModel : DisplayModel
