/*
 * Creates or edits a keyword alert made of its text, an instant e-mail flag and a temperature
 * threshold. The temperature is chosen on a four-step slider (0, 20, 100, 500) or typed as a
 * custom number, and setCustomMode switches between those two input modes. Arguments prefill the
 * form on first creation, and saved state restores the hash, both temperatures and the mode.
 * saveKeyword and deleteKeyword start loaders whose outcome arrives in restartLoader, which
 * finishes the activity with a result code or shows an error popover. The host must be
 * EditKeywordActivity, because showContent and showLoading cast to it to toggle its buttons.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import javax.inject.Inject;

import com.seldera.apps.android.R;
import com.google.android.material.textfield.TextInputEditText;
import com.pelnono.apps.android.app.activity.EditKeywordActivity;

import app.content.editor.ContentLoadingFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.screen.ContextAware;
import app.dispatch2.Dispatcher;
import app.loader.DeleteKeywordLoader;
import app.loader.PostUserKeywordLoader;
import app.account.AccountDeletedState;
import app.session.SessionManager;
import app.text.EditTextUtils;
import helpers.NotificationHelper;
import app.view.ViewUtils;
import app.ui.threads.AnalyticsScreen;
import app.util.BundleExtras;
import app.widget.PopoverView;

public class EditKeywordFragment extends ContentLoadingFragment
        implements SeekBar.OnSeekBarChangeListener, ContextAware {

	/**
	 * Slider positions, used as SeekBar progress values.
	 */
	private static final int TEMPERATURE_INDEX_NEW = 0;
	private static final int TEMPERATURE_INDEX_WARM = 1;
	private static final int TEMPERATURE_INDEX_HOT = 2;
	private static final int TEMPERATURE_INDEX_SUPER_HOT = 3;

	/**
	 * Temperature values matching each slider position; these are the numbers sent when saving in
	 * slider mode.
	 */
	private static final int TEMPERATURE_LEVEL_NEW = 0;
	private static final int TEMPERATURE_LEVEL_WARM = 20;
	private static final int TEMPERATURE_LEVEL_HOT = 100;
	private static final int TEMPERATURE_LEVEL_SUPER_HOT = 500;

	/**
	 * Returns the highest index whose threshold the value reaches, so 150 gives HOT (2), 19 gives
	 * NEW (0) and any negative value also gives NEW.
	 */
	static int levelForTemperature(int value) {
		if (value >= TEMPERATURE_LEVEL_SUPER_HOT) {
			return TEMPERATURE_INDEX_SUPER_HOT;
		}
		if (value >= TEMPERATURE_LEVEL_HOT) {
			return TEMPERATURE_INDEX_HOT;
		}
		if (value >= TEMPERATURE_LEVEL_WARM) {
			return TEMPERATURE_INDEX_WARM;
		}
		return TEMPERATURE_INDEX_NEW;
	}

	@Inject public SessionManager userSession;
	@Inject public Dispatcher contentState;

	private String keywordHash;
	private EditText keywordEditText;
	private CheckBox instantEmailCheckBox;
	EditText customTemperatureEditText;
	private TextView temperatureLabel;
	private ImageButton switchModeButton;
	SeekBar temperatureSlider;
	/**
	 * Value of the current slider position, written only by onProgressChanged.
	 */
	int temperatureLevel;
	/**
	 * The typed temperature, sent instead of temperatureLevel while the custom group is visible.
	 */
	int customTemperature;
	private Group temperatureSettingsGroup;
	Group customTemperatureGroup;

	private PopoverView popover;

	@Override
	public void onAttach(Context context) {
		BundleExtras.inject(this);
		super.onAttach(context);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Views are already bound here because onViewCreated runs before onActivityCreated.
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState == null) {
			Bundle args = getArguments();
			// Arguments mean edit mode; without arguments the fragment creates a new keyword.
			if (args != null) {
				keywordHash = args.getString(".arg:keyword_hash");
				String keyword = args.getString(".arg:keyword");
				if (!TextUtils.isEmpty(keyword)) {
					keywordEditText.setText(keyword);
					keywordEditText.setSelection(keyword.length());
				}
				// A missing temperature defaults to WARM (20).
				int temperatureLevel = args.getInt(".arg:temperature", TEMPERATURE_LEVEL_WARM);
				int temperatureIndex = levelForTemperature(temperatureLevel);
				temperatureSlider.setProgress(temperatureIndex);

				// The incoming value always goes into the custom field and customTemperature, so
				// switching to custom mode later shows it.
				customTemperatureEditText.setText(String.valueOf(temperatureLevel));
				customTemperature = temperatureLevel;
				// Only an exact threshold value keeps slider mode. For example, 150 opens custom
				// mode showing 150, while the slider sits at HOT.
				switch (temperatureLevel) {
					case TEMPERATURE_LEVEL_NEW:
					case TEMPERATURE_LEVEL_WARM:
					case TEMPERATURE_LEVEL_HOT:
					case TEMPERATURE_LEVEL_SUPER_HOT:
						setCustomMode(false);
						break;
					default:
						setCustomMode(true);
				}

				// Called directly because setProgress fires no callback when the progress does not
				// change; this keeps temperatureLevel, the label and the thumb in line with the
				// slider.
				onProgressChanged(temperatureSlider, temperatureSlider.getProgress(), false);
				if (args.getBoolean(".arg:instant_email", false)) {
					instantEmailCheckBox.setChecked(true);
				}
			} else {
				// Create mode, focus the keyword EditText and start the input
				EditTextUtils.showKeyboard(keywordEditText, true);
				// A new keyword starts at WARM, slider index 1.
				temperatureSlider.setProgress(levelForTemperature(TEMPERATURE_LEVEL_WARM));
			}
		} else {
			// Only the hash is restored here; the temperatures and the mode come back in
			// onViewStateRestored.
			keywordHash = savedInstanceState.getString("state:keyword_hash");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("state:keyword_hash", keywordHash);
		outState.putInt("state:custom_temperature", customTemperature);
		outState.putInt("state:temperature_level", temperatureLevel);
		// Read back by onViewStateRestored to choose slider or custom mode.
		outState.putBoolean("state:seekbar_shown", (temperatureSlider.getVisibility() == View.VISIBLE));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		temperatureSettingsGroup = view.findViewById(R.id.edit_keyword_temperature_settings);
		customTemperatureGroup = view.findViewById(R.id.edit_keyword_temperature_setting_custom);

		keywordEditText = view.findViewById(R.id.edit_keyword_text);
		NotificationHelper.styleInput((TextInputEditText) keywordEditText);

		ImageView superHotImageView = view.findViewById(R.id.edit_keyword_temperature_setting_super_hot);
		// The tint is applied only when the drawable resolved; the ImageView is set either way.
		Drawable superHotDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_super_hot_24dp);
		if (superHotDrawable != null) {
			ViewUtils.tintDrawable(getContext(), superHotDrawable, R.color.edit_keyword_temperature_level_superhot, true);
		}
		superHotImageView.setImageDrawable(superHotDrawable);

		// The keyword field and the custom temperature field share the watcher class, told apart
		// by the 0 or 1 passed in.
		keywordEditText.addTextChangedListener(new EditKeywordTextWatcher(this, 0));
		customTemperatureEditText = view.findViewById(R.id.edit_keyword_temperature);

		View instantEmailNotificationContainer = view.findViewById(R.id.edit_keyword_edit_keyword_notifications_group);
		instantEmailCheckBox = view.findViewById(R.id.edit_keyword_subscribe_to_instant_email_notifications);
		// The instant e-mail option is shown only when the current session is an
		// AccountDeletedState.
		if (userSession.currentSession() instanceof AccountDeletedState) {
			instantEmailNotificationContainer.setVisibility(View.VISIBLE);
		} else {
			instantEmailNotificationContainer.setVisibility(View.GONE);
		}

		temperatureLabel = view.findViewById(R.id.edit_keyword_temperature_setting);
		switchModeButton = view.findViewById(R.id.edit_keyword_switch_temperature_setting_mode);
		switchModeButton.setOnClickListener(new TemperatureClickListener(this, 2));

		temperatureSlider = view.findViewById(R.id.edit_keyword_temperature_settings_slider);
		temperatureSlider.setOnSeekBarChangeListener(this);

		View defaultView = view.findViewById(R.id.edit_keyword_temperature_setting_default);
		// Each temperature view gets its own TemperatureClickListener, told apart by the integer
		// passed with this fragment.
		defaultView.setOnClickListener(new TemperatureClickListener(this, 3));
		View warmView = view.findViewById(R.id.edit_keyword_temperature_setting_warm);
		warmView.setOnClickListener(new TemperatureClickListener(this, 4));
		View hotView = view.findViewById(R.id.edit_keyword_temperature_setting_hot);
		hotView.setOnClickListener(new TemperatureClickListener(this, 5));
		View superHotView = view.findViewById(R.id.edit_keyword_temperature_setting_super_hot);
		superHotView.setOnClickListener(new TemperatureClickListener(this, 6));
		customTemperatureEditText.addTextChangedListener(new EditKeywordTextWatcher(this, 1));
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		if (savedInstanceState != null) {
			// Missing keys fall back to WARM (20).
			customTemperature = savedInstanceState.getInt("state:custom_temperature", TEMPERATURE_LEVEL_WARM);
			temperatureLevel = savedInstanceState.getInt("state:temperature_level", TEMPERATURE_LEVEL_WARM);
			boolean sliderMode = savedInstanceState.getBoolean("state:seekbar_shown");
			// Slider mode only moves the slider, and setCustomMode(false) is not called; custom
			// mode switches the groups and refills the field from customTemperature.
			if (sliderMode) {
				int temperatureIndex = levelForTemperature(temperatureLevel);
				temperatureSlider.setProgress(temperatureIndex);
			} else {
				setCustomMode(true);
				customTemperatureEditText.setText(String.valueOf(customTemperature));
			}
		}
	}

	@Override
	public AnalyticsScreen getAnalyticsScreen() {
		AnalyticsScreen screen = new AnalyticsScreen();
		screen.addParam("keyword_alerts_edition", "screen_name");
		screen.addParam("custom", "subscription_type");
		return screen;
	}

	@Override
	public int[] getLoaderIds(int mainLoaderId) {
		int[] loaderIds = { R.id.loader_post_user_keyword, R.id.loader_delete_keyword };
		return loaderIds;
	}

	/**
	 * In custom mode the slider group becomes INVISIBLE rather than GONE, so it still takes up
	 * layout space. The button's background and icon show the mode.
	 */
	void setCustomMode(boolean custom) {
		customTemperatureGroup.setVisibility(View.GONE);
		temperatureSettingsGroup.setVisibility(View.GONE);
		customTemperatureGroup.setVisibility((custom) ? View.VISIBLE : View.GONE);
		temperatureSettingsGroup.setVisibility((custom) ? View.INVISIBLE : View.VISIBLE);
		switchModeButton.setBackgroundResource(custom
				? R.drawable.bg_edit_keyword_switch_temperature_setting_mode_custom
				: R.drawable.bg_edit_keyword_switch_temperature_setting_mode_slider);
		switchModeButton.setImageResource(custom
				? R.drawable.ic_edit_white_24dp
				: R.drawable.ic_edit_light_gray_24dp);
	}

	@Override public void showContent() {
		// Disables nothing itself; it re-enables the host's save and delete buttons that
		// showLoading turned off.
		EditKeywordActivity activity = (EditKeywordActivity) getActivity();
		activity.saveButton.setEnabled(true);
		activity.deleteButton.setEnabled(true);
		super.showContent();
	}

	@Override public void showLoading() {
		EditKeywordActivity activity = (EditKeywordActivity) getActivity();
		activity.saveButton.setEnabled(false);
		activity.deleteButton.setEnabled(false);
		super.showLoading();
	}

	/**
	 * The host's save button: sends the keyword with its temperature (the custom one in custom mode)
	 * and instant e-mail choice; the server's answer comes back through restartLoader.
	 */
	public void saveKeyword() {
		Bundle args = new Bundle(4);
		args.putString("arg:keyword_hash", keywordHash);
		args.putString("arg:keyword", keywordEditText.getText().toString());
		// Custom mode is detected from the custom group's visibility, not from a separate flag.
		args.putInt("arg:temperature", customTemperatureGroup.getVisibility() == View.VISIBLE ? customTemperature : temperatureLevel);
		args.putBoolean("arg:instant_email", instantEmailCheckBox.isChecked());
		showLoading();
		// restartLoader drops any earlier loader with this id, so each tap sends a new request
		// with these arguments.
		LoaderManager.getInstance(this).restartLoader(R.id.loader_post_user_keyword, args, loaderCallbacks);
	}

	/** The host's delete button: deletes the keyword being edited. */
	public void deleteKeyword() {
		Bundle args = new Bundle(1);
		args.putString("arg:keyword_hash", keywordHash);
		showLoading();
		// Like saveKeyword, each call replaces the previous delete loader and its arguments.
		LoaderManager.getInstance(this).restartLoader(R.id.loader_delete_keyword, args, loaderCallbacks);
	}

	void showErrorPopover(Bundle data) {

		// The popover is built on first use and reused for later errors.
		if (popover == null) {
			LayoutInflater inflater = getLayoutInflater();
			Animation inAnim = AnimationUtils.loadAnimation(getContext(), R.anim.popover_slide_in_top);
			Animation outAnim = AnimationUtils.loadAnimation(getContext(), R.anim.popover_slide_out_top);
			popover = new PopoverView(inflater, inAnim, outAnim, 0);
		}

		// Falls back to a generic message when data is null or has no non-empty
		// "arg:error_message".
		String message = (data != null) ? data.getString("arg:error_message") : null;
		if (TextUtils.isEmpty(message)) {
			message = getString(R.string.snackbar_error_unknown);
		}
		popover.show(
				R.drawable.ic_mascot_oops_48dp,
				ContextCompat.getColor(getContext(), R.color.popover_error),
				contentContainer,
				getString(R.string.popover_error),
				message
		);
	}

	@Override
	public void restartLoader(int loaderId, Loader<?> loader, int result, Bundle data) {
		boolean success = false;
		if (loaderId == R.id.loader_post_user_keyword) {
			PostUserKeywordLoader postLoader = (PostUserKeywordLoader) loader;
			// Results 1 and 2 mean the save worked; the activity then finishes with result code 2.
			switch (result) {
				case 1:
				case 2:
					success = true;
					break;
			}
			if (success) {
				Activity activity = getActivity();
				activity.setResult(2);
				activity.finish();
			} else {
				showContent();
				showErrorPopover(data);
			}
			return;
		} else if (loaderId == R.id.loader_delete_keyword) {
			DeleteKeywordLoader deleteLoader = (DeleteKeywordLoader) loader;
			// Only result 1 counts as a successful delete, which finishes the activity with result
			// code 3.
			if (result == 1) {
				Activity activity = getActivity();
				activity.setResult(3);
				activity.finish();
			} else {
				showContent();
				showErrorPopover(data);
			}
			return;
		}
		// Results for any other loader id go to the base class.
		super.restartLoader(loaderId, loader, result, data);
	}

	@Override
	public void attachLoader(int loaderId, Loader<?> loader) {
		// These two loaders skip the base class's attach handling.
		if (loaderId == R.id.loader_post_user_keyword || loaderId == R.id.loader_delete_keyword) {
			return;
		}
		super.attachLoader(loaderId, loader);
	}

	@Override
	public Loader<?> createLoader(int id, Bundle args) {
		if (id == R.id.loader_post_user_keyword) {
			return new PostUserKeywordLoader(getContext(), args);
		} else if (id == R.id.loader_delete_keyword) {
			return new DeleteKeywordLoader(getContext(), args);
		}
		return super.createLoader(id, args);
	}

	@Override
	public Dispatcher getPresenter() {
		return contentState;
	}

	//-----------------------

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_edit_keyword, container, false);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		@StringRes int textId;
		@ColorRes int textColorId;
		// default shares the NEW branch, so any progress outside 0 to 3 sets level 0.
		switch (progress) {
			case TEMPERATURE_INDEX_NEW:
			default:
				temperatureLevel = TEMPERATURE_LEVEL_NEW;
				textId = R.string.edit_keyword_new;
				textColorId = R.color.edit_keyword_temperature_level_new;
				temperatureSlider.setThumb(ContextCompat.getDrawable(getContext(), R.drawable.edit_keyword_seekbar_thumb_new));
				break;

			case TEMPERATURE_INDEX_WARM:
				temperatureLevel = TEMPERATURE_LEVEL_WARM;
				textId = R.string.edit_keyword_warm;
				textColorId = R.color.edit_keyword_temperature_level_warm;
				temperatureSlider.setThumb(ContextCompat.getDrawable(getContext(), R.drawable.edit_keyword_seekbar_thumb_warm));
				break;

			case TEMPERATURE_INDEX_HOT:
				temperatureLevel = TEMPERATURE_LEVEL_HOT;
				textId = R.string.edit_keyword_hot;
				textColorId = R.color.edit_keyword_temperature_level_hot;
				temperatureSlider.setThumb(ContextCompat.getDrawable(getContext(), R.drawable.edit_keyword_seekbar_thumb_hot));
				break;

			case TEMPERATURE_INDEX_SUPER_HOT:
				temperatureLevel = TEMPERATURE_LEVEL_SUPER_HOT;
				textId = R.string.edit_keyword_superhot;
				textColorId = R.color.edit_keyword_temperature_level_superhot;
				temperatureSlider.setThumb(ContextCompat.getDrawable(getContext(), R.drawable.edit_keyword_seekbar_thumb_superhot));
				break;
		}
		temperatureLabel.setTextColor(ContextCompat.getColor(getContext(), textColorId));
		// The label string is formatted with the numeric level, for example 100 for HOT.
		temperatureLabel.setText(getString(textId, temperatureLevel));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) { /* Unused */ }

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) { /* Unused */ }
}
