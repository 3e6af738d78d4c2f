/*
 * Builds the launch intent for the practice variant of the phonics question screen. newIntent
 * packs the camp, course and flag extras with the question-type list and fixes practiceType to
 * "practice", and the class itself only switches the inherited loading display on.
 */
package com.evrovo.yyb.trainingcamp.phonics;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsQuestionTypeInfo;

import java.util.ArrayList;
import java.util.List;

public class TCPhonicsPractiseHomeActivity extends TCPhonicsQuestionActivity {

    public static Intent newIntent(Context mContext, String trainingCampId, String campId, String courseId, boolean isEndCamp, boolean isNextSteps, List<TCPhonicsQuestionTypeInfo> questionTypeInfoList) {
        Intent intent = new Intent(mContext, TCPhonicsPractiseHomeActivity.class);
        intent.putExtra("trainingCampId", trainingCampId);
        intent.putExtra("campId", campId);
        intent.putExtra("courseId", courseId);
        intent.putExtra("practiceType", "practice");
        intent.putExtra("isEndCamp", isEndCamp);
        intent.putExtra("isNextSteps", isNextSteps);
        // The list passed in must be an ArrayList of Parcelable items, or this cast throws
        // ClassCastException.
        intent.putParcelableArrayListExtra("questionTypeInfoList", (ArrayList<? extends Parcelable>) questionTypeInfoList);
        return intent;
    }

    @Override
    public boolean isShowLoading() {
        return true;
    }
}
