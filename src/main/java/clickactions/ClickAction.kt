package clickactions

import android.view.View
import com.pelnono.presentation.mssu.MssuActivity

/** A click listener whose kind selects the behaviour and whose target is the object it works on. */
class ClickAction(val target: Any, val kind: Int) : View.OnClickListener {

    /** Kind 14 is the multi-step sign-up's bottom button, which goes to the next step. */
    override fun onClick(view: View) {
        (target as MssuActivity).goToNextStep()
    }
}
