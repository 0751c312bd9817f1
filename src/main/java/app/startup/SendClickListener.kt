package app.startup

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment

/**
 * One click listener for several buttons: kind fixes the button and target is the object its
 * action needs (kinds 4, 14 and 15 below). Kind 6 is the update button of the obsolete-version screen (target: its
 * fragment): it opens the app's page in the store, or on the web when no store app takes it. Kind 7
 * is the submit button of an e-mail form (target: its EmailInputFragment): it sends the address.
 */
class SendClickListener(val target: Any, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            6 -> {
                val fragment = target as Fragment
                val packageName = fragment.requireContext().packageName
                try {
                    fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
                } catch (e: ActivityNotFoundException) {
                    fragment.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
                    )
                }
            }
            // Kind 4: the send button of a conversation (target: its fragment) sends the typed message.
            4 -> {
                val fragment = target as app.settings.ConversationFragment
                val content = fragment.messageInput!!.text.toString().trim()
                if (content.isEmpty()) return
                fragment.isPostingMessage = true
                fragment.updateInputState()
                val args = android.os.Bundle(5)
                args.putLong("arg:conversation_id", fragment.conversationId)
                args.putLong("arg:recipient_id", fragment.recipientId)
                args.putString("arg:username", fragment.recipientUsername)
                args.putString("arg:content", content)
                args.putString("arg:form_id", fragment.formId)
                androidx.loader.app.LoaderManager.getInstance(fragment)
                    .restartLoader(com.seldera.apps.android.R.id.loader_post_message, args, fragment.loaderCallbacks)
            }
            // Kind 15: a smiley of a smileys container (target) goes to the container's listener.
            15 -> {
                val holder = view.tag as app.list.holder.SmileyHolder
                (target as com.pelnono.apps.android.widget.SmileysContainerView).onSmileySelectedListener
                    ?.onSmileySelected(holder.smileyText)
            }
            // Kind 2: the toolbar of a screen (target: its activity) goes back, as its navigation icon does.
            2 -> (target as android.app.Activity).onBackPressed()
            7 -> app.content.editor.EmailInputFragment.submitEmail(target as app.content.editor.EmailInputFragment)
            // Kind 11: a location row (target: the locations' click handler) checks or unchecks the location.
            11 -> {
                val adapter = (target as clicks.ClickListener).adapter as app.feed.adapters.LocationAdapter
                val holder = view.tag as app.list.holder.LocationHolder
                adapter.location?.setSelectedById(holder.locationId, !holder.check.isChecked)
                adapter.notifyDataSetChanged()
            }
            // Kind 13: a row of the country chooser (target: its binder) picks its country, the
            // "no country" row none.
            13 -> {
                val holder = view.tag as? app.list.holder.CountryHolder
                (target as binders.CountryRowBinder).callback?.setSelectedCountry(holder?.code, holder?.displayName)
            }
            // Kind 14: a row of the group chooser (target: its binder) picks its group.
            14 -> {
                val holder = view.tag as app.list.holder.GroupHolder
                (target as binders.GroupRowBinder).callback.pickGroup(holder.groupId, holder.label)
            }
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
