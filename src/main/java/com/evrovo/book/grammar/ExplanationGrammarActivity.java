/*
 * Shows the grammar explanation of one textbook unit as a pager with one fragment per item of the
 * loaded list, which the user steps through with arrow buttons instead of swiping. initData
 * requests the list for moduleUnitConfigId, and a non-null reply goes to createView, which
 * rebuilds the pages and arrows and starts a completion-status query. The unit popup switches
 * units by staging the target in the new* fields, swapping moduleUnitConfigId and calling initData
 * again; the target is committed only when content arrives, and the previous id is restored when
 * the reply is empty or the user cancels a failed load. The exercise button fetches questions and
 * opens the answering screen for a result, and onDestroy saves a study-time record measured from
 * eventStartTime.
 */
package com.evrovo.book.grammar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.R;
import com.evrovo.book.bean.ModuleItem;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.grammar.bean.ExplanationGrammarListBean;
import com.evrovo.book.grammar.bean.PublicParamsBean;
import com.evrovo.book.grammar.model.ExplanationGrammarPresneter;
import com.evrovo.book.knowledgestage.KnowledgeAnswerActivity;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.common.AppManager;
import com.evrovo.framework.adapter.RecyclerAdapter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.RechargeVipDialog;
import com.evrovo.framework.dialog.TchConfirmDialog;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;

import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 语法讲解
 */
public class ExplanationGrammarActivity extends BaseActivity<ExplanationGrammarPresneter> {

    /**
     * Pages of the current unit, one ExplanationGrammarFragment per loaded item; the same list
     * object is cleared and refilled on each reload.
     */
    private ArrayList<Fragment> fragments;
    private NoScrollViewPager mViewPager;
    /**
     * Index of the page on screen. createView resets it to 0, and the arrow handlers and onStop
     * use it to reach the fragment whose audio must pause.
     */
    private int currentPage = 0;
    private String unitName;
    private String unitId;
    private String moduleUnitConfigId;
    private String moduleId;
    /**
     * Last non-null reply. It stays null until the first load succeeds, which is how the empty and
     * error dialogs decide whether closing them should finish the screen.
     */
    private ExplanationGrammarListBean data;
    private ArrayList<ModuleItem> unitList;//单元列表数据
    private PopupWindow unitPop;
    private UnitAdapter listAdapter;
    private ImageView ivLeft, ivRight;
    /**
     * Row in unitList of the unit whose content is shown, or -1 while unknown; it sets the
     * highlighted row of the unit popup.
     */
    private int index = -1;
    /**
     * Row of the last unit picked in the popup. createView copies it and newUnitId and newUnitName
     * into the live fields once that unit's content loads. It is never reset, so later reloads of
     * the same unit commit the same values again.
     */
    private int newIndex = -1;
    /**
     * Holds the moduleUnitConfigId that was shown before a switch, so a failed or empty load can
     * restore it.
     */
    private String newModuleUnitConfigId;
    private String newUnitId;
    private String newUnitName;
    /**
     * Time in milliseconds taken in initView; loadActionInfo reports it as the begin time and
     * subtracts it from the leave time.
     */
    private long eventStartTime;//打点界面开始时间
    private int mStartSource;//启动来源
    private BookPresenter bookPresenter;


