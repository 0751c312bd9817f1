package app.onboarding

/** The steps of the app's onboarding; stored by name. */
enum class OnboardingStep {
    ONBOARDING
}
