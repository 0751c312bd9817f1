package submission

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import app.settings.DiscussionPostFragment
import app.settings.FeedbackPostFragment
import app.settings.PostDealThreadFragment
import com.pelnono.presentation.thread.ThreadType
import com.seldera.apps.android.R

/**
 * Form of a deal, discussion or feedback thread. Reads arg:thread_type, arg:form_id,
 * arg_navigation_source and, when editing, arg:thread_id, and shows the thread type's form
 * (PostDealThreadFragment, DiscussionPostFragment, FeedbackPostFragment) with its type id and thread id.
 */
class ThreadFormFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.thread_form }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (savedInstanceState != null) return
        val args = requireArguments()
        val type = BundleCompat.getParcelable(args, "arg:thread_type", ThreadType::class.java) ?: return
        val form = when (type) {
            ThreadType.DEAL -> PostDealThreadFragment()
            ThreadType.DISCUSSION -> DiscussionPostFragment()
            ThreadType.FEEDBACK -> FeedbackPostFragment()
            else -> return
        }
        form.arguments = Bundle().apply {
            putLong("arg:thread_type_id", type.id)
            putLong("arg:thread_id", args.getLong("arg:thread_id", -1L))
        }
        childFragmentManager.beginTransaction().add(R.id.thread_form, form).commit()
    }
}
