/*
 * Builds the pass-score setting in code: a title and a radio group with one button per entry of
 * PASS_SCORES, preselected from the stored passScore. Each later change of choice is written
 * straight back to the same preferences file. Each button's view id is its score, so the checked
 * id is itself the value that is stored and read.
 */
package com.galveren.ienglish.speech.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * 侧滑菜单里的评测设置：及格分（成绩按它分色），存在 "ienglish_speech" 的 passScore
 */
public class SpeechSetFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {

    /**
     * The choices offered; each also serves as its button's view id, so the values must be
     * distinct positive ints.
     */
    private static final int[] PASS_SCORES = {60, 70, 80, 90};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getActivity());
        title.setText("及格分");
        layout.addView(title);
        RadioGroup group = new RadioGroup(getActivity());
        // Falls back to 60 when nothing has been saved yet.
        int passScore = preferences().getInt("passScore", 60);
        for (int score : PASS_SCORES) {
            RadioButton button = new RadioButton(getActivity());
            button.setId(score);
            button.setText(score + "分");
            group.addView(button);
        }
        group.check(passScore);
        // The listener is attached after the initial check, so preselecting the saved score does
        // not trigger a write.
        group.setOnCheckedChangeListener(this);
        layout.addView(group);
        return layout;
    }

    private SharedPreferences preferences() {
        return getActivity().getSharedPreferences("ienglish_speech", Context.MODE_PRIVATE);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        preferences().edit().putInt("passScore", checkedId).apply();
    }
}
