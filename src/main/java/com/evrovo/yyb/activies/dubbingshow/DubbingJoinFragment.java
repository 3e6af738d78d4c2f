/*
 * Shows a dubbing-contest sign-up screen that either displays the user's existing entry or lets
 * them pick a division (city) and grade to join. The arguments carry the activity info and a
 * statistics record that may be null. initView reads them, gates the join button on start and end
 * times, creates the model and calls refreshInfo. A non-null statisticsInfo fills in the entry
 * view; otherwise loadDivisions asks the server for joinable divisions and builds city and grade
 * grids, whose taps go through selectCity and selectGrade into selectedCity and selectedGrade. The
 * join button confirms the choice and calls submitSignUp, which joins, refetches statistics,
 * notifies the host activity and redraws through refreshInfo.
 */
package com.evrovo.yyb.activies.dubbingshow;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.image.ImageLoader;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.http.HttpCallback;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.RecyclerEvents;
import com.evrovo.yyb.R;
import com.evrovo.yyb.activies.dubbingshow.adapter.CityAdapter;
import com.evrovo.yyb.activies.dubbingshow.adapter.GradeAdapter;
import com.evrovo.yyb.activies.dubbingshow.bean.DubbingJoinAreaItem;
import com.evrovo.yyb.activies.dubbingshow.model.DubbingActivityView;
import com.evrovo.yyb.activies.dubbingshow.model.DubbingModel;
import com.evrovo.yyb.activies.dubbingshow.model.bean.ActivityInfoItem;
import com.evrovo.yyb.activies.dubbingshow.model.bean.DubbingShowBean;
import com.evrovo.yyb.activies.dubbingshow.model.bean.DubbingStatisticsInfoItem;
import com.evrovo.yyb.activies.dubbingshow.model.bean.DubbingUserRoleDivisionItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the current selection, the user's entry record and the host listener across the two server
 * calls, so later clicks and callbacks read what earlier steps stored.
 */
public class DubbingJoinFragment extends BaseFragment<DubbingModel> {

    /**
     * Copied from activityInfo in initView before refreshInfo runs, because loadDivisions sends it
     * to the server.
     */
    private String activityId;

    private TextView resourceNameText, guidePhoneText;
    private Button joinButton, restartButton;
    private TextView nameText, numText, cityText, gradeText, phoneText, schoolNameText, schoolText, teacherText;

    /**
     * Activity configuration read from the arguments: start, end and server times, the id, and the
     * configured city and grade names used to build the picker.
     */
    ActivityInfoItem activityInfo;
    /**
     * The current user's entry for this activity; null means not yet joined, so refreshInfo shows
     * the division picker, and submitSignUp replaces it with the refetched record.
     */
    private DubbingStatisticsInfoItem statisticsInfo;
    private CityAdapter cityAdapter;
    private LinearLayout chooseCityLayout;

    MRecyclerView cityRecycler, gradeRecycler;
    GradeAdapter gradeAdapter;
    /**
     * Chosen city and grade names, unset until a selection is made; the join click refuses to
     * proceed while either is empty, and each new city choice resets selectedGrade to "".
     */
    String selectedCity, selectedGrade;
    /**
     * Each branch of refreshInfo and loadDivisions makes one of these two layouts or
     * chooseCityLayout visible and hides the other two.
     */
    private LinearLayout haveJoinLayout;
    private LinearLayout noPermissionLayout;

    /**
     * Host activity listener, set in onAttach only when the host implements DubbingActivityView;
     * it stays null otherwise, and every use checks for null.
     */
    private DubbingActivityView callback;

    /**
     * Packs both items into the arguments under "item" and "dubbingStatisticsInfoItem", the keys
     * initView reads back; the statistics item may be null for a user who has not joined.
     */
    public static DubbingJoinFragment newInstance(ActivityInfoItem activityInfoItem, DubbingStatisticsInfoItem dubbingStatisticsInfoItem) {
        DubbingJoinFragment observeCourseLift = new DubbingJoinFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", activityInfoItem);
        bundle.putParcelable("dubbingStatisticsInfoItem",dubbingStatisticsInfoItem);
        observeCourseLift.setArguments(bundle);
        return observeCourseLift;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ftaragment_dubbing_join;
    }

