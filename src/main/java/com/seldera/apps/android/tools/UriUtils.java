package com.seldera.apps.android.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.widget.Toast;

import com.seldera.apps.android.R;
import com.seldera.apps.android.reporting.ErrorReporter;
import com.pelnono.apps.android.app.PepperApplication;
import com.pelnono.apps.android.presentation.MainActivity;
import com.pelnono.presentation.home.BottomItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Contains generic URI utility methods that don't fall into another category specific.
 */
public final class UriUtils {

    /** What handleIntentUri2 returns for a Uri that the app doesn't handle. */
    public static final int NOT_HANDLED = -2;

    /**
     * Handle an Intent with a Uri (non null). The Uri can refer to a deal, a member or other links
     * that can be handled by the app; the screens that it opens, above the home screen, are added
     * to destinations. A Uri that can't be handled is left to openNotHandledUri.
     *
     * @param parent       the context which received the Uri
     * @param uri          the Uri to handle
     * @param destinations the intents of the screens to open
     * @return the home screen's tab to select, -1 for the home's start tab, or NOT_HANDLED if the
     *         Uri couldn't be handled
     */
    public static int handleIntentUri2(Context parent, Uri uri, List<Intent> destinations) {
        // Path segments exclude the host: "/" gives 0, "/hot.html" gives 1,
        // "/bons-plans/some-slug/12345" gives 3 with the deal id last.
        List<String> segments = uri.getPathSegments();
        int segmentsCount = segments.size();
        new StringBuilder("handleIntentUri() uri = ").append(uri.toString());

        int tabIndex = -1;
        boolean notHandled = false;

        if (segmentsCount == 0) { // Home page, at its start tab

            tabIndex = -1;

        } else if (segmentsCount == 1) { // Group, "Hot", "New", "Discussed"

            String group = segments.get(0);

            if ("hot.html".equals(group)) {
                // Hot - Valid
                tabIndex = parent.getResources().getInteger(R.integer.main_tab_deal_threads_hottest);

            } else if ("new.html".equals(group)) {
                // New - Valid
                tabIndex = parent.getResources().getInteger(R.integer.main_tab_deal_threads_new);

            } else if ("discussed.html".equals(group)) {
                // Discussed - Valid; the home has no such tab, it opens at its start tab
                tabIndex = -1;

            } else {
                // Other pages, fallback on <browser>
                notHandled = true;
            }

        } else if (segmentsCount == 2) { // Member

            // <editor-fold defaultstate="collapsed" desc="Handle member profile">

            String qualifiedMemberName = segments.get(0);
            long memberId = -1;
            try {
                // The first segment must be a plain numeric member id. -1 doubles as "not parsed",
                // so a segment reading -1 also counts as invalid.
                memberId = Long.parseLong(qualifiedMemberName); // Assume valid member
            } catch (Exception e) {
                ErrorReporter.report(new UnsupportedUriException(uri)); // Notify developer
            }

            // Check if member profile

            if (memberId == -1) { // Invalid member id
                notHandled = true;

            } else {

                // Continue with valid member id

                boolean openMemberProfile = true;

                Set<String> queryParameters = uri.getQueryParameterNames();

                if (queryParameters.isEmpty()) {
                    // No query parameters, go to member profile

                } else {

                    // Any query string on another member's profile is left to the browser; only
                    // the own profile interprets tab and what.
                    Long ownMemberId = PepperApplication.component.sessionManager.get().currentSession().getUserId();
                    if (ownMemberId == null || memberId != ownMemberId) {

                        // Member profile other than our own, fallback on <browser>
                        openMemberProfile = false;
                        notHandled = true;

                    } else {

                        // Our own profile

                        String tab = uri.getQueryParameter("tab");

                        // The own profile with any other tab or what value, or with a missing or
                        // non-numeric thread_id, still falls through to the member profile.
                        if ("messaging".equals(tab)) { // Messaging

                            String what = uri.getQueryParameter("what");

                            if ("inbox".equals(what)) { // Private messages thread list (inbox)

                                openMemberProfile = false;
                                Intent intent = MainActivity.createIntent(parent, new BottomItem.Inbox(/*INBOX*/0, null));
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                destinations.add(intent);

                            } else if ("outbox".equals(what)) { // Private messages thread list (outbox)

                                openMemberProfile = false;
                                // The inbox has no outbox: the conversations hold both ways.
                                Intent intent = MainActivity.createIntent(parent, new BottomItem.Inbox(/*INBOX*/0, null));
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                destinations.add(intent);

                            } else if ("thread".equals(what)) { // Private messages thread detail

                                String threadIdString = uri.getQueryParameter("thread_id");
                                long threadId = -1;
                                if (!TextUtils.isEmpty(threadIdString)) {
                                    try {
                                        threadId = Long.valueOf(threadIdString);
                                    } catch (NumberFormatException e) {
                                        ErrorReporter.report(new UnsupportedUriException(uri)); // Notify developer
                                    }
                                    // 0 is accepted; a negative id keeps the profile path.
                                    if (threadId > -1) {
                                        // Valid thread id
                                        openMemberProfile = false;
                                        Intent intent = new Intent().setClassName(parent, "com.pelnono.apps.android.app.activity.ConversationActivity");
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.putExtra("com.seldera.apps.android.extra:conversation_id", threadId);
                                        destinations.add(intent);
                                    }
                                }

                            }

                        }

                    }

                }

                if (openMemberProfile) {

                    Intent intent = new Intent().setClassName(parent, "com.pelnono.apps.android.presentation.UserProfileActivity");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("com.seldera.apps.android.extra:user_id", memberId);
                    intent.putExtra("com.seldera.apps.android.extra:selected_tab", 0);
                    destinations.add(intent);

                }

            }
            // </editor-fold>

        } else if (segmentsCount == 3) { // Deal (group, slug, id), member activation

            String group = segments.get(0);
            // The second segment is the slug for deals and "activate" for member activation; the
            // deal id is always the third segment.
            String id = segments.get(1);
            String param = segments.get(2);

            if (("bons-plans".equals(group)) || ("codes-promo".equals(group)) || ("gratuit".equals(group))) {

                // <editor-fold defaultstate="collapsed" desc="Deal">

                long dealId = -1;
                try {
                    dealId = Long.parseLong(param);
                } catch (NumberFormatException e) {
                    ErrorReporter.report(new UnsupportedUriException(uri)); // Notify developer
                }

                if (dealId == -1) {

                    // Invalid deal identifier, fallback to <browser>
                    notHandled = true;

                } else {

                    // Open deal

                    // <editor-fold defaultstate="collapsed" desc="Deal type">

                    // Thread type from the group of the url
                    int dealType = /*BONS_PLANS*/1;
                    // Only the three groups checked above reach here, so "bons-plans" and
                    // "gratuit", a free deal, keep the default 1 (type 3 is a discussion).
                    switch (group) {
                        case "codes-promo":
                            dealType = /*CODES_PROMO*/2;
                            break;
                    }

                    // </editor-fold>

                    // <editor-fold defaultstate="collapsed" desc="Comment id">

                    long commentId = -1;
                    try {

                        String comment = uri.getQueryParameter("comment");
                        if (!TextUtils.isEmpty(comment)) {

                            // 'comment' query parameter
                            commentId = Long.valueOf(comment);

                        } else {

                            String fragment = uri.getFragment();
                            // "comment_" is 8 characters, so "#comment_987" gives 987. The
                            // "comment" query parameter wins over the fragment when both exist. A
                            // non-numeric id throws before assignment, leaving -1, and the deal
                            // still opens without a comment.
                            if (!TextUtils.isEmpty(fragment) && fragment.startsWith("comment_")) {

                                // "#comment_<id>" fragment
                                commentId = Long.valueOf(fragment.substring(8));

                            }

                        }

                    } catch (NumberFormatException e) {
                        ErrorReporter.report(new UnsupportedUriException(uri)); // Notify developer
                    }

                    // </editor-fold>

                    // <editor-fold defaultstate="collapsed" desc="Intent">

                    // The thread's screen, as AbstractThreadActivity.createThreadIntent chooses it
                    // for a deal or a voucher; named, as the thread screens are not in the build yet.
                    Intent intent = new Intent().setClassName(parent, "com.pelnono.apps.android.app.activity.DealThreadActivity");

                    // The top activities are kept only when "cdaa" is "na"
                    if (!("na".equals(uri.getQueryParameter("cdaa")))) {
                        // With CLEAR_TOP, activities above an existing DealCommentsActivity in the
                        // task are finished.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }

                    // params
                    intent.putExtra("com.seldera.apps.android.extra:thread_id", dealId);
                    intent.putExtra("com.seldera.apps.android.extra:thread_type_id", (long) dealType);
                    // Only a parsed id is passed on; 0 counts as valid.
                    if (commentId > -1) {
                        intent.putExtra("com.seldera.apps.android.extra:comment_id", commentId);
                    }

                    destinations.add(intent);

                    // </editor-fold>

                }

                // </editor-fold>

            } else if ("member".equals(group)) {

                // <editor-fold defaultstate="collapsed" desc="Member activation">

                if (!"activate".equals(id)) { // Not member activation, no match

                    // Other pages, fallback on <browser>
                    notHandled = true;

                } else {

                    // Check activation key validity.
                    if (TextUtils.isEmpty(param) || (param.length() != 40)) { // Invalid activation key

                        // Invalid member activation token, fallback to <browser>
                        notHandled = true;

                    } else { // Valid key activation

                        // Open member activation
                        Intent intent = new Intent().setClassName(parent, "com.pelnono.apps.android.app.activity.AccountActivationActivity");
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        // params
                        intent.putExtra("com.seldera.apps.android.extra:hash_code", param);

                        destinations.add(intent);

                        // After activation the hot tab is selected, while the deal, profile
                        // and message screens return -1.
                        tabIndex = parent.getResources().getInteger(R.integer.main_tab_deal_threads_hottest);

                    }
                }

                // </editor-fold>

            } else { // Other pages, fallback on <browser>
                notHandled = true;
            }

        } else { // Unknown url format, fallback on <browser>
            notHandled = true;
        }

        return notHandled ? NOT_HANDLED : tabIndex;
    }

    /**
     * Opens a Uri that the app doesn't handle in a browser other than this app, after a toast
     * unless the "cdaa" query parameter is "nunh"; "cdaa" is stripped from the Uri opened.
     *
     * @return true if a browser was started, false if no browser was found.
     */
    public static boolean openNotHandledUri(Context parent, Uri uri, int chooserTitleResId) {
        {

            // <editor-fold defaultstate="collapsed" desc="Invalid URI, open in browser or other app">

            final String cdaa = uri.getQueryParameter("cdaa");

            // An empty or absent cdaa always shows the toast and leaves the uri as received. Any
            // other value shows it except "nunh", and in both of those cases cdaa is stripped
            // before opening.
            if (TextUtils.isEmpty(cdaa)) { // Not cdaa

                Toast.makeText(
                        parent,
                        R.string.toast_url_not_handled,
                        Toast.LENGTH_SHORT).show();

            } else {

                if (!"nunh".equals(cdaa)) {
                    Toast.makeText(
                            parent,
                            R.string.toast_url_not_handled,
                            Toast.LENGTH_SHORT).show();
                }

                // <editor-fold defaultstate="collapsed" desc="Reconstruct Uri from original Uri">

                // Rebuild the Uri without the "cdaa" query parameter
                Set<String> queryParams = uri.getQueryParameterNames();

                // cdaa is non-empty here, so it is one of the names; a count of 1 means it is the
                // only parameter and the whole query is dropped. Example:
                // "?cdaa=x&page=2&tag=a&tag=b" becomes "?page=2&tag=a&tag=b".
                int queryParamsCount = queryParams.size();
                if (queryParamsCount > 1) {

                    Uri.Builder uriBuilder = uri.buildUpon();
                    uriBuilder.clearQuery();

                    String[] params = new String[queryParamsCount];
                    queryParams.toArray(params);

                    for (int i = 0; i < queryParamsCount; ++i) {

                        if (!"cdaa".equals(params[i])) {

                            // getQueryParameters returns decoded values in their original order
                            // and appendQueryParameter encodes them again, so a repeated key keeps
                            // every value in order.
                            List<String> paramValues = uri.getQueryParameters(params[i]);

                            int paramValuesCount = paramValues.size();
                            if (paramValuesCount == 1) {
                                uriBuilder.appendQueryParameter(params[i], paramValues.get(0));

                            } else { // Array query parameter

                                for (int j = 0; j < paramValuesCount; ++j) {
                                    uriBuilder.appendQueryParameter(params[i], paramValues.get(j));
                                }
                            }
                        }
                    }

                    uri = uriBuilder.build();

                } else { // No more query parameters

                    uri = uri.buildUpon().clearQuery().build();

                }

                // </editor-fold>

            }

            // </editor-fold>

        }

        return openUrlInBrowser2(parent, uri, chooserTitleResId);
    }

    /**
     * Opens the specified {@code uri} in a web browser, with the default chooser title.
     *
     * @param parent Context used to start the browser.
     * @param uri    The Uri to open.
     * @return true if a browser was started, false if no browser was found.
     */
    public static boolean openUrlInBrowser(Context parent, Uri uri) {
        return openUrlInBrowser2(parent, uri, R.string.intent_chooser_open_with);
    }

    /**
     * Opens the specified {@code uri} in a web browser other than this app. If several browsers are
     * installed, the user is prompted to choose one of them.
     *
     * @param parent            Context used to start the browser.
     * @param uri               The Uri to open.
     * @param chooserTitleResId The resource id of the title of the chooser.
     * @return true if a browser was started, false if no browser was found.
     */
    public static boolean openUrlInBrowser2(Context parent, Uri uri, int chooserTitleResId) {
        new StringBuilder("openUrlInBrowser() uri = ").append(uri.toString());

        boolean resultIntent = true;
        Intent intent;

        // From API 23 the candidates are found with a generic http link instead of the real uri,
        // so the list holds apps that open any web link rather than apps that also claim the uri's
        // own host. The real uri is only set on the per-package intents built below.
        if (Build.VERSION.SDK_INT < 23) {

            intent = new Intent(Intent.ACTION_VIEW, uri);

        } else {

            // Resolve a test url to list the installed browsers
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://testintentandroid.example"));

        }

        PackageManager packageManager = parent.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        int applicationSize = list.size();
        if (!list.isEmpty()) {
            if (applicationSize > 1) { // Several browsers are installed, let the user choose
                // Capacity is one less than the resolved count because this app is expected among
                // the results.
                List<Intent> targets = new ArrayList<>(applicationSize - 1);
                Intent targetedShareIntent;
                for (ResolveInfo resInfo : list) {
                    new StringBuilder("ResolveInfo = ").append(resInfo.toString());
                    String packageName = resInfo.activityInfo.packageName;
                    // This app can itself resolve these links, so it is left out; otherwise the
                    // chooser could hand the uri back to the code that just failed to handle it.
                    if (!TextUtils.equals(packageName, "com.seldera.apps.android")) { // Exclude this app

                        targetedShareIntent = new Intent(Intent.ACTION_VIEW, uri);
                        // These are the platform Browser extra keys: the application id lets a
                        // browser reuse one window for links coming from this app, and the flag
                        // asks for a new tab.
                        targetedShareIntent.putExtra("com.android.browser.application_id", "com.seldera.apps.android");
                        targetedShareIntent.putExtra("create_new_tab", true);
                        targetedShareIntent.setPackage(packageName);
                        targets.add(targetedShareIntent);

                    }
                }
                // The first target is the chooser's main intent, the others are initial intents
                Intent chooserIntent = Intent.createChooser(targets.remove(0), parent.getString(chooserTitleResId));
                // The first browser became the chooser's main intent and the others go in as
                // initial intents, so each browser appears once. With two resolved activities, one
                // of them this app, targets held one intent and this array is empty.
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targets.toArray(new Parcelable[targets.size()]));

                parent.startActivity(chooserIntent);

            } else if (applicationSize == 1) {

                ResolveInfo resInfo = list.get(/*first*/0);
                String packageName = resInfo.activityInfo.packageName;
                // A single resolved activity that is this app means no browser exists; false lets
                // the caller react.
                if (TextUtils.equals(packageName, "com.seldera.apps.android")) { // Only this app, no open

                    new StringBuilder("handleIntentUri() No browsers found for uri = ").append(uri.toString());
                    resultIntent = false;

                } else {

                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.putExtra("com.android.browser.application_id", "com.seldera.apps.android");
                    intent.putExtra("create_new_tab", true);
                    intent.setPackage(packageName);
                    parent.startActivity(intent);

                }

            } else {
                new StringBuilder("handleIntentUri() No browsers found for uri = ").append(uri.toString());
                resultIntent = false;
            }
        } else {
            new StringBuilder("handleIntentUri() No browsers found for uri = ").append(uri.toString());
            resultIntent = false;
        }
        return resultIntent;
    }

