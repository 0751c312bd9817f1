/*
 * Shows the progress and result of a login, signup or member activation as an image, two text
 * lines and a back button, inflated from a layout into this vertical layout. Waiting states run
 * one shared loading animation, and every other state stops it. setType drives the waiting and
 * error states, while showConnectionState handles the four connected states. Those four also load
 * a profile image from a URL and keep the member's name and URL. Both methods record the current
 * type, which onSaveInstanceState writes out with the name and URL and onRestoreInstanceState
 * routes back to the matching method.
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
import com.squareup.picasso.Picasso;

public class EmptyLoginView extends LinearLayout {
	/**
	 * Type codes accepted by setType or by showConnectionState; each method throws
	 * IllegalArgumentException for the codes the other one handles.
	 */
	public static final int CONNECTION_IN_PROGRESS = 1;
	public static final int CONNECTED = 2;
	public static final int ALREADY_CONNECTED = 3;
	public static final int SIGNUP_IN_PROGRESS = 4;
	public static final int SIGNUP_DONE = 5;
	public static final int SIGNUP_AND_CONNECTED = 6;
	public static final int MEMBER_ACTIVATION_IN_PROGRESS = 7;
	public static final int MEMBER_ACTIVATION_DONE = 8;
	public static final int MEMBER_ALREADY_ACTIVATED = 9;
	public static final int MEMBER_ACTIVATION_KEY_NOT_FOUND = 10;
	public static final int UNKNOWN_ERROR = 65535;

	public static final int DEFAULT_VIEW = CONNECTION_IN_PROGRESS;

	/**
	 * Child views stay null until onFinishInflate looks them up, so setType, showConnectionState
	 * and setBackButtonOnClickListener must not run before it.
	 */
	private TextView text1View;
	private TextView text2View;
	private ImageView imageView;

	private Button backButton;

	private AnimationDrawable loadingAnimation;

	/**
	 * Last type applied without error; name and imageUrl change only in showConnectionState, so
	 * after a later setType they still hold the previous connected member.
	 */
	private int type;

	private String name;

	private String imageUrl;

	public EmptyLoginView(Context context) {
		super(context);

		// No XML is inflated on this path, so the framework never calls onFinishInflate; calling
		// it here looks up the children and applies DEFAULT_VIEW.
		initView(context);

		onFinishInflate();
	}

	public EmptyLoginView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// When inflated from XML, the inflater calls onFinishInflate after this constructor, and
		// that call finishes the setup.
		initView(context);
	}

	public EmptyLoginView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		setOrientation(VERTICAL);

		setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

		// attachToRoot true adds the inflated layout under this view, where findViewById in
		// onFinishInflate finds its children.
		inflater.inflate(R.layout.view_empty_login, this, true);

		// The cast requires the loading resource to be an animation list; this one instance is
		// reused by every waiting state.
		loadingAnimation = (AnimationDrawable) androidx.core.content.ContextCompat.getDrawable(context, R.drawable.loading);
	}

	@Override
	protected void onFinishInflate() {
		imageView = (ImageView) findViewById(R.id.image);
		text1View = (TextView) findViewById(R.id.text1);
		text2View = (TextView) findViewById(R.id.text2);

		backButton = (Button) findViewById(R.id.back);

		setType(DEFAULT_VIEW);
	}

	public void setBackButtonOnClickListener(View.OnClickListener listener) {
		backButton.setOnClickListener(listener);
	}

	public void setType(int type) {
		// Handles only waiting and error types: codes 2, 3, 6 and 8 (the connected ones), like any
		// unknown code, reach the default and throw before any view changes, leaving the previous
		// type in place.
		switch (type) {
		case CONNECTION_IN_PROGRESS:
			imageView.setImageDrawable(loadingAnimation);

			text1View.setText(R.string.login_empty_connection_in_progress);
			text2View.setText(R.string.login_empty_wait);

			// GONE takes the button out of the layout while waiting; the result and error states
			// below make it VISIBLE again.
			backButton.setVisibility(View.GONE);

			loadingAnimation.start();
			break;
		case SIGNUP_IN_PROGRESS:
			imageView.setImageDrawable(loadingAnimation);

			text1View.setText(R.string.login_empty_signup_in_progress);
			text2View.setText(R.string.login_empty_wait);

			backButton.setVisibility(View.GONE);

			loadingAnimation.start();
			break;
		case SIGNUP_DONE:
			imageView.setImageResource(R.drawable.default_profile_small);

			text1View.setText(R.string.login_empty_signup_done_text1);
			text2View.setText(R.string.login_empty_signup_done_text2);

			backButton.setVisibility(View.VISIBLE);

			loadingAnimation.stop();
			break;
		case MEMBER_ACTIVATION_IN_PROGRESS:
			imageView.setImageDrawable(loadingAnimation);

			text1View.setText(R.string.member_activation_in_progress);
			text2View.setText(R.string.login_empty_wait);

			backButton.setVisibility(View.GONE);

			loadingAnimation.start();
			break;
		case MEMBER_ACTIVATION_KEY_NOT_FOUND:
			imageView.setImageResource(R.drawable.loading_error);

			text1View.setText(R.string.member_activation_key_not_found);
			// Clearing the second line is needed because it would otherwise keep the previous
			// state's text.
			text2View.setText(null);

			backButton.setVisibility(View.VISIBLE);

			loadingAnimation.stop();
			break;
		case MEMBER_ALREADY_ACTIVATED:
			imageView.setImageResource(R.drawable.loading_error);

			text1View.setText(R.string.member_already_activate);
			text2View.setText(null);

			backButton.setVisibility(View.VISIBLE);

			loadingAnimation.stop();
			break;
		case UNKNOWN_ERROR:
			imageView.setImageResource(R.drawable.loading_error);

			text1View.setText(R.string.unknown_error);
			text2View.setText(null);

			backButton.setVisibility(View.VISIBLE);

			loadingAnimation.stop();
			break;
		default:
			throw new IllegalArgumentException("Unknown type = " + type);
		}

		this.type = type;
	}

	/**
	 * @param type
	 *            : il doit être CONNECTED, ALREADY_CONNECTED, SIGNUP_AND_CONNECTED
	 *            ou MEMBER_ACTIVATION_DONE
	 */
	public final void showConnectionState(int type, String name, String imageUrl) {
		// Accepts only the four connected types; any other code throws before views or fields
		// change. Picasso loads imageUrl asynchronously into the image view, showing
		// default_profile_small until it arrives, and name is formatted into the first line's
		// string.
		switch (type) {
		case CONNECTED:{
			Context context = getContext();

			Picasso.with(context).load(imageUrl).placeholder(R.drawable.default_profile_small).into(imageView, null);

			text1View.setText(context.getString(R.string.login_empty_connected, name));
			text2View.setText(R.string.login_empty_connected_done);

			backButton.setVisibility(View.VISIBLE);

			// The loading animation may still be running from a waiting state, so it is stopped
			// here.
			loadingAnimation.stop();

			this.name = name;
			this.imageUrl = imageUrl;
		}break;
		case SIGNUP_AND_CONNECTED:{
			Context context = getContext();

			Picasso.with(context).load(imageUrl).placeholder(R.drawable.default_profile_small).into(imageView, null);

			text1View.setText(context.getString(R.string.login_empty_connected, name));
			text2View.setText(R.string.login_empty_signup_and_connected_done);

			backButton.setVisibility(View.VISIBLE);

			loadingAnimation.stop();

			this.name = name;
			this.imageUrl = imageUrl;
		}break;
		case ALREADY_CONNECTED:{
			Context context = getContext();

			Picasso.with(context).load(imageUrl).placeholder(R.drawable.default_profile_small).into(imageView, null);

			text1View.setText(context.getString(R.string.login_already_connected_text1, name));
			text2View.setText(R.string.login_already_connected_text2);

			backButton.setVisibility(View.VISIBLE);

			loadingAnimation.stop();

			this.name = name;
			this.imageUrl = imageUrl;
		}break;
		case MEMBER_ACTIVATION_DONE:{
			Context context = getContext();

			Picasso.with(context).load(imageUrl).placeholder(R.drawable.default_profile_small).into(imageView, null);

			text1View.setText(context.getString(R.string.member_activation_done_text1, name));
			text2View.setText(R.string.member_activation_done_text2);

			backButton.setVisibility(View.VISIBLE);

			loadingAnimation.stop();

			this.name = name;
			this.imageUrl = imageUrl;
		}break;
		default:
				throw new IllegalArgumentException("Unknown type = " + type);
		}

		this.type = type;
	}

	public int getType() {
		return type;
	}

	/**
	 * Saves type, name and imageUrl alongside the base state; name and imageUrl are null if no
	 * connected state was ever shown.
	 */
	@Override
	protected Parcelable onSaveInstanceState() {
		final EmptyLoginView$SavedState savedState = new EmptyLoginView$SavedState(super.onSaveInstanceState());

		savedState.type = type;
		savedState.name = name;
		savedState.imageUrl = imageUrl;

		return savedState;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// Any other Parcelable goes to the base class unchanged.
		if (!(state instanceof EmptyLoginView$SavedState)) {
			super.onRestoreInstanceState(state);
		} else {
			final EmptyLoginView$SavedState savedState = (EmptyLoginView$SavedState) state;

			super.onRestoreInstanceState(savedState.getSuperState());

			// Connected types must go through showConnectionState because setType throws for them:
			// a saved type 3 (ALREADY_CONNECTED) reloads the saved image URL and formats the saved
			// name again, while a saved type 1 goes to setType.
			if (savedState.type == CONNECTED || savedState.type == ALREADY_CONNECTED || savedState.type == SIGNUP_AND_CONNECTED || savedState.type == MEMBER_ACTIVATION_DONE) {
				showConnectionState(savedState.type, savedState.name, savedState.imageUrl);
			} else {
				setType(savedState.type);
			}
		}
	}

}
