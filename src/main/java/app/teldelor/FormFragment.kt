package app.teldelor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import app.transform.ClickListener
import com.pelnono.presentation.mssu.model.ScreenData
import com.seldera.apps.android.R

/**
 * A step of the multi-step sign-up that shows a title and a description, with no field: its layout
 * ([layoutResId]) has the views of [BaseScreenFragment] and `fragment_mssu_title`.
 */
abstract class FormFragment<T : ScreenData> : BaseScreenFragment<T>() {

    @get:LayoutRes
    abstract val layoutResId: Int

    override val iconRes: Int
        get() = R.drawable.ic_mascot_thumbs_up_48dp

    abstract fun getTitle(screenData: T?): CharSequence?

    abstract fun getDescription(screenData: T?): CharSequence?

    /** What makes the links in the texts work. */
    abstract fun getTransformationFactory(): ClickListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutResId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleView().text = getTitle(screenData)
        descriptionView.text = getDescription(screenData)
        getTransformationFactory().apply(descriptionView)
    }
}
