/*
 * Binds the rating card's positive-button handler to one ThreadListPresenter as a one-argument
 * function. Invoke tracks the click by step ordinal and emits SecondStepAccepted or
 * ThirdStepAccepted on appRatingEvents for ordinals 1 and 2. It then dismisses the card for any
 * step other than INITIAL_QUESTION.
 */
package com.pelnono.presentation.thread

import apprating.AppRatingEvent
import com.pelnono.presentation.apprating.AppRatingStep
import kotlin.jvm.internal.FunctionReference

internal class AppRatingPositiveReference(presenter: ThreadListPresenter) :
        FunctionReference(1, presenter, ThreadListPresenter::class.java,
                "onAppRatingCardPositiveButtonClicked", "onAppRatingCardPositiveButtonClicked(Lcom/pelnono/presentation/apprating/AppRatingStep;)V", 0),
        Function1<AppRatingStep, Unit> {
    override fun invoke(p1: AppRatingStep) {
        val presenter = this.receiver as ThreadListPresenter
        // Steps are matched by their declaration order
        when (p1.ordinal) {
            // The first step is tracked but emits no event.
            0 -> presenter.appRatingTracker.trackFirstStepPositiveClick()
            1 -> {
                presenter.appRatingTracker.trackSecondStepPositiveClick()
                presenter.appRatingEvents.emit(AppRatingEvent.SecondStepAccepted)
            }
            2 -> {
                presenter.appRatingTracker.trackThirdStepPositiveClick()
                presenter.appRatingEvents.emit(AppRatingEvent.ThirdStepAccepted)
            }
        }
        // This runs after the branch above, so tracking and any emit come before dismissal.
        if (p1 != AppRatingStep.INITIAL_QUESTION) {
            presenter.dismissAppRatingCard()
        }
    }
}
