package onboarding

import app.model.DisplayModel

/** The onboarding that shows the save button's reminder, as a row of the thread detail; not made in this build. */
object SaveButtonReminderOnboardingItem : DisplayModel
