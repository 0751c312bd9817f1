/*
 * Wraps a single-line EditText in a FrameLayout and keeps its text in currentQuery as each edit
 * happens, so onQueryChanged sees every change. The keyboard's search action or an Enter key calls
 * onSubmitQuery, which reads that same currentQuery rather than the field.
 */
package com.pelnono.searchview

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout

/**
 * The toolbar's search field. A query is submitted from the keyboard's search action or by
 * [onSubmitQuery]; [onQueryChanged] and [onQuerySubmitted] tell the listener.
 */
class SearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Built in code rather than inflated, and added in init as the frame's only child.
     */
    val searchEditText: EditText = EditText(context).apply {
        isSingleLine = true
        // Makes the keyboard offer a search action, whose id the editor listener below checks.
        imeOptions = EditorInfo.IME_ACTION_SEARCH
        setHint(android.R.string.search_go)
    }

    /**
     * Written only by afterTextChanged; onSubmitQuery reads this value, not the field's text.
     */
    var currentQuery: String = ""

    var onQueryChanged: ((String) -> Unit)? = null
    var onQuerySubmitted: ((String) -> Unit)? = null

    init {
        addView(searchEditText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        searchEditText.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: android.text.Editable?) {
                // A null Editable becomes "", so listeners never receive null.
                currentQuery = s?.toString().orEmpty()
                onQueryChanged?.invoke(currentQuery)
            }
        })
        searchEditText.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                // A hardware Enter sends a down event and then an up event, so submitting only on
                // ACTION_DOWN, or when there is no event (the IME action), submits once; returning
                // true consumes both.
                if (event == null || event.action == KeyEvent.ACTION_DOWN) onSubmitQuery()
                true
            } else {
                false
            }
        }
    }

    fun onSubmitQuery() {
        // Blank input such as "   " is dropped, but the query is not trimmed, so "  shoes" is
        // handed on with its spaces.
        if (currentQuery.isNotBlank()) {
            onQuerySubmitted?.invoke(currentQuery)
        }
    }
}