    /**
     * Returns the name of the file referred by the {@code uri}: the last path segment for a 'file'
     * scheme, else the display name given by the content provider.
     *
     * @param context Needed to query the content resolver.
     * @param uri     A 'file' or 'content' Uri.
     * @return the filename, or null if not found.
     */
    public static String getFilenameFromUri2(Context context, Uri uri) {
        new StringBuilder("getFilenameFromUri() uri = ").append(uri);
        String filename = null;

        // Any scheme other than "file" goes through the content resolver. With a null projection
        // every column is returned and only DISPLAY_NAME is read; no row or no such column leaves
        // null.
        if ("file".equals(uri.getScheme())) {

            String path = uri.getPath();
            if (!TextUtils.isEmpty(path)) {
                filename = new File(path).getName();
            }

        } else { // scheme = "content://"

            Cursor cursor = context.getContentResolver().query(uri, /*projection*/null, null, null, null);

            if (cursor != null) {

                if (cursor.moveToFirst()) {

                    int columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (columnIndex >= 0) { // If column exists
                        filename = cursor.getString(columnIndex);
                    }
                }

                cursor.close();
            }
        }

        new StringBuilder("getFilenameFromUri() return filename = ").append(TextUtils.isEmpty(filename) ? "NULL" : filename);
        return filename;
    }

