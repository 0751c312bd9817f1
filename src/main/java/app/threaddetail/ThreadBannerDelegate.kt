/*
 * Binds the thread detail banner and runs its countdown. bind stores the model on the holder and
 * sets the text, label, icon and background colour. When the model is still running and has a
 * countdown end, the text is a formatted HTML template. onViewHolderCreated gives each holder a
 * ResourceCountdown built around the holder's stateFlow. onViewAttached starts that timer and
 * launches a coroutine on the main dispatcher only for running banners with a countdown end.
 * onViewDetached cancels the job and marks the timer finished, so the order is: create, bind,
 * attach, then detach.
 */
package app.threaddetail

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.View
import androidx.lifecycle.C_2
import app.adapter.ViewDelegate
import app.dispatch.Dispatcher
import app.layout.staggered.ItemSource
import async.AppCoroutineScope
import async.CoroutineLauncher
import com.seldera.apps.android.R
import dispatchers.DispatcherProvider
import prefs.SwitchPreferenceHelper
import countdown.ResourceCountdown
import items.DisplayModel
import displaymodel.BannerDisplayModel
import textres.resolve
import html.SpannedFactory
import colors.ColorResolver
import binding.TextBinder
import textappend.append

class ThreadBannerDelegate(
    val context: Context,
    lifecycleScope: C_2,
    val imageLoader: Dispatcher,
    coroutineDispatcherProvider: DispatcherProvider
) : ViewDelegate(R.layout.row_thread_detail_banner) {

    /**
     * The lifecycle scope is kept as AppCoroutineScope; each banner job is launched in it.
     */
    val lifecycleOwner: AppCoroutineScope = lifecycleScope

    val dispatcherProvider = coroutineDispatcherProvider

    override fun wrapViewHolder(view: View): ItemSource {
        return BannerViewHolder(view)
    }

    override fun getViewType(): Int = R.id.adapter_delegate_view_type_thread_detail_banner

    override fun bind(holder: ItemSource, model: DisplayModel) {
        holder as BannerViewHolder
        model as BannerDisplayModel
        // The model is saved on the holder because onViewAttached receives only the holder and
        // needs the model's end state and countdown.
        holder.displayModel = model

        val bannerText = holder.bannerText
        // Ended banners skip text binding and keep whatever text the view already shows; the
        // label, icon and background below are still applied.
        if (!model.isEnded) {
            val text = model.text
            val countdownEnd = model.countdownEnd
            if (countdownEnd != null) {
                val template = text.resolve(bannerText.context)
                // The resolved string is a format template: countdownEnd fills the first
                // placeholder and countdownLabel the second, and the result is parsed as HTML.
                val html = String.format(template, countdownEnd, model.countdownLabel)
                // On API 24 and above, the SpannedFactory call that takes a flag argument is used;
                // older releases fall back to the single-argument Html.fromHtml.
                bannerText.text = if (Build.VERSION.SDK_INT >= 24) {
                    SpannedFactory.fromHtml(html, 63)
                } else {
                    Html.fromHtml(html)
                }
            } else {
                TextBinder.bindText(bannerText, text)
            }
        }
        TextBinder.bindLabel(bannerText, model.label)

        imageLoader.append(bannerText, model.textIcon)

        val itemContext = holder.itemView.context
        // The colour is resolved against the item view's own context, which carries that view's
        // theme.
        val color = ColorResolver.resolve(itemContext, model.backgroundColor)
        holder.bannerContainer.setBackgroundColor(color)
    }

    override fun onViewAttached(holder: ItemSource) {
        holder as BannerViewHolder
        val dataHolder = holder.displayModel
        if (dataHolder != null) {
            // The timer starts and the coroutine launches only when the model is not ended and has a
            // countdown end. Every other case stops the timer.
            if (!dataHolder.isEnded) {
                val countdownEnd = dataHolder.countdownEnd
                if (countdownEnd != null) {
                    // The countdown end is passed as a Long; if no timer was created for this
                    // holder, nothing starts.
                    holder.countdownTimer?.run {
                        start(countdownEnd.toLong())
                    }
                    val mainContext = dispatcherProvider.main
                    val task = BannerLoadingCoroutine(holder, dataHolder, this, null)
                    // The job is kept on the holder so onViewDetached can cancel it.
                    holder.bannerJob = CoroutineLauncher.launch(lifecycleOwner, mainContext, block = task)
                } else {
                    val timer = holder.countdownTimer
                    if (timer != null) {
                        timer.isFinished = true
                        timer.removeMessages(60109)
                    }
                }
            } else {
                val timer = holder.countdownTimer
                if (timer != null) {
                    timer.isFinished = true
                    timer.removeMessages(60109)
                }
            }
        }
    }

    /**
     * Detach runs the same stop sequence that attach uses for ended or timer-less banners, and it
     * also drops the job reference, so no countdown work continues for an offscreen row.
     */
    override fun onViewDetached(holder: ItemSource) {
        holder as BannerViewHolder
        val job = holder.bannerJob
        if (job != null) {
            job.cancel(null)
        }
        holder.bannerJob = null
        val timer = holder.countdownTimer
        if (timer != null) {
            timer.isFinished = true
            timer.removeMessages(60109)
        }
    }

    /**
     * This runs once per holder, so each row gets its own ResourceCountdown, wired to that
     * holder's stateFlow through a SwitchPreferenceHelper.
     */
    override fun onViewHolderCreated(holder: ItemSource) {
        holder as BannerViewHolder
        val resources = this.context.resources

        val stateFlow = holder.stateFlow
        val callback = SwitchPreferenceHelper(stateFlow, 2)
        val countdown = ResourceCountdown(callback, resources)

        holder.countdownTimer = countdown
    }

}
