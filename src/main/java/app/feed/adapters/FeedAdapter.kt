/*
 * Loads the news list away from the main thread, inside the screen's lifecycle, and turns each
 * entry's card_type into a TutorialCard. The RecyclerView then binds those cards into holders made
 * by CardHolderFactory. Each successful load replaces the whole cards list. Until the first one
 * succeeds the list is empty, so the feed shows no rows.
 */
package app.feed.adapters

import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.list.holder.MultiPurposeCardHolder
import app.list.holder.TutorialCard
import app.remote.WhatsNewRetrofitService
import cards.CardHolderFactory
import com.pelnono.apps.android.app.PepperApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** The "What's new" feed: a card for each of the app's news that the server lists (GET whats_new). */
class FeedAdapter(private val view: FeedListView) : RecyclerView.Adapter<MultiPurposeCardHolder>() {
    private var cards: List<TutorialCard> = emptyList()

    /** Reads the news from the server; the cards show once they come. */
    fun load() {
        // The coroutine runs in the screen's lifecycle scope, so a load still running when the
        // screen is destroyed is cancelled.
        view.lifecycleScope.launch {
            val news = try {
                withContext(Dispatchers.IO) {
                    val service = PepperApplication.component.retrofit.get().create(WhatsNewRetrofitService::class.java)
                    JSONObject(service.getWhatsNew().string()).getJSONArray("data")
                }
            } catch (e: Exception) {
                return@launch
            }
            // Each entry of data becomes one card, in server order; for example, a data array of
            // three objects gives three cards.
            cards = (0 until news.length()).map { TutorialCard(view, news.getJSONObject(it).getInt("card_type")) }
            notifyDataSetChanged()
        }
    }

    override fun getItemCount() = cards.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CardHolderFactory.createCardHolder(parent, false)

    /**
     * Each card binds its own holder, using the position it is shown at.
     */
    override fun onBindViewHolder(holder: MultiPurposeCardHolder, position: Int) = cards[position].bindViewHolder(holder, position)
}
