/*
 * Manages the app's AccountManager account of type com.seldera.apps.android.account. That account
 * is either an anonymous placeholder named by R.string.account_anonymous or a signed-in account
 * whose user data holds tokens, member id, profile fields and login type. Most readers require
 * exactly one account of the type and treat the anonymous name as not signed in; they signal this
 * with the two checked exceptions, -1, false or null. saveAccount replaces the stored account on
 * sign-in, and clearSession swaps a signed-in account back to a new anonymous one, clearing
 * provider data and notification preferences. Each successful addAccount also turns on automatic
 * and periodic sync for the provider authority using the sync_gap period.
 */
package com.seldera.apps.android.tools;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.seldera.apps.android.R;
import com.seldera.apps.android.reporting.ErrorReporter;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.google.android.gms.auth.GoogleAuthUtil;

import java.util.ArrayList;

public final class AccountUtils {
    public static Account getAccount(Context context) {
        return getOrCreateAccount(context, (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE));
    }

    /**
     * Unlike the other lookups, this accepts several accounts and takes the first. With none, it
     * builds an anonymous Account and returns it whether or not addAccount managed to add it.
     */
    public static Account getOrCreateAccount(Context context, AccountManager accountManager) {
        Account[] accounts = accountManager.getAccountsByType("com.seldera.apps.android.account");
        Account account;

        if (accounts.length == 0) {
            account = new Account(context.getString(R.string.account_anonymous), "com.seldera.apps.android.account");
            AccountUtils.addAccount(context, accountManager, account);
        } else
            account = accounts[0];
        return account;
    }

    public static String getAccountName(Context context) throws AccountUtils$NoAccountFindException,
            AccountUtils$NotAuthAccountException {
        AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
        Account[] accounts = accountManager.getAccountsByType("com.seldera.apps.android.account");
        // Zero accounts, or two or more, raise NoAccountFindException; a single anonymous account
        // raises NotAuthAccountException instead.
        if (accounts.length != 1)
            throw new AccountUtils$NoAccountFindException();

        if (context.getString(R.string.account_anonymous).equals(accounts[0].name))
            throw new AccountUtils$NotAuthAccountException();

        return accounts[0].name;
    }

    public static String[] getAccountInfo(Context context) throws AccountUtils$NoAccountFindException,
            AccountUtils$NotAuthAccountException {
        AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
        Account[] accounts = accountManager.getAccountsByType("com.seldera.apps.android.account");
        if (accounts.length != 1)
            throw new AccountUtils$NoAccountFindException();

        return getAccountInfoFor(context, accountManager, accounts[0]);
    }

    public static String[] getAccountInfoFor(Context context, AccountManager accountManager, Account account)
            throws AccountUtils$NotAuthAccountException {
        if (context.getString(R.string.account_anonymous).equals(account.name))
            throw new AccountUtils$NotAuthAccountException();

        // Returns {name, image URL}; the image entry is null when saveAccount got an empty URL or
        // the key was never set.
        return new String[] { account.name, accountManager.getUserData(account, "account_image") };
    }

    public static long getMemberId(Context context) {
        long memberId;
        try {
            AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
            Account[] accounts = accountManager.getAccountsByType("com.seldera.apps.android.account");
            if (accounts.length != 1)
                throw new AccountUtils$NoAccountFindException();

            memberId = getMemberIdFor(accountManager, context, accounts[0]);
        } catch (AccountUtils$NotAuthAccountException | AccountUtils$NoAccountFindException e) {
            // Both account exceptions map to -1, so -1 means no single account or an anonymous
            // one. A NumberFormatException from getMemberIdFor is not caught and reaches the
            // caller.
            memberId = -1;
        }
        return memberId;
    }

    public static long getMemberIdFor(AccountManager accountManager,
                                       Context context,
                                       Account account) throws AccountUtils$NotAuthAccountException {
        if (context.getString(R.string.account_anonymous).equals(account.name))
            throw new AccountUtils$NotAuthAccountException();

        // member_id is stored as a decimal string by saveAccount; Long.parseLong throws
        // NumberFormatException if it is missing or not numeric.
        return Long.parseLong(accountManager.getUserData(account, "member_id"));
    }

    private static boolean addAccount(Context context, AccountManager accountManager, Account account) {
        boolean result = true;
        try {
            // No password or extras are stored, and sync is enabled only when the account was
            // actually added. A SecurityException from AccountManager is reported and turned into
            // false.
            result = accountManager.addAccountExplicitly(account, null, null);
            if (result)
                enableSync(account, PreferenceManager.getDefaultSharedPreferences(context));
        } catch (SecurityException e) {
            ErrorReporter.report(e, true);
            result = false;
        }

        return result;
    }

    public static boolean logout(Context context) {
        return clearSession(context, (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE));
    }

