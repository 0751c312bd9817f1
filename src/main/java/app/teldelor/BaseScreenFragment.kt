package app.teldelor

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.os.BundleCompat
import app.state.ScreenUpdate
import com.pelnono.presentation.mssu.model.ScreenData
import com.seldera.apps.android.R
import mssusteps.MssuStepFragment

/**
 * A step of the multi-step sign-up that shows its screen data under an icon and a description. The
 * layout has the views `fragment_mssu_icon` and `fragment_mssu_description`.
 */
abstract class BaseScreenFragment<T : ScreenData> : MssuStepFragment() {

    lateinit var descriptionView: TextView

    @get:DrawableRes
    abstract val iconRes: Int

    /** The screen data from the arguments; null when none was given. */
    @Suppress("UNCHECKED_CAST")
    val screenData: T?
        get() = arguments?.let { BundleCompat.getParcelable(it, ARG_SCREEN_DATA, ScreenData::class.java) as T? }

    /** What the user entered on this screen, under the screen's name. */
    abstract fun createScreenState(): ScreenUpdate

    override fun input(): ScreenUpdate = createScreenState()

    /** The view of the screen's title, `fragment_mssu_title`. */
    fun titleView(): TextView = requireView().findViewById(R.id.fragment_mssu_title)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.fragment_mssu_icon).setImageResource(iconRes)
        descriptionView = view.findViewById(R.id.fragment_mssu_description)
    }
}
