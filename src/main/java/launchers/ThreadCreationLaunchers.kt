package launchers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.Fragment
import cache.AppInstanceInfoCache
import threads.ThreadCreationRequest

/**
 * Registers on this fragment the choice of the kind of thread to create. The launcher takes the
 * request with extras to hand back; [callback] gets those extras with the chosen thread type id
 * (1 deal, 2 voucher, 3 discussion) under [ThreadCreationBottomSheetActivity.EXTRA_SELECTED_THREAD_TYPE_ID].
 * It is not called when the user backs out without choosing.
 */
fun Fragment.registerForThreadCreationResult(
    appInstanceInfoCache: AppInstanceInfoCache,
    callback: (Bundle?) -> Unit
): ActivityResultLauncher<Pair<ThreadCreationRequest, Bundle>> =
    registerForActivityResult(ThreadCreationContract()) { result -> if (result != null) callback(result) }

/** Opens [ThreadCreationBottomSheetActivity] and reads back the extras of its answer. */
class ThreadCreationContract : ActivityResultContract<Pair<ThreadCreationRequest, Bundle>, Bundle?>() {

    override fun createIntent(context: Context, input: Pair<ThreadCreationRequest, Bundle>): Intent =
        Intent(context, ThreadCreationBottomSheetActivity::class.java).putExtras(input.second)

    override fun parseResult(resultCode: Int, intent: Intent?): Bundle? =
        if (resultCode == Activity.RESULT_OK) intent?.extras else null
}
