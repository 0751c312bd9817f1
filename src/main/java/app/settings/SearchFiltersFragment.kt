/*
 * Shows a search filter panel. onViewCreated reads the current filter values from the arguments,
 * sets up the switches, a groups spinner and the deal-type tabs, and sends apply, cancel and root
 * clicks to FilterApplyClickListener with codes 0, 1 and 2. onActivityCreated runs after
 * onViewCreated and starts a cursor loader for the default deal groups, so the adapter and spinner
 * exist by the time rows arrive. The loaded rows are swapped into the adapter, and the spinner is
 * moved to the row that matches groupId. Only searchType and dealType survive recreation through
 * saved state; the other values are read from the arguments each time.
 */
package app.settings

import android.database.Cursor
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import theme.ThemeAttrs
import app.feed.adapters.FilterSpinnerAdapter
import app.cursor.GroupsCursorLoader
import section.ListSection
import app.listing.ListSort
import app.lists.GroupLists
import app.loader.ColumnCursorLoader
import app.startup.ContentUris
import app.view.ViewUtils
import com.seldera.apps.android.R

open class SearchFiltersFragment : androidx.fragment.app.Fragment(), androidx.loader.app.LoaderManager.LoaderCallbacks<Cursor> {

    var searchType: Long = 0L
    /**
     * Decides which tab is highlighted: 0 for all deals, 1 for deals and 2 for vouchers.
     */
    @JvmField var dealType: Long = 0L

    lateinit var groupsSpinner: Spinner
    lateinit var hotOnlySwitch: SwitchCompat
    lateinit var localSwitch: SwitchCompat
    lateinit var expiredSwitch: SwitchCompat
    lateinit var groupsAdapter: FilterSpinnerAdapter

    /**
     * -1 unless the arguments give a group; it is matched against groups_id when the groups load.
     */
    var groupId = -1L
    /**
     * Defaults to 61442 when the argument is missing, and that value hides the deal-type section,
     * the groups row, and the hot-only and local switches.
     */
    @JvmField var filterType = 0

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        // getContext()!! throws if the fragment is not attached, though it always is during
        // onViewCreated.
        val context = getContext()!!
        // The themed context is only used to resolve the icon color attribute.
        val themedContext = androidx.appcompat.view.ContextThemeWrapper(context,
            R.style.Theme_Pepper)

        this.groupId = args.getLong("arg:group_id", groupId)
        this.filterType = args.getInt("arg:filter_type", 61442)

        // searchType and dealType come from the arguments only on first creation. onSaveInstanceState writes both,
        // under the keys read here.
        if (savedInstanceState == null) {
            searchType = args.getLong("arg:search_type", searchType)
            dealType = args.getLong("arg:deal_type", dealType)
        }
        else {
            searchType = savedInstanceState.getLong("state:search_type", searchType)
            dealType = savedInstanceState.getLong("state:thread_type_id", dealType)
        }

        groupsSpinner = view.findViewById(R.id.groups)
        groupsAdapter = FilterSpinnerAdapter(layoutInflater)
        groupsSpinner.adapter = groupsAdapter

        val tintedDrawable = ViewUtils.getDrawable(context, R.drawable.ic_groups_24dp)

        // This is the resource id of the resolved attribute, used below as the tint for every
        // non-selected icon.
        val iconColor = ThemeAttrs.resolve(themedContext,
            R.attr.colorMediumEmphasis).resourceId

        if (tintedDrawable != null) {
            ViewUtils.tint(iconColor, context, tintedDrawable)
        }
        (view.findViewById<View>(R.id.groups_icon) as ImageView).setImageDrawable(tintedDrawable)

        hotOnlySwitch = view.findViewById(R.id.hot_only)
        // Checked only when order_by is 1; a missing argument counts as 0, so the switch is
        // unchecked.
        hotOnlySwitch.isChecked = args.getInt("arg:order_by", 0) == 1
        ViewUtils.applyIcon(context,
            hotOnlySwitch, R.drawable.ic_flame_24dp, 0, iconColor, true)

        expiredSwitch = view.findViewById(R.id.show_expired)
        // The expired and local switches default to checked when their arguments are missing.
        expiredSwitch.isChecked = args.getBoolean("arg:include_expired", true)
        ViewUtils.applyIcon(context,
            expiredSwitch, R.drawable.ic_deal_expiration_date_24dp, 0, iconColor, true)

        localSwitch = view.findViewById(R.id.show_local)
        localSwitch.isChecked = args.getBoolean("arg:include_local", true)
        ViewUtils.applyIcon(context,
            localSwitch, R.drawable.ic_local, 0, iconColor, true)

        view.findViewById<Button>(R.id.apply).setOnClickListener(
                FilterApplyClickListener(this, 0))
        view.findViewById<Button>(R.id.cancel).setOnClickListener(
                FilterApplyClickListener(this, 1))

        val textNormal = androidx.core.content.ContextCompat.getColor(context, R.color.search_filters_item_text)
        val textSelected = androidx.core.content.ContextCompat.getColor(context, R.color.search_filters_item_selected)

        // The ViewStub is inflated once per view creation; the returned view is the one whose
        // visibility depends on filterType.
        val dealTypesView = view.findViewById<ViewStub>(R.id.deal_types).inflate()
        val allDeals = view.findViewById<TextView>(R.id.all_deals)
        val deals = view.findViewById<TextView>(R.id.deals)
        val vouchers = view.findViewById<TextView>(R.id.vouchers)

        // The deals tab is hidden whatever dealType is, yet it is still colored and given a
        // listener below.
        deals.visibility = View.GONE

