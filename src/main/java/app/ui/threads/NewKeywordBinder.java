package app.ui.threads;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.pelnono.apps.android.app.activity.EditKeywordActivity;
import com.pelnono.presentation.mssu.MssuActivity;

import app.account.AccountDeletedState;
import app.settings.KeywordAlertsFragment;
import cards.CardBase;

/**
 * The keyword alerts list's first row: the new keyword field, with the tutorial card below it
 * while enabled. A tap on the field opens the keyword form for a signed-in member (its answer
 * comes back to the list under request 49752), else the sign-in.
 */
public final class NewKeywordBinder extends KeywordBinder implements View.OnClickListener {

    public Fragment fragment;
    public int topMargin;
    public CardBase tutorialCard;

    @Override
    public void onClick(View view) {
        KeywordAlertsFragment keywordsFragment = (KeywordAlertsFragment) fragment;
        if (keywordsFragment.keywordsHelper.currentSession() instanceof AccountDeletedState) {
            keywordsFragment.startActivityForResult(new Intent(keywordsFragment.getContext(), EditKeywordActivity.class), 49752);
        } else {
            AnalyticsScreen screen = keywordsFragment.getAnalyticsScreen();
            screen.addParam("custom", "subscription_type");
            screen.addParam("keyword_alert_subscribing", "action");
            MssuActivity.start(keywordsFragment.requireActivity(), screen.toOcularContext());
        }
    }
}
