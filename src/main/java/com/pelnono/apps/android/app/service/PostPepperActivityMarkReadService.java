/*
 * Marks one activity as read on the server, using the activity id and type id passed as intent
 * extras. It builds a task list, gives every Syncable task one shared ApiSession, and runs the
 * tasks in order until one returns a result that ends the run.
 */
package com.pelnono.apps.android.app.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelnono.apps.android.api.sync.base.Syncable;

import background.BackgroundIntentService;

import java.util.ArrayList;

import requests.MarkActivityReadRequest;

import api.ApiSession;

import tasks.BaseTask;

public class PostPepperActivityMarkReadService extends BackgroundIntentService {

	public static final int initialValue = 0;

	@Override
	public void onHandleIntent(Intent intent) {
		Context applicationContext = getBaseContext();
		Bundle extras = intent.getExtras();

		if (extras == null) {
			return;
		}

		long activityId = extras.getLong("com.seldera.apps.android.extra:activity_id", -1);
		long activityTypeId = extras.getLong("com.seldera.apps.android.extra:activity_type_id", -1);

		// Both ids are required. A missing extra reads as -1 and ends the run before any request
		// is built.
		if (activityId <= -1 || activityTypeId <= -1) {
			return;
		}

		ArrayList<BaseTask> tasks = new ArrayList<>();
		tasks.add(new MarkActivityReadRequest(applicationContext, activityId, activityTypeId, null));

		BaseTask[] tasksArray = tasks.toArray(new BaseTask[tasks.size()]);

		// One session is created here and shared by every task in the loop.
		ApiSession session = ApiSession.create(applicationContext);

		for (BaseTask task : tasksArray) {
			if (task instanceof Syncable) {
				((Syncable)task).session = session;
			}
			final int result = task.execute();
			// Results 1 and 2 let the next task run. Any other result stops the remaining tasks.
			switch (result) {
				case 1:
				case 2:
					continue;
				default:
					return;
			}
		}
	}
}