    private static boolean clearSession(Context context, AccountManager accountManager) {
        boolean result = true;
        Account[] accounts = accountManager.getAccountsByType("com.seldera.apps.android.account");
        // Returns false only when there is not exactly one account; a single anonymous account
        // returns true with nothing changed.
        if (accounts.length != 1)
            result = false;
        else if (!context.getString(R.string.account_anonymous).equals(accounts[0].name)) {
            // account_type was written by saveAccount and decides which sign-in provider's token
            // is cleared.
            String type = accountManager.getUserData(accounts[0], "account_type");

            if ("facebook".equals(type)) {
                // The Facebook SDK is initialised before AccessToken is used, and the current
                // token is cleared only if one is set.
                FacebookSdk.sdkInitialize(context.getApplicationContext());
                if (AccessToken.getCurrentAccessToken() != null)
                    AccessToken.setCurrentAccessToken(null);
            } else if ("google".equals(type)) {
                try {
                    // The token comes from a fresh lookup and is cleared only when non-empty. Any
                    // failure, including one from clearToken, is reported and logout continues.
                    Account[] myAccounts = accountManager.getAccountsByType("com.seldera.apps.android.account");
                    String token;
                    if (myAccounts.length == 1)
                        token = accountManager.getUserData(myAccounts[0], "google_token");
                    else
                        token = null;
                    if (!TextUtils.isEmpty(token))
                        GoogleAuthUtil.clearToken(context, token);
                } catch (Exception e) {
                    ErrorReporter.report(e, true);
                }
            }

            // Accounts are looked up again after the provider step, and the swap happens only if
            // exactly one non-anonymous account still exists.
            Account[] resolvedAccounts = accountManager.getAccountsByType("com.seldera.apps.android.account");
            if (resolvedAccounts.length == 1 && !context.getString(R.string.account_anonymous).equals(resolvedAccounts[0].name)) {
                // Above API level M the account is removed synchronously. On M and below,
                // removeAccount runs asynchronously with no callback, so the anonymous account may
                // be added while the old one is still present.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
                    accountManager.removeAccountExplicitly(resolvedAccounts[0]);
                else
                    accountManager.removeAccount(resolvedAccounts[0], null, null);
                addAccount(context,
                           accountManager,
                           new Account(context.getString(R.string.account_anonymous), "com.seldera.apps.android.account"));
            }
            try { //	Clean database
                // Seven operations, matching the list capacity, are applied as one batch on the
                // provider authority. Any exception is reported, and the preference cleanup below
                // still runs.
                ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>(7);

                operations.add(ContentOperationFactory.createOperation(3));
                operations.add(ContentOperationFactory.createOperation(7));
                operations.add(ContentOperationFactory.createOperation(5));
                operations.add(ContentOperationFactory.createOperation(6));
                operations.add(ContentOperationFactory.createBatchOperation(0));
                operations.add(ContentOperationFactory.createBatchOperation(1));
                operations.add(ContentOperationFactory.createBatchOperation(2));

                context.getContentResolver().applyBatch("com.seldera.apps.android.content.seldera.db",
                                                        operations);
            } catch (Exception e) {
                ErrorReporter.report(e, true);
            }

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            // apply writes to disk asynchronously but updates the in-memory values at once, so the
            // SharedPreferences object passed to the CounterResetter calls already reflects the
            // removed and zeroed entries.
            sharedPreferences.edit()
                .remove(NotificationDates.getKey(3, 0, 0L))
                .remove(NotificationDates.getKey(7, 0, 0L))
                .remove(NotificationDates.getKey(5, 0, 0L))
                .remove(NotificationDates.getKey(6, 0, 0L))
                .remove(CounterKeys.getKey(2))
                .remove(CounterKeys.getKey(0))
                .remove(CounterKeys.getKey(1))
                .putInt("Seldera-NCounter-Comments", 0)
                .putInt("Seldera-NCounter-DealAlerts", 0)
                .putInt("Seldera-NCounter-PrivateMessages", 0)
                .apply();

            CounterResetter.resetCounters(context, sharedPreferences, 5, 6);
            CounterResetter.resetCounter(context, sharedPreferences, 2);
        }

        return result;
    }

    public static void saveAccount(Context context,
                                   AccountManager accountManager,
                                   long memberId,
                                   String username,
                                   String email,
                                   boolean newsletter,
                                   String homeTab,
                                   String authToken,
                                   String authTokenSecret,
                                   String type,
                                   String imageUrl,
                                   boolean isModerator,
                                   boolean isNoob) {
        Account[] accounts = accountManager.getAccountsByType("com.seldera.apps.android.account");
        // The old account is removed so that only the new one remains. removeAccount is
        // asynchronous and has no callback here, so the old account may still exist for a short
        // time; an account with the same name is therefore kept and updated on those versions.
        boolean keepAccount = Build.VERSION.SDK_INT <= Build.VERSION_CODES.M && accounts.length == 1
                && accounts[0].name.equals(username);
        // Example: one account named user1 and username user1 on API 23 keeps that account, so
        // nothing is removed or added and only its user data is rewritten. The same call on API 24
        // removes it and adds a new one. With zero or several accounts, nothing is removed.
        if (accounts.length == 1 && !keepAccount) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
                accountManager.removeAccountExplicitly(accounts[0]);
            else
                accountManager.removeAccount(accounts[0], null, null);
        }

