/*
 * Shows one of many fixed placeholder states for a screen with no content, as an image, a message
 * and an optional button, inflated from a layout into this centered vertical layout. setType maps
 * each integer code to its drawable, string, button text and button visibility. It starts the one
 * shared loading animation for waiting states and stops it for all others. The Type enum gives
 * names that resolve to those codes. A type listener hears each real change of type, a visibility
 * listener hears this view's visibility changes, and saved instance state keeps the type and
 * visibility across recreation.
 */
package com.seldera.apps.android.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldera.apps.android.R;

public class EmptyView extends LinearLayout {
	/**
	 * Codes are not contiguous: 13 has no constant, and setType throws for it, as for any unlisted
	 * value that differs from the current type.
	 */
	public static final int LOADING = 0;
	public static final int ERROR = 1;
	public static final int DEALS_EMPTY = 2;
	public static final int DEAL_DELETED = 3;
	public static final int DEAL_NOT_FOUND = 4;
	public static final int SEARCH_IN_PROGRESS = 5;
	public static final int SEARCH_EMPTY = 6;
	public static final int SEARCH_LENGTH = 7;
	public static final int SEARCH_INSTRUCTIONS = 8;
	public static final int EMPTY = 9;
	public static final int SAVED_NOT_CONNECTED = 10;
	public static final int ADDING_DEAL = 11;
	public static final int EDITING_DEAL = 12;
	public static final int DEAL_ADDED = 14;
	public static final int DEAL_EDITED = 15;
	public static final int DEAL_ALREADY_BEING_EDITED = 16;
	public static final int CANT_EDIT_DEAL = 17;
	public static final int DEAL_NOT_YOURS = 18;
	public static final int CANT_ADD_DEAL = 19;
	public static final int POST_DEAL_NOT_CONNECTED = 20;
	public static final int EDIT_DEAL_NOT_CONNECTED = 21;
	public static final int DEAL_INALTERABLE = 22;
	public static final int DEAL_TOO_OLD = 23;
	public static final int COMMENT_NOT_FOUND = 24;
	public static final int COMMENT_DELETED = 25;
	public static final int NOTIFICATIONS_NOT_CONNECTED = 26;
	public static final int COMMENTS_NOTIFICATIONS = 27;
	public static final int ALERTS_NOTIFICATIONS = 28;
	public static final int MEMBER_COMMENTS_LIST_EMPTY = 29;
	public static final int MEMBER_NOT_FOUND = 30;
	public static final int DEAL_ALERT_NOT_FOUND = 31;
	public static final int DEAL_ALERT_NOT_YOURS = 32;
	public static final int DEAL_ALERT_NO_RESULTS = 33;
	public static final int PRIVATE_MESSAGES_NOTIFICATIONS = 34;
	public static final int PRIVATE_MESSAGE_THREADS_LIST_EMPTY = 35;
	public static final int DEAL_ALERTS_ADDING = 36;
	public static final int DEAL_ALERTS_EDITING = 37;
	public static final int PRIVATE_MESSAGE_THREADS_ERROR = 38;
	public static final int PRIVATE_MESSAGE_THREADS_NOT_CONNECTED = 39;
	public static final int PRIVATE_MESSAGE_THREAD_ADDED = 40;
	public static final int MERCHANT_NOT_FOUND = 41;
	public static final int EMPTY_USER_STATISTICS_BADGES = 42;
	public static final int EMPTY_FOLLOWED_USERS_LIST = 43;
	public static final int EMPTY_MUTED_USERS_LIST = 44;
	public static final int EMPTY_LIKERS_LIST = 45;

	/**
	 * DEFAULT_VIEW is what both construction paths apply first.
	 */
	public static final int DEFAULT_VIEW = LOADING;

	/** The states of the settings screens' empty view, each shown as one of the types above. */
	public enum Type {
		LOADING(EmptyView.LOADING),
		NOT_LOGGED_IN(NOTIFICATIONS_NOT_CONNECTED),
		ERROR_COULD_NOT_LOAD_SETTINGS(ERROR),
		EMPTY_PEPPER_ACTIVITIES(COMMENTS_NOTIFICATIONS),
		NOT_LOGGED_IN_ACTIVITIES(NOTIFICATIONS_NOT_CONNECTED),
		EMPTY_FOLLOWED_USERS(EMPTY_FOLLOWED_USERS_LIST),
		EMPTY_MUTED_USERS(EMPTY_MUTED_USERS_LIST),
		EMPTY_COMMENT_LIKERS(EMPTY_LIKERS_LIST),
		EMPTY_ADDITIONAL_INFO_LIKERS(EMPTY_LIKERS_LIST),
		EMPTY_THREAD_UPDATES(EMPTY),
		NETWORK_OR_SERVER_UNKNOWN_ERROR(ERROR);

