package app.onboarding

import app.firstdealposter.FirstDealPosterDisplayModel
import app.firstdealposter.FirstDealPosterViewHolder

/** The card that tells of the save button's reminders: two lines, as the first deal poster's card. */
typealias SaveButtonReminderOnboardingDisplayModel = FirstDealPosterDisplayModel

typealias SaveButtonReminderOnboardingViewHolder = FirstDealPosterViewHolder