    /**
     * Builds the launch intent without a start source or selector flag, so initView reads them as
     * 0 and false. The unit list travels as a parcelable list in a bundle.
     */
    public static Intent newIntent(Context context, String moduleUnitConfigId, String unitId, String unitName, ArrayList<ModuleItem> moduleItems, String moduleId) {
        Intent intent = new Intent(context, ExplanationGrammarActivity.class);
        intent.putExtra("moduleUnitConfigId", moduleUnitConfigId);
        intent.putExtra("unitName", unitName);
        intent.putExtra("unitId", unitId);
        intent.putExtra("moduleId", moduleId);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("unitList", moduleItems);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * The isHiddenSelect argument is stored under the "isFromUnitStudy" key, and initView hides
     * the unit selector when it is true. A startSource of 2 hides the unit switch layout and the
     * bottom bar.
     */
    public static Intent newIntent(Context context, String moduleUnitConfigId, String unitId, String unitName, ArrayList<ModuleItem> moduleItems, String moduleId, int startSource, boolean isHiddenSelect) {
        Intent intent = new Intent(context, ExplanationGrammarActivity.class);
        intent.putExtra("moduleUnitConfigId", moduleUnitConfigId);
        intent.putExtra("unitName", unitName);
        intent.putExtra("unitId", unitId);
        intent.putExtra("moduleId", moduleId);
        intent.putExtra("startSource", startSource);
        intent.putExtra("isFromUnitStudy", isHiddenSelect);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("unitList", moduleItems);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected boolean isImmersion() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_explanation_grammar;
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so onMessage gets reward events for the
        // whole life of the screen.
        EventBus.getDefault().register(this);
        unitName = getIntent().getStringExtra("unitName");
        unitId = getIntent().getStringExtra("unitId");
        moduleId = getIntent().getStringExtra("moduleId");
        mStartSource = getIntent().getIntExtra("startSource", 0);
        boolean isFromUnitStudy = getIntent().getBooleanExtra("isFromUnitStudy", false);
        moduleUnitConfigId = getIntent().getStringExtra("moduleUnitConfigId");
        // Both newIntent methods attach a bundle, so the extras exist when the screen is opened
        // through them.
        unitList = getIntent().getExtras().getParcelableArrayList("unitList");
        setToolBarTitle(unitName);
        View ivSelect = $(R.id.iv_select);
        if (isFromUnitStudy) {
            ivSelect.setVisibility(View.GONE);
        } else {
            ivSelect.setOnClickListener(this);
        }
        // With start source 2, the unit switch and bottom views are hidden, so that launch shows
        // only the explanation pages.
        if (mStartSource == 2) {
            ViewUtils.setVisibility(findViewById(R.id.switch_unit_layout), View.GONE);
            ViewUtils.setVisibility(findViewById(R.id.ll_bottom_view), View.GONE);
        }
        ivLeft = getImageView(R.id.iv_left);
        ivLeft.setOnClickListener(this);
        ivRight = getImageView(R.id.iv_right);
        $(R.id.iv_right).setOnClickListener(this);
        $(R.id.btn_go_exercise).setOnClickListener(this);
        mViewPager = (NoScrollViewPager) $(R.id.viewpager);
        // Swiping is disabled, so pages change only through the arrow handlers in onClick. Those
        // handlers pause the current page's audio before moving.
        mViewPager.setCanScroll(false);
        mPresenter = new ExplanationGrammarPresneter(this);
        //记录进入时间
        eventStartTime = Calendar.getInstance().getTimeInMillis();
    }

    @Override
    protected void initData() {
        // Runs on first open, on the retry button and after a unit is picked in the popup; each
        // run requests content for whatever moduleUnitConfigId holds at that moment.
        showLoading();
        mPresenter.findappgrammarresourceslist(moduleUnitConfigId, new BaseHttpViewListener<ExplanationGrammarListBean>() {
            @Override
            public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable ExplanationGrammarListBean explanationGrammarListBeans, @Nullable @org.jetbrains.annotations.Nullable List<ExplanationGrammarListBean> list, int code, Object... other) {
                hideLoading();
                if (explanationGrammarListBeans != null) {
                    data = explanationGrammarListBeans;
                    createView();
                } else {
                    // A null reply during a switch rolls back to the unit shown before it, so
                    // later loads, exercises and the popup use that unit again.
                    if (!TextUtils.isEmpty(newModuleUnitConfigId) && !newModuleUnitConfigId.equals(moduleUnitConfigId)) {
                        moduleUnitConfigId = newModuleUnitConfigId;
                    }
                    ConfirmDialog.showDialog(ExplanationGrammarActivity.this, "暂无内容", "该单元暂无内容是否退出?", "取消", "确定", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            // Either button closes the screen only when nothing was ever loaded;
                            // after an earlier success the previous unit's pages stay on screen.
                            if (data == null) {
                                finish();
                            }
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            if (data == null) {
                                finish();
                            }
                            return true;
                        }
                    });
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... other) {
                hideLoading();
                ConfirmDialog.showDialog(ExplanationGrammarActivity.this, "获取数据失败", "获取数据失败是否重试?", "取消", "确定", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doLeftBtn() {
                        // Cancelling closes the screen only if nothing was ever shown. Either way
                        // the id goes back to the one saved before the last switch.
                        if (data == null) {
                            finish();
                        }
                        moduleUnitConfigId = newModuleUnitConfigId;
                        return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                        // Retry reloads with the current moduleUnitConfigId. It also repeats the
                        // task save in initData.
                        initData();
                        return true;
                    }
                });
            }
        });
        // Runs each time initData runs, whatever the reply turns out to be.
        AppManager.getInstance().saveusertaskinfo();
    }

    private void queryUnitStudyCompleteStatus() {
        if (bookPresenter == null) {
            bookPresenter = new BookPresenter(this);
        }
        // The unit id is captured so that a reply arriving after the user has switched units does
        // not mark the new unit as complete.
        final String queriedUnitId = unitId;
        this.bookPresenter.queryunitintgusercompletionprog(unitId, "yufajiangjie", new BaseHttpViewListener<String>() {
            @Override
            public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable String s, @Nullable @org.jetbrains.annotations.Nullable List<String> list, int code, Object... other) {
                // Any non-empty list in the reply counts as completed; the badge was hidden by
                // createView before this query started.
                if (list != null && list.size() > 0 && TextUtils.equals(queriedUnitId, unitId)) {
                    getImageView(R.id.iv_complete).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... other) {

            }
        });
    }

    private void createView() {
        $(R.id.ll_page_selected).setVisibility(View.VISIBLE);
        // A staged switch is committed only here, after its content has arrived, so a failed
        // switch leaves the old unit's name, id and index in place.
        if (newIndex != -1) {
            index = newIndex;
            unitId = newUnitId;
            unitName = newUnitName;
        }
        getImageView(R.id.iv_complete).setVisibility(View.GONE);
        queryUnitStudyCompleteStatus();
        mPresenter.addGrammarUserNum(moduleUnitConfigId);
        // The outgoing page's audio player is released before its fragment is dropped from the
        // list.
        if (fragments != null && fragments.size() > 0) {
            ((ExplanationGrammarFragment) fragments.get(currentPage)).releaseAudioPlayer();
        }
        setToolBarTitle(unitName);
        if (fragments != null && fragments.size() > 0) {
            fragments.clear();
        } else {
            fragments = new ArrayList<>();
        }
        // One fragment is created per item of the list, in list order, and the pager shows them in
        // that order.
        for (int i = 0; i < data.getKtList().size(); i++) {
            fragments.add(ExplanationGrammarFragment.newInstence(data.getKtList().get(i)));
        }

        // The pager starts on the first page, so the left arrow is always gray at first. The right
        // arrow is gray only when there is no second page.
        if (data.getKtList().size() == 1) {
            ivLeft.setImageResource(R.drawable.icon_grammar_gray_left);
            ivRight.setImageResource(R.drawable.icon_grammer_gray_right);
        } else {
            ivLeft.setImageResource(R.drawable.icon_grammar_gray_left);
            ivRight.setImageResource(R.drawable.icon_grammar_green_right);
        }
        getTextView(R.id.tv_view_number).setText(data.getJoinNumber() + "次");
        // The counter starts at the first page; with 3 items it reads "1/3".
        getTextView(R.id.tv_index).setText(MessageFormat.format("1/{0}", fragments.size()));

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        currentPage = 0;

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Before currentPage is updated, an arrow grayed at an edge is turned green again.
                // On 3 pages, moving from 0 to 1 turns the left arrow green.
                if (currentPage == 0) {
                    ivLeft.setImageResource(R.drawable.icon_grammar_green_left);
                } else if (currentPage == fragments.size() - 1) {
                    ivRight.setImageResource(R.drawable.icon_grammar_green_right);
                }
                currentPage = position;
                // Then the arrow for the edge just reached is grayed. Moving from 1 to 2 on 3
                // pages grays the right arrow.
                if (currentPage == 0) {
                    ivLeft.setImageResource(R.drawable.icon_grammar_gray_left);
                } else if (currentPage == fragments.size() - 1) {
                    ivRight.setImageResource(R.drawable.icon_grammer_gray_right);
                }
                getTextView(R.id.tv_index).setText(String.valueOf(position + 1) + "/" + fragments.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Taps that come too fast after the previous one are dropped, so a double tap cannot send
        // two exercise requests or skip two pages.
        if (BtnClickUtils.isFastDoubleClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_select) {
            // The first tap builds and shows the popup, and later taps toggle it.
            if (unitPop == null) {
                initUnitPop();
            } else {
                if (unitPop.isShowing()) {
                    unitPop.dismiss();
                } else {
                    // Before the popup is shown again, its highlighted row is set back to the unit
                    // whose content is on screen.
                    if (listAdapter != null && index != listAdapter.getCurrentPosition()) {
                        listAdapter.setCurrentPosition(index);
                        listAdapter.notifyDataSetChanged();
                    }
                    unitPop.showAsDropDown($(R.id.toolbar));
                }
            }
        } else if (id == R.id.btn_go_exercise) {
            if (unitPop != null && unitPop.isShowing()) {
                unitPop.dismiss();
            }
            showLoading();
            // Questions are requested for the unit on screen, and the answering screen is started
            // with request code 0 only when at least one question comes back.
            mPresenter.queryappgrammarrequestion(moduleUnitConfigId, new BaseHttpViewListener<QuestionItem>() {
                @Override
                public void setSuccess(@Nullable QuestionItem bean, @Nullable List<QuestionItem> list, int code, Object... other) {
                    hideLoading();
                    if (list != null && list.size() > 0) {//有数据的话
                        PublicParamsBean mPublicParamsBean = new PublicParamsBean();
                        mPublicParamsBean.setUnitId(unitId);//主id
                        mPublicParamsBean.setUnitName(unitName);//主名称
                        mPublicParamsBean.setModuleConfigId(moduleUnitConfigId);//语法ConfigId
                        // A prize value of 1 means the reward cannot be claimed; any other value
                        // passes true.
                        mPublicParamsBean.setCanPrize(data.getPrizeVal() != 1);//是否可以领取奖励的标识 0可领取1 不可领取
                        mPublicParamsBean.setModuleId("112");//模块ID
                        mPublicParamsBean.setLeftReward(data.getLeftReward());
                        mPublicParamsBean.setRightReward(data.getRightReward());
                        // The unchecked cast of list to ArrayList depends on the presenter
                        // delivering that type.
                        startActivityForResult(KnowledgeAnswerActivity.newIntent(ExplanationGrammarActivity.this, mPublicParamsBean, (ArrayList<QuestionItem>) list), 0);
                    } else {
                        showToast("暂无练习");
                    }
                }

                @Override
                public void setError(HttpErrorItem httpErrorItem, Object... other) {
                    hideLoading();
                    showToast(httpErrorItem.getMsg());
                }
            });
        } else if (id == R.id.iv_left) {
            if (unitPop != null && unitPop.isShowing()) {
                unitPop.dismiss();
            }
            if (currentPage > 0) {
                if (fragments != null) {
                    ((ExplanationGrammarFragment) fragments.get(currentPage)).pauseMp3();
                    mViewPager.setCurrentItem(currentPage - 1);
                }
            }
        } else if (id == R.id.iv_right) {
            if (unitPop != null && unitPop.isShowing()) {
                unitPop.dismiss();
            }
            if (fragments != null) {
                if (currentPage < fragments.size() - 1) {
                    ((ExplanationGrammarFragment) fragments.get(currentPage)).pauseMp3();
                    mViewPager.setCurrentItem(currentPage + 1);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts: an OK result from the answering screen shows the completion
        // badge for the current unit.
        if (resultCode == Activity.RESULT_OK) {
            getImageView(R.id.iv_complete).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 弹出单元选择列表
     */
    private void initUnitPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_explanation_grammar_unit, null);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // With an empty or missing unit list no adapter is set, and the popup below opens with no
        // rows.
        if (unitList != null && unitList.size() > 0) {
            for (int i = 0; i < unitList.size(); i++) {
                // The row is found by matching moduleUnitConfigId to item ids. If nothing matches,
                // index keeps its earlier value, which starts at -1.
                if (moduleUnitConfigId.equals(unitList.get(i).getId())) {
                    index = i;
                    break;
                }
            }
            listAdapter = new UnitAdapter(this, unitList, index);
            recyclerView.setAdapter(listAdapter);
            listAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Locked units never trigger a switch. The teacher app and the student app
                    // each show their own prompt instead.
                    if (listAdapter.getItem(position).getLock()) {//未解锁
                        if (GloableParams.isIsTeacherApp()) {//教师APP
                            boolean isPaidUser = false;
                            try {
                                // The member name is parsed from its third character onward, and a
                                // value of at least 1 counts as paid. A null user, a short name or
                                // non-numeric text throws, and the catch leaves isPaidUser false.
                                isPaidUser = Integer.parseInt(GloableParams.getCurrUser().getMemberName().substring(2)) >= 1;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // An unpaid user with 2000 or more experience is sent to activity 114.
                            // Otherwise a dialog for "112" opens, but only when
                            // TchConfirmDialog.needShow allows it.
                            if (!isPaidUser && GloableParams.getOtherInfoBean().getExperience() >= 2000) {//经验值满足解锁条件
                                BroadcastUtils.openActivity(ExplanationGrammarActivity.this, 114, null);
                            } else if (TchConfirmDialog.needShow("112")) {//未弹出
                                TchConfirmDialog.showDialog(ExplanationGrammarActivity.this, "112");
                            }
                        } else {//学生APP
                            // The callback passes the source chosen in the dialog on to the member
                            // screen.
                            RechargeVipDialog.showDialog(ExplanationGrammarActivity.this, "english", "", source -> {
                                BroadcastUtils.openMemberActivity(ExplanationGrammarActivity.this, "112", source);
                            });
                        }
                    } else {
                        // Tapping the unit already highlighted only closes the popup and does not
                        // reload.
                        if (position == listAdapter.getCurrentPosition()) {//点击的是当前模块
                            unitPop.dismiss();
                        } else {//切换模块
                            newIndex = position;
                            // The current id is saved as the rollback value before
                            // moduleUnitConfigId is pointed at the picked unit, so initData loads
                            // the new unit's content.
                            newModuleUnitConfigId = moduleUnitConfigId;
                            moduleUnitConfigId = listAdapter.getItem(position).getId();
                            newUnitId = listAdapter.getItem(position).getUnitId();
                            newUnitName = listAdapter.getItem(position).getUnitName();
                            unitPop.dismiss();
                            initData();
                        }
                    }
                }
            });
        }
        unitPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touches outside the popup do not dismiss it; it closes through the selector, an arrow,
        // the exercise button or picking a unit.
        unitPop.setOutsideTouchable(false);
        unitPop.setTouchable(true);
        unitPop.showAsDropDown($(R.id.toolbar));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When the screen is finishing, every page's player is released. On an ordinary stop, only
        // the visible page is paused, and the bounds check covers a stop before any pages exist.
        if(isFinishing()&&fragments!=null){
            for (int i = 0; i < fragments.size(); i++) {
                ((ExplanationGrammarFragment) fragments.get(i)).releaseAudioPlayer();
            }
        }else{
            if (fragments != null && currentPage>=0 && currentPage < fragments.size()) {
                ((ExplanationGrammarFragment) fragments.get(currentPage)).pauseMp3();
            }
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The popup is dismissed so it is not left attached to the destroyed window.
        if (unitPop != null) {
            unitPop.dismiss();
            unitPop = null;
        }
        // The study record goes under catalog "1"/"112" when the screen was opened with module id
        // "112", and under "11"/"809" for any other id, including null.
        if ("112".equals(moduleId)) {//语法讲解
            loadActionInfo("1", "112");
        } else {
            loadActionInfo("11", "809");
        }
    }

    /**
     * 打点
     *
     * @param catalog
     * @param catalogId
     */
    private void loadActionInfo(String catalog, String catalogId) {
        EventsBean.KvBean info = new EventsBean.KvBean();
        info.setSubject("english");
        info.setCatalog(catalog);//目录代码
        info.setCatalogId(catalogId);//模块编码
        info.setCatalogName("语法讲解");
        info.setAction("1");
        info.setcType("0");
        // The unit fields come from the last committed unit, so time spent after a switch is
        // credited to the unit shown at exit.
        info.setContentId(unitId);//单元id
        info.setContent(unitName);//单元名称
        info.setUnitId(unitId);
        info.setUnitName(unitName);
        info.setColumnName("教材精学");//专栏名称
        info.setEn("study");
        info.setEnTime(eventStartTime + "");
        if (GloableParams.getBookInfoItem() != null) {
            info.setBookVersion(GloableParams.getBookInfoItem().getVersion());
            info.setGrade(GloableParams.getBookInfoItem().getGrade());
            info.setFascicule(GloableParams.getBookInfoItem().getFascicule());
        }
        try {
            // The duration uses integer division: a 95,400 ms visit is recorded as 95 seconds. A
            // ParseException from formatting skips the save entirely, so nothing is recorded for
            // that visit.
            String re = Utils.longToString(eventStartTime, "yyyy-MM-dd HH:mm:ss");
            info.setBeginTime(re);
            long eventEndTime = Calendar.getInstance().getTimeInMillis();
            String reLeave = Utils.longToString(eventEndTime, "yyyy-MM-dd HH:mm:ss");
            info.setEndTime(reLeave);
            int second = (int) ((eventEndTime - eventStartTime) / 1000);
            info.setStudyTime("" + second);
            // The record is serialized to JSON before it is saved.
            String data = JSON.toJSONString(info);
            Utils.saveActionData(data);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.KnowledgeReciveRewardEvent event) {
        // Once the reward is reported as not claimable, the cached prize value is set to 1, so
        // later exercise launches pass canPrize false.
        if (!event.isCanPrize()) {
            data.setPrizeVal(1);
        }
    }
}
