package start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import app.dispatch2.AppComponent;
import app.zalletor.UserZalleTorActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pelnono.apps.android.app.activity.SearchResultsActivity;
import com.pelnono.apps.android.presentation.MainActivity;
import com.pelnono.searchview.SearchView;
import com.pelnono.apps.android.app.activity.DiscussionThreadsActivity;
import com.pelnono.apps.android.app.activity.GroupSelectionActivity;
import com.pelnono.apps.android.app.activity.FeedbackThreadsActivity;
import com.pelnono.apps.android.presentation.submissionform.PostThreadActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.pelnono.apps.android.app.activity.DispatchActivity;

import com.seldera.apps.android.R;

import stubs.api.ApiServer;

/**
 * Starts the program under Robolectric, as a device would: the Application named in the manifest,
 * then the activity that answers the MAIN/LAUNCHER intent, or, given a URI (-Duri=...), the one that
 * takes it as a VIEW intent. When that screen first asks for the privacy choices, it shows them and
 * accepts all, as a person would, and goes back to the screen. The app's REST API is the stand-in
 * server of stubs/, started here on a free port. It prints the texts on each screen, once the home
 * feed has loaded, and writes the last one's picture to target/screen.png. Given a member
 * (-Dmember=e-mail:password), it then logs them in through the drawer's Log in and shows the home
 * screen's profile tab, signed in. Given a query (-Dsearch=...), it then types it in the home screen's
 * search and shows its results. Given an item of the home screen's drawer (-Ddrawer=...), it opens
 * the drawer and that item's screen, and given a merchant's name (-Dmerchant=...) after the
 * drawer's Merchants, that merchant's page. With
 * -Dsettings=true, it opens the settings from the drawer and shows their sections (and, for a member,
 * the profile tab's menu first and the member's sections after), and with -Dpush=TYPE it turns
 * notifications on there and shows the notifications of a push of that type.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class Start {

    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("uri", args[0]);
        }
        Result result = new JUnitCore().run(Request.method(Start.class, "start"));
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The stand-in REST API; the app's calls go to it from the first one on. */
    private static ApiServer server;

    @BeforeClass
    public static void startApi() throws Exception {
        server = ApiServer.start(0);
        System.setProperty(AppComponent.API_BASE_URL_PROPERTY, server.baseUrl());
        System.out.println("REST API: " + server.baseUrl());
    }

    @Test
    public void start() throws Exception {
        android.app.Application application = RuntimeEnvironment.getApplication();
        // Notifications are allowed, as on a device where the member has already said so.
        Shadows.shadowOf(application).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        System.out.println("Application started: " + application.getClass().getName());
        String uri = System.getProperty("uri", "");
        Intent intent = uri.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(application.getPackageName());
        List<ResolveInfo> found = application.getPackageManager().queryIntentActivities(intent, 0);
        if (found.isEmpty()) {
            System.out.println("No activity answers " + intent);
            return;
        }
        // The launcher's intent finds the main screen through its enabled icon's alias.
        String name = found.get(0).activityInfo.targetActivity != null ? found.get(0).activityInfo.targetActivity
                : found.get(0).activityInfo.name;
        Class<? extends Activity> type;
        try {
            type = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println(name + " answers " + intent + " but is not in the build yet"
                    + " (not-in-build.txt): there is no screen to show.");
            return;
        }
        intent.setClassName(application, name);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        ShadowActivity.IntentForResult started = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        if (started != null && started.intent.getComponent() != null
                && started.intent.getComponent().getClassName().equals(UserZalleTorActivity.class.getName())) {
            UserZalleTorActivity gate = Robolectric.buildActivity(UserZalleTorActivity.class, started.intent).setup().get();
            idle();
            show(gate);
            System.out.println("Accept all");
            gate.findViewById(R.id.fragment_user_privacy_choices_landing_button_accept_all).performClick();
            // The choices are saved in the background; the screen closes once they are.
            for (int wait = 0; wait < 100 && !gate.isFinishing(); wait++) {
                idle();
                Thread.sleep(50);
            }
            Shadows.shadowOf(activity).receiveResult(started.intent, Shadows.shadowOf(gate).getResultCode(),
                    Shadows.shadowOf(gate).getResultIntent());
            idle();
        }
        activity = follow(activity);
        if (activity == null) {
            return;
        }
        // The feed's threads come from the server in the background.
        for (int wait = 0; wait < 100 && !showsThread(activity.getWindow().getDecorView()); wait++) {
            idle();
            Thread.sleep(50);
        }
        // What the screen shows for a while, such as a popover, has gone by the time it is pictured.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        String member = System.getProperty("member", "");
        if (!member.isEmpty() && uri.isEmpty()) {
            show(activity);
            // Log in from the drawer, typing the e-mail address and the password in the sign-in screen's steps.
            int colon = member.indexOf(':');
            System.out.println(member.startsWith("google:") ? "Log in with Google as " + member.substring(colon + 1)
                    : "Log in as " + member.substring(0, colon));
            com.pelnono.presentation.mssu.MssuActivity signIn = MemberSignIn.openFirstStep(activity, R.id.member_header_log_in);
            show(signIn);
            if (member.startsWith("google:")) {
                // Google's sign-in (its stand-in) answers with the account given, whose member the server signs in.
                com.google.android.gms.auth.api.signin.internal.SignInHubActivity.handIn(member.substring(colon + 1));
                MemberSignIn.answer(signIn, R.id.fragment_mssu_start_google,
                        com.google.android.gms.auth.api.signin.internal.SignInHubActivity.class);
            } else {
                MemberSignIn.next(signIn);
                for (String typed : new String[] {member.substring(0, colon), member.substring(colon + 1)}) {
                    show(signIn);
                    MemberSignIn.enter(signIn, typed);
                }
            }
            MemberSignIn.finish(activity, signIn);
            // The sign-in registers the device again, now with its member (a background job).
            String pushToken = com.google.firebase.messaging.FirebaseMessaging.getInstance().getToken().getResult();
            java.util.Map<String, Object> device = server.store().deviceByPushToken(pushToken);
            for (int wait = 0; wait < 100 && (device == null || device.get("user_id") == null); wait++) {
                idle();
                Thread.sleep(50);
                device = server.store().deviceByPushToken(pushToken);
            }
            System.out.println("Server: device " + device);
            // The profile tab's header shows the member, as the drawer's does.
            ((com.google.android.material.bottomnavigation.BottomNavigationView) activity
                    .findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.bottom_item_profile);
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            if (Boolean.getBoolean("inbox")) {
                activity = inbox(activity);
            }
            if (Boolean.getBoolean("notifications")) {
                notifications(activity);
            }
            String alert = System.getProperty("alert", "");
            if (!alert.isEmpty()) {
                addAlert(activity, alert);
            }
            String profile = System.getProperty("profile", "");
            if (!profile.isEmpty()) {
                editProfile(activity, profile);
            }
            String account = System.getProperty("account", "");
            if (!account.isEmpty()) {
                activity = memberList(activity, account);
            }
        }
        show(activity);
        String post = System.getProperty("post", "");
        if (!post.isEmpty() && activity instanceof MainActivity) {
            activity = post((MainActivity) activity, post.split(":", 3));
        }
        String query = System.getProperty("search", "");
        if (!query.isEmpty() && activity instanceof MainActivity) {
            activity = search((MainActivity) activity, query);
        }
        String open = System.getProperty("open", "");
        if (!open.isEmpty()) {
            if (!member.isEmpty() && activity instanceof MainActivity) {
                // Back from the profile tab to the home feed, whose cards open the threads.
                ((com.google.android.material.bottomnavigation.BottomNavigationView) activity
                        .findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.bottom_item_home);
                Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            }
            activity = openThread(activity, open);
            if (activity == null) {
                return;
            }
            // -Dcomment=TEXT, for a member: the text typed in the thread's composer and sent.
            String comment = System.getProperty("comment", "");
            if (!comment.isEmpty()) {
                comment(activity, comment);
            }
        }
        // -Ddrawer=ITEM: the home screen's drawer opens and shows its items; the one of that title
        // opens its screen.
        String drawerItem = System.getProperty("drawer", "");
        if (!drawerItem.isEmpty()) {
            activity = openFromDrawer(activity, drawerItem);
        }
        // -Dmerchant=NAME, after -Ddrawer=Merchants: that merchant's page.
        String merchant = System.getProperty("merchant", "");
        if (!merchant.isEmpty()) {
            activity = openMerchant(activity, merchant);
        }
        if (Boolean.getBoolean("settings") && activity instanceof MainActivity) {
            activity = settings((MainActivity) activity);
            // -Dpush=TYPE: Device notifications switched on, then a push of that type handed in.
            String push = System.getProperty("push", "");
            if (!push.isEmpty()) {
                push(activity, push);
            }
        }
        writePicture(activity.getWindow().getDecorView(), new File("target/screen.png"));
    }

    /**
     * Turns notifications on in Device notifications, hands a push of the type in (hot, new, comments,
     * alerts or private_messages, with the news of the last 6 hours) and prints the notifications
     * shown; with -Dreply=TEXT, types TEXT in the first one's reply field, sends it and prints the
     * server's conversation.
     */
    private static void push(Activity settings, String type) throws Exception {
        com.pelnono.apps.android.app.activity.NotificationsTest.turnNotificationsOn(
                (com.pelnono.apps.android.app.activity.PreferenceActivity) settings);
        show(settings);
        String tab = switch (type) {
            case "new" -> "1";
            case "comments" -> "5";
            case "alerts" -> "6";
            default -> "0";
        };
        System.out.println("Push: " + type);
        com.pelnono.apps.android.app.activity.NotificationsTest.handIn(settings.getApplication(), type,
                type.equals("private_messages") ? "box" : "tab", tab, 6);
        android.service.notification.StatusBarNotification[] shown = settings.getSystemService(
                android.app.NotificationManager.class).getActiveNotifications();
        for (android.service.notification.StatusBarNotification notification : shown) {
            android.os.Bundle extras = notification.getNotification().extras;
            System.out.println("Notification " + notification.getTag() + ": " + extras.getCharSequence(android.app.Notification.EXTRA_TITLE));
            for (CharSequence line : extras.getCharSequenceArray(android.app.Notification.EXTRA_TEXT_LINES)) {
                System.out.println("  " + line);
            }
            for (android.app.Notification.Action action : notification.getNotification().actions == null
                    ? new android.app.Notification.Action[0] : notification.getNotification().actions) {
                System.out.println("  [" + action.title + "]");
            }
        }
        String reply = System.getProperty("reply", "");
        if (!reply.isEmpty() && shown.length > 0 && shown[0].getTag().startsWith("conversation_")) {
            System.out.println("Reply: " + reply);
            com.pelnono.apps.android.app.activity.NotificationsTest.reply(settings.getApplication(), shown[0].getNotification(), reply);
            long id = Long.parseLong(shown[0].getTag().substring("conversation_".length()));
            long member = com.pelnono.apps.android.app.PepperApplication.component.sessionManager.get().currentSession().getUserId();
            stubs.api.Conversations.Conversation conversation = server.store().conversations.get(id, member);
            for (int wait = 0; wait < 100 && !reply.equals(conversation.messages.get(conversation.messages.size() - 1).content); wait++) {
                idle();
                Thread.sleep(50);
            }
            System.out.println("Server: conversation " + id + ": " + conversation.messages.stream().map(m -> m.content).toList());
        }
    }

    /**
     * Taps the drawer's Settings and shows the settings screen that it opens, the list of its sections.
     * For a member, first the profile tab's menu and a new message's member search, then the sections
     * that stand on the member: the notification settings, the application data before and after Clear
     * database, the deal feed's,
     * and the app icon's screen, where it taps the second icon and prints the launcher's alias (not
     * with -Dpush, which goes on from the settings).
     */
    private static Activity settings(MainActivity home) throws Exception {
        boolean member = !System.getProperty("member", "").isEmpty();
        if (member) {
            home.invalidateOptionsMenu();
            idle();
            android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) home.findViewById(R.id.toolbar)).getMenu();
            for (int i = 0; i < menu.size(); i++) {
                System.out.println("Profile menu: " + menu.getItem(i).getTitle() + (menu.getItem(i).isVisible() ? "" : " (hidden)"));
            }
        }
        Activity settings = openFromDrawer(home, home.getString(R.string.navigation_drawer_settings));
        if (!member || !System.getProperty("push", "").isEmpty()) {
            return settings;
        }
        searchMembers(home, "e");
        androidx.fragment.app.FragmentManager fragments = ((androidx.fragment.app.FragmentActivity) settings).getSupportFragmentManager();
        for (String row : new String[] {"Seldera notifications", "Application data", "Clear database", "Application data", "Deal feed", "App icon"}) {
            if (!row.equals("Clear database")) { // back to the list of sections
                fragments.popBackStackImmediate();
                idle();
            }
            ViewGroup list = ((androidx.preference.PreferenceFragmentCompat) fragments.findFragmentById(R.id.content)).getListView();
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shows(list.getChildAt(i), row)) {
                    System.out.println(row);
                    list.getChildAt(i).performClick();
                    break;
                }
            }
            if (row.equals("App icon")) {
                break;
            }
            for (int wait = 0; wait < 40; wait++) { // the section's server call or count
                idle();
                Thread.sleep(50);
            }
            show(settings);
        }
        Activity icons = showNext(settings, screen -> true);
        ViewGroup choices = (ViewGroup) ((ViewGroup) icons.findViewById(R.id.content)).getChildAt(0);
        System.out.println("Night");
        choices.getChildAt(choices.getChildCount() - 1).performClick();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(icons.getPackageName());
        System.out.println("Launcher: " + icons.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name);
        return icons;
    }

    /**
     * The inbox tab's New message, with the text typed in the member search: prints the members that the
     * server finds, which the app keeps in its database (Application data counts them).
     */
    private static void searchMembers(MainActivity home, String text) throws Exception {
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.bottom_item_inbox);
        for (int wait = 0; wait < 200 && tabList(home) == null; wait++) {
            idle();
            Thread.sleep(25);
        }
        home.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, new org.robolectric.fakes.RoboMenuItem(R.id.menu_start_new_conversation));
        Activity chooser = showNext(home, screen -> true);
        ((TextView) chooser.findViewById(R.id.recipient_username)).setText(text);
        ViewGroup found = chooser.findViewById(R.id.recycler_view);
        for (int wait = 0; wait < 100 && found.getChildCount() == 0; wait++) {
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(25);
        }
        show(chooser);
    }

    /**
     * Follows a screen that hands on to others and closes, as the deep link screen does once it has
     * worked out the link's screens: prints each screen that it opens and goes on with the top one,
     * or says that the top one is not in the build yet (and gives null).
     */
    private static Activity follow(Activity activity) throws Exception {
        if (!(activity instanceof DispatchActivity)) {
            return activity;
        }
        for (int wait = 0; wait < 100 && !activity.isFinishing(); wait++) {
            idle();
            Thread.sleep(50);
        }
        if (!activity.isFinishing()) {
            return activity;
        }
        show(activity);
        // The screens come newest first; the privacy choices, already shown, are left out.
        List<Intent> opened = new java.util.ArrayList<>();
        for (Intent started; (started = Shadows.shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (started.getComponent() == null
                    || !started.getComponent().getClassName().equals(UserZalleTorActivity.class.getName())) {
                opened.add(0, started);
            }
        }
        Intent top = null;
        for (Intent started : opened) {
            if (started.getComponent() == null) {
                System.out.println("Opens " + started);
                continue;
            }
            StringBuilder extras = new StringBuilder();
            if (started.getExtras() != null) {
                for (String key : started.getExtras().keySet()) {
                    Object value = started.getExtras().get(key);
                    if (key.endsWith(":bottom_item_as_base64")) { // MainActivity.createIntent's parcel
                        byte[] bytes = android.util.Base64.decode((String) value, android.util.Base64.DEFAULT);
                        android.os.Parcel parcel = android.os.Parcel.obtain();
                        parcel.unmarshall(bytes, 0, bytes.length);
                        parcel.setDataPosition(0);
                        value = parcel.readParcelable(Start.class.getClassLoader());
                        parcel.recycle();
                    }
                    extras.append(' ').append(key).append('=').append(value);
                }
            }
            System.out.println("Opens " + started.getComponent().getClassName() + extras);
            top = started;
        }
        if (top == null) {
            return null;
        }
        String name = top.getComponent().getClassName();
        try {
            Activity next = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), top).setup().get();
            idle();
            return next;
        } catch (ClassNotFoundException e) {
            System.out.println(name + " is not in the build yet (not-in-build.txt): there is no screen to show.");
            return null;
        }
    }

    /**
     * Opens the search tab, types query in its field and shows the suggestions, then submits it and
     * shows the results screen, once its threads have come; returns that screen.
     */
    private static Activity search(MainActivity home, String query) throws Exception {
        System.out.println("Search tab");
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.bottom_item_search);
        idle();
        SearchView field = home.findViewById(R.id.search_view);
        System.out.println("Type: " + query);
        field.getSearchEditText().setText(query);
        for (int wait = 0; wait < 20; wait++) {
            idle();
            Thread.sleep(50);
        }
        show(home);
        System.out.println("Search");
        field.onSubmitQuery();
        Intent results = Shadows.shadowOf(home).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(SearchResultsActivity.class, results).setup().get();
        for (int wait = 0; wait < 100 && !showsThread(screen.getWindow().getDecorView()); wait++) {
            idle();
            Thread.sleep(50);
        }
        show(screen);
        return screen;
    }

    /**
     * With -Dopen=deal (or discussion, feedback), taps the feed's first card of that kind, as a person
     * would, and shows the thread's screen once the server's thread is on it.
     */
    private static Activity openThread(Activity home, String kind) throws Exception {
        String screen = "com.pelnono.apps.android.app.activity."
                + Character.toUpperCase(kind.charAt(0)) + kind.substring(1) + "ThreadActivity";
        while (Shadows.shadowOf(home).getNextStartedActivity() != null) {
            // Screens the start has already been through, such as the privacy choices.
        }
        java.util.Set<CharSequence> tried = new java.util.HashSet<>();
        // The cards on the screen, then those further down the feed as it scrolls.
        for (int scroll = 0; scroll < 10; scroll++) {
            List<View> cards = new java.util.ArrayList<>();
            findCards(home.getWindow().getDecorView(), cards);
            for (View card : cards) {
                CharSequence title = ((TextView) card.findViewById(R.id.thread_card_title)).getText();
                if (!tried.add(title)) {
                    continue;
                }
                card.performClick();
                Intent opened = Shadows.shadowOf(home).getNextStartedActivity();
                if (opened == null || !opened.getComponent().getClassName().equals(screen)) {
                    continue;
                }
                System.out.println("Tap the card " + title);
                Activity thread = Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class), opened).setup().get();
                for (int wait = 0; wait < 100 && thread.findViewById(R.id.thread_detail_title) == null; wait++) {
                    idle();
                    Thread.sleep(50);
                }
                idle();
                show(thread);
                return thread;
            }
            java.util.Set<View> lists = new java.util.HashSet<>();
            for (View card : cards) {
                if (card.getParent() != null) {
                    lists.add((View) card.getParent());
                }
            }
            for (View list : lists) {
                list.scrollBy(0, list.getHeight() / 2);
            }
            idle();
        }
        System.out.println("No " + kind + " card on the home feed.");
        return null;
    }

    /** Types text in the thread screen's composer, sends it and shows the screen once the comment is listed. */
    private static void comment(Activity thread, String text) throws Exception {
        System.out.println("Comment: " + text);
        ((TextView) thread.findViewById(R.id.text)).setText(text);
        thread.findViewById(R.id.submit).performClick();
        androidx.recyclerview.widget.RecyclerView list = thread.findViewById(R.id.recycler_view);
        for (int wait = 0; wait < 100 && !shows(list, text); wait++) {
            idle();
            Thread.sleep(50);
            // The comments are listed oldest first: the new one is the last row.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            idle();
        }
        show(thread);
    }

    /** Whether a text view (not a text field) under view says text. */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && !(view instanceof android.widget.EditText) && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The cards of the feed, the list rows that hold a thread's title, in their order on the screen. */
    private static void findCards(View view, List<View> cards) {
        if (view.getId() == R.id.thread_card_title) {
            View card = view;
            while (!(card.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
                card = (View) card.getParent();
            }
            cards.add(card);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findCards(group.getChildAt(i), cards);
            }
        }
    }

    private static Activity openFromDrawer(Activity main, String title) throws Exception {
        ((androidx.drawerlayout.widget.DrawerLayout) main.findViewById(R.id.drawer_layout))
                .openDrawer(android.view.Gravity.START);
        idle();
        System.out.println("Drawer:");
        ViewGroup items = main.findViewById(R.id.navigation_drawer_items);
        printTexts(items);
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            if (item instanceof TextView && title.contentEquals(((TextView) item).getText()) && item.hasOnClickListeners()) {
                System.out.println(title);
                item.performClick();
                return showNext(main, screen -> showsThread(screen.getWindow().getDecorView()));
            }
        }
        System.out.println("The drawer has no item " + title);
        return main;
    }

    /** Taps the merchant of that name in the merchants' list and shows the merchant's page that it opens. */
    private static Activity openMerchant(Activity merchants, String name) throws Exception {
        androidx.recyclerview.widget.RecyclerView list = merchants.findViewById(R.id.merchants_list);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                list.getChildAt(i).performClick();
                // Its header binds once the merchant's row is read: the screen then takes its name.
                return showNext(merchants, screen -> name.contentEquals(screen.getTitle()));
            }
        }
        System.out.println("The merchants' list has no merchant " + name);
        return merchants;
    }

    /** Starts the screen that the tap on from asked for and shows it once it is ready (or after 3 s). */
    private static Activity showNext(Activity from, java.util.function.Predicate<Activity> ready) throws Exception {
        idle();
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        for (int wait = 0; wait < 60 && !ready.test(screen); wait++) {
            idle();
            Thread.sleep(50);
        }
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        show(screen);
        return screen;
    }

    /**
     * Posts a feedback thread, a discussion or a deal (type "feedback", "discussion" or "deal", title,
     * description) as a person would: the drawer's Feedback or Discussions list, its New thread
     * action, or the home screen's Post a deal (dealForm); the form's
     * fields (a discussion's group: the first that the group chooser lists) and Post; returns the
     * screen of the posted thread that the form opens.
     */
    private static Activity post(MainActivity home, String[] post) throws Exception {
        if (post[0].equals("deal")) {
            Activity form = dealForm(home, post);
            if (posted(form) == form) {
                return form;
            }
            System.out.println("Back to the home screen, its New tab");
            ((BottomNavigationView) home.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.bottom_item_home);
            for (int wait = 0; wait < 200 && !(home.getSupportFragmentManager().findFragmentById(R.id.activity_main_content)
                    instanceof com.pelnono.presentation.home.MainViewPagerFragment); wait++) {
                idle();
                Thread.sleep(25);
            }
            ((com.pelnono.presentation.home.MainViewPagerFragment) home.getSupportFragmentManager()
                    .findFragmentById(R.id.activity_main_content)).switchToTab(2);
            return listing(home, post[1]);
        }
        boolean discussion = post[0].equals("discussion");
        ViewGroup items = home.findViewById(R.id.navigation_drawer_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            if (item instanceof TextView && home.getString(discussion ? R.string.navigation_drawer_discussions
                    : R.string.navigation_drawer_feedback).contentEquals(((TextView) item).getText())) {
                item.performClick();
            }
        }
        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        Activity list = discussion ? Robolectric.buildActivity(DiscussionThreadsActivity.class, started).setup().get()
                : Robolectric.buildActivity(FeedbackThreadsActivity.class, started).setup().get();
        idle();
        System.out.println("New thread");
        Shadows.shadowOf(list).clickMenuItem(R.id.menu_post_thread);
        started = Shadows.shadowOf(list).getNextStartedActivity();
        Activity form = Robolectric.buildActivity(PostThreadActivity.class, started).setup().get();
        for (int wait = 0; wait < 100 && form.findViewById(R.id.thread_title) == null; wait++) {
            idle();
            Thread.sleep(50);
        }
        ((EditText) form.findViewById(R.id.thread_title)).setText(post[1]);
        ((EditText) form.findViewById(R.id.thread_description)).setText(post[2]);
        if (discussion) {
            chooseGroup(form);
        }
        if (posted(form) == form) {
            return form;
        }
        System.out.println(discussion ? "Back to the list, its New tab" : "Back to the list");
        if (discussion) {
            started.putExtra("com.seldera.apps.android.extra:tab", 1);
        }
        list = discussion ? Robolectric.buildActivity(DiscussionThreadsActivity.class, started).setup().get()
                : Robolectric.buildActivity(FeedbackThreadsActivity.class, started).setup().get();
        return listing(list, post[1]);
    }

    /** The list, once it shows the posted thread's title. */
    private static Activity listing(Activity list, String title) throws Exception {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        for (int wait = 0; wait < 200 && found.isEmpty(); wait++) {
            idle();
            Thread.sleep(25);
            list.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        }
        show(list);
        return list;
    }

    /**
     * A deal (title, description) in its form as a person gives it: the home screen's Post a deal,
     * the title typed (the Compose field hands it to the form's view model), the description
     * written in its editor, the first group of the group chooser.
     */
    private static Activity dealForm(MainActivity home, String[] post) throws Exception {
        System.out.println("Post a deal");
        home.findViewById(R.id.floating_action_button).performClick();
        Activity form = Robolectric.buildActivity(PostThreadActivity.class, Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        for (int wait = 0; wait < 100 && (form.findViewById(R.id.post_deal_thread_link) == null
                || !form.findViewById(R.id.post_deal_thread_link).isShown()); wait++) {
            idle();
            Thread.sleep(50);
        }
        app.settings.PostDealThreadFragment deal = (app.settings.PostDealThreadFragment) ((androidx.fragment.app.FragmentActivity) form)
                .getSupportFragmentManager().findFragmentById(R.id.content).getChildFragmentManager().findFragmentById(R.id.thread_form);
        deal.viewModel.setTitle(post[1], app.form.InputSource.USER_INPUT);
        System.out.println("Writes the description in its editor: " + post[2]);
        app.settings.PostDealTest.describe(form, post[2]);
        chooseGroup(form);
        return form;
    }

    /** Taps the form's Post and shows the screen of the posted thread that the form opens. */
    private static Activity posted(Activity form) throws Exception {
        show(form);
        // Only what the form starts counts: screens left from earlier ones (the sign-in's) go first.
        while (Shadows.shadowOf(form).getNextStartedActivity() != null) {
        }
        System.out.println("Post");
        Shadows.shadowOf(form).clickMenuItem(R.id.menu_post);
        for (int wait = 0; wait < 100 && !form.isFinishing(); wait++) {
            idle();
            Thread.sleep(50);
        }
        show(form);
        Intent started = Shadows.shadowOf(form).getNextStartedActivity();
        if (started == null) {
            System.out.println("The form stays open with its message");
            return form;
        }
        System.out.println("Opens " + started.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Activity thread = Robolectric.buildActivity((Class<Activity>) Class.forName(started.getComponent().getClassName()), started).setup().get();
        for (int wait = 0; wait < 40; wait++) {
            idle();
            Thread.sleep(50);
        }
        show(thread);
        return thread;
    }

    /** Taps the form's group, shows the group chooser and taps its first group, whose answer the form takes. */
    private static void chooseGroup(Activity form) throws Exception {
        System.out.println("Group");
        form.findViewById(R.id.thread_group).performClick();
        ShadowActivity.IntentForResult chooser = Shadows.shadowOf(form).getNextStartedActivityForResult();
        Activity groups = Robolectric.buildActivity(GroupSelectionActivity.class, chooser.intent).setup().get();
        ViewGroup list = groups.findViewById(R.id.recycler_view);
        for (int wait = 0; wait < 100 && list.getChildCount() == 0; wait++) {
            idle();
            Thread.sleep(50);
        }
        show(groups);
        list.getChildAt(0).performClick();
        ShadowActivity chosen = Shadows.shadowOf(groups);
        Shadows.shadowOf(form).receiveResult(chooser.intent, chosen.getResultCode(), chosen.getResultIntent());
    }

    /**
     * Opens the inbox tab of the bottom navigation and shows the member's conversations once the
     * server's have come; then taps the first and shows the conversation's screen, which marks it
     * read on the server.
     */
    private static Activity inbox(Activity home) throws Exception {
        ((com.google.android.material.bottomnavigation.BottomNavigationView) home
                .findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.bottom_item_inbox);
        for (int wait = 0; wait < 200 && !(tabList(home) != null && tabList(home).getChildCount() > 0); wait++) {
            idle();
            Thread.sleep(25);
        }
        show(home);
        tabList(home).getChildAt(0).performClick();
        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        System.out.println("Opens " + started.getComponent().getClassName() + " " + started.getExtras());
        Class<?> screen;
        try {
            screen = Class.forName(started.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            System.out.println("  (not in the build yet)");
            return home;
        }
        @SuppressWarnings("unchecked")
        Activity conversation = Robolectric.buildActivity((Class<Activity>) screen, started).setup().get();
        for (int wait = 0; wait < 100; wait++) {
            idle();
            Thread.sleep(25);
        }
        return conversation;
    }

    /** The list of the tab that shows, once the tab chosen has replaced the profile tab (which holds lists too). */
    private static ViewGroup tabList(Activity home) {
        for (androidx.fragment.app.Fragment tab : ((androidx.fragment.app.FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (tab.isVisible() && tab.getId() == R.id.activity_main_content && !(tab instanceof app.threaddetail.UserProfileFragment)
                    && tab.requireView().findViewById(R.id.recycler_view) instanceof ViewGroup) {
                return tab.requireView().findViewById(R.id.recycler_view);
            }
        }
        return null;
    }

    /**
     * Opens the notifications tab of the bottom navigation and waits for the member's activity
     * feed, read from the server (the unread count shows on the tab's item).
     */
    private static void notifications(Activity home) throws Exception {
        ((com.google.android.material.bottomnavigation.BottomNavigationView) home
                .findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.bottom_item_notifications);
        for (int wait = 0; wait < 200 && !(tabList(home) != null && tabList(home).getChildCount() > 1); wait++) {
            idle();
            Thread.sleep(25);
        }
        com.google.android.material.badge.BadgeDrawable badge = ((com.google.android.material.bottomnavigation.BottomNavigationView) home
                .findViewById(R.id.bottom_navigation_view)).getBadge(R.id.bottom_item_notifications);
        System.out.println("Unread activities: " + (badge == null ? 0 : badge.getNumber()));
    }

    /**
     * Taps the profile tab's settings item and, in the profile's editing, types the description in
     * place of the member's and saves it; then goes back to the profile tab.
     */
    private static void editProfile(Activity home, String description) throws Exception {
        System.out.println("Menu: Settings");
        Shadows.shadowOf(home).clickMenuItem(R.id.menu_profile_settings);
        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        Activity edit = Robolectric.buildActivity(
                com.pelnono.apps.android.app.activity.AdvancedUserProfileEditionActivity.class, started).setup().get();
        android.widget.EditText field = edit.findViewById(R.id.edit_user_description);
        for (int wait = 0; wait < 200 && field.getText().length() == 0; wait++) {
            idle();
            Thread.sleep(25);
        }
        show(edit);
        System.out.println("Types the description: " + description + ", then Save");
        field.setText(description);
        Shadows.shadowOf(edit).clickMenuItem(R.id.menu_validate);
        for (int wait = 0; wait < 200 && !description.equals(server.store().user(
                ((app.account.AccountDeletedState) com.pelnono.apps.android.app.PepperApplication.component
                        .sessionManager.get().currentSession()).getUserId()).description); wait++) {
            idle();
            Thread.sleep(25);
        }
        idle();
        show(edit);
        System.out.println("Back to the profile tab");
        edit.finish();
        idle();
    }

    /**
     * On the profile tab's Alerts page, waits for the member's keyword alerts, taps the new keyword
     * field, types the keyword in the form that opens and saves it; the form's answer goes back to
     * the list, which shows the new alert.
     */
    private static void addAlert(Activity home, String keyword) throws Exception {
        for (int wait = 0; wait < 200 && home.findViewById(R.id.row_keywords_new_keyword_text) == null; wait++) {
            idle();
            Thread.sleep(25);
        }
        show(home);
        home.findViewById(R.id.row_keywords_new_keyword_text).performClick();
        ShadowActivity.IntentForResult started = Shadows.shadowOf(home).getNextStartedActivityForResult();
        Activity form = Robolectric.buildActivity(com.pelnono.apps.android.app.activity.EditKeywordActivity.class, started.intent).setup().get();
        idle();
        ((TextView) form.findViewById(R.id.edit_keyword_text)).setText(keyword);
        show(form);
        form.findViewById(R.id.edit_keyword_save).performClick();
        for (int wait = 0; wait < 200 && !form.isFinishing(); wait++) {
            idle();
            Thread.sleep(25);
        }
        Shadows.shadowOf(home).receiveResult(started.intent, Shadows.shadowOf(form).getResultCode(), null);
        for (int wait = 0; wait < 40; wait++) {
            idle();
            Thread.sleep(25);
        }
        System.out.println("Back to the keyword alerts");
    }

    /**
     * Taps the profile tab's settings item and, in the profile's editing, the row of the followed
     * ("followed") or the muted ("muted") members, and returns the list that it opens, once loaded.
     */
    private static Activity memberList(Activity home, String which) throws Exception {
        System.out.println("Menu: Settings");
        Shadows.shadowOf(home).clickMenuItem(R.id.menu_profile_settings);
        androidx.appcompat.app.AppCompatActivity edit = (androidx.appcompat.app.AppCompatActivity) Robolectric.buildActivity(
                com.pelnono.apps.android.app.activity.AdvancedUserProfileEditionActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        androidx.preference.PreferenceFragmentCompat rows = null;
        for (int wait = 0; wait < 200 && rows == null; wait++) {
            idle();
            Thread.sleep(25);
            androidx.fragment.app.Fragment host = edit.getSupportFragmentManager().findFragmentByTag("AdvancedUserProfileEditionFragment");
            rows = host == null ? null : (androidx.preference.PreferenceFragmentCompat) host.getChildFragmentManager()
                    .findFragmentByTag("EditUserProfilePreferenceFragment");
        }
        boolean followed = which.equals("followed");
        androidx.preference.Preference row = rows.findPreference(edit.getString(followed
                ? R.string.preferences_edit_profile_followed_users_key : R.string.preferences_edit_profile_muted_users_key));
        System.out.println("Taps: " + row.getTitle());
        row.performClick();
        Class<? extends Activity> screen = followed ? com.pelnono.apps.android.app.activity.SubscriptionsActivity.class
                : com.pelnono.apps.android.app.activity.MutedUsersActivity.class;
        Activity list = Robolectric.buildActivity(screen, Shadows.shadowOf(edit).getNextStartedActivity()).setup().get();
        androidx.recyclerview.widget.RecyclerView members = list.findViewById(R.id.recycler_view);
        for (int wait = 0; wait < 200 && members.getChildCount() == 0; wait++) {
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
            Thread.sleep(25);
        }
        return list;
    }

    private static void idle() {
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Whether a thread card is on the screen. */
    private static boolean showsThread(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.getId() == R.id.thread_card_title) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsThread(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void show(Activity activity) {
        System.out.println("Screen: " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof androidx.compose.ui.node.RootForTest) {
            // A Compose view's texts, from its semantics.
            for (androidx.compose.ui.semantics.SemanticsNode node : androidx.compose.ui.semantics.SemanticsOwnerKt.getAllSemanticsNodes(
                    ((androidx.compose.ui.node.RootForTest) view).getSemanticsOwner(), true, true)) {
                if (node.getConfig().contains(androidx.compose.ui.semantics.SemanticsProperties.INSTANCE.getText())) {
                    node.getConfig().get(androidx.compose.ui.semantics.SemanticsProperties.INSTANCE.getText())
                            .forEach(text -> System.out.println("  " + text));
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void writePicture(View root, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getPath());
    }
}
