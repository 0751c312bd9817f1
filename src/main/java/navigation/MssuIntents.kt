package navigation

import android.content.Context
import android.content.Intent
import com.pelnono.analytics.model.OcularContext
import com.pelnono.presentation.mssu.MssuActivity

/** Starts the multi-step sign-up, on its sign-up or its sign-in side. */
fun createMssuIntent(context: Context, ocularContext: OcularContext, startOnSignup: Boolean): Intent =
    Intent(context, MssuActivity::class.java)
        .putExtra("com.pelnono.presentation.extra:ocular_context", ocularContext)
        .putExtra("com.pelnono.presentation.extra:start_on_signup", startOnSignup)
