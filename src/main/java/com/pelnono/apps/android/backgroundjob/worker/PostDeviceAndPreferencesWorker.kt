/*
 * Background job that registers the device with the API: it gathers the Firebase registration
 * token, the Batch installation ID, the Adjust ID, query parameters from the input data and an
 * optional screen name, and builds a PostDeviceServiceAction from them. The action runs on the IO
 * dispatcher with a fresh API session. A failing HTTP code is then written to CrashLogger and
 * reported as an ErrorSyncableException. The worker returns success whatever the outcome.
 */
package com.pelnono.apps.android.backgroundjob.worker

import tasks.BaseTask as ServiceAction
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.HttpStatus
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.adjust.sdk.Adjust
import com.batch.android.Batch
import com.google.firebase.messaging.FirebaseMessaging
import com.pelnono.apps.android.api.exception.ErrorSyncableException
import com.pelnono.apps.android.api.sync.base.Syncable
import crash.CrashLogger
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.logging.Logger
import logging.debug
import model.OcularContext
import org.json.JSONObject
import services.PostDeviceServiceAction
import api.ApiSession as Session
import app.report.ErrorMessages as ExceptionManager
import utils.getRegistrationToken

class PostDeviceAndPreferencesWorker(context: Context, workerParams: WorkerParameters) :
	CoroutineWorker(context, workerParams) {

	override suspend fun doWork(): Result {
		Logger.debug(
			"PostDeviceAndPreferencesWorker",
			"PostDeviceAndPreferences.doInBackground() " + System.currentTimeMillis()
		)
		val registrationToken = FirebaseMessaging.getInstance().getRegistrationToken(applicationContext)
		val queryParameters = inputData.getString("com.seldera.apps.android.extra:query_parameters")
		// The screen name input is optional; when it is absent, extra stays null. When it is
		// present it is wrapped as a JSON object such as {"screen_name":"home"}, and that string
		// becomes the OcularContext's first argument.
		val extra = inputData.getString("com.seldera.apps.android.extra:ocular_context_screen_name")?.let {
			val json = JSONObject()
			json.put("screen_name", it)
			OcularContext(json.toString(), null)
		}
		val installationId = Batch.User.getInstallationID()
		val adjustId = Adjust.getAdid()
		val postDeviceServiceAction = PostDeviceServiceAction(
			applicationContext,
			true,
			null,
			null,
			registrationToken,
			adjustId,
			installationId,
			queryParameters,
			extra,
			null
		)
		// execute() blocks, so it runs on the IO dispatcher; doWork suspends until it finishes, so
		// httpStatusCode is set before it is read below.
		withContext(Dispatchers.IO) {
			val actions: Array<ServiceAction> = arrayOf(postDeviceServiceAction)
			val session = Session.create(applicationContext)
			var status = 0
			for (action in actions) {
				// Action's initialization.
				if (action is Syncable) {
					action.session = session
				}
				// Action's run.
				status = action.execute()
				if (status == 1 || status == 2) {
					// Go on with the next action only for status 1 or 2.
					continue
				} else {
					// Stop and keep the status of the current action as result.
					break
				}
			}
			status
		}

		// Only a failing code is logged. The action's message is used when TextUtils.isEmpty finds
		// it non-empty, which treats both null and "" as empty; otherwise a fixed message is
		// reported.
		if (HttpStatus.isFailure(postDeviceServiceAction.httpStatusCode)) {
			val error = String.format(
				Locale.getDefault(),
				"PostDeviceAndPreferencesWorker Error during postDevice operation: %d",
				postDeviceServiceAction.httpStatusCode
			)
			CrashLogger.getInstance().log(error)

			ExceptionManager.report(
				if (!TextUtils.isEmpty(
						postDeviceServiceAction.errorMessage
					)
				)
					ErrorSyncableException(postDeviceServiceAction.errorMessage)
				else
					ErrorSyncableException("Unknown error while processing postDevice service.")
			)
		}
		// Success is returned even after a reported failure, so WorkManager does not schedule a
		// retry for this work.
		return Result.success()
	}
}
