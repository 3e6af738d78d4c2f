/*
 * Lets the user pick a textbook edition for a grade, in one of two modes chosen by whether a
 * subject extra was passed. Without it (registration mode), initData may first fetch
 * area-recommended editions. showBookVersion then loads the textbooks and preselects the
 * recommended one. Confirm or skip then goes through saveUserInfo and getUserInfo, which logs the
 * refreshed user in and opens CompleteRegisterActivity. With a subject (change mode), tapping an
 * edition updates the global book and user state, returns a subject-specific result code, and
 * saves the choice to the server before finishing. The current choice lives only in the adapters'
 * items as selected flags, read back by getSelectedBookInfo.
 */
package com.evrovo.yyb.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.adapter.SwitchVersionAdapter;
import com.evrovo.yyb.base.adapter.VersionInfoAdapter;
import com.evrovo.yyb.clazz.teacher.userinfo.BookNominateByAreaBean;
import com.evrovo.yyb.clazz.teacher.userinfo.UserInfoPresenter;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectBookVersionActivity extends BaseActivity<BookPresenter> {

    private TextView tvSelectVersion;
    /**
     * Grade code and display name arrive as extras, and gradeStr is later overwritten from the
     * loaded books. schoolId, name, uid and areaCode come only from the registration factory and
     * are sent by saveUserInfo. fascicule is set in initData.
     */
    private String grade, gradeStr, fascicule, mPushContent, schoolId, name, uid, areaCode;
    private String subject;
    private MRecyclerView mRecyclerView;
    private SwitchVersionAdapter switchVersionAdapter;
    private VersionInfoAdapter versionInfoAdapter;
    /**
     * Set in initView when a subject extra is present. It hides the registration controls, skips
     * the area lookup and makes an edition tap save at once.
     */
    private boolean isFromChangeVersion;

    /**
     * Registration-mode entry. It passes no subject extra, so initView defaults the subject to
     * english and wires the confirm and back buttons.
     */
    public static Intent newIntent(Context context, String grade, String gradeStr, String uid, String schoolId, String areaCode, String name) {
        Intent intent = new Intent(context, SelectBookVersionActivity.class);
        intent.putExtra("grade", grade);
        intent.putExtra("gradeStr", gradeStr);
        intent.putExtra("uid", uid);
        intent.putExtra("schoolId", schoolId);
        intent.putExtra("areaCode", areaCode);
        intent.putExtra("name", name);
        return intent;
    }

    /**
     * Passed to setResult as result codes, so the caller can tell from the result code alone which
     * subject's edition changed.
     */
    public static final int SELECT_ENGLISH_VERSION = 38;
    public static final int SELECT_MATH_VERSION = 39;
    /**
     * 切换教材
     *
     * @param subject 传入类型 english math
     */
    public static Intent newIntent(Context context, String grade, String gradeStr, String subject) {
        // Change-mode entry. uid, schoolId, areaCode and name stay null, so initData falls back to
        // the current user's area code.
        Intent intent = new Intent(context, SelectBookVersionActivity.class);
        intent.putExtra("grade", grade);
        intent.putExtra("gradeStr", gradeStr);
        intent.putExtra("subject", subject);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.select_book_version_activity;
    }

    private UserInfoPresenter userInfoPresenter;

    @Override
    protected void initView() {
        setToolBarTitle("选择教材版本");

        mToolbarTitleTv.setTextColor(ContextCompat.getColor(this, R.color.textPrimary));
        mToolbar.setBackgroundResource(R.color.white);
        setToolbarCustomTheme();
        setStatusBarColor(R.color.white);
        setStatusFontColorDark(true);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);

        grade = getIntent().getStringExtra("grade");
        gradeStr = getIntent().getStringExtra("gradeStr");
        mPushContent = getIntent().getStringExtra("push_content");

        schoolId = getIntent().getStringExtra("schoolId");
        name = getIntent().getStringExtra("name");
        uid = getIntent().getStringExtra("uid");

        subject = getIntent().getStringExtra("subject");
        areaCode = getIntent().getStringExtra("areaCode");
        // An empty subject means registration mode, and english is filled in so loadTextbookInfo
        // always receives a subject.
        if (TextUtils.isEmpty(subject)) {
            subject = "english";
            getButton(R.id.btn_sure).setOnClickListener(this);
            getButton(R.id.btn_pre).setOnClickListener(this);
        } else {
            isFromChangeVersion = true;
            getTextView(R.id.tv_title).setVisibility(View.GONE);
            getButton(R.id.btn_sure).setVisibility(View.GONE);
            getButton(R.id.btn_pre).setVisibility(View.GONE);
            getTextView(R.id.tv_skip).setVisibility(View.GONE);
            getTextView(R.id.tv_select_version).setVisibility(View.GONE);
            getTextView(R.id.tv_explain).setVisibility(GloableParams.isAiZhi() ? View.GONE : View.VISIBLE);
            if ("english".equals(subject)) {
                getTextView(R.id.tv_version).setText("英语教材版本");
            } else {
                getTextView(R.id.tv_version).setText("数学教材版本");
            }
        }

        tvSelectVersion = getTextView(R.id.tv_select_version);

        // Shows the prompt text until a preselected or tapped edition replaces it.
        updateSelectedVersionView("");

        // Skip still saves. With nothing selected it sends the grade with empty edition fields,
        // and with a selection it behaves like the confirm button. In change mode this view is
        // hidden.
        getTextView(R.id.tv_skip).setOnClickListener(v -> {
            BookInfoItem bookInfoItem = getSelectedBookInfo();
            if (bookInfoItem == null) {
                saveUserInfo(grade, gradeStr, "", "", "", false);
                return;
            }
            // Only the grade-based grid list supplies a grade and book id. The edition-only list
            // sends empty ones, so no BOOK_ID is stored for it.
            if (switchVersionAdapter != null) {
                showVersionDialog(bookInfoItem.getGrade(), bookInfoItem.getGradeStr(), bookInfoItem.getVersion(), bookInfoItem.getVersionStr(), bookInfoItem.getId());
            } else {
                showVersionDialog("", "", bookInfoItem.getVersion(), bookInfoItem.getVersionStr(), "");
            }
        });

        getTextView(R.id.tv_explain).setOnClickListener(v -> {
            SerializableMap serializable = new SerializableMap();
            HashMap<String, String> map = new HashMap<>();
            map.put("userId", GloableParams.getCurrUserId());
            map.put("type", "version");

            serializable.setMap(map);

            startActivity(WebActivity.newIntent(SelectBookVersionActivity.this, "", "20", false, true, true, false, false,
                    serializable, "", "changeBookHelp.html"));
        });
    }

    @Override
    protected void setToolbarCustomTheme() {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.icon_back_black);
        if (drawable != null && getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(drawable);
        }
    }

    @Override
    protected void initData() {

        fascicule = Utils.getFascicule();

        // Both presenters are created here, so saveUserInfo, getUserInfo and the change-mode save
        // all depend on initData having run first.
        mPresenter = new BookPresenter(this);
        userInfoPresenter = new UserInfoPresenter(this);
        showLoading();
        String areaCode;
        // The area code from the registration intent wins, otherwise the current user's is used.
        // This local only feeds the lookup, and the areaCode field is left unchanged.
        if (!TextUtils.isEmpty(this.areaCode)) {
            //如果有传区域编码
            areaCode = this.areaCode;
        } else {
            areaCode = GloableParams.getCurrUser().getAreaCode();
        }

        // Recommendations are fetched only in registration mode with an area code. Otherwise books
        // load with no preselection. On a lookup error loading is hidden and showBookVersion is
        // not called.
        if (!TextUtils.isEmpty(areaCode) && !isFromChangeVersion) {
            userInfoPresenter.querybooknominatebyarea(areaCode, grade, fascicule, new BaseHttpViewListener<BookNominateByAreaBean>() {
                @Override
                public void setSuccess(BookNominateByAreaBean item, List<BookNominateByAreaBean> list, int type, Object... os) {
                    showBookVersion(list);
                }

                @Override
                public void setError(HttpErrorItem error, Object... os) {
                    hideLoading();
                    showToast(error.getMsg());
                }
            });
        } else {
            showBookVersion(null);
        }

    }

    /**
     * 获取书本信息
     *
     * @param list 按地区推荐的教材
     */
    private void showBookVersion(List<BookNominateByAreaBean> list) {
        // Loads the books for the subject, grade and fascicule. Both the success and error paths
        // hide the loading shown in initData.
        mPresenter.loadTextbookInfo(subject, "", grade, fascicule, new BaseHttpViewListener<BookInfoItem>() {
            @Override
            public void setSuccess(BookInfoItem bookInfoItem, List<BookInfoItem> bookInfoList, int type, Object... os) {
                hideLoading();

                // No books: change mode only reports it, while registration mode saves the grade
                // with a null edition and isFinish true. getUserInfo then closes this screen after
                // opening CompleteRegisterActivity.
                if (TextTools.isEmpty(bookInfoList)) {
                    if (isFromChangeVersion) {
                        showToast("未查询到书本数据!");
                    } else {
                        saveUserInfo(grade, gradeStr, null, null, null, true);
                    }
                    if (mRecyclerView != null) {
                        mRecyclerView.refreshComplete();
                        mRecyclerView.showEmpty();
                    }
                    return;
                }

                // Only the first recommendation counts. Its version is compared with each book's
                // version to preselect a match.
                String select = "";
                if (!TextTools.isEmpty(list) && list.get(0) != null) {
                    select = TextTools.toString(list.get(0).getVersion());
                }

                // This local list shadows the recommendations parameter, which is not read again
                // once select is computed.
                List<BookInfoItem> list = new ArrayList<>();
                // A non-empty grade builds a two-column grid of grade-specific books. An empty
                // grade builds an edition-only list with duplicates removed.
                if (!TextUtils.isEmpty(grade)) {
                    for (BookInfoItem item : bookInfoList) {
                        if (item == null) {
                            continue;
                        }
                        if (!TextUtils.isEmpty(select) && select.equals(item.getVersion())) {
                            item.setSelected(true);
                            updateSelectedVersionView(String.format("%s-%s", item.getVersionStr(), item.getGradeStr()));
                        }
                        list.add(item);
                        // Ends as the grade name of the last non-null book.
                        gradeStr = item.getGradeStr();
                    }
                    // Reached only when every returned book was null. Registration mode then saves
                    // and moves on as in the empty case.
                    if (TextTools.isEmpty(list) && !isFromChangeVersion) {
                        saveUserInfo(grade, gradeStr, null, null, null, true);
                        return;
                    }
                    // Moves selected items ahead: the comparator returns 1 when only o2 is
                    // selected. Collections.sort is stable, so [A, B*, C] becomes [B*, A, C].
                    Collections.sort(list, (o1, o2) -> (o2.isSelected() ? 1 : 0) - (o1.isSelected() ? 1 : 0));
                    switchVersionAdapter = new SwitchVersionAdapter(SelectBookVersionActivity.this, list);
                    // Single-choice update: the tapped position is selected and every other item
                    // cleared. For example, tapping position 2 of four leaves only item 2
                    // selected, and the label shows its edition and grade names joined by a
                    // hyphen.
                    switchVersionAdapter.setOnItemClickListener((view, position) -> {
                        List<BookInfoItem> listData = switchVersionAdapter.getListData();
                        if (TextTools.isEmpty(listData)) {
                            return;
                        }
                        for (int i = 0; i < listData.size(); i++) {
                            BookInfoItem infoItem = listData.get(i);
                            if (infoItem == null) {
                                continue;
                            }
                            if (position == i) {
                                infoItem.setSelected(true);
                                updateSelectedVersionView(String.format("%s-%s", infoItem.getVersionStr(), infoItem.getGradeStr()));
                            } else {
                                infoItem.setSelected(false);
                            }
                        }
                        switchVersionAdapter.notifyDataSetChanged();

                        // In change mode a tap commits at once. In registration mode the choice
                        // waits for confirm or skip.
                        if (isFromChangeVersion) {
                            BookInfoItem item = switchVersionAdapter.getItem(position);
                            if (item == null) {
                                showToast("请重新启动应用，再切换教材[" + position + "]");
                                return;
                            }

                            // The caller receives the edition's display name in the result intent.
                            Intent intent = new Intent();
                            intent.putExtra("versionStr", item.getVersionStr());

                            JSONObject object = new JSONObject();
                            if ("english".equals(subject)) {
                                // English and math write to separate globals, user fields, stored
                                // book-id keys and request fields.
                                setResult(SELECT_ENGLISH_VERSION, intent);

                                GloableParams.setBookInfoItem(item);
                                User user = GloableParams.getCurrUser();
                                user.setEnVersion(item.getVersion());
                                GloableParams.setCurrUser(user);
                                Utils.putValue(BaseApp.getInstance(), "BOOK_ID", item.getId());
                                object.put("enVersion", item.getVersion());
                            } else {
                                setResult(SELECT_MATH_VERSION, intent);
                                GloableParams.setMathBookInfoItem(item);
                                User user = GloableParams.getCurrUser();
                                user.setMathVersion(item.getVersion());
                                GloableParams.setCurrUser(user);
                                Utils.putValue(BaseApp.getInstance(), "MATH_BOOK_ID", item.getId());
                                object.put("mathVersion", item.getVersion());
                            }
                            // The globals, stored book id and refresh event are all updated before
                            // the server call, so they stand even if the save fails.
                            EventBus.getDefault().post(new Event.RefreshBookVersionEvent().setSubject(subject));
                            object.put("userId", GloableParams.getCurrUserId());
                            showLoading("正在保存书本信息");
                            // On success this shows a toast, sends the select_book_version_success
                            // local broadcast and finishes. On error it only hides loading and
                            // finishes, with no message.
                            userInfoPresenter.saveAddress(object.toString(), new BaseHttpViewListener<Boolean>() {
                                @Override
                                public void setSuccess(Boolean aBoolean, List<Boolean> list, int type, Object... os) {
                                    hideLoading();
                                    showToast("保存成功！");
                                    Intent successBroadcast = new Intent();
                                    successBroadcast.setAction("select_book_version_success");
                                    LocalBroadcastManager.getInstance(SelectBookVersionActivity.this).sendBroadcast(successBroadcast);
                                    SelectBookVersionActivity.this.finish();
                                }

                                @Override
                                public void setError(HttpErrorItem error, Object... os) {
                                    hideLoading();
                                    SelectBookVersionActivity.this.finish();
                                }
                            });
                        }
                    });
                    GridLayoutManager manager = new GridLayoutManager(SelectBookVersionActivity.this, 2);
                    mRecyclerView.setLayoutManager(manager);
                    mRecyclerView.setAdapter(switchVersionAdapter);
                } else {
                    // Tracks edition display names already added. A book whose versionStr was seen
                    // is skipped, so of two books both named X only the first appears.
                    List<String> bookList = new ArrayList<>();
                    for (BookInfoItem item : bookInfoList) {
                        if (item == null) {
                            continue;
                        }
                        //去掉重复的教材版本数据
                        if (bookList.contains(item.getVersionStr())) {
                            continue;
                        }
                        if (!TextUtils.isEmpty(select) && select.equals(item.getVersion())) {
                            item.setSelected(true);
                            updateSelectedVersionView(item.getVersionStr());
                        }
                        list.add(item);
                        bookList.add(item.getVersionStr());
                    }
                    versionInfoAdapter = new VersionInfoAdapter(SelectBookVersionActivity.this, list);
                    // Same single-choice update as the grid, but the label shows only the edition
                    // name and nothing is saved until confirm. Unlike the grid listener it does
                    // not check for null items, which the loop above never adds.
                    versionInfoAdapter.setOnItemClickListener((view, position) -> {
                        List<BookInfoItem> listData = versionInfoAdapter.getListData();
                        for (int i = 0; i < listData.size(); i++) {
                            if (position == i) {
                                listData.get(i).setSelected(true);
                                updateSelectedVersionView(listData.get(i).getVersionStr());
                            } else {
                                listData.get(i).setSelected(false);
                            }
                        }
                        versionInfoAdapter.notifyDataSetChanged();
                    });
                    mRecyclerView.setAdapter(versionInfoAdapter);
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... os) {
                hideLoading();
                showToast(error.getMsg());
            }
        });
    }

    private void updateSelectedVersionView(String version) {
        // Renders the label as HTML with the edition inside a green font tag. An empty value shows
        // the prompt text instead.
        TextViewUtils.setTextFromHtml(tvSelectVersion, String.format("已选版本：<font color='#37CE8D'>%s</font>", TextUtils.isEmpty(version) ? "请选择教材版本" : version));
    }

    @Override
    public void onClick(View v) {
        // Confirm needs a selected item with a non-empty version, otherwise it only shows a toast.
        if (v.getId() == R.id.btn_sure) {
            BookInfoItem bookInfoItem = getSelectedBookInfo();
            if (bookInfoItem == null || TextUtils.isEmpty(bookInfoItem.getVersion())) {
                showToast("请选择教材版本！");
                return;
            }
            if (switchVersionAdapter != null) {
                showVersionDialog(bookInfoItem.getGrade(), bookInfoItem.getGradeStr(), bookInfoItem.getVersion(), bookInfoItem.getVersionStr(), bookInfoItem.getId());
            } else {
                showVersionDialog("", "", bookInfoItem.getVersion(), bookInfoItem.getVersionStr(), "");
            }
        } else if (v.getId() == R.id.btn_pre) {
            finish();
        }
    }

    /**
     * Reads the choice back from the items' selected flags. The grid list is used when non-empty,
     * otherwise the edition list. It returns the first selected non-null item, or null when
     * nothing is selected or no list is loaded.
     */
    private BookInfoItem getSelectedBookInfo() {
        List<BookInfoItem> list = null;
        if (switchVersionAdapter != null) {
            list = switchVersionAdapter.getListData();
        }
        if (TextTools.isEmpty(list)) {
            if (versionInfoAdapter != null) {
                list = versionInfoAdapter.getListData();
            }
        }
        if (!TextTools.isEmpty(list)) {
            for (BookInfoItem item : list) {
                if (item == null) {
                    continue;
                }
                if (item.isSelected()) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Stores the book id under BOOK_ID only when one is given, then saves with isFinish false, so
     * this screen stays beneath CompleteRegisterActivity.
     */
    private void showVersionDialog(String grade, String gradeName, String version, String versionStr, String bookId) {
        if (!TextUtils.isEmpty(bookId)) {
            Utils.putValue(BaseApp.getInstance(), "BOOK_ID", bookId);
        }
        saveUserInfo(grade, gradeName, version, versionStr, bookId, false);
    }

    /**
     * Builds the profile update for the server, taking userId from the uid extra before the
     * current user. The edition always goes into enVersion and segment is fixed to primary. Null
     * values, such as the version from the empty-books path, are put in as they are.
     */
    private void saveUserInfo(String grade, String gradeName, String version, String versionStr, String bookId, boolean isFinish) {
        JSONObject object = new JSONObject();
        if (!TextUtils.isEmpty(uid)) {
            object.put("userId", uid);
        } else {
            object.put("userId", GloableParams.getCurrUserId());
        }
        object.put("schoolId", schoolId);
        object.put("nickName", name);
        object.put("gradeId", grade);
        object.put("gradeName", gradeName);
        object.put("enVersion", version);
        object.put("areaCode", areaCode);
        object.put("segment", "primary");
        userInfoPresenter.saveAddress(object.toString(), new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> list, int i, Object... os) {
                // On success the guide flag is stored, and a point event is logged only for
                // teacher-or-VIP users. getUserInfo then continues the chain with the same
                // version, grade and isFinish.
                Utils.putBooleanValue(SelectBookVersionActivity.this, "IS_NEED_SHOW_GUIDE", true);
                if (Common.isTeacherOrVip()) {
                    BroadcastUtils.addPoint(SelectBookVersionActivity.this, "perfect_user_data", "", "");
                }
                getUserInfo(version, grade, isFinish);
            }

            @Override
            public void setError(HttpErrorItem error, Object... os) {
                // An error ends the chain here with a toast, and no later step runs.
                showToast(error.getMsg());
            }
        });
    }

    /**
     * Overwrites the fetched user's version, grade, name and area code with the values chosen here
     * before the local login. If the user is null, the serialized null is passed on unchanged.
     * CompleteRegisterActivity opens either way. This activity finishes only when isFinish is set,
     * so otherwise Back returns here. Errors show a toast.
     */
    private void getUserInfo(String version, String grade, boolean isFinish) {
        userInfoPresenter.getUserInfo(new BaseHttpViewListener<User>() {
            @Override
            public void setSuccess(@Nullable User item, @Nullable List<User> list, int type, Object... os) {
                if (item != null) {
                    item.setEnVersion(version);
                    item.setGradeId(grade);
                    item.setName(name);
                    item.setAreaCode(areaCode);
                }
                Common.userLogin(SelectBookVersionActivity.this, JSON.toJSONString(item));

                startActivity(CompleteRegisterActivity.newIntent(SelectBookVersionActivity.this));

                if (isFinish) {
                    finish();
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... os) {
                showToast(error.getMsg());
            }
        });
    }

}
