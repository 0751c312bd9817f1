/*
 * Adapts the rating card's negative-button handler into a one-argument function bound to a given
 * ThreadListPresenter. Invoke calls a tracker method picked by the step's ordinal, then dismisses
 * the card unless the step is INITIAL_QUESTION, so that step records the click but does not call
 * dismissAppRatingCard.
 */
package com.pelnono.presentation.thread

import com.pelnono.presentation.apprating.AppRatingStep
import kotlin.jvm.internal.FunctionReference

internal class AppRatingNegativeReference(presenter: ThreadListPresenter) :
        FunctionReference(1, presenter, ThreadListPresenter::class.java,
                "onAppRatingCardNegativeButtonClicked", "onAppRatingCardNegativeButtonClicked(Lcom/pelnono/presentation/apprating/AppRatingStep;)V", 0),
        Function1<AppRatingStep, Unit> {
    override fun invoke(p1: AppRatingStep) {
        val presenter = this.receiver as ThreadListPresenter
        // Steps are matched by their declaration order
        when (p1.ordinal) {
            0 -> presenter.appRatingTracker.trackFirstStepNegativeClick()
            1 -> presenter.appRatingTracker.trackSecondStepNegativeClick()
            2 -> presenter.appRatingTracker.trackThirdStepNegativeClick()
        }
        // An ordinal above 2 matches no branch above, so it skips tracking but still reaches this
        // dismissal.
        if (p1 != AppRatingStep.INITIAL_QUESTION) {
            presenter.dismissAppRatingCard()
        }
    }
}
