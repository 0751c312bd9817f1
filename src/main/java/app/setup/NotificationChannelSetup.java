/*
 * Registers the app's notification channels and records the current locale, as a coroutine body
 * that returns Unit. Seven channels are created through NotificationHelper.createChannel, each
 * with an id plus localized name and description strings. All seven share one
 * NotificationChannelRegistry, which is then built into a PreferenceEditorHelper. That helper
 * stores the device locale list under current_locale and applies it.
 */
package app.setup;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import coroutine.RuntimeComponent;

import kotlin.jvm.functions.Function2;

import helpers.NotificationHelper;

import androidx.core.os.LocaleListCompat;

import android.content.Context;
import android.content.res.Configuration;

import kotlinx.coroutines.CoroutineScope;

import com.seldera.apps.android.R;

import notification.NotificationChannelRegistry;
import notification.PreferenceEditorHelper;

import kotlin.ResultKt;

public final class NotificationChannelSetup extends RuntimeComponent implements Function2<Object, Object, Object> {
    /**
     * Used both for string lookups and as the argument to each createChannel call; every copy made
     * by create carries it over.
     */
    public final Context appContext;

    public NotificationChannelSetup(Context context, Continuation continuation) {
        super(2, continuation);
        this.appContext = context;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        // A new instance per run keeps the same context and binds the given continuation.
        return new NotificationChannelSetup(this.appContext, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh copy bound to the given continuation and runs it; the caller always gets
        // Unit back.
        CoroutineScope p0 = (CoroutineScope) obj;
        Continuation p1 = (Continuation) obj2;
        NotificationChannelSetup notificationChannelSetup = (NotificationChannelSetup) create(p1, p0);
        Unit voidResult = Unit.INSTANCE;
        notificationChannelSetup.invokeSuspend(voidResult);
        return voidResult;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if resumed with a failure; the value is otherwise unused.
        ResultKt.throwOnFailure(obj);
        Context context = this.appContext;
        // One registry is passed to every createChannel call and built only after the last one, so
        // all seven channels go through the same instance before its editor is obtained.
        NotificationChannelRegistry notificationChannelRegistry = new NotificationChannelRegistry(context);
        NotificationHelper.createChannel(context, notificationChannelRegistry, "notification_channel_conversation", context.getString(R.string.notification_channel_conversation_name), context.getString(R.string.notification_channel_conversation_description));
        NotificationHelper.createChannel(context, notificationChannelRegistry, "notification_channel_keyword_alert", context.getString(R.string.notification_channel_keyword_alert_name), context.getString(R.string.notification_channel_keyword_alert_description));
        // The default channel's name and description are format strings filled with platform_name,
        // so both follow that one resource.
        NotificationHelper.createChannel(context, notificationChannelRegistry, "notification_channel_default", context.getString(R.string.notification_channel_default_name, context.getString(R.string.platform_name)), context.getString(R.string.notification_channel_default_description, context.getString(R.string.platform_name)));
        NotificationHelper.createChannel(context, notificationChannelRegistry, "notification_channel_community", context.getString(R.string.notification_channel_community_name), context.getString(R.string.notification_channel_community_description));
        NotificationHelper.createChannel(context, notificationChannelRegistry, "notification_channel_event", context.getString(R.string.notification_channel_event_name), context.getString(R.string.notification_channel_event_description));
        // Reminder strings come from differently named resources than the other channels.
        NotificationHelper.createChannel(context, notificationChannelRegistry, "notification_channel_reminder", context.getString(R.string.reminders_notification_channel_android), context.getString(R.string.reminders_notification_channel_description_android));
        NotificationHelper.createChannel(context, notificationChannelRegistry, "notification_channel_dealbot", context.getString(R.string.notification_channel_dealbot_name), context.getString(R.string.notification_channel_dealbot_description));
        PreferenceEditorHelper preferenceEditorHelper = notificationChannelRegistry.build();
        Configuration configuration = context.getResources().getConfiguration();
        // The locale list comes from the current resources configuration and is stored in its
        // LocaleListCompat string form.
        preferenceEditorHelper.editor.putString("current_locale", LocaleListCompat.wrap(configuration.getLocales()).toString());
        // apply comes last, after the locale entry has been put into the helper's editor.
        preferenceEditorHelper.apply();
        return Unit.INSTANCE;
    }
}
