package app.settings

import androidx.fragment.app.Fragment
import com.seldera.apps.android.R

/** Tells that the service is down for maintenance, in place of the app, until it is back. */
class MaintenanceFragment : Fragment(R.layout.fragment_maintenance)
