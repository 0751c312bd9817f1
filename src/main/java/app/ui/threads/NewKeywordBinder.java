package app.ui.threads;

import androidx.fragment.app.Fragment;

import cards.CardBase;

/**
 * The keyword alerts list's first row: the new keyword field, with the tutorial card below it
 * while enabled. A tap on the field (ActionClickListener's kind 11) opens the keyword form for a
 * signed-in member (its answer comes back to the list under request 49752), else the sign-in.
 */
public final class NewKeywordBinder extends KeywordBinder {

    public Fragment fragment;
    public int topMargin;
    public CardBase tutorialCard;
}
