/*
 * Packs many callbacks into one function object. The integer kind, fixed at construction, picks a
 * branch, which casts the stored target and the single parameter to the types that branch expects.
 * A kind paired with the wrong target or parameter type throws ClassCastException when invoked.
 * Branches update inbox tab counters, a floating button's visibility, item widths, user name and
 * code text, event forwarding, and post-deal screens. Work launched in viewModelScope runs on the
 * default dispatcher, so invoke returns before it finishes.
 */
package app.threaddetail

import android.view.View
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import app.action.ItemAction
import app.dispatch2.ClearImageCacheClickListener
import app.displaymodel.UserNameDisplayModel
import app.inbox.InboxCounts
import app.layoutmode.ListLayoutMode
import app.postdeal.PostDealDetailsFragment
import app.postdeal.PostDealFragment
import app.postdeal.page.PostDealPage
import app.postdeal.viewmodel.PostDealDetailsViewModel
import app.postdeal.viewmodel.PostDealSummaryViewModel
import app.tabs.setCounter
import app.text.TextBinder
import app.usercode.UserCodeDisplayModel
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import kotlinx.coroutines.launch

/**
 * Function object whose behaviour is chosen by [kind]; [target] is the object it works on.
 */
class InboxCallback(
    val target: Any,
    val kind: Int
) : (Any?) -> Any {
    override fun invoke(parameter: Any?): Any {
        return when (kind) {
            0 -> {
                target as InboxFragment
                val inboxCounts = parameter as InboxCounts

                // When h returns null for index 0 or 1, the safe call skips that counter instead
                // of failing.
                val userMessagesTab = target.tabLayout.h(0)
                userMessagesTab?.setCounter(inboxCounts.userMessagesCount)

                val moderationMessagesTab = target.tabLayout.h(1)
                moderationMessagesTab?.setCounter(inboxCounts.moderationMessagesCount)
                Unit
            }
            1 -> {
                target as ClearImageCacheClickListener
                // A null mode reaches the else branch and changes nothing; its false value is
                // discarded.
                when (parameter as ListLayoutMode?) {
                    ListLayoutMode.GRID -> {
                        (target.actionButton as ExtendedFloatingActionButton).visibility = View.GONE
                    }

                    ListLayoutMode.LIST -> {
                        // The visibility check stops f(3) from running again while the button is
                        // already shown.
                        if ((target.actionButton as ExtendedFloatingActionButton).visibility != View.VISIBLE) {
                            val actionButton = target.actionButton as ExtendedFloatingActionButton
                            actionButton.f(3)
                            actionButton.visibility = View.VISIBLE
                        }
                    }

                    else -> false
                }
                Unit
            }
            // Kinds 2, 5 and 6 differ only in target type; each writes the Int parameter to a
            // width property, and a null parameter throws.
            2 -> {
                target as SuggestionPlaceholderItem
                target.width = parameter as Int
                Unit
            }
            6 -> {
                target as SuggestionTwoLinesAdapter
                target.itemWidth = parameter as Int
                Unit
            }
            3 -> {
                target as UserNameDisplayModel
                val textView = parameter as TextView

                TextBinder.bindText(textView, target.userName())
                Unit
            }
            4 -> {
                target as UserCodeDisplayModel
                val textView = parameter as TextView

                TextBinder.bindText(textView, target.userCode())
                Unit
            }
            5 -> {
                target as ThreadDelegate
                target.itemWidth = parameter as Int
                Unit
            }
            7 -> {
                target as u0.c_2
                val event = parameter as u0.D_2
                target.g(event)

                // The event goes to g first, then to i only when i is non-null.
                target.i?.invoke(event)
                Unit
            }
            8 -> {
                target as PostDealDetailsFragment
                with(target) {
                    // Loading is cleared at once, before the refresh starts. The refresh runs in
                    // the view model's scope, so it is cancelled with that view model, not with
                    // the fragment.
                    postDealPagerViewModel.setLoading(false)
                    val detailsViewModel = postDealDetailsViewModel
                    detailsViewModel.viewModelScope.launch(detailsViewModel.dispatchers.default) {
                        detailsViewModel.refresh()
                    }
                }
                Unit
            }
            9 -> {
                target as PostDealFragment
                with(target) {
                    // While a submission is in progress, this back action does nothing. On page 1
                    // it exits with the user data; on any other page it goes back one, so page 3
                    // shows PostDealPage.fromIndex(2).
                    if (postDealPagerViewModel.state.value.isSubmitting.not()) {
                        when (postDealPagerViewModel.pageState.value.page) {
                            1 -> postDealPagerViewModel.exit(postDealUserDataViewModel.userData())
                            else -> postDealPagerViewModel.run {
                                showPage(PostDealPage.fromIndex(pageState.value.page - 1))
                            }
                        }
                    }
                }
                Unit
            }
            10 -> {
                target as PostDealDetailsViewModel
                val action = parameter as ItemAction
                // handleAction runs after invoke has returned, so callers cannot assume the action
                // is already applied; kind 11 does the same for the summary view model.
                target.viewModelScope.launch(target.dispatchers.default) {
                    target.handleAction(action)
                }
                Unit
            }
            11 -> {
                target as PostDealSummaryViewModel
                val action = parameter as ItemAction
                target.viewModelScope.launch(target.dispatchers.default) {
                    target.handleAction(action)
                }
                Unit
            }
            else -> {
                // Any kind outside 0 to 11 lands here, so an unknown kind needs an A.t_2 parameter
                // and an r0.c_2 target, or the casts throw.
                val vector = parameter as A.t_2

                // Builds a colour from the clamped vector components and converts it to the target colour space.
                val color = q0.t_2.a(
                    q0.J_2.b(
                        Z2.f_2.x(vector.b, 0.0f, 1.0f),
                        Z2.f_2.x(vector.c, -0.5f, 0.5f),
                        Z2.f_2.x(vector.d, -0.5f, 0.5f),
                        Z2.f_2.x(vector.a, 0.0f, 1.0f),
                        r0.d_2.t
                    ),
                    target as r0.c_2
                )

                // This is the only branch whose result is not Unit.
                q0.t_2(color)
            }
        }
    }
}
