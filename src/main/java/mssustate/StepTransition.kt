package mssustate

/** A move of the multi-step sign-up from one step to another; from is null for the first step. */
data class StepTransition(val from: String?, val to: String?)
