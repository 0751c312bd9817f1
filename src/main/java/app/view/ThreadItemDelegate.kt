/*
 * Binds list rows of three kinds, chosen by the type field. Type 0 puts a Compose refresh row into
 * a ThreadComposeHolder and fills its title and edited date. Type 1 fills an author row with a
 * name, avatar, badge, verified mark and three content lines. Type 2 binds a refresh link title
 * with a click callback. The type set in a constructor drives the layout, holder class, context
 * theme, binding and attach behaviour, so holders and models must match it or the casts fail.
 * Images go through the imageLoader dispatcher.
 */
package app.view

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ViewDelegate
import app.adapter.model.DisplayModel
import app.callbacks.BindingCallback
import app.click.DelegateClickListener
import app.dispatch.Dispatcher
import app.interaction.ClickCallbackInfo
import app.model.DrawablePosition
import app.thread.RefreshLinkSource
import app.thread.ThreadBaseViewHolderSource
import app.threaddetail.RefreshLinkViewHolder
import app.threaddetail.ThreadBaseViewHolder
import app.ui.binding.bindContent
import app.ui.binding.bindVerified
import app.ui.text.refreshLabel
import app.ui.textview.applyTextStyle
import app.ui.textview.bindSource
import app.ui.threads.ViewTypeConfig
import com.seldera.apps.android.R
import com.pelnono.apps.android.text.style.PepperBoldSpan

abstract class ThreadItemDelegate : ViewDelegate {

	/**
	 * Held as Any because the first constructor stores a function and the second a ViewTypeConfig.
	 * RefreshLinkContent casts it back to a function.
	 */
	val listener: Any
	val imageLoader: Dispatcher

	val type: Int

	/**
	 * Type 1 gets the poster layout; any other value, including 0, gets the refresh link layout.
	 */
	constructor(imageLoader: Dispatcher, listener: (Any?) -> Unit, type: Int) : super(
		when(type){
			1 -> R.layout.row_deal_thread_poster
			else -> R.layout.row_referral_offer_refresh_link
		}
	){
		this.type = type
		this.imageLoader = imageLoader
		this.listener = listener
	}

	/**
	 * Always sets type 2 and uses the caller's layout id.
	 */
	constructor(imageLoader: Dispatcher, listener: ViewTypeConfig, layoutId: Int) : super(layoutId) {
		this.type = 2
		this.imageLoader = imageLoader
		this.listener = listener
		SpannableStringBuilder()
	}

	override fun wrapViewHolder(view: View): RecyclerView.ViewHolder {
		return when(type) {
			0 -> {
				ThreadComposeHolder(view)
			}
			2 -> RefreshLinkViewHolder(view)
			else -> ThreadBaseViewHolder(view)
		}
	}

	/**
	 * Type 0 goes through the overridable createThemedContext. Type 2 wraps the parent context in
	 * the same theme with the AppCompat wrapper, and other types use the base class's context.
	 */
	override fun createContext(parent: ViewGroup): Context =
		when (type) {
			0 -> createThemedContext(parent)
			else -> {
				if (type == 2) {
					androidx.appcompat.view.ContextThemeWrapper(parent.context, R.style.Theme_Pepper)
				} else {
					super.createContext(parent)
				}
			}
		}

	/**
	 * Open so subclasses can change the themed context used for type 0 rows.
	 */
	open fun createThemedContext(parent: ViewGroup): ContextThemeWrapper {
		return ContextThemeWrapper(parent.context, R.style.Theme_Pepper)
	}

