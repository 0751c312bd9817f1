package app.feed.adapters

import android.content.Context
import android.content.res.Resources
import android.database.Cursor
import android.text.format.DateUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.list.holder.TextHolder
import com.seldera.apps.android.R
import smileydata.SmileyManager

/**
 * The messages of a conversation, oldest first, from the cursor of the local messages query: the
 * member's own on the end side, the other member's on the start side, each with its date; a
 * long tap selects one. A load-more row comes first while older messages load (state 0) or failed
 * to (1); state 2 has none.
 */
class ConversationAdapter(
    private val resources: Resources,
    private val listener: ConversationListener,
    private val context: Context,
    smileyManager: SmileyManager,
    private val dateColor: Int,
    private val errorColor: Int,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** How the rows of one side show; [selectedId] is the selected message's id, -1 none. */
    class MessageDelegate(var smileyManager: SmileyManager, val gravity: Int) {
        var selectedId = -1L
    }

    /** Writes a message's date (seconds) as the device shows dates and times. */
    inner class DateFormatter {
        fun format(builder: StringBuilder, seconds: Long) {
            builder.append(DateUtils.formatDateTime(context, seconds * 1000, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME))
        }
    }

    var cursor: Cursor? = null
        private set
    var selectedPosition = -1
    val senderDelegate = MessageDelegate(smileyManager, Gravity.END)
    val recipientDelegate = MessageDelegate(smileyManager, Gravity.START)
    val dateBuilder = StringBuilder()
    val dateFormatter = DateFormatter()
    private var loadMoreState = 2

    fun swapCursor(newCursor: Cursor?) {
        cursor = newCursor
        notifyDataSetChanged()
    }

    fun setLoadMoreState(state: Int) {
        loadMoreState = state
        notifyDataSetChanged()
    }

    /** The column's value in the first (oldest) row; 0 without rows. */
    fun getLongForColumn(column: String): Long {
        val c = cursor ?: return 0
        return if (c.moveToFirst()) c.getLong(c.getColumnIndexOrThrow(column)) else 0
    }

    private val offset get() = if (loadMoreState != 2 && (cursor?.count ?: 0) > 0) 1 else 0

    override fun getItemCount(): Int = (cursor?.count ?: 0) + offset

    override fun getItemViewType(position: Int): Int = if (position < offset) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 1) {
            TextHolder(inflater.inflate(R.layout.list_item_conversation_footer, parent, false))
        } else {
            object : RecyclerView.ViewHolder(inflater.inflate(R.layout.list_item_message, parent, false)) {}
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TextHolder) {
            holder.text.setText(if (loadMoreState == 0) R.string.loading else R.string.refresh)
            listener.onHolderBound(holder.itemView, holder)
            return
        }
        val c = cursor!!
        c.moveToPosition(position - offset)
        val sent = c.getInt(c.getColumnIndexOrThrow("messages_sender_connected_user")) == 1
        val delegate = if (sent) senderDelegate else recipientDelegate
        val id = c.getLong(c.getColumnIndexOrThrow("messages_id"))
        (holder.itemView as LinearLayout).gravity = delegate.gravity
        holder.itemView.findViewById<TextView>(R.id.message_content).text =
            c.getString(c.getColumnIndexOrThrow("rich_content_content"))
        dateBuilder.setLength(0)
        dateFormatter.format(dateBuilder, c.getLong(c.getColumnIndexOrThrow("messages_sent")))
        val date = holder.itemView.findViewById<TextView>(R.id.message_date)
        date.text = if (sent) dateBuilder else c.getString(c.getColumnIndexOrThrow("users_sender_username")) + " · " + dateBuilder
        date.setTextColor(dateColor)
        holder.itemView.isActivated = id == delegate.selectedId
        holder.itemView.setOnLongClickListener {
            selectedPosition = holder.bindingAdapterPosition - offset
            (if (sent) recipientDelegate else senderDelegate).selectedId = -1L
            delegate.selectedId = id
            notifyDataSetChanged()
            false
        }
    }
}