        allDeals.setTextColor(if (dealType == 0L) textSelected else textNormal)
        ViewUtils.applyIcon(context, allDeals, 0, R.drawable.ic_all_deals_24dp,
                if (dealType == 0L) R.color.search_filters_item_selected
                else iconColor, false)
        deals.setTextColor(if (dealType == 1L) textSelected else textNormal)
        ViewUtils.applyIcon(context, deals, 0, R.drawable.ic_deal_gray_24dp,
                if (dealType == 1L) R.color.search_filters_item_selected else iconColor, true)
        vouchers.setTextColor(if (dealType == 2L) textSelected else textNormal)
        ViewUtils.applyIcon(context, vouchers, 0, R.drawable.ic_voucher_gray_24dp,
                if (dealType == 2L) R.color.search_filters_item_selected else iconColor, true)

        // Each listener gets the two colors in a different order, with textSelected placed right
        // after the tab it belongs to; the vouchers listener leaves out the trailing index.
        allDeals.setOnClickListener(FilterTabClickListener(this, allDeals, textSelected, deals,
                textNormal, vouchers, context, iconColor, 0))
        deals.setOnClickListener(FilterTabClickListener(this, allDeals, textNormal, deals,
                textSelected, vouchers, context, iconColor, 1))
        vouchers.setOnClickListener(FilterTabClickListener(this, allDeals, textNormal, deals,
                vouchers, textSelected, context, iconColor))

        val filterOptionsContainer = view.findViewById<View>(R.id.groups_container)
        val dealTypeHeader = view.findViewById<View>(R.id.deal_type_header)

        // For 61442, only the expired switch and the buttons stay visible; any other filter type
        // shows everything.
        if(filterType == 61442) {
            dealTypeHeader?.visibility = View.GONE
            dealTypesView?.visibility = View.GONE
            filterOptionsContainer.visibility = View.GONE
            hotOnlySwitch.visibility = View.GONE
            localSwitch.visibility = View.GONE
        } else {
            dealTypeHeader?.visibility = View.VISIBLE
            dealTypesView?.visibility = View.VISIBLE
            filterOptionsContainer.visibility = View.VISIBLE
            hotOnlySwitch.visibility = View.VISIBLE
            localSwitch.visibility = View.VISIBLE
        }

        // Consume clicks on the root view
        view.findViewById<View>(R.id.root).setOnClickListener(
                FilterApplyClickListener(this, 2))
    }

    @Deprecated("Deprecated in Java")
    final override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The null args are fine here because the groups loader takes no arguments; after
        // recreation, the existing loader is reused.
        androidx.loader.app.LoaderManager.getInstance(this).initLoader(R.id.loader_query_default_groups, null, this)
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search_filters, container, false)
    }

    /**
     * The keys match the ones onViewCreated reads from savedInstanceState.
     */
    final override fun onSaveInstanceState(outState: Bundle) {
        outState.putLong("state:thread_type_id", dealType)
        outState.putLong("state:search_type", searchType)
    }

    final override fun onCreateLoader(id: Int, args: Bundle?): androidx.loader.content.Loader<Cursor> {
        when (id) {
            R.id.loader_query_default_groups -> {
                // Rows are sorted by title with UNICODE collation ascending. selectionArgs is set
                // after construction, with the list id for the default sort and the deals section.
                val loader: ColumnCursorLoader = GroupsCursorLoader(requireContext(),
                        ContentUris.groups,
                        arrayOf("groups_id",
                                "groups_title",
                                "groups_default",
                                "groups_section_deals",
                                "groups_section_discussions"),
                        "group_lists_list_id = ?",
                        null,
                        "groups_title COLLATE UNICODE ASC")
                loader.selectionArgs = arrayOf(GroupLists.listId(ListSort.DEFAULT, ListSection.DEALS))
                return loader
            }
            else -> throw IllegalArgumentException("Unknown loader id: $id")
        }
    }

    final override fun onLoadFinished(loader: androidx.loader.content.Loader<Cursor>, data: Cursor?) {
        when (loader.id) {
            R.id.loader_query_default_groups -> {
                // The cursor is swapped only when it actually changed; a null cursor invalidates
                // the adapter instead of notifying a change.
                if (data !== groupsAdapter.cursor) {
                    groupsAdapter.cursor = data
                    if (data != null) {
                        groupsAdapter.notifyDataSetChanged()
                    }
                    else {
                        groupsAdapter.notifyDataSetInvalidated()
                    }
                }
                // Find the spinner position of the selected group, -1 if it is not listed
                var position = -1
                val cursor = groupsAdapter.cursor
                if (cursor != null && cursor.moveToLast()) {
                    val columnIndex = cursor.getColumnIndex("groups_id")
                    do {
                        if (cursor.getLong(columnIndex) == groupId) {
                            // The spinner index is the cursor row plus one, so a match at row 0
                            // selects position 1. Scanning from the end means that if an id
                            // appears twice, the later row wins.
                            position = cursor.position + 1
                            break
                        }
                    } while (cursor.moveToPrevious())
                }
                groupsSpinner.setSelection(position)
            }
            else -> throw IllegalArgumentException("Unknown loader id: ${loader.id}")
        }
    }

    final override fun onLoaderReset(loader: androidx.loader.content.Loader<Cursor>) {
        when (loader.id) {
            R.id.loader_query_default_groups -> {
                // The adapter drops its cursor only if it still holds one, so a reset with no data
                // does not notify again.
                if (groupsAdapter.cursor != null) {
                    groupsAdapter.cursor = null
                    groupsAdapter.notifyDataSetInvalidated()
                }
            }
            else -> throw IllegalArgumentException("Unknown loader id: ${loader.id}")
        }
    }
}