        Account account = new Account(username, "com.seldera.apps.android.account");
        // Account equality is by name and type, so when keepAccount is true the new object
        // addresses the existing account. User data is written only if the account was kept or was
        // added.
        if (keepAccount || AccountUtils.addAccount(context, accountManager, account)) {
            accountManager.setUserData(account, "account_email", email);
            accountManager.setUserData(account, "account_newsletter", String.valueOf(newsletter));
            accountManager.setUserData(account, "account_home_tab", homeTab);
            accountManager.setUserData(account, "auth_token", authToken);
            accountManager.setUserData(account, "auth_token_secret", authTokenSecret);
            accountManager.setUserData(account, "member_id", String.valueOf(memberId));
            accountManager.setUserData(account, "account_type", type);

            // An empty or null image URL is stored as null rather than as an empty string.
            if (TextUtils.isEmpty(imageUrl))
                accountManager.setUserData(account, "account_image", null);
            else
                accountManager.setUserData(account, "account_image", imageUrl);

            // Booleans are stored as the strings true or false, as account_newsletter is.
            accountManager.setUserData(account, "account_is_moderator", String.valueOf(isModerator));
            accountManager.setUserData(account, "account_is_private_messages_noob", String.valueOf(isNoob));
        }
    }

    public static boolean setGoogleToken(AccountManager accountManager, String token) {
        boolean result = true;
        Account[] accounts = accountManager.getAccountsByType("com.seldera.apps.android.account");
        // Returns false and stores nothing unless exactly one account exists; the anonymous
        // account is not excluded.
        if (accounts.length == 1)
            accountManager.setUserData(accounts[0], "google_token", token);
        else
            result = false;

        return result;
    }

    public static boolean isAuthenticated(Context context) {
        boolean result = true;
        try {
            AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);

            Account[] accounts = accountManager.getAccountsByType("com.seldera.apps.android.account");
            if (accounts.length != 1)
                result = false;
            else if (context.getString(R.string.account_anonymous).equals(accounts[0].name))
                result = false;
            else {
                String authToken = accountManager.getUserData(accounts[0], "auth_token");
                String authTokenSecret = accountManager.getUserData(accounts[0], "auth_token_secret");

                // Signed in means exactly one non-anonymous account with both auth_token and
                // auth_token_secret non-empty. A SecurityException, including one from the lookup,
                // gives false.
                result = !TextUtils.isEmpty(authToken) && !TextUtils.isEmpty(authTokenSecret);
            }
        } catch (SecurityException e) {
            ErrorReporter.report(e, true);
            result = false;
        }

        return result;
    }

    public static String[] getAuthTokens(AccountManager accountManager, Account account) {
        String[] result;

        try {
            String authToken = accountManager.getUserData(account, "auth_token");
            String authTokenSecret = accountManager.getUserData(account, "auth_token_secret");

            // Returns {token, secret}, or null if either is empty; the account name is not checked
            // here.
            if (TextUtils.isEmpty(authToken) || TextUtils.isEmpty(authTokenSecret))
                result = null;
            else
                result = new String[] { authToken, authTokenSecret };
        } catch (SecurityException e) {
            ErrorReporter.report(e, true);
            result = null;
        }

        return result;
    }

    public static void enableSync(Account account, SharedPreferences sharedPreferences) {
        //	Enable sync for current account
        ContentResolver.setSyncAutomatically(account, "com.seldera.apps.android.content.seldera.db", true);
        // sync_gap is read as a string with the same default as SyncPreferenceFragment; a
        // non-numeric stored value makes parseLong throw.
        setSyncPeriod(account, Long.parseLong(sharedPreferences.getString("sync_gap", "14400")));
    }

    public static void setSyncPeriod(Account account, long period) {
        // addPeriodicSync updates the period of an existing periodic sync when account, authority
        // and extras all match. getSyncExtras therefore has to return equal extras each time, or a
        // second schedule is added.
        ContentResolver.addPeriodicSync(account, "com.seldera.apps.android.content.seldera.db",
                                        getSyncExtras(), period);
    }

    public static Bundle getSyncExtras() {
        // The constructor argument only sizes the initial capacity; both flags are set to true.
        Bundle extras = new Bundle(2);
        extras.putBoolean("sync_deals_hot_and_new", true);
        extras.putBoolean("sync_show_notifications", true);

        return extras;
    }
}
