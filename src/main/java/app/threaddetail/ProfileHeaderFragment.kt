package app.threaddetail

import android.content.Context
import android.os.Bundle
import android.util.LruCache
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment as b_2
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider.Factory as u0_2
import app.image.ImageLoaderFactory as ObjectAdapter
import app.userprofile.UserProfileViewModel
import com.seldera.apps.android.R
import com.pelnono.apps.android.widget.UserTypeBanner
import dagger.android.support.AndroidSupportInjection as BundleExtras
import app.bridge.ServiceBridge as ThreadTypeMapper

/**
 * Always inflates the authenticated profile header layout passed to the superclass constructor.
 */
internal class ProfileHeaderFragment : b_2(R.layout.fragment_profile_header_authenticated) {

    internal lateinit var viewModelFactory: u0_2

    /**
     * Resolved on first access only. The factory lambda reads viewModelFactory at that point, so
     * the view model must not be touched before injection in onAttach.
     */
    val viewModel: UserProfileViewModel by activityViewModels { viewModelFactory }

    internal lateinit var imageLoaderFactory: ObjectAdapter
    internal lateinit var dateFormatterFactory: ThreadTypeMapper
    internal lateinit var badgeRow: View

    /**
     * Injection runs before super.onAttach so the lateinit factories are set before any superclass work
     * that might read them.
     */
    override fun onAttach(context: Context) {
        BundleExtras.inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val imageLoader = imageLoaderFactory.create()
        // Reading the factory fails fast when injection did not run.
        dateFormatterFactory
        requireContext()
        LruCache<Any, Any>(2)

        val name = view.findViewById<TextView>(R.id.profile_text_name)
        val image = view.findViewById<ImageView>(R.id.profile_image)
        val joinDate = view.findViewById<TextView>(R.id.profile_text_join_date)
        val description = view.findViewById<TextView>(R.id.profile_text_description)
        val deals = view.findViewById<TextView>(R.id.profile_text_deals_stats)
        val likes = view.findViewById<TextView>(R.id.profile_text_followers_stats)
        val title = view.findViewById<TextView>(R.id.profile_text_user_title)
        val badge1 = view.findViewById<ImageView>(R.id.profile_first_badge)
        val badge2 = view.findViewById<ImageView>(R.id.profile_second_badge)
        val badge3 = view.findViewById<ImageView>(R.id.profile_third_badge)
        val badge4 = view.findViewById<ImageView>(R.id.profile_fourth_badge)
        // Unlike the other views, the badge row is kept in a field. Reading it before onViewCreated has run
        // throws, because it is lateinit.
        badgeRow = view.findViewById(R.id.profile_badges_row)
        val banner = view.findViewById<UserTypeBanner>(R.id.profile_user_type_banner)

        // The member of the arguments, as the server gives them.
        viewModel.user.observe(viewLifecycleOwner) { user ->
            name.text = user.optString("username")
            title.text = user.optString("title")
            description.text = user.optString("description")
            deals.text = resources.getQuantityString(R.plurals.profile_threads_count, user.optInt("thread_count"), user.optInt("thread_count"))
            likes.text = resources.getQuantityString(R.plurals.profile_followers_count, user.optInt("follower_count"), user.optInt("follower_count"))
        }
        if (savedInstanceState == null) {
            viewModel.load(requireArguments().getLong("arg:user_id"), requireArguments().getBoolean("arg:ask_for_history_item"), false)
        }
    }
}
