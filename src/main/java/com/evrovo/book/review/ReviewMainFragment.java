/*
 * Fragment used for either tab of the review screen, with the mode chosen by the isknowledgeList
 * argument. In knowledge mode it shows the knowledge text and hides the bottom box. In exercise
 * mode it lists each question's caption numbered from 1 and shows a button that opens the question
 * screen with the whole list. All its state comes from the arguments Bundle that newFragment fills
 * and initViewsAndEvents reads back.
 */
package com.evrovo.book.review;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.questionbank.BaseQuestionActivity2;
import com.evrovo.book.review.adapter.ReinExercisesAdapter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ReviewMainFragment extends BaseFragment {


    /**
     * execList is cast to ArrayList before it is stored, so it must be an ArrayList or null. The
     * activity passes null for the knowledge tab, and passes the questions with an empty knowledge
     * string for the exercise tab.
     */
    public static final ReviewMainFragment newFragment(boolean isknowledgeList, String knowledgeList, List<QuestionItem> execList,
                                                       String bookId,
                                                       String unitId,
                                                       String unitName, long eventStartTime) {
        ReviewMainFragment mFrag = new ReviewMainFragment();
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("isknowledgeList", isknowledgeList);
        mBundle.putString("knowledgeList", knowledgeList);
        mBundle.putString("bookId", bookId);
        mBundle.putString("unitId", unitId);
        mBundle.putString("unitName", unitName);
        mBundle.putLong("startTime", eventStartTime);
        mBundle.putParcelableArrayList("execList", (ArrayList<? extends Parcelable>) execList);
        mFrag.setArguments(mBundle);
        return mFrag;
    }

    private ArrayList<QuestionItem> execList;

    private boolean isKnowleadgeList;

    public boolean isStartQuestion;

    private String knowledgeList;

    private String mBookId, unitId,unitName;

    private long eventStartTime;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.review_main_fragment;
    }

    @Override
    protected void initViewsAndEvents(View view) {

        // Missing string arguments default to empty strings, and a missing start time defaults to
        // 0.
        isKnowleadgeList = getArguments().getBoolean("isknowledgeList");

        knowledgeList = getArguments().getString("knowledgeList", "");

        mBookId = getArguments().getString("bookId", "");

        unitId = getArguments().getString("unitId", "");

        unitName=getArguments().getString("unitName","");

        eventStartTime = getArguments().getLong("startTime", 0);

        execList = getArguments().getParcelableArrayList("execList");

        // A null list, as passed for the knowledge tab, becomes an empty list, so the label loop
        // and the click handler never see null.
        if (execList == null) {
            execList = new ArrayList<>();
        }

        if (isKnowleadgeList){

            getLinearLayout(R.id.bottom_box).setVisibility(View.GONE);
            $(R.id.sLayout_content).setVisibility(View.VISIBLE);
        } else {
            getLinearLayout(R.id.bottom_box).setVisibility(View.VISIBLE);
            $(R.id.sLayout_content).setVisibility(View.GONE);
            // The click listener is bound only in exercise mode, so onClick can fire only there.
            getButton(R.id.bottom_btn).setOnClickListener(this);
        }

        MRecyclerView rv = getMRecyclerView(R.id.recyclerview);

        if (isKnowleadgeList) {
            // The knowledge text is passed through Utils.fromHtml before it is shown. The recycler
            // view gets no adapter in this mode.
            getTextView(R.id.tv_content).setText(Utils.fromHtml(knowledgeList));
        } else {

            List<String> list = new ArrayList<>();

            // Labels are numbered by position: three questions give "1、", "2、" and "3、" in front
            // of their captions.
            for (int i = 0; i < execList.size(); i++) {
                list.add((i+1)+"、"+execList.get(i).getCaption());
            }
            rv.setAdapter(new ReinExercisesAdapter(getActivity(), list));

        }
    }


    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bottom_btn) {
            // Opens the question screen with the full exercise list, the book and unit ids, the
            // unit name and the fixed label "复习回顾".
            startActivity(BaseQuestionActivity2.newIntent(getActivity(), mBookId, "复习回顾", unitId, execList, false,true,unitName));
        }
    }



    /**
     * Builds the same study record as the activity does, with studyTime in whole seconds measured
     * from the start time in the arguments.
     */
    private void loadActionInfo() {

        EventsBean.KvBean item = new EventsBean.KvBean();
        item.setSubject("english");
        item.setCatalog("1");
        item.setCatalogId("50");
        item.setCatalogName("复习回顾");
        item.setAction("1");
        item.setcType("0");
        item.setContentId(unitId);
        item.setContent(unitName);
        item.setUnitId(unitId);
        item.setUnitName(unitName);
        item.setColumnName("教材精学");
        item.setEn("study");
        item.setEnTime(eventStartTime + "");

        if(GloableParams.getBookInfoItem()!=null){
            item.setBookVersion(GloableParams.getBookInfoItem().getVersion());
            item.setGrade(GloableParams.getBookInfoItem().getGrade());
            item.setFascicule(GloableParams.getBookInfoItem().getFascicule());
        }
        try {
            item.setBeginTime(Utils.longToString(eventStartTime, "yyyy-MM-dd HH:mm:ss"));
            long end = Calendar.getInstance().getTimeInMillis();
            item.setEndTime(Utils.longToString(end, "yyyy-MM-dd HH:mm:ss"));
            item.setStudyTime("" + (int) ((end - eventStartTime)/1000));
            Utils.saveActionData(JSON.toJSONString(item));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


}
