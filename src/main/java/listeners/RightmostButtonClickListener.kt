package listeners

/** Told of a tap on the rightmost button of a member type banner. */
interface RightmostButtonClickListener