	override fun bind(holder: RecyclerView.ViewHolder, model: DisplayModel) {
		when(type) {
			0 -> {
				val threadComposeHolder = (holder as ThreadComposeHolder)
				val displayModel = model as SourceModule

				threadComposeHolder.composeView.apply {
					this.setViewCompositionStrategy(G0.t0_2.b)
					// Each bind replaces the content with a new kind-1 RefreshLinkContent for this
					// model, so a recycled holder shows the new model.
					this.setContent(
						composableLambdaInstance(
							-1976714672,
							true,
							RefreshLinkContent(
								displayModel,
								threadComposeHolder,
								this@ThreadItemDelegate,
								1
							)
						) as @Composable () -> Unit
					)
				}

				// Title and edited date are bound through views alongside the Compose content.
				val content = displayModel.getContent()
				bindContent(
					28, imageLoader, null,
					threadComposeHolder.title, null, content
				)
				val source = displayModel.getEditedDate()
				bindSource(threadComposeHolder.threadEditedDate, source, 0, null, 6)
			}
			1 -> {
				val baseHolder = holder as ThreadBaseViewHolder
				val dealThreadViewHolderSource = model as ThreadBaseViewHolderSource

				val item = dealThreadViewHolderSource.getItem()
				// Stores the item as the row view's tag.
				baseHolder.itemView.tag = item
				val context = baseHolder.itemView.context
				val authorName = refreshLabel(dealThreadViewHolderSource.getAuthor().name, context)
				val cipher = baseHolder.threadEditedDate
				val boldSpan = PepperBoldSpan(Typeface.BOLD)
				// Text and spans are cleared first because holders are reused. Without this, a
				// recycled row would append a second author line to the old one.
				cipher.apply {
					this.clear()
					clearSpans()
				}
				// A null or empty name leaves the text empty. Otherwise the formatted string is
				// appended and the first occurrence of the name is made bold. For example, a
				// 5-letter name found at index 10 is bolded over 10 to 15. If the formatted string
				// does not contain the name verbatim, no span is set.
				authorName?.takeIf { it.isNotEmpty() }?.let { name ->
					val replace = context.getString(
						R.string.authors_thumbnail_shared,
						name
					)
					cipher.append(replace)
					val indexOf = replace.indexOf(name)
					if (indexOf > -1) {
						cipher.setSpan(boldSpan, indexOf, indexOf + name.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
					}
				}
				val author = baseHolder.authorView
				author.text = cipher
				val authorStyle = dealThreadViewHolderSource.getAuthor().style

				applyTextStyle(author, authorStyle)

				val avatar = dealThreadViewHolderSource.getAvatar()
				imageLoader.loadImage(baseHolder.avatarView, avatar)
				val badge = dealThreadViewHolderSource.getBadge()
				imageLoader.loadImage(baseHolder.badgeView, badge)

				val verified = dealThreadViewHolderSource.getVerified()
				val position = DrawablePosition.START
				val verifiedView = baseHolder.verifiedView
				// Without verified data the view is hidden; otherwise bindVerified fills it at the
				// start position.
				if (verified == null) {
					verifiedView.visibility = View.GONE
				} else {
					bindVerified(
						8,
						imageLoader,
						BindingCallback(25, verifiedView, verified),
						verifiedView,
						position,
						verified.content
					)
				}

				val primary = dealThreadViewHolderSource.getPrimary()
				val primaryView = baseHolder.primaryView

				// The three content lines use the same binder call with no click callback.
				bindContent(28, imageLoader, null, primaryView, null, primary)
				val secondary = dealThreadViewHolderSource.getSecondary()
				val secondaryView = baseHolder.secondaryView

				bindContent(28, imageLoader, null, secondaryView, null, secondary)
				val tertiary = dealThreadViewHolderSource.getTertiary()
				val tertiaryView = baseHolder.tertiaryView

				bindContent(28, imageLoader, null, tertiaryView, null, tertiary)
			}
			else -> {
				val refreshLinkHolder = holder as RefreshLinkViewHolder
				val refreshLinkSource = model as RefreshLinkSource

				bindRefreshLink(refreshLinkHolder, refreshLinkSource)
			}
		}
	}
	/**
	 * Open so subclasses can change how type 2 rows bind. The default binds the title with a
	 * ClickCallbackInfo carrying the title view, this delegate and the model.
	 */
	open fun bindRefreshLink(holder: RefreshLinkViewHolder, displayModel: RefreshLinkSource) {
		val content = displayModel.getContent()
		bindContent(
			12,
			imageLoader,
			ClickCallbackInfo(
				holder.title,
				this,
				displayModel,
				11
			),
			holder.title,
			null,
			content
		)
	}

	/**
	 * Type 1 rows get a DelegateClickListener on the whole row on each attach; other types keep
	 * the base behaviour.
	 */
	override fun onViewAttached(holder: RecyclerView.ViewHolder) {
		when(type) {
			1 -> {
				val dealThreadViewHolder = (holder as ThreadBaseViewHolder)
				dealThreadViewHolder.itemView.setOnClickListener(DelegateClickListener(20, this, dealThreadViewHolder))
			}
			else -> {
				super.onViewAttached(holder)
			}
		}
	}
}
