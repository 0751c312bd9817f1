package app.thread.ui

import androidx.fragment.app.Fragment
import com.pelnono.presentation.model.Section

/** Pages of the discussion tabs, limited to groupId when one is given. */
class DiscussionPagerAdapter(fragment: Fragment, groupId: Long?, trackingInformation: String?) :
    SectionPagerAdapter(fragment, Section.DISCUSSIONS, "discussion_threads", groupId, trackingInformation)
