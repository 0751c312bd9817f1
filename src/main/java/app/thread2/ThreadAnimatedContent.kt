/*
 * Composes a thread's content as a full-width row holding a full-width column with, in order, a
 * details block for discussion threads, a text field whose focus changes go to a remembered
 * listener, and a separator colored from a context themed with Theme_Pepper. Construction only
 * stores the six values, and all work happens in invoke, whose three parameters match the Lambda
 * arity of 3. The row and the column go through the same sequence of composer calls, so a change
 * to one setup usually needs the same change in the other.
 */
package app.thread2

import D0.V_2

import F.e0_2
import F.x_2

import G0.T

import X.G0_2
import X.Q_2
import X.k_2
import X.m0_2
import X.p_2

import android.content.Context
import android.view.ContextThemeWrapper

import androidx.compose.foundation.layout.d_2

import app.composegroups.GroupHelpers
import app.composelayout.LayoutHelpers
import app.composemodifiers.ModifierStates
import app.separators.Separators
import app.themecolors.ContextThemeColors
import app.themecolors.ThemeColors
import app.theming.ThemeProvider
import app.threadstate.ThreadState
import app.threadstate.ThreadUiState
import app.threadui.ThreadComposables

import com.seldera.apps.android.R
import com.pelnono.presentation.thread.ThreadType

import k0.i

import kotlin.jvm.internal.Lambda

/**
 * threadState is read inside invoke, so each call sees the current thread type, while the
 * callbacks, navigator and scope are used as given.
 */
class ThreadAnimatedContent(
    val threadState: G0_2<ThreadState>,
    val uiState: ThreadUiState,
    val onItemClick: () -> Unit,
    val onDismiss: (Any?) -> Unit,
    val navigator: Q_2<*>,
    val scope: Q_2<*>
) : Lambda<Unit>(3), (z.f_2, X.o_2, Int) -> Unit {

    override fun invoke(
        animatedVisibilityScope: z.f_2,
        composer: X.o_2,
        changed: Int
    ) {
        val companion = i.b
        val fullWidth = d_2.d(companion, 1.0f)
        val padding = 16f
        val rowModifier = androidx.compose.foundation.layout.a_2.j(fullWidth, padding, 0.0f, 2)
        val horizontalArrangement = F.m_2.e

        // Row: full width with horizontal padding
        composer.U(693286680)
        val rowPolicy = e0_2.a(horizontalArrangement, k0.a_2.I, composer)
        composer.U(-1323940314)
        val rowKeyHash = composer.P
        val rowLocals = composer.p()
        val nodeFactory = F0.i.b
        val rowMaterializer = V_2.i(rowModifier)
        // Computed once during the row setup and reused for the column check below. When it is
        // false, p_2.H() runs and a NullPointerException is thrown before any further composer
        // call.
        val validApplier = composer.a is X.c_2
        if (!validApplier) {
            p_2.H()
            throw NullPointerException()
        }
        composer.X()
        if (composer.O) {
            composer.o(nodeFactory)
        } else {
            composer.i0()
        }
        val setMeasurePolicy = F0.i.e
        p_2.T(setMeasurePolicy, composer, rowPolicy)
        val setLocals = F0.i.d
        p_2.T(setLocals, composer, rowLocals)
        val setKeyHash = F0.i.f
        if (composer.O || composer.K() != rowKeyHash) {
            LayoutHelpers.updateKeyHash(rowKeyHash, composer, rowKeyHash, setKeyHash)
        }
        LayoutHelpers.materialize(0, rowMaterializer, m0_2(composer), composer, 2058660585)

        // Column inside the row
        val columnModifier = ModifierStates.withState(d_2.d(companion, 1.0f), ModifierStates.rememberState(1, composer))
        composer.U(-483455358)
        val columnPolicy = x_2.a(F.m_2.c, k0.a_2.L, composer)
        composer.U(-1323940314)
        val columnKeyHash = composer.P
        val columnLocals = composer.p()
        val columnMaterializer = V_2.i(columnModifier)
        if (!validApplier) {
            p_2.H()
            throw NullPointerException()
        }
        composer.X()
        if (composer.O) {
            composer.o(nodeFactory)
        } else {
            composer.i0()
        }
        p_2.T(setMeasurePolicy, composer, columnPolicy)
        p_2.T(setLocals, composer, columnLocals)
        if (composer.O || composer.K() != columnKeyHash) {
            LayoutHelpers.updateKeyHash(columnKeyHash, composer, columnKeyHash, setKeyHash)
        }
        LayoutHelpers.materialize(0, columnMaterializer, m0_2(composer), composer, 2058660585)
        android.support.v4.media.session.a_2.e(null, composer, 0, 1)

        composer.U(-1693554770)
        val type = threadState.value.threadType
        // For any other thread type nothing is emitted here, and onItemClick is not passed
        // anywhere else, so it cannot fire from this content.
        if (type == ThreadType.DISCUSSION) {
            ThreadComposables.threadDetailsWrapper(uiState.details, onItemClick, null, null, composer, 8, 12)
        }

        // Focus listener remembered across recompositions
        var focusListener = GroupHelpers.switchGroupRemembered(composer, false, -1693554280)
        // A new X.f_2 built from 25, navigator and scope is stored only while the slot holds
        // k_2.a. After that the stored listener is reused, so navigator or scope values given to
        // later instances of this class don't reach it.
        if (focusListener === k_2.a) {
            focusListener = X.f_2(25, navigator, scope)
            composer.f0(focusListener)
        }
        @Suppress("UNCHECKED_CAST")
        val onFocusChanged = focusListener as (Any?) -> Unit
        composer.t(false)
        val focusModifier = androidx.compose.ui.focus.a_2.c(companion, onFocusChanged)
        ThreadComposables.threadTextField(uiState.textField, focusModifier, false, false, null, 0, null, null, null, onDismiss, null, null, null, composer, 8, 0, 7676)

        // This is the same padding helper as rowModifier, but 16f goes in the other slot, with
        // flag 1 instead of 2.
        val separatorModifier = androidx.compose.foundation.layout.a_2.j(companion, 0.0f, padding, 1)

        // Colors resolved from a context themed with the app style
        composer.U(-493328921)
        val localContext = T.b
        // This object is built anew on each invoke. It wraps the composer's context in
        // Theme_Pepper so that separatorColor is resolved against that style together with
        // ThemeProvider.current(composer).
        val colors: ThemeColors = ContextThemeColors(
            localContext.a(ContextThemeWrapper(composer.m(localContext) as Context, R.style.Theme_Pepper)).b as Context,
            ThemeProvider.current(composer)
        )
        composer.t(false)
        Separators.separator(separatorModifier, 1, colors.separatorColor, composer, 54, 0)
        // There are two identical calls, one for each of the column and the row opened above,
        // innermost first.
        LayoutHelpers.endGroups(composer, false, true, false, false)
        LayoutHelpers.endGroups(composer, false, true, false, false)
    }
}