    /**
     * Copies the file referred by the {@code uri} to a file of the external cache directory.
     * If the {@code uri} is from a 'file' scheme, the file is found from the uri's path.
     * Otherwise the content resolver is queried for the data column of the {@code uri}; if it has
     * no path, the content is read from the content resolver's input stream.
     *
     * @param context  Needed to load a content resolver.
     * @param uri      An Uri with a 'file' or 'content' scheme.
     * @param filename The name of the temporary file.
     * @return The temporary file.
     * @throws IOException Thrown if the temporary file can't be created from the {@code uri}.
     */
    public static File uriToTemporaryFile2(Context context, Uri uri, String filename)
            throws IOException {
        new StringBuilder("uriToTemporaryFile() uri = ").append(uri);

        String path = null; // Can be either from 'file://' or from 'content://' scheme

        if ("file".equals(uri.getScheme())) {

            path = uri.getPath();

        } else {

            Cursor cursor = context.getContentResolver().query(uri, /*projection*/null, null, null, null);
            if (cursor != null) {

                if (cursor.moveToFirst()) {

                    // DATA holds a filesystem path only when the provider exposes one; when it is
                    // absent or empty the content is streamed from the resolver instead.
                    int columnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                    if (columnIndex >= 0) { // If column exists
                        path = cursor.getString(columnIndex);
                    }
                }

                cursor.close();
            }

        }
        File file;
        if (TextUtils.isEmpty(path)) { // No path, read the content

            InputStream pictureInputStream = null;
            OutputStream pictureOutputStream = null;

            try {

                pictureInputStream = context.getContentResolver().openInputStream(uri);
                // The target sits in the external cache under the given name; FileOutputStream
                // truncates a file already there, so repeated calls with one name overwrite.
                file = new File(context.getExternalCacheDir(), filename);
                pictureOutputStream = new FileOutputStream(file);
                int read;
                byte[] bytes = new byte[1024];

                // read returns -1 at end of stream, and only the bytes actually read are written,
                // so a short last chunk is not padded.
                while ((read = pictureInputStream.read(bytes)) != -1) {
                    pictureOutputStream.write(bytes, 0, read);
                }
                pictureOutputStream.flush();

            } finally {

                // Closing in finally runs even when the copy throws, before the IOException
                // propagates.
                if (pictureInputStream != null) {
                    pictureInputStream.close();
                }

                if (pictureOutputStream != null) {
                    pictureOutputStream.close();
                }

            }

        } else { // From 'file://' or from 'content://'

            file = new File(context.getExternalCacheDir(), filename);

            FileCopier.copyFile(new File(path), file);
        }

        new StringBuilder("uriToTemporaryFile() file.getAbsolutePath() = ").append(file.getAbsolutePath());

        return file;
    }

