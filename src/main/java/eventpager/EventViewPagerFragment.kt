package eventpager

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.thread.ui.SectionPagerAdapter
import com.pelnono.presentation.model.Section
import groups.GroupDealsFragment
import pagerstate.EventPagerViewModel

/**
 * The threads of one event (arg:event_id), hottest then newest, as a group's deals are shown.
 * Another event put in the view model's selection brings that event's pages.
 */
class EventViewPagerFragment : GroupDealsFragment() {

    val viewModelLazy = lazy { ViewModelProvider(this)[EventPagerViewModel::class.java] }

    override fun createAdapter(args: Bundle) =
        adapterFor(args.getLong("arg:event_id"), args.getString("arg:extra_tracking_information"))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModelLazy.value.eventSelection.observe(viewLifecycleOwner) { selection ->
            viewPager.adapter = adapterFor(selection.eventId, selection.trackingInformation)
        }
    }

    private fun adapterFor(eventId: Long, trackingInformation: String?) =
        SectionPagerAdapter(this, Section.DEALS, "event", null, trackingInformation, eventId = eventId)
}
