package launchers

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.seldera.apps.android.R

/**
 * Shows the kinds of thread the user can create in a bottom sheet and answers with the chosen
 * thread type id, added to the extras it was started with.
 */
class ThreadCreationBottomSheetActivity : AppCompatActivity() {

    private lateinit var dialog: BottomSheetDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val content = layoutInflater.inflate(R.layout.bottom_sheet_thread_creation, null)
        content.findViewById<View>(R.id.thread_creation_deal).setOnClickListener { select(1L) }
        content.findViewById<View>(R.id.thread_creation_voucher).setOnClickListener { select(2L) }
        content.findViewById<View>(R.id.thread_creation_discussion).setOnClickListener { select(3L) }

        dialog = BottomSheetDialog(this)
        dialog.setContentView(content)
        // Backing out of the sheet ends the activity without a result.
        dialog.setOnCancelListener { finish() }
        dialog.show()
    }

    override fun onDestroy() {
        dialog.dismiss()
        super.onDestroy()
    }

    private fun select(threadTypeId: Long) {
        setResult(
            RESULT_OK,
            Intent().putExtras(intent).putExtra(EXTRA_SELECTED_THREAD_TYPE_ID, threadTypeId)
        )
        finish()
    }

    companion object {
        const val EXTRA_SELECTED_THREAD_TYPE_ID = "com.pelnono.presentation.extras:selected_thread_type_id"
    }
}
