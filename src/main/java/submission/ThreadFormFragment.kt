package submission

import androidx.fragment.app.Fragment

/**
 * Form of a deal, discussion or feedback thread. Reads arg:thread_type, arg:form_id,
 * arg_navigation_source and, when editing, arg:thread_id.
 */
class ThreadFormFragment : Fragment()
