/*
 * Placeholder question page for choosing a word card: it only supplies its layout to the base
 * question fragment, binding no views, registering no events and releasing nothing on destroy.
 */
package com.evrovo.yyb.trainingcamp.phonics.fragment;

import android.view.View;

import com.evrovo.yyb.trainingcamp.R;

/**
 * 选词卡
 */
public class TCPhonicsQuestionSelectionCardFragment extends TCPhonicsBaseQuestionFragment {


    public static TCPhonicsQuestionSelectionCardFragment newFragment() {
        return new TCPhonicsQuestionSelectionCardFragment();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_tc_phonics_selection_card_question;
    }

    @Override
    protected void initViewsAndEvents(View v) {

    }

    @Override
    protected void detoryViewAndThing() {

    }
}