    @Override
    protected void initView(View view) {
        activityInfo = getArguments().getParcelable("item");
        statisticsInfo = getArguments().getParcelable("dubbingStatisticsInfoItem");

        this.cityRecycler = getRecyclerView(R.id.recyclerview_city);
        this.gradeRecycler = getRecyclerView(R.id.recyclerview_grade);
        this.nameText = getTextView(R.id.tv_name);
        this.resourceNameText = getTextView(R.id.tv_resource_name);
        this.numText = getTextView(R.id.tv_num);
        this.cityText = getTextView(R.id.tv_city);
        this.gradeText = getTextView(R.id.tv_grade);
        this.phoneText = getTextView(R.id.phone);
        this.schoolNameText = getTextView(R.id.school_name);
        this.schoolText = getTextView(R.id.tv_school);
        this.teacherText = getTextView(R.id.teacher);
        this.guidePhoneText = getTextView(R.id.guide_phone);

        this.chooseCityLayout = getLinearLayout(R.id.ll_choose_city);
        this.haveJoinLayout = getLinearLayout(R.id.ll_have_join);
        this.noPermissionLayout = getLinearLayout(R.id.ll_no_permision);

        this.joinButton = getButton(R.id.join_game);
        this.joinButton.setOnClickListener(this);

        this.restartButton = getButton(R.id.btn_restart);
        this.restartButton.setOnClickListener(this);

        getButton(R.id.btn_sys_audio).setOnClickListener(this);

        getButton(R.id.btn_vote).setOnClickListener(this);

        ((SimpleItemAnimator) cityRecycler.getItemAnimator())
                .setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) gradeRecycler.getItemAnimator())
                .setSupportsChangeAnimations(false);

        // Change animations are turned off just above, so selection updates redraw items without
        // the default cross-fade; both grids lay items out four per row.
        cityRecycler.setLayoutManager(new GridLayoutManager(activity, 4));
        gradeRecycler.setLayoutManager(new GridLayoutManager(activity, 4));


        //开始结束未开始的处理
        if(activityInfo.getStartTime() > activityInfo.getSystime()){
            // Start later than server time, e.g. start 200 and systime 100, blocks joining with a
            // not-started label; when systime equals start or end, neither branch runs and the
            // button stays enabled.
            joinButton.setEnabled(false);
            joinButton.setText("活动未开始");
        } else if (activityInfo.getSystime() > activityInfo.getEndTime()) {
            joinButton.setEnabled(false);
            joinButton.setText("活动已结束");
        }

        // 初始化Model
        model = new DubbingModel(this);

        // The model is created just above, and activityId is set here before refreshInfo, because
        // the loadDivisions branch of refreshInfo uses both.
        activityId = activityInfo.getId();

        refreshInfo();
    }


    /**
     * Chooses the screen from statisticsInfo alone: with a record it fills in the joined panel
     * directly, without a record it starts the network load of joinable divisions.
     */
    private void refreshInfo() {
        if (statisticsInfo != null) {
            // 是否开始已经参赛了
            chooseCityLayout.setVisibility(View.GONE);
            haveJoinLayout.setVisibility(View.VISIBLE);
            noPermissionLayout.setVisibility(View.GONE);

            String name = statisticsInfo.getName();
            String phone = statisticsInfo.getPhone();
            String school = statisticsInfo.getSchool();

            // A record whose name, phone and school are all empty gets the start-dubbing label; if
            // any one is filled, the button reads re-dub instead.
            if (TextUtils.isEmpty(school) && TextUtils.isEmpty(name) && TextUtils.isEmpty(phone)) {
                restartButton.setText("开始配音");
            } else {
                restartButton.setText("重新配音");
            }

            // Cover, resource name, city and grade come from the division nested in the record;
            // each text row shows the placeholder "暂无" when its value is empty.
            DubbingUserRoleDivisionItem dubbingDivisionItem = statisticsInfo.getDubbingDivision();

            ImageLoader.loadImage(getImageView(R.id.iv_photo), dubbingDivisionItem.getResourceCover());
            resourceNameText.setText(dubbingDivisionItem.getResourceName());
            nameText.setText("姓        名：" +(TextUtils.isEmpty(name) ? "暂无" : name));
            String num = statisticsInfo.getCompetitionNum();
            numText.setText("参  赛  号：" + (TextUtils.isEmpty(num) ? "暂无" : num));
            String city = dubbingDivisionItem.getCity();
            cityText.setText("赛        区：" + (TextUtils.isEmpty(city) ? "暂无" : city));
            String grade = dubbingDivisionItem.getGrade();
            gradeText.setText("年        级：" + (TextUtils.isEmpty(grade) ? "暂无" : grade));
            phoneText.setText("手机号码：" + (TextUtils.isEmpty(phone) ? "暂无" : phone));
            schoolNameText.setText("学校名称：" + (TextUtils.isEmpty(school) ? "暂无" : school));
            String address = statisticsInfo.getAddress();
            schoolText.setText("学校地址：" + (TextUtils.isEmpty(address) ? "暂无" : address));
            String teacher = statisticsInfo.getTeacher();
            teacherText.setText("指导老师：" + (TextUtils.isEmpty(teacher) ? "暂无" : teacher));
            String guidePhone = statisticsInfo.getGuidePhone();
            guidePhoneText.setText("指导老师电话：" + (TextUtils.isEmpty(guidePhone) ? "暂无" : guidePhone));
        } else {
            loadDivisions();
        }
    }

    /**
     * Requests the divisions the user may join for activityId and, on success, builds the city
     * grid from the activity's configured names, marking the ones the server returned.
     */
    private void loadDivisions() {
        Map<String, String> params = new HashMap<>();
        ((DubbingModel) model).loadJoinableDivisions(activityId, new HttpCallback<DubbingUserRoleDivisionItem>() {
            @Override
            public void onSuccess(DubbingUserRoleDivisionItem dubbingUserRoleDivisionItem, List<DubbingUserRoleDivisionItem> results, int tag, Object... otherResults) {

                // A non-empty result list means the user has joinable divisions; an empty or null
                // list shows the no-permission layout instead.
                if (results != null && results.size() > 0) {
                    haveJoinLayout.setVisibility(View.GONE);
                    chooseCityLayout.setVisibility(View.VISIBLE);
                    noPermissionLayout.setVisibility(View.GONE);

                    // Builds one entry per configured city, in configuration order because of
                    // LinkedHashMap, each with its own fresh copy of every configured grade, all
                    // starting with the disable flag false.
                    Map<String, DubbingJoinAreaItem> cityMap = new LinkedHashMap<>();
                    List<String> cityList = activityInfo.getCityList();
                    for (int i = 0; i < cityList.size(); i++) {
                        List<DubbingJoinAreaItem> gradeList = new ArrayList<>();
                        for (int j = 0; j<activityInfo.getGradeList().size(); j++) {
                            gradeList.add(new DubbingJoinAreaItem().setName(activityInfo.getGradeList().get(j)).setDisable(false));
                        }
                        cityMap.put(cityList.get(i), new DubbingJoinAreaItem().setName(cityList.get(i)).setDisable(false).setGradeList(gradeList));
                    }
                    // Each returned division then sets the disable flag on its city and on the
                    // grade with the same name; e.g. cities A and B, grades 1 and 2, and results
                    // [A/2] flag only A and A's grade 2. Cities in the results but absent from the
                    // configuration are ignored.
                    for (int i = 0 ; i < results.size(); i++) {
                        if (cityMap.containsKey(results.get(i).getCity())) {
                            cityMap.get(results.get(i).getCity()).setDisable(true);
                            for (int j =0 ; j< cityMap.get(results.get(i).getCity()).getGradeList().size(); j++) {
                                if (cityMap.get(results.get(i).getCity()).getGradeList().get(j).getName().equals(results.get(i).getGrade())) {
                                    cityMap.get(results.get(i).getCity()).getGradeList().get(j).setDisable(true);
                                }
                            }
                        }
                    }

                    // Flattens the map in insertion order for the adapter, so list positions match
                    // the configured city order.
                    List<DubbingJoinAreaItem> cityList2= new ArrayList<>();
                    for (String key : cityMap.keySet()) {
                        cityList2.add(cityMap.get(key));
                    }
                    cityAdapter = new CityAdapter(activity, cityList2);
                    cityAdapter.setOnItemClickListener(new RecyclerEvents.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int i) {
                            selectCity(i);
                        }
                    });
                    cityRecycler.setAdapter(cityAdapter);
                    // With a single city it is selected automatically; selectCity still returns
                    // early if that city is not flagged.
                    if (cityList2.size() == 1) {
                        selectCity(0);
                    }
                } else {
                    haveJoinLayout.setVisibility(View.GONE);
                    chooseCityLayout.setVisibility(View.GONE);
                    noPermissionLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                // The left button closes the host activity; the right button repeats the whole
                // request.
                ConfirmDialog.show(activity, "查询用户可以参加的赛区失败",
                        httpErrorItem.getMsg(),
                        "退出",
                        "重新加载",
                        new ConfirmDialog.Listener() {
                            @Override
                            public boolean onLeftClick() {
                                activity.finish();
                                return true;
                            }

                            @Override
                            public boolean onRightClick() {
                                loadDivisions();
                                return true;
                            }
                        });
            }
        });
    }

    @Override
    protected void onFirstLoad() {

    }

    @Override
    protected void onDataReady() {

    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void onRelease() {

    }

    /**
     * Only entries whose disable flag is true, that is, ones matched by a returned division, can
     * be chosen; other taps return without change. Choosing a city records its name, clears the
     * grade choice and builds a new grade adapter from that city's grade list, auto-selecting the
     * grade when there is exactly one.
     */
    private void selectCity(int position) {
        if (cityAdapter != null && cityAdapter.getItem(position) != null) {
            DubbingJoinAreaItem selectItem = cityAdapter.getItem(position);
            if (!selectItem.isDisable()) {
                return;
            }
            cityAdapter.setSelectedPosition(position);
            selectedCity = selectItem.getName();
            selectedGrade = "";
            if (gradeAdapter != null) {
                gradeAdapter.setSelectedPosition(-1);
            }
            gradeAdapter = new GradeAdapter(activity, selectItem.getGradeList());
            gradeAdapter.setOnItemClickListener(new RecyclerEvents.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int i) {
                    selectGrade(i);
                }
            });
            gradeRecycler.setAdapter(gradeAdapter);
            if (selectItem.getGradeList().size() == 1) {
                selectGrade(0);
            }

        }
    }

    /**
     * Uses the same flag rule as selectCity: a grade is taken only when its disable flag is true,
     * and it then becomes both selectedGrade and the adapter's highlighted position.
     */
    private void selectGrade(int position) {
        if (gradeAdapter != null && gradeAdapter.getItem(position) != null) {
            DubbingJoinAreaItem selectItem = gradeAdapter.getItem(position);
            if (!selectItem.isDisable()) {
                return;
            }
            gradeAdapter.setSelectedPosition(position);
            selectedGrade = gradeAdapter.getItem(position).getName();
        }
    }

    /**
     * Routes the four buttons registered in initView by view id; the re-dub and sample-audio
     * branches read statisticsInfo and its division.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.join_game) {
            if (TextUtils.isEmpty(selectedCity)) {
                showMessage("请选择赛区！");
                return;
            }
            if (TextUtils.isEmpty(selectedGrade)) {
                showMessage("请选择年级！");
                return;
            }
            // The confirmation names the chosen pair, e.g. city A and grade 2 gives "你选择了A2赛区";
            // only the right-hand button submits, and the left one does nothing more.
            ConfirmDialog.show(activity, "",
                    "你选择了"+selectedCity+selectedGrade+"赛区\n报名后，赛区和年级将不可更改！",
                    "取消",
                    "确定报名",
                    new ConfirmDialog.Listener() {
                        @Override
                        public boolean onLeftClick() {
                            return true;
                        }

                        @Override
                        public boolean onRightClick() {
                            submitSignUp();
                            return true;
                        }
                    });
        } else if (v.getId() == R.id.btn_restart) {
            // Re-dubbing copies the resource details of the user's division and the entry's user
            // fields into a DubbingShowBean, then opens DubbingActionActivity with mode argument 2
            // and request code 0.
            DubbingShowBean dubbingShowBean = new DubbingShowBean();
            dubbingShowBean.setResourceId(statisticsInfo.getDubbingDivision().getResourceId());
            dubbingShowBean.setResourceAddress(statisticsInfo.getDubbingDivision().getResourceAddress());
            dubbingShowBean.setResourceName(statisticsInfo.getDubbingDivision().getResourceName());
            dubbingShowBean.setUpdateTime(statisticsInfo.getDubbingDivision().getUpdateDate());
            dubbingShowBean.setStatisticsId(statisticsInfo.getId());
            dubbingShowBean.setActivityId(statisticsInfo.getActivityId());
            dubbingShowBean.setImageUrl(statisticsInfo.getDubbingDivision().getResourceCover());
            DubbingShowBean.DubbingUserBean dubbingUserBean = new DubbingShowBean.DubbingUserBean();
            dubbingUserBean.setId(statisticsInfo.getId());
            dubbingUserBean.setAddress(statisticsInfo.getAddress());
            dubbingUserBean.setGuidePhone(statisticsInfo.getGuidePhone());
            dubbingUserBean.setName(statisticsInfo.getName());
            dubbingUserBean.setSchool(statisticsInfo.getSchool());
            dubbingUserBean.setTeacher(statisticsInfo.getTeacher());
            dubbingUserBean.setPhone(statisticsInfo.getPhone());
            dubbingUserBean.setCompetitionNum(statisticsInfo.getCompetitionNum());
            dubbingShowBean.setDubbingUserBean(dubbingUserBean);

            startActivityForResult(DubbingActionActivity.newIntent(activity, dubbingShowBean, 2), 0);
        } else if (v.getId() == R.id.btn_sys_audio) {
            // The sample-audio button passes only the resource details, with mode argument 0, and
            // starts the activity without asking for a result.
            DubbingShowBean dubbingShowBean = new DubbingShowBean();
            dubbingShowBean.setResourceId(statisticsInfo.getDubbingDivision().getResourceId());
            dubbingShowBean.setResourceAddress(statisticsInfo.getDubbingDivision().getResourceAddress());
            dubbingShowBean.setResourceName(statisticsInfo.getDubbingDivision().getResourceName());
            dubbingShowBean.setUpdateTime(statisticsInfo.getDubbingDivision().getUpdateDate());
            startActivity(DubbingActionActivity.newIntent(activity, dubbingShowBean,0));
        } else if (v.getId() == R.id.btn_vote) {
            // Voting is handed to the host; nothing happens when the host does not implement the
            // interface.
            if (callback != null) {
                callback.onVote();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host of any other type leaves callback null, and the failure is only logged.
        try {
            this.callback = (DubbingActivityView) context;
        } catch (ClassCastException e) {
            LogUtil.log("没有实现IListenExerciseView");
        }
    }

    /**
     * Sends the chosen city and grade, then chains a second request for the user's statistics
     * record, so the screen can switch to the joined view without reopening.
     */
    private void submitSignUp() {
        ((DubbingModel) model).joinActivity(selectedCity, selectedGrade, activityInfo.getId(), new HttpCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean, List<Boolean> results, int tag, Object... otherResults) {
                // 重新获取用户的赛区、年级信息
                ((DubbingModel) model).getStatisticsInfo(activityInfo.getId(), false, new HttpCallback<DubbingStatisticsInfoItem>() {
                    @Override
                    public void onSuccess(DubbingStatisticsInfoItem dubbingShowBean, List<DubbingStatisticsInfoItem> results, int tag, Object... otherResults) {
                        // Storing the new record before refreshInfo makes it take the joined
                        // branch, as long as the server returned a record; the host receives the
                        // same record first.
                        statisticsInfo = dubbingShowBean;
                        if (callback != null) {
                            callback.onStatisticsInfoChanged(dubbingShowBean);
                        }
                        refreshInfo();
                    }

                    @Override
                    public void onError(HttpErrorItem httpErrorItem) {
                        // 报名已成功，加载失败时禁止再次报名并提示
                        joinButton.setEnabled(false);
                        showMessage("报名成功，" + httpErrorItem.getMsg());
                    }
                });
            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                // A join failure offers leaving the activity or calling submitSignUp again with
                // the same selection.
                ConfirmDialog.show(activity, "配音秀活动报名失败！",
                        httpErrorItem.getMsg(),
                        "退出",
                        "重新加载",
                        new ConfirmDialog.Listener() {
                            @Override
                            public boolean onLeftClick() {
                                activity.finish();
                                return true;
                            }

                            @Override
                            public boolean onRightClick() {
                                submitSignUp();
                                return true;
                            }
                        });
            }
        });
    }
}
