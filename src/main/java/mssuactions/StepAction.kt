package mssuactions

/** What the user asked for on a step of the multi-step sign-up. */
enum class StepAction {
    NEXT,
    BACK,
}
