package com.seldera.apps.android.app.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the Twitter sign-in page (a sign-in service, not rebuilt): it keeps the request
 * token and secret that TwitterOauthAuthenticateActivity hands it and shows nothing.
 */
public class TwitterOauthWebViewFragment extends Fragment {

    public static TwitterOauthWebViewFragment newInstance(final String oauthToken, final String oauthTokenSecret) {
        final TwitterOauthWebViewFragment fragment = new TwitterOauthWebViewFragment();
        final Bundle args = new Bundle();
        args.putString("arg:oauth_token", oauthToken);
        args.putString("arg:oauth_token_secret", oauthTokenSecret);
        fragment.setArguments(args);
        return fragment;
    }
}
