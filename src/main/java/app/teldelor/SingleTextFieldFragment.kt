/*
 * Base for signup steps that hold one text field: it inflates a shared layout, themes the window,
 * and sets up the field with the subclass's inputType and autofill hints, editor and key handlers,
 * focus and a text watcher. Subclasses supply those values and showError, and they read or fill
 * the field through inputLayout. The views are only looked up in onViewCreated, so inputLayout and
 * overlayView stay null until then and are reached through safe calls. setOverlayVisible ties the
 * overlay's visibility to blocking input on the field.
 */
package app.teldelor

import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.annotation.CallSuper
import app.edittext.focus
import app.theme.ThemeAttr
import app.thread.CommentTextWatcher
import app.ui.setThemeStyle
import app.validation.ValidationError
import com.seldera.apps.android.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.pelnono.presentation.mssu.model.ScreenData
import java.util.Locale

/**
 * Handles all functionality common to all fragments containing a single input field.
 */
abstract class SingleTextFieldFragment<T : ScreenData> : BaseScreenFragment<T>() {

    /**
     * Set in onViewCreated; it is null before the view exists.
     */
    var inputLayout: TextInputLayout? = null
    var overlayView: View? = null
    /**
     * Null when the host activity does not implement SignupStepListener, because onCreate uses a
     * safe cast.
     */
    var listener: SignupStepListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        listener = requireActivity() as? SignupStepListener
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.run {
            window.setThemeStyle(
                    this,
                    isLight = false,
                    isLightNavigation = false,
                    backgroundColor = ThemeAttr(R.attr.colorSurface),
                    iconColor = ThemeAttr(R.attr.colorSecondary),
                    style = R.style.ThemeOverlay_Pepper_MultiStepSignup
            )
        }

        // bringToFront draws the overlay above its siblings, so once visible it covers the input
        // field.
        overlayView = view.findViewById<View>(R.id.fragment_mssu_single_text_field_overlay).also {
            it.bringToFront()
        }

        inputLayout = view.findViewById<TextInputLayout>(
                R.id.fragment_mssu_text_input_field
        ).also { layout ->
            // Re-applies the hint with a transparent hint colour on Meizu devices.
            if (Build.MANUFACTURER.uppercase(Locale.US) == "MEIZU") {
                layout.editText?.let { editText ->
                    if (editText is TextInputEditText) {
                        editText.setHintTextColor(0)
                        editText.hint = editText.hint
                    }
                }
            }
            layout.editText?.let { editText ->
                editText.inputType = inputType
                // Shows a Next action on the keyboard; pressing it goes to the EditorActionHandler
                // set below.
                editText.imeOptions = EditorInfo.IME_ACTION_NEXT
                // setAutofillHints exists only from API 26, so older versions skip it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    editText.setAutofillHints(*autofillHints)
                }
                editText.setOnEditorActionListener(EditorActionHandler(this))
                editText.setOnKeyListener(KeyActionHandler(this))
                editText.focus(true)
                editText.addTextChangedListener(CommentTextWatcher(layout, 10))
            }
        }
    }

    /**
     * Returns the inputType for input field.
     */
    abstract val inputType: Int

    /**
     * Returns the autofillHints for input field.
     */
    abstract val autofillHints: Array<String>

    /** Shows why the server refused what was entered in the field. */
    abstract fun showError(error: ValidationError)

    @CallSuper
    override fun setOverlayVisible(visible: Boolean) {
        inputLayout?.editText?.let { editText ->
            editText.isCursorVisible = !visible
            // Hiding the overlay removes only the blocking filter, keeping any other
            // filters set on the field.
            val kept = editText.filters.filterNot { it is InputBlockFilter }.toTypedArray()
            // Example: filters [A, InputBlockFilter] become kept [A]; visible gives [A,
            // InputBlockFilter] and hidden gives [A]. Because the blocking filter is removed
            // first, calling with true twice still adds it only once.
            editText.filters = if (visible) kept + BLOCKING_FILTERS else kept
        }

        overlayView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @CallSuper
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_mssu_single_text_field, container, false)
    }

    companion object {
        private val NO_FILTERS = arrayOf<InputFilter>()
        private val BLOCKING_FILTERS = arrayOf<InputFilter>(InputBlockFilter())
    }
}
