/*
 * Receives the intent of a tapped notification, records the notification and its stack key,
 * launches the destination activities stored in the extras, and marks related activity or
 * keyword-alert items as read. onCreate wires up a view model whose enabled state is observed by a
 * DispatchObserver, registered before the view model is initialized. onNewIntent handles a new
 * intent directly and then finishes. An activity result for the matching request code either
 * finishes the activity or runs a stored pending action.
 */
package com.pelnono.apps.android.app.activity;

import app.logging.Logger;

import app.zalletor.UserZalleTorViewModel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.EdgeToEdge;
import androidx.core.os.BundleCompat;
import androidx.credentials.playservices.b_2;
import androidx.lifecycle.ViewModelProvider;

import com.seldera.apps.android.R;
import com.pelnono.apps.android.presentation.MainActivity;
import com.seldera.apps.android.reporting.ErrorReporter;

import java.util.ArrayList;

import dagger.android.support.DaggerAppCompatActivity;

import task.StringTask;
import tasks.LongTask;

import app.logging.type.LogCategory;

import notifications.NotificationTracker;

import app.thread.DispatchObserver;

public class AndroidNotificationDispatchActivity
extends DaggerAppCompatActivity {
	public static final int defaultValue = 0;
	public LongTask activityMarkReadTask;
	public LongTask keywordAlertMarkReadTask;
	public Runnable pendingAction;
	public NotificationTracker notificationTracker;
	public StringTask notificationIdTask;
	public StringTask stackWithTask;
	public ViewModelProvider.Factory viewModelFactory;

	/**
	 * Each failed precondition (null intent, no extras, no notification id key, no stack key)
	 * finishes the activity before anything is launched.
	 */
	public final void handleIntent(Intent intent) {
		if (intent == null) {
			this.finish();
			return;
		}
		Logger.log(LogCategory.LEGACY_JAVA, "ANotifDispatchActivity", "handleIntent() intent = " + intent.toString(), null);
		Bundle extras = intent.getExtras();
		if (extras == null) {
			this.finish();
			return;
		}
		if (!extras.containsKey("com.seldera.apps.android.extra:notification_id")) {
			this.finish();
			return;
		}
		if (!extras.containsKey("com.seldera.apps.android.extra:notification_stack_with")) {
			this.finish();
			return;
		}
		try {
			ArrayList destinationIntents = BundleCompat.getParcelableArrayList(extras, "com.seldera.apps.android.extra:notification_destination_intent", Intent.class);
			// An empty or absent list is reported and replaced by a single intent to the main
			// screen, so startActivities always gets at least one intent.
			if (destinationIntents == null || destinationIntents.size() == 0) {
				ErrorReporter.report(new Exception("empty intents in a notification"));
				destinationIntents = new ArrayList<Intent>(1);
				Intent mainIntent = b_2.p(MainActivity.Companion, this, null, 6);
				mainIntent.addFlags(67108864);
				destinationIntents.add(mainIntent);
			}
			Intent[] intents = (Intent[])destinationIntents.toArray(new Intent[destinationIntents.size()]);
			String notificationId = extras.getString("com.seldera.apps.android.extra:notification_id");
			Logger.log(LogCategory.LEGACY_JAVA, "ANotifDispatchActivity", "onReceive() notificationId = " + notificationId, null);
			// The id and stack keys must exist, but their values may still be empty; only
			// non-empty values are sent to the tasks and tracked with the current time.
			if (!TextUtils.isEmpty(notificationId)) {
				this.notificationIdTask.execute(notificationId);
				this.notificationTracker.track(System.currentTimeMillis(), notificationId);
			}
			String stackWith = extras.getString("com.seldera.apps.android.extra:notification_stack_with");
			Logger.log(LogCategory.LEGACY_JAVA, "ANotifDispatchActivity", "onReceive() stackWith = " + stackWith, null);
			if (!TextUtils.isEmpty(stackWith)) {
				this.stackWithTask.execute(stackWith);
				this.notificationTracker.track(System.currentTimeMillis(), stackWith);
			}
			// Only the first intent in the array gets this flag before all of them are started
			// together.
			intents[0].addFlags(268435456);
			this.startActivities(intents);
			long activityId = extras.getLong("com.seldera.apps.android.extra:notification_user_activity_to_mark_as_read", -1);
			Logger.log(LogCategory.LEGACY_JAVA, "ANotifDispatchActivity", "onReceive() mark as read activityId = " + activityId, null);
			// -1 means there is nothing to mark, and any value from 0 up starts the task; the
			// keyword-alert thread id below follows the same rule.
			if (activityId > -1) {
				this.activityMarkReadTask.execute(activityId);
			}
			long keywordAlertThreadId = extras.getLong("com.seldera.apps.android.extra:notification_keyword_alert_thread_id_to_mark_as_read", -1);
			Logger.log(LogCategory.LEGACY_JAVA, "ANotifDispatchActivity", "onReceive() mark as read keywordAlertThreadId = " + keywordAlertThreadId, null);
			if (keywordAlertThreadId <= -1) return;
			this.keywordAlertMarkReadTask.execute(keywordAlertThreadId);
			return;
		}
		catch (Exception exception) {
			// Exceptions from reading extras, launching activities or the tasks are reported and
			// swallowed rather than thrown.
			ErrorReporter.report(exception);
			return;
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only results for this request code are handled; a result code other than -1 finishes the
		// activity, while -1 runs a pending action if one was stored.
		if (requestCode != 20443) return;
		if (resultCode != -1) {
			this.finish();
			return;
		}
		if (this.pendingAction == null) return;
		this.pendingAction.run();
	}

	@Override
	public final void onCreate(Bundle bundle) {
		EdgeToEdge.enable(this);
		super.onCreate(bundle);
		this.setContentView(R.layout.activity_dispatch);
		ViewModelProvider.Factory factory = this.viewModelFactory;
		ViewModelProvider viewModelProvider = new ViewModelProvider(this, factory);
		UserZalleTorViewModel viewModel = (UserZalleTorViewModel)viewModelProvider.get(UserZalleTorViewModel.class);
		// The observer receives the activity and the saved state, and is registered before the
		// view model is initialized.
		DispatchObserver dispatchObserver = new DispatchObserver(0, this, bundle);
		viewModel.isUserZalleTorEnabled().observe(this, dispatchObserver);
		viewModel.initialize(this.getApplicationContext());
	}

	@Override
	public final void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.log(LogCategory.LEGACY_JAVA, "ANotifDispatchActivity", "onNewIntent() intent = " + intent.toString(), null);
		this.handleIntent(intent);
		// handleIntent may already have finished the activity; otherwise it is finished here.
		if (this.isFinishing()) return;
		this.finish();
	}
}
