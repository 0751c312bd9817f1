package submission

import androidx.fragment.app.Fragment

/**
 * Form of a voucher, which starts from a link. Reads arg:thread_type, arg:form_id,
 * arg_navigation_source, arg:shared_link and, when editing, arg:thread_id.
 */
class SharedLinkFormFragment : Fragment()
