package app.settings

import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import app.compose.PostFormFields
import app.form.InputSource
import app.loader.LoaderSupport
import com.pelnono.presentation.threadsubmission.model.ThreadGalleryImage
import com.seldera.apps.android.R
import kotlinx.coroutines.flow.FlowCollector

/**
 * The deal form's field input and flows, by kind: 1 the title, 2 the price, 3 the next best price
 * (each typed text); 0 the draft's pictures; 4 a typed link to check on the server.
 */
class PostDealTitleHolder(private val fragment: PostDealThreadFragment, private val kind: Int) :
    PostFormFields.Input, FlowCollector<Any?> {

    override fun onInput(text: String) {
        when (kind) {
            1 -> fragment.viewModel.setTitle(text, InputSource.USER_INPUT)
            2 -> fragment.viewModel.setPrice(text, InputSource.USER_INPUT)
            3 -> fragment.viewModel.setNextBestPrice(text, InputSource.USER_INPUT)
        }
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> @Suppress("UNCHECKED_CAST") fragment.dealViewModel.showImages(value as List<ThreadGalleryImage>)
            4 -> checkLink(value as String)
        }
    }

    /** A link of two characters or more is checked; a shorter one waits with the hint. */
    private fun checkLink(link: String) {
        val f = fragment
        val text = f.validateUrlTextView ?: return
        text.setTextColor(ContextCompat.getColor(f.requireContext(), R.color.post_deal_thread_url_check_checking))
        f.validateUrlIcon?.visibility = View.GONE
        if (link.length > 1) {
            f.shouldRestartUrlCheck = true
            text.setText(R.string.post_deal_thread_checking_url)
            f.validateUrlProgress?.visibility = View.VISIBLE
            LoaderSupport.of(f).restartLoader(R.id.loader_post_thread_url_validate,
                bundleOf("arg:url_to_validate" to link), f.loaderCallbacks)
        } else {
            f.shouldRestartUrlCheck = false
            LoaderSupport.of(f).destroyLoader(R.id.loader_post_thread_url_validate)
            f.validateUrlProgress?.visibility = View.GONE
            text.setText(R.string.post_deal_thread_checking_url_before)
        }
    }
}