		/**
		 * Several constants share a code; for example NOT_LOGGED_IN and NOT_LOGGED_IN_ACTIVITIES
		 * both give 26, so getType cannot tell which enum constant was applied.
		 */
		public final int value;

		Type(int value) {
			this.value = value;
		}
	}

	/**
	 * Applies the constant's code through setType(int); a null type throws NullPointerException
	 * when value is read.
	 */
	public void setType(Type type) {
		setType(type.value);
	}

	/**
	 * Null until the Context-only constructor or onFinishInflate looks them up; setType uses them
	 * without null checks.
	 */
	private ImageView imageView;
	private TextView textView;
	private Button button;

	/**
	 * One AnimationDrawable is shared by every waiting state: each of them starts it and every
	 * other state stops it.
	 */
	private AnimationDrawable animation;

	/**
	 * -1 matches no constant, so the first setType always takes effect; starting at 0 would equal
	 * LOADING and make the first setType(LOADING) skip its setup.
	 */
	private int type = -1;

	private OnTypeChangeListener onTypeChangeListener;

	private OnVisibilityChangedListener visibilityListener;

	public EmptyView(Context context) {
		super(context);

		// With no XML there is no onFinishInflate call, so the children are looked up and the
		// default type is applied here directly.
		initView(context);

		imageView = (ImageView) findViewById(R.id.image);
		textView = (TextView) findViewById(R.id.text);
		button = (Button) findViewById(R.id.button);

		setType(DEFAULT_VIEW);
	}

