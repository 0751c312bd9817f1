package binders

import android.database.Cursor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.feed.adapters.CountrySelectionView
import app.list.holder.CountryHolder
import app.startup.SendClickListener
import com.seldera.apps.android.R

/**
 * A row of the country chooser. Kind 11 makes and binds the country rows (countries_iso,
 * countries_name of a cursor), the picked mark on the one whose code is [iso]; kind 0 stands for
 * the "no country" row, picked while [selected]. A tapped row goes to [callback]. [flag] is as the
 * country list gives it (false).
 */
class CountryRowBinder(val kind: Int, val flag: Boolean) {
    @JvmField var callback: CountrySelectionView? = null
    @JvmField var iso: String? = null
    @JvmField var selected = false

    fun createHolder(parent: ViewGroup): CountryHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_country, parent, false)
        val holder = CountryHolder(view)
        if (callback != null) {
            view.tag = holder
            view.setOnClickListener(SendClickListener(this, 13))
        }
        return holder
    }

    fun bindViewHolder(cursor: Cursor?, holder: CountryHolder, position: Int) {
        if (cursor == null || !cursor.moveToPosition(position)) return
        holder.code = cursor.getString(cursor.getColumnIndexOrThrow("countries_iso"))
        holder.displayName = cursor.getString(cursor.getColumnIndexOrThrow("countries_name"))
        holder.name.text = holder.displayName
        holder.picked.visibility = if (holder.code == iso) View.VISIBLE else View.INVISIBLE
    }
}
