package Z2

import androidx.appcompat.app.AppCompatActivity
import app.coroutines.DispatcherProvider
import com.google.android.play.core.review.ReviewManagerFactory
import kd.InAppReviewViewModel

/**
 * Shows the store's in-app review flow over the activity each time the review view model asks for
 * it.
 */
class UserActivityDelegate(
    private val activity: AppCompatActivity,
    private val dispatcherProvider: DispatcherProvider,
    viewModel: InAppReviewViewModel
) {
    init {
        viewModel.reviewRequests.observe(activity) {
            val reviewManager = ReviewManagerFactory.create(activity)
            reviewManager.requestReviewFlow().addOnSuccessListener { reviewInfo ->
                reviewManager.launchReviewFlow(activity, reviewInfo)
            }
        }
    }
}
