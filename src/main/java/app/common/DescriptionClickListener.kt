package app.common

import android.content.Intent
import android.view.View
import app.settings.PostDealThreadFragment

/**
 * The deal form's description: opens the description editor (EditThreadDescriptionActivity with
 * DealPostDescriptionFragment), which answers the form's request 30770 with the rich content holder.
 */
class DescriptionClickListener(private val fragment: PostDealThreadFragment, private val root: View) : View.OnClickListener {

    override fun onClick(view: View) {
        val intent = Intent().setClassName(fragment.requireContext(), EDITOR)
            .putExtra("extra:thread_id", fragment.threadId)
            .putExtra("extra:thread_type", fragment.threadTypeId)
            .putExtra("extra:display_tips", true)
            .putExtra("com.seldera.apps.android.extra:rich_content_holder", fragment.richContentHolder)
        try {
            @Suppress("DEPRECATION")
            fragment.startActivityForResult(intent, 30770)
        } catch (e: android.content.ActivityNotFoundException) {
            // No description editor answers.
        }
    }

    private companion object {
        const val EDITOR = "com.pelnono.apps.android.app.activity.EditThreadDescriptionActivity"
    }
}
