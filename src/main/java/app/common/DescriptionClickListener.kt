package app.common

import android.content.Intent
import android.view.View
import app.settings.PostDealThreadFragment
import com.pelnono.apps.android.app.activity.EditThreadDescriptionActivity

/**
 * The deal form's description: opens the description editor (EditThreadDescriptionActivity with
 * DealPostDescriptionFragment), which answers the form's request 30770 with the rich content holder;
 * a description already written is handed to it (action 4).
 */
class DescriptionClickListener(private val fragment: PostDealThreadFragment, private val root: View) : View.OnClickListener {

    override fun onClick(view: View) {
        val holder = fragment.richContentHolder
        val intent = Intent(fragment.requireContext(), EditThreadDescriptionActivity::class.java)
            .putExtra("com.seldera.apps.android.extra:action", if (holder != null) 4 else 0)
            .putExtra("extra:thread_id", fragment.threadId)
            .putExtra("extra:thread_type", fragment.threadTypeId)
            .putExtra("extra:display_tips", true)
            .putExtra("com.seldera.apps.android.extra:rich_content_holder", holder)
        @Suppress("DEPRECATION")
        fragment.startActivityForResult(intent, 30770)
    }
}