	public EmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// When inflated from XML, onFinishInflate runs after construction and finishes the setup.
		initView(context);
	}

	public EmptyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		setOrientation(VERTICAL);

		// Gravity.CENTER centers the image, text and button as a block, both vertically and
		// horizontally.
		setGravity(Gravity.CENTER);

		inflater.inflate(R.layout.view_empty, this, true);

		// The cast requires the loading resource to be an animation list.
		animation = (AnimationDrawable) androidx.core.content.ContextCompat.getDrawable(context, R.drawable.loading);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		imageView = (ImageView) findViewById(R.id.image);
		textView = (TextView) findViewById(R.id.text);
		button = (Button) findViewById(R.id.button);

		// Because type starts at -1, this always renders LOADING and notifies the type listener if
		// one is already set.
		setType(DEFAULT_VIEW);
	}

	public void setButtonOnClickListener(View.OnClickListener onClickListener) {
		// Before the button is looked up, the call does nothing and the listener is not kept.
		if (button != null) {
			button.setOnClickListener(onClickListener);
		}
	}

	/**
	 * Replaces any previous listener; passing null stops notifications.
	 */
	public void setOnTypeChangeListener(OnTypeChangeListener listener) {
		onTypeChangeListener = listener;
	}

	public void setType(int type) {
		// Setting the current type again is a no-op: no view update and no listener call.
		if (this.type != type) {
			switch (type) {
			case LOADING:
				imageView.setImageDrawable(animation);
				textView.setText(R.string.loading);

				// INVISIBLE hides the button but keeps its space, so the image and text keep their
				// positions.
				button.setVisibility(View.INVISIBLE);

				animation.start();
				break;
			case SEARCH_IN_PROGRESS:
				imageView.setImageDrawable(animation);
				textView.setText(R.string.search_in_progress);

				button.setVisibility(View.INVISIBLE);

				animation.start();
				break;
			case EMPTY:
				imageView.setImageResource(R.drawable.no_deals_saved);
				textView.setText(R.string.saved_empty);

				button.setVisibility(View.INVISIBLE);

				animation.stop();
				break;
			case SAVED_NOT_CONNECTED:
				imageView.setImageResource(R.drawable.no_deals_saved);
				textView.setText(R.string.saved_not_connected);

				// Only states that show the button set its text; hidden states leave whatever text
				// the last visible state set.
				button.setText(R.string.connection);

				button.setVisibility(View.VISIBLE);

				animation.stop();
				break;
			case SEARCH_EMPTY:
				imageView.setImageResource(R.drawable.no_search_results);
				textView.setText(R.string.search_empty);

				button.setVisibility(View.INVISIBLE);

				animation.stop();
				break;
			case SEARCH_LENGTH:
				imageView.setImageResource(R.drawable.no_search_results);
				textView.setText(R.string.search_length);

				button.setVisibility(View.INVISIBLE);

				animation.stop();
				break;
			case DEALS_EMPTY:
				imageView.setImageResource(R.drawable.no_search_results);
				textView.setText(R.string.deals_list_empty);

				button.setVisibility(View.INVISIBLE);

				animation.stop();
				break;
			case MEMBER_COMMENTS_LIST_EMPTY:
				imageView.setImageResource(R.drawable.no_search_results);
				textView.setText(R.string.member_comments_list_empty);

				button.setVisibility(View.INVISIBLE);

				animation.stop();
				break;
			case PRIVATE_MESSAGE_THREADS_LIST_EMPTY:
				imageView.setImageResource(R.drawable.no_search_results);
				textView.setText(R.string.private_message_threads_list_empty);

				button.setVisibility(View.INVISIBLE);

				animation.stop();
				break;
			case MEMBER_NOT_FOUND:
				imageView.setImageResource(R.drawable.no_search_results);
				textView.setText(R.string.member_not_found);

				button.setVisibility(View.INVISIBLE);

				animation.stop();
				break;
			case SEARCH_INSTRUCTIONS:
				imageView.setImageResource(R.drawable.search_instructions);
				textView.setText(R.string.search_instructions);

				// GONE removes the button from the layout, so the centered image and text are laid
				// out without it.
				button.setVisibility(View.GONE);

				animation.stop();
				break;
			case DEAL_NOT_FOUND:
				imageView.setImageResource(R.drawable.loading_error);
				textView.setText(R.string.deal_not_found);

				button.setText(R.string.back);

				button.setVisibility(View.VISIBLE);

				animation.stop();
				break;
			case DEAL_DELETED:
				imageView.setImageResource(R.drawable.loading_error);
				textView.setText(R.string.deal_deleted);

				button.setText(R.string.back);

				button.setVisibility(View.VISIBLE);

				animation.stop();
				break;
			case COMMENT_NOT_FOUND:
				imageView.setImageResource(R.drawable.loading_error);
				textView.setText(R.string.comment_not_found);

				button.setText(R.string.back);

				button.setVisibility(View.VISIBLE);

				animation.stop();
				break;
			case COMMENT_DELETED:
				imageView.setImageResource(R.drawable.loading_error);
				textView.setText(R.string.comment_deleted);

				button.setText(R.string.back);

				button.setVisibility(View.VISIBLE);

				animation.stop();
				break;
			case ADDING_DEAL:
				imageView.setImageDrawable(animation);
				textView.setText(R.string.deal_adding);

				button.setVisibility(View.INVISIBLE);

				animation.start();
				break;
			case EDITING_DEAL:
				imageView.setImageDrawable(animation);
				textView.setText(R.string.deal_editing);

				button.setVisibility(View.INVISIBLE);

				animation.start();
				break;
			case DEAL_ADDED:
				imageView.setImageResource(R.drawable.loading_01);
				// No case here hides the image view, so this matters only if something else
				// changed its visibility.
				imageView.setVisibility(View.VISIBLE);
				textView.setText(R.string.deal_add_done);

				button.setText(R.string.back);

				button.setVisibility(View.VISIBLE);

				animation.stop();
				break;
			case DEAL_EDITED:
				imageView.setImageResource(R.drawable.loading_01);
				imageView.setVisibility(View.VISIBLE);
				textView.setText(R.string.deal_edit_done);

				button.setText(R.string.back);

				button.setVisibility(View.VISIBLE);

				animation.stop();
				break;
			case CANT_ADD_DEAL:
				imageView.setImageResource(R.drawable.loading_error);
				textView.setText(R.string.cant_post_deals);

				button.setText(R.string.back);

				button.setVisibility(View.VISIBLE);

				animation.stop();
				break;
			case CANT_EDIT_DEAL:
				imageView.setImageResource(R.drawable.loading_error);
				textView.setText(R.string.deal_cant_edit);

				button.setText(R.string.back);

				button.setVisibility(View.VISIBLE);

				animation.stop();
				break;
			case DEAL_INALTERABLE:
				imageView.setImageResource(R.drawable.loading_error);
				textView.setText(R.string.deal_inalterable);

				button.setText(R.string.back);

				button.setVisibility(View.VISIBLE);

				animation.stop();
				break;
			case POST_DEAL_NOT_CONNECTED:
				imageView.setImageResource(R.drawable.loading_error);
				textView.setText(R.string.post_deal_not_connected);

				button.setText(R.string.connection);

				button.setVisibility(View.VISIBLE);

				animation.stop();
				break;
			case EDIT_DEAL_NOT_CONNECTED:
				imageView.setImageResource(R.drawable.loading_error);
				textView.setText(R.string.edit_deal_not_connected);

				button.setText(R.string.connection);

				button.setVisibility(View.VISIBLE);

				animation.stop();
				break;
			case DEAL_ALREADY_BEING_EDITED:
				imageView.setImageResource(R.drawable.loading_error);
				textView.setText(R.string.deal_already_being_edited);

				button.setText(R.string.back);

				button.setVisibility(View.VISIBLE);

				animation.stop();
				break;
			case DEAL_NOT_YOURS:
				imageView.setImageResource(R.drawable.loading_error);
				textView.setText(R.string.deal_not_yours);

				button.setText(R.string.back);

				button.setVisibility(View.VISIBLE);

				animation.stop();
				break;
			case DEAL_TOO_OLD:
				imageView.setImageResource(R.drawable.loading_error);
				textView.setText(R.string.deal_too_old);

				button.setText(R.string.back);

				button.setVisibility(View.VISIBLE);

				animation.stop();
				break;
			case NOTIFICATIONS_NOT_CONNECTED:
				imageView.setImageResource(R.drawable.loading_error);
				textView.setText(R.string.notifications_not_connected);

				button.setText(R.string.connection);

				button.setVisibility(View.VISIBLE);

				animation.stop();
				break;
			case COMMENTS_NOTIFICATIONS:
				imageView.setImageResource(R.drawable.no_notifications);
				textView.setText(R.string.comment_notifications);

				button.setVisibility(View.INVISIBLE);

				animation.stop();
				break;
			case ALERTS_NOTIFICATIONS:
				imageView.setImageResource(R.drawable.no_notifications);
				textView.setText(R.string.alert_notifications);

				button.setVisibility(View.INVISIBLE);

				animation.stop();
				break;
			case PRIVATE_MESSAGES_NOTIFICATIONS:
				imageView.setImageResource(R.drawable.no_notifications);
				textView.setText(R.string.private_message_notifications);

				button.setVisibility(View.INVISIBLE);

				animation.stop();
				break;
			case PRIVATE_MESSAGE_THREADS_NOT_CONNECTED:
				imageView.setImageResource(R.drawable.loading_error);
				textView.setText(R.string.private_message_threads_not_connected);

				button.setText(R.string.connection);
				// The green background and padding set here are not reset by any other case, so
				// they stay on the button after switching to another type.
				button.setBackgroundResource(R.drawable.btn_green);
				// padding is declared in this case but is in scope for the whole switch block, so
				// the two later cases reassign it without declaring it.
				int padding = getResources().getDimensionPixelSize(R.dimen.padding_16dp);
				button.setPadding(padding, 0, padding, 0);

				button.setVisibility(View.VISIBLE);

				animation.stop();
				break;
			case PRIVATE_MESSAGE_THREAD_ADDED:
				imageView.setImageResource(R.drawable.loading_01);
				textView.setText(R.string.private_message_threads_added);

				button.setText(R.string.back);
				button.setBackgroundResource(R.drawable.btn_green);
				padding = getResources().getDimensionPixelSize(R.dimen.padding_16dp);
				button.setPadding(padding, 0, padding, 0);

				button.setVisibility(View.VISIBLE);

				animation.stop();
				break;
			case PRIVATE_MESSAGE_THREADS_ERROR:
				imageView.setImageResource(R.drawable.loading_error);
				textView.setText(R.string.error);

				button.setText(R.string.refresh);
				button.setBackgroundResource(R.drawable.btn_green);
				padding = getResources().getDimensionPixelSize(R.dimen.padding_16dp);
				button.setPadding(padding, 0, padding, 0);

				button.setVisibility(View.VISIBLE);

				animation.stop();
				break;
			case MERCHANT_NOT_FOUND:
				imageView.setImageResource(R.drawable.loading_error);
				textView.setText(R.string.merchant_not_found);

				button.setVisibility(View.INVISIBLE);

				animation.stop();
				break;
			case EMPTY_USER_STATISTICS_BADGES:
			case EMPTY_FOLLOWED_USERS_LIST:
			case EMPTY_MUTED_USERS_LIST:
			case EMPTY_LIKERS_LIST:
				imageView.setImageResource(R.drawable.no_deals_saved);
				// Picks the message for the four grouped types: 44 (EMPTY_MUTED_USERS_LIST)
				// matches the second test and gives empty_muted_users, while 42
				// (EMPTY_USER_STATISTICS_BADGES) fails all three tests and gets the badges string.
				textView.setText(type == EMPTY_FOLLOWED_USERS_LIST ? R.string.empty_followed_users
						: type == EMPTY_MUTED_USERS_LIST ? R.string.empty_muted_users
						: type == EMPTY_LIKERS_LIST ? R.string.empty_likers : R.string.user_statistics_badges_empty);

				button.setVisibility(View.INVISIBLE);

				animation.stop();
				break;
			case ERROR:
				imageView.setImageResource(R.drawable.loading_error);
				textView.setText(R.string.error);

				button.setText(R.string.refresh);

				button.setVisibility(View.VISIBLE);

				animation.stop();
				break;
			case DEAL_ALERTS_ADDING:
				imageView.setImageDrawable(animation);
				textView.setText(R.string.deal_alert_adding);

				button.setVisibility(View.INVISIBLE);

				animation.start();
				break;
			case DEAL_ALERTS_EDITING:
				imageView.setImageDrawable(animation);
				textView.setText(R.string.deal_alert_editing);

				button.setVisibility(View.INVISIBLE);

				animation.start();
				break;
			case DEAL_ALERT_NOT_FOUND:
				imageView.setImageResource(R.drawable.loading_error);
				textView.setText(R.string.deal_alert_not_found);

				button.setText(R.string.back);

				button.setVisibility(View.VISIBLE);

				animation.stop();
				break;
			case DEAL_ALERT_NOT_YOURS:
				imageView.setImageResource(R.drawable.loading_error);
				textView.setText(R.string.deal_alert_not_yours);

				button.setText(R.string.back);

				button.setVisibility(View.VISIBLE);

				animation.stop();
				break;
			case DEAL_ALERT_NO_RESULTS:
				imageView.setImageResource(R.drawable.no_alert_results);
				textView.setText(R.string.deal_alert_no_results);

				button.setVisibility(View.GONE);

				animation.stop();
				break;
			default:
				// Throws before any view or field changes, so an unknown code leaves the previous
				// state and skips the listener.
				throw new IllegalArgumentException("Unknown type = " + type);
			}

			// Recorded only after the views are updated, and the listener is called after that, so
			// the listener already sees getType returning the new code.
			this.type = type;

			if (onTypeChangeListener != null) {
				onTypeChangeListener.onTypeChanged(type);
			}
		}
	}

	public int getType() {
		return type;
	}

	/**
	 * Replaces any previous visibility listener; null stops forwarding.
	 */
	public void setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
		visibilityListener = listener;
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		// Stores the current type code and this view's own visibility alongside the base state.
		final EmptyView$SavedState savedState = new EmptyView$SavedState(super.onSaveInstanceState());

		savedState.type = type;
		savedState.visibility = getVisibility();

		return savedState;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof EmptyView$SavedState)) {
			// Any other Parcelable goes to the base class untouched, and the view keeps its
			// current type.
			super.onRestoreInstanceState(state);
		} else {
			final EmptyView$SavedState savedState = (EmptyView$SavedState) state;

			super.onRestoreInstanceState(savedState.getSuperState());

			// setType runs first and is skipped if the saved type equals the one already applied
			// during inflation; for example, a saved LOADING after onFinishInflate set LOADING
			// does nothing and fires no type listener.
			setType(savedState.type);
			// If the visibility actually changes, this reaches onVisibilityChanged and so the
			// visibility listener.
			setVisibility(savedState.visibility);
		}
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);

		// The framework also calls this when an ancestor's visibility changes, passing that
		// ancestor as changedView; the instanceof check forwards only changes reported for an
		// EmptyView, such as this view's own setVisibility.
		if ((visibilityListener != null) && (changedView instanceof EmptyView)) {
			visibilityListener.onVisibilityChanged(visibility);
		}
	}

}
