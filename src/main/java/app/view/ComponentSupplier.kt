/*
 * Packs many small no-argument callbacks into one Function0 class. Each instance holds a target
 * and an index. invoke() takes the branch for that index and casts target to the type the branch
 * expects. It then either returns a value read or built from the target, or it runs a side effect
 * and returns Unit. Case 13 also uses a path set shared across calls under a lock. A target whose
 * runtime type does not match its index fails with ClassCastException.
 */
package app.view

import Q.F0_2
import Q.G0_2
import V.X0_2
import V.u1_2
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.viewModelScope
import app.actions.CallbackHolder
import app.details.DetailsFragment
import app.features.FeaturesFragment
import app.features.ItemCollection
import app.filter.FilterDialogFragment
import app.filter.FilterFragment
import app.search.SearchFragment
import app.state.ToggleStateHolder
import app.thread.detail.ThreadDetailActivity
import app.threadlist.ThreadListFragment
import com.pelnono.presentation.exploration.ExplorationThreadListActivity
import com.pelnono.presentation.threadsubmission.ThreadSubmissionCheckActivity
import java.io.File
import kotlinx.coroutines.launch

class ComponentSupplier(val target: Any?, val index: Int) : Function0<Any?> {

	override fun invoke(): Any? {
		// The index must match the target's type. Any index not listed, including a negative one,
		// falls to the else branch and reads an item count.
		when (index) {
			0 -> {
				(((target as VoucherTicketDisplayModel).onClick) as (Any?) -> Unit).invoke(VoucherTicketEvent)
				return Unit
			}
			1 -> return ((target as RuntimeComponent).state.value) as ApiResponse
			2 -> {
				val threadDetailViewModel = (target as ThreadDetailActivity).viewModel
				// Starts load() on the view model's background dispatcher inside viewModelScope,
				// so the work is tied to the view model's lifetime. invoke returns Unit at once
				// without waiting for it.
				threadDetailViewModel.viewModelScope.launch(threadDetailViewModel.dispatchers.background) {
					threadDetailViewModel.load()
				}

				return Unit
			}
			3 -> return (target as ThreadSubmissionCheckActivity).viewModelFactory
			4 -> return (target as FilterFragment).viewModelFactory
			5 -> return (target as FilterDialogFragment).viewModelFactory
			6 -> {
				return (target as N.A0_2).d()
			}
			7 -> {
				return N.y0_2(target as C.i0_2, 0.0f)
			}
			8 -> {
				val textSource = target as N0.a_2
				return P0.a_2(textSource.a.H.textLocale, textSource.d.d.text)
			}
			9 -> {
				val node = target as O.m_2
				// The value is cleared before u, t and s are called on the node, in that order.
				// Case 10 repeats the same sequence on its node type, and both cases return true.
				node.d0.value = null
				F0.f_2.u(node)
				F0.f_2.t(node)
				F0.f_2.s(node)
				return true
			}
			10 -> {
				val node = target as O.p_2
				node.Z.value = null
				F0.f_2.u(node)
				F0.f_2.t(node)
				F0.f_2.s(node)
				return true
			}
			11 -> {
				return O0.g_2((target as O0.s_2).d)
			}
			12 -> {
				return p0.e_2.h((target as P.l).b())
			}
			13 -> {
				val file = (target as P1.F_2).a.invoke() as File
				val absolutePath = file.absolutePath
				synchronized(P1.F_2.k) {
					val paths = P1.F_2.j
					// The contains check and the add run inside one synchronized block, so two
					// callers with the same absolute path cannot both pass. The second caller gets
					// IllegalStateException and its path is not added again.
					if (paths.contains(absolutePath)) {
						throw IllegalStateException(
							"There are multiple DataStores active for the same file: " + file + ". " +
								"You should either maintain your DataStore as a singleton or confirm that there is no " +
								"two DataStore's active on the same file (by confirming that the scope is cancelled)."
						)
					}
					paths.add(absolutePath)
				}
				return file
			}
			14 -> {
				return G0_2.a(target as G0_2).R(F0_2.c)
			}
			15 -> return (target as H.D_2).c()
			16 -> {
				return (((target as B1.r_2).b as View)
					.context
					.getSystemService("input_method") as InputMethodManager)
			}
			17 -> return (BaseInputConnection((target as T0.w_2).a, false))
			18 -> return (target as SearchFragment).viewModelFactory
			19 -> {
				val stateHolder = target as ToggleStateHolder
				// Reads the value and writes back its negation, so each call flips it; for
				// example, false becomes true.
				val toggled = !stateHolder.toggled.value
				stateHolder.toggled.value = toggled
				return Unit
			}
			20 -> {
				return (target as ExplorationThreadListActivity).viewModelFactory
			}
			21 -> {
				return (target as ThreadListFragment).viewModelFactory
			}
			22 -> {
				// A missing density throws IllegalArgumentException with the message below instead
				// of returning null.
				val density = (target as X0_2).d
					?: throw IllegalArgumentException(
						"SheetState did not have a density attached. Are you using " +
							"SheetState with BottomSheetScaffold or ModalBottomSheet component?")
				return density.R(125)
			}
			23 -> {
				return (target as u1_2).a.R(
					androidx.compose.material3.a_2.a
				)
			}
			24 -> {
				// Builds an all-null array with the same length as the target array; an empty
				// target gives an empty array.
				return arrayOfNulls<V2.c_2>((target as Array<eg.i>).size)
			}
			25 -> return (target as FeaturesFragment).viewModelFactory
			// Returns the target unchanged.
			26 -> return target
			27 -> return (target as DetailsFragment).viewModelFactory
			28 -> {
				(target as CallbackHolder).callback.invoke()
				return Unit
			}
			else -> {
				// Fallback for every other index: the number of items in the collection.
				return (target as ItemCollection).items.size
			}
		}
	}

}
