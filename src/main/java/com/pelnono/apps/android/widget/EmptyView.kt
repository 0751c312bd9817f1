package com.pelnono.apps.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.seldera.apps.android.R

/**
 * Placeholder shown in place of a screen's content: a text for its type and, where the screen
 * gives one, a button. Each change of type is told to the listener.
 */
class EmptyView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    enum class Type(val textRes: Int) {
        EMPTY_NONE(R.string.empty_none),
        LOADING(R.string.empty_loading),
        EMPTY_DISCUSSION_THREAD_POSTED(R.string.empty_thread_posted),
        EMPTY_FEEDBACK_THREAD_POSTED(R.string.empty_thread_posted),
        EMPTY_DEAL_THREAD_POSTED(R.string.empty_thread_posted),
        NOT_ALLOWED_TO_EDIT_THIS_THREAD(R.string.empty_not_allowed_to_edit_thread),
        RESET_USER_PASSWORD_EMAIL_SENT(R.string.reset_user_password_email_sent),
        SUBSCRIBE_TO_NEWSLETTER_SUBSCRIBED(R.string.subscribe_to_newsletter_subscribed),
        ACCOUNT_DELETED(R.string.empty_account_deleted),
        INTERNAL_ERROR(R.string.empty_internal_error),
        MERCHANT_NOT_FOUND(R.string.merchant_not_found),
        EVENT_NOT_FOUND(R.string.event_not_found)
    }

    fun interface OnTypeChangeListener {
        fun onTypeChanged(type: Type)
    }

    var type: Type? = null
        private set
    private var listener: OnTypeChangeListener? = null
    private val text = TextView(context)
    private val button = Button(context)

    init {
        orientation = VERTICAL
        text.id = R.id.text
        button.id = R.id.item_empty_view_button_action
        addView(text)
        addView(button)
        button.visibility = View.GONE
    }

    fun setOnTypeChangeListener(listener: OnTypeChangeListener?) {
        this.listener = listener
    }

    fun setType(type: Type) {
        this.type = type
        text.setText(type.textRes)
        button.visibility = View.GONE
        visibility = View.VISIBLE
        listener?.onTypeChanged(type)
    }

    /** Shows type's state, with message (such as the server's) in place of its text where there is one. */
    fun setType(type: Type, message: CharSequence?) {
        setType(type)
        message?.let { text.text = it }
    }

    fun setButton(textRes: Int, onClick: View.OnClickListener) {
        button.setText(textRes)
        button.setOnClickListener(onClick)
        button.visibility = View.VISIBLE
    }
}
