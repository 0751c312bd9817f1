package com.pelnono.apps.android.app.fragment

import android.os.Bundle
import androidx.core.os.BundleCompat
import app.settings.CommentDetailFragment
import com.pelnono.presentation.thread.ThreadType

/**
 * The detail of a main comment with its replies, from its arguments (arg:thread_id, arg:thread_type,
 * arg:comment_id, ...); a posted reply brings the list up to date.
 */
class MainCommentDetailFragment(val mode: Int = 0) : CommentDetailFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) load(false)
    }

    private fun load(refresh: Boolean) {
        val args = requireArguments()
        viewModel.load(
            args.getLong("arg:thread_id"),
            BundleCompat.getParcelable(args, "arg:thread_type", ThreadType::class.java)!!,
            args.getLong("arg:comment_id"),
            if (args.containsKey("arg:go_to_comment_reply_id")) args.getLong("arg:go_to_comment_reply_id") else null,
            args.getBoolean("arg:can_reply"),
            args.getString("arg:extra_tracking_information"),
            args.getString("arg:recombee_recommendation_id"),
            args.getBoolean("arg:show_thread_preview"),
            refresh,
        )
    }

    /** The member's new reply shows among the replies. */
    fun onCommentPosted(commentId: Long) = load(true)
}
