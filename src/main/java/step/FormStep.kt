package step

/** Steps of the thread submission form. */
enum class FormStep {
    ESSENTIALS_STEP
}
