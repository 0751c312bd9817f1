package app.threaddetail

import android.content.Context
import android.os.Bundle
import android.util.LruCache
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.b_2
import androidx.lifecycle.u0_2
import app.bridge.ObjectAdapter
import app.userprofile.FragmentValueProducer
import app.userprofile.UserProfileViewModel
import com.seldera.apps.android.R
import com.pelnono.presentation.widget.UserTypeBanner
import deferred.DeferredValue
import inject.BundleExtras
import support.SupportFunctions
import ui.shape.ThreadTypeMapper

/**
 * Always inflates the authenticated profile header layout passed to the superclass constructor.
 */
internal class ProfileHeaderFragment : b_2(R.layout.fragment_profile_header_authenticated) {

    internal lateinit var viewModelFactory: u0_2

    /**
     * Resolved on first access only. The factory lambda reads viewModelFactory at that point, so
     * the view model must not be touched before injection in o0.
     */
    private val activityViewModel: DeferredValue = SupportFunctions.lazyViewModel(
            this,
            UserProfileViewModel::class,
            FragmentValueProducer(21, this),
            FragmentValueProducer(22, this)
    ) { viewModelFactory }

    internal lateinit var imageLoaderFactory: ObjectAdapter
    internal lateinit var dateFormatterFactory: ThreadTypeMapper
    internal lateinit var badgeRow: View

    /**
     * Injection runs before super.o0 so the lateinit factories are set before any superclass work
     * that might read them.
     */
    override fun o0(context: Context) {
        BundleExtras.inject(this)
        super.o0(context)
    }

    override fun C0(view: View, savedInstanceState: Bundle?) {
        val imageLoader = imageLoaderFactory.createTransformation()
        // Reading the factory fails fast when injection did not run.
        dateFormatterFactory
        c0()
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
        // Unlike the other views, the badge row is kept in a field. Reading it before C0 has run
        // throws, because it is lateinit.
        badgeRow = view.findViewById(R.id.profile_badges_row)
        val banner = view.findViewById<UserTypeBanner>(R.id.profile_user_type_banner)
    }
}