    /**
     * Returns the id of the deal referred by a deal Uri.
     *
     * @param uri
     * @return -1 if the uri is not a deal uri.
     */
    public static long getDealIdFromUri(Uri uri) {

        List<String> pathSegments = uri.getPathSegments();

        if (pathSegments.size() == 3) {

            String group = pathSegments.get(0);
            String currentUrlParam = pathSegments.get(2);

            if (("bons-plans".equals(group)) || ("codes-promo".equals(group)) || ("gratuit".equals(group))) {

                try {

                    return Long.parseLong(currentUrlParam);

                } catch (NumberFormatException e) {

                    // Look for the last number in the last path segment
                    Matcher matcher = Pattern.compile("([0-9]+)\\D*$").matcher(currentUrlParam);
                    // The pattern has exactly one capturing group, so this check always passes.
                    // Only the last digit run can be followed by non-digits up to the end: for
                    // "deal-2023-12345" group 1 is "12345", and for "12345-slug" it is "12345".
                    if (matcher.groupCount() == 1) {
                        if (matcher.find()) {
                            try {
                                // A digit run too long for a long, such as twenty nines, still
                                // throws here; it is reported and -1 is returned.
                                return Long.parseLong(matcher.group(1));
                            } catch (NumberFormatException e1) {
                                ErrorReporter.report(new UnsupportedUriException(uri)); // Notify developer
                                return -1;
                            }
                        }
                    }

                    ErrorReporter.report(new UnsupportedUriException(uri)); // Notify developer
                }
            }
        }

        return -1;
    }

    /**
     * Created only to be passed to ErrorReporter. The message embeds the whole uri, so the uri
     * must not be null.
     */
    public static class UnsupportedUriException extends Exception {

        public final Uri uri;

        public UnsupportedUriException(Uri uri) {
            super("Unsupported uri : " + uri.toString());
            this.uri = uri;
        }

    }

}
