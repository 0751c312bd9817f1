package listevents

/** Asks for the items of a list. */
class ListRequest(val listId: ListId)
