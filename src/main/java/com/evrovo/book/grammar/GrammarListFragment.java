/*
 * Builds the grammar study list for one column: the view model loads grouped chapters on every
 * resume, and each emission passes through showData. showData decides per group whether it is
 * shown and expanded, gives each chapter an access status from the user's role and membership, and
 * then installs a fresh adapter. Chapter clicks either open content, start a question fetch or
 * show an upgrade dialog, depending on that status. The tapped chapter's id and name are kept in
 * fields so the later special-question emission can start the question screen with them.
 */
package com.evrovo.book.grammar;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.R;
import com.evrovo.book.grammar.adapter.GrammarStudyMainAdapter;
import com.evrovo.book.grammar.bean.GrammarMainBean;
import com.evrovo.book.grammar.model.GrammarViewModel;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.dialog.RechargeVipDialog;
import com.evrovo.framework.dialog.TchConfirmDialog;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class GrammarListFragment extends BaseFragment {
    private MRecyclerView mRecyclerView;
    /**
     * firstId and firstName are written by a training-button click just before
     * selectspecialquestion runs, and read when the special-question LiveData emits, so they
     * always describe the last chapter whose training button was tapped.
     */
    private String firstId;
    private String firstName;
    private String grammarColumnId;
    /**
     * Empty or null means every group that has chapters starts expanded; otherwise only the group
     * whose type string matches this key starts expanded.
     */
    private String mDefExpandType;
    private GrammarViewModel grammarViewModel;
    private GrammarStudyMainAdapter grammarStudyMainAdapter;

    /**
     * All three values travel as fragment arguments, so they are read back in initViewsAndEvents
     * rather than held in fields here.
     */
    public static GrammarListFragment newInstance(String title, String grammarColumnId, String defExpandType) {
        GrammarListFragment recomendListFragment = new GrammarListFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("grammarColumnId", grammarColumnId);
        args.putString("defExpandType", defExpandType);
        recomendListFragment.setArguments(args);
        return recomendListFragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.grammar_list_fragment;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        String title = getArguments().getString("title");
        grammarColumnId = getArguments().getString("grammarColumnId");
        mDefExpandType = getArguments().getString("defExpandType");
        getLinearLayout(R.id.ll_search).setOnClickListener(view -> {
            startActivity(GrammarSearchActivity.newIntent(mActivity, title));
        });
        // The view model is scoped to this fragment, so the observers added next live and die with
        // it.
        grammarViewModel = new ViewModelProvider(this).get(GrammarViewModel.class);
        addDataObserve();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The data is reloaded on every resume, not once, so returning from a chapter screen
        // refreshes the list and rebuilds the adapter.
        grammarViewModel.selectintroductionbygrades();
    }

    private void addDataObserve() {
        grammarViewModel.getUC().getIsLoading().observe(this, this::isShowLoading);
        // The question list itself comes from the emission, but the chapter id and name come from
        // the fields set at click time, so that click must happen before the request.
        grammarViewModel.getSpecialQuestionLiveData().observe(this, list -> {
            startActivity(GrammarQuestionActivity.newIntent(mActivity, firstId, "", grammarColumnId, list, firstName));
        });
        grammarViewModel.getGrammarMainBeanLiveData().observe(this, this::showData);
    }

    /**
     * Mutates the received groups in place before handing the same list to the adapter; a null or
     * empty group list skips the marking and still builds an adapter around it.
     */
    private void showData(GrammarMainBean bean) {
        List<GrammarMainBean.GoryVoListBean> goryVoList = bean.getGoryVoList();
        if(!TextTools.isEmpty(goryVoList)) {
            // Digits from index 2 of the member name; if the user, the name or the parse fails,
            // the error is logged and the value stays 0 before it is passed to needShow.
            int buyDate = 0;
            try {
                buyDate = Integer.parseInt(GloableParams.getCurrUser().getMemberName().substring(2));
            } catch (Throwable e) {
                LogUtils.e(e);
            }
            for (int i = 0 ; i < goryVoList.size(); i++) {
                GrammarMainBean.GoryVoListBean goryVoListBean = goryVoList.get(i);
                if(!TextTools.isEmpty(goryVoListBean.getGoryVoList())) {
                    // With mDefExpandType "cf", a group of type "1347cf" is marked "1" and every
                    // other group with chapters is marked "0"; an unknown key collapses all of
                    // them.
                    if(!TextUtils.isEmpty(mDefExpandType)) {
                        if ("zm_yy".equals(mDefExpandType) && "1347zmyy".equals(goryVoListBean.getTypeStr())) {
                            goryVoListBean.setIsExpand("1");
                        } else if ("cf".equals(mDefExpandType) && "1347cf".equals(goryVoListBean.getTypeStr())) {
                            goryVoListBean.setIsExpand("1");
                        } else if ("jf".equals(mDefExpandType) && "1347jf".equals(goryVoListBean.getTypeStr())) {
                            goryVoListBean.setIsExpand("1");
                        }else if ("st".equals(mDefExpandType) && "1347stjj".equals(goryVoListBean.getTypeStr())) {
                            goryVoListBean.setIsExpand("1");
                        } else {
                            goryVoListBean.setIsExpand("0");
                        }
                    } else {
                        goryVoListBean.setIsExpand("1");
                    }
                    goryVoListBean.setIsShow("1");
                    for (int j = 0; j < goryVoListBean.getGoryVoList().size(); j++) {
                        GrammarMainBean.GoryVoListBean.GoryVoBean goryVoBean = goryVoListBean.getGoryVoList().get(j);
                        // Status 1 always opens the chapter, 0 also opens it, 2 shows a dialog
                        // instead. In the teacher app, needShow decides between the free check and
                        // open access; elsewhere a member always gets 1. For a non-member, isFree
                        // 0 gives status 0 and any other value gives 2.
                        if (GloableParams.isIsTeacherApp()) {
                            if (TchConfirmDialog.needShow("1347", buyDate)) {
                                goryVoBean.setStatus(goryVoBean.getIsFree() == 0 ? 0 : 2);
                            } else {
                                goryVoBean.setStatus(1);
                            }
                        } else {
                            if (GloableParams.isIsPtMember()) {
                                goryVoBean.setStatus(1);
                            } else {
                                goryVoBean.setStatus(goryVoBean.getIsFree() == 0 ? 0 : 2);
                            }
                        }
                    }
                } else {
                    // A group with no chapters is hidden and collapsed, and the item click below
                    // ignores it because its isShow is "0".
                    goryVoListBean.setIsExpand("0");
                    goryVoListBean.setIsShow("0");
                }
            }
        }
        // A new adapter replaces the old one on each emission, so expansion set by earlier taps is
        // reset to the defaults computed above.
        grammarStudyMainAdapter = new GrammarStudyMainAdapter(mActivity, goryVoList, ((groupPosition, childPosition, clickType) -> {
            GrammarMainBean.GoryVoListBean.GoryVoBean goryVoBean = grammarStudyMainAdapter.getItem(groupPosition).getGoryVoList().get(childPosition);
            int status = goryVoBean.getStatus();
            // clickType 0 opens the explanation screen; any other value starts the training flow,
            // which only finishes when the question LiveData emits.
            if(status == 0 || status == 1) {
                if(clickType == 0) {
                    saveUserClick("语法一点通首页", "101018", "专题精讲按钮", "102024");
                    startActivity(GrammarExplainActivity.newIntent(mActivity, goryVoBean.getFirstName(),
                            goryVoBean.getFirstId(), grammarColumnId));
                } else {
                    saveUserClick("语法一点通首页", "101018", "专项训练按钮", "102025");
                    firstId = goryVoBean.getFirstId();
                    firstName = goryVoBean.getFirstName();
                    grammarViewModel.selectspecialquestion(firstId);
                }
                // The study count is recorded for both click types, but not for locked chapters.
                grammarViewModel.addstudynumber(goryVoBean.getFirstId(), "primaryToMiddle");
            } else if (status == 2) {
                // Locked chapters show a confirm dialog to teachers or VIP users and a recharge
                // dialog to everyone else; only the recharge path opens the member web page.
                if(Common.isTeacherOrVip()) {
                    TchConfirmDialog.showDialog(mActivity, "1347");
                } else {
                    RechargeVipDialog.showDialog(mActivity, "english", "", type -> {
                        SerializableMap param = new SerializableMap();
                        HashMap<String, String> paramMap = new HashMap<>();
                        paramMap.put("moduleConfigId", "1347");
                        paramMap.put("type", type);
                        paramMap.put("channel", GloableParams.getChannel());
                        paramMap.put("promote_group", "803");
                        param.setMap(paramMap);
                        BroadcastUtils.openWebActivity(mActivity, "会员中心", "20", true, true, param, "", "");
                    });
                }
            }
        }));
        grammarStudyMainAdapter.setOnItemClickListener((view, position) -> {
            GrammarMainBean.GoryVoListBean item = grammarStudyMainAdapter.getItem(position);
            if("0".equals(item.getIsShow())) {
                return;
            }
            // Toggles between "1" and "0"; any other stored value becomes "1" on the first tap.
            item.setIsExpand("1".equals(item.getIsExpand()) ? "0" : "1");
            grammarStudyMainAdapter.notifyItemChanged(position);
        });
        mRecyclerView.setAdapter(grammarStudyMainAdapter);
    }

    /**
     * Records one button click: the fixed column fields and the given catalog and content values
     * go into a KvBean with the current epoch milliseconds as a string, and are saved as fastjson
     * text.
     */
    private void saveUserClick(String catalogName, String catalogId, String content, String contentId) {
        EventsBean.KvBean kvBean = new EventsBean.KvBean();
        kvBean.setColumnName("小升初语法一点通");
        kvBean.setColumnId("10042");
        kvBean.setCatalogName(catalogName);
        kvBean.setCatalogId(catalogId);
        kvBean.setContent(content);
        kvBean.setContentId(contentId);
        kvBean.setSubject("english");
        kvBean.setEnTime(Calendar.getInstance().getTimeInMillis() + "");
        kvBean.setEn("button");
        Utils.saveActionData(JSON.toJSONString(kvBean));
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }
}
