package com.pelnono.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.reminder.ui.DelegatingAdapter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import menu.MenuEntry
import sheet.MenuHost

/**
 * A context menu's sheet: the items of its menu resource (arg:menu) under its title (arg:title),
 * once onPrepare (given the menu and the saved state) has set which of them show. The tapped
 * item's id goes to the screen as the fragment result REQUEST_KEY, under RESULT_ITEM_ID.
 */
class BottomSheet(private val onPrepare: Function2<Any?, Any?, Any?>? = null) : BottomSheetDialogFragment(), MenuHost {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Made again by the system, the sheet has neither onPrepare nor its screen's result listener:
        // it closes, and a tap opens the menu again.
        if (savedInstanceState != null && onPrepare == null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val menu = PopupMenu(context, View(context)).menu
        MenuInflater(context).inflate(requireArguments().getInt(ARG_MENU), menu)
        onPrepare?.invoke(menu, savedInstanceState)
        val entries = ArrayList<MenuEntry>()
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            if (item.isVisible) {
                entries.add(MenuEntry(item.itemId, item.title ?: "", item.icon, null, false))
            }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply {
                setText(requireArguments().getInt(ARG_TITLE))
                val padding = (16 * resources.displayMetrics.density).toInt()
                setPadding(padding, padding, padding, padding)
            })
            addView(RecyclerView(context).apply {
                layoutManager = LinearLayoutManager(context)
                adapter = DelegatingAdapter(entries, this@BottomSheet)
            })
        }
    }

    override fun onMenuEntryClicked(id: Int) {
        parentFragmentManager.setFragmentResult(REQUEST_KEY, bundleOf(RESULT_ITEM_ID to id))
        dismiss()
    }

    companion object {
        const val REQUEST_KEY = "request:context_menu"
        const val RESULT_ITEM_ID = "result_key:item_id"
        const val ARG_TITLE = "arg:title"
        const val ARG_MENU = "arg:menu"
    }
}
