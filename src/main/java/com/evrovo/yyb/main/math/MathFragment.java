/*
 * Shows the math home screen: it picks the current textbook, fetches its details, lays out a
 * 12-span grid of column titles, half-width module tiles, course lists and a banner, and routes
 * taps on those rows to other screens. Loading is a chain of callbacks: refresh either fetches the
 * whole book list to auto-match a book or loads the saved book id, getBookInfo updates the header
 * and calls createModelView, which replaces the adapter and calls loadMathCourse, which appends
 * courses and then calls loadBanner. The selected book id is kept in app preferences under
 * MATH_BOOK_ID, and the loaded book is held in mMathBookInfo, which the click handlers read. The
 * first visible moment, pull-to-refresh, the retry tip and a book-version event all run refresh.
 */
package com.evrovo.yyb.main.math;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.ad.model.AdManager;
import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.choosebook.SwitchBookActivity;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.book.BookColumnBean;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.floating.FloatingMagnetView;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.clazz.student.mentalarithmetic.MentalArithmeticMainActivity;
import com.evrovo.yyb.clazz.student.trainthought.TrainThoughtMainActivity;
import com.evrovo.yyb.main.IMainActivityInteface;
import com.evrovo.yyb.main.math.model.MathCategoryItem;
import com.evrovo.yyb.main.math.model.MathCourseBean;
import com.evrovo.yyb.main.math.model.MathPresenter;
import com.evrovo.yyb.main.model.ListTitleItem;
import com.evrovo.yyb.main.profile.ScanQRCodeTool;
import com.evrovo.yyb.math.aistudy.MathAiStudyHomeActivity;
import com.evrovo.yyb.message.MessageListActivity;
import com.evrovo.yyb.message.model.MessagePresenter;
import com.evrovo.yyb.news.model.BannerPageUtils;
import com.evrovo.yyb.point.sign.SignStudentActivity;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数学主页
 */
public class MathFragment extends BaseFragment<BookPresenter> implements BaseView {

    /**
     * Created on the first getMessageStatus call and reused on every later refresh.
     */
    private MessagePresenter messagePresenter;

    private TextView tvSelectedBook;
    private View modelMessage;

    private MRecyclerView mRecyclerView;
    private MathPresenter mathPresenter;
    /**
     * Set by the auto-match in getMathBookList, then replaced by the server copy in getBookInfo;
     * the module click handlers read its name, grade, version and subject.
     */
    private BookInfoItem mMathBookInfo;// 当前课本
    private MathAdapter mAdapter;
    /**
     * Column count of the grid: title, course, banner and filler rows take all 12 spans, while
     * module tiles take 12 / 2 = 6, so two tiles fit in a row.
     */
    private int maxSpanSize = 12;

    /**
     * Stays null when the host activity does not implement the interface (see onAttach), and
     * onUserVisible then skips the status bar call.
     */
    private IMainActivityInteface iMainActivityInteface;
    /**
     * Floating button that createModelView shows only when the current book has a module with id
     * 95; a tap opens the AI study home.
     */
    private FloatingMagnetView mAiView;
    private ImageView mAiIV;

    public static MathFragment newFragment() {
        return new MathFragment();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.math_fragment;
    }


    /**
     * Binds the header views and click targets, sets up pull-to-refresh and the floating button,
     * and creates both presenters; no data is requested here, only on first visibility.
     */
    @Override
    protected void initViewsAndEvents(View rootView) {

        tvSelectedBook = (TextView) $(R.id.tv_book_name);
        modelMessage = $(R.id.model_message);

        $(R.id.ll_select_book).setOnClickListener(this);
        $(R.id.sign_box).setOnClickListener(this);
        $(R.id.search_box).setOnClickListener(this);
        $(R.id.message_box).setOnClickListener(this);

        // mPresenter serves the book list and book detail requests.
        mPresenter = new BookPresenter(this);

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        // Pull-to-refresh and a tap on the error or no-network tip both restart the whole load
        // chain; load-more does nothing.
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void tipsClick(MRecyclerTipsItem mRecyclerTipsItem) {
                refresh();
            }

            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // A plain linear manager until the first book loads; createModelView swaps in the grid
        // manager.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Its visibility and icon are set later by createModelView; onRemove does nothing.
        mAiView = (FloatingMagnetView) rootView.findViewById(R.id.ai_layout);
        mAiView.setOnMagnetViewListener(new FloatingMagnetView.OnMagnetViewListener() {
            @Override
            public void onRemove(FloatingMagnetView magnetView) {

            }

            @Override
            public void onClick(FloatingMagnetView magnetView) {
                startActivity(MathAiStudyHomeActivity.newIntent(mActivity));
            }
        });
        mAiIV = (ImageView) rootView.findViewById(R.id.ai_iv);

        // Used only for the course list request in loadMathCourse.
        mathPresenter = new MathPresenter(this);

        // Paired with the unregister in detoryViewAndThing; the subscriber onMessage reruns
        // refresh on a book-version event.
        EventBus.getDefault().register(this);
    }

    /**
     * The first data load of the page happens here, the first time the fragment becomes visible to
     * the user.
     */
    @Override
    protected void onFirstUserVisible() {

        refresh();
    }

    /**
     * Later returns to this page do not reload data; they only pass the status bar setting to the
     * host when one is attached.
     */
    @Override
    protected void onUserVisible() {
        if (iMainActivityInteface != null) {
            iMainActivityInteface.setStatusBarColorDark(true);
        }
    }

    /**
     * The cast throws ClassCastException when the host does not implement IMainActivityInteface;
     * it is caught and only logged, so the field stays null.
     */
    @Override
    public void onAttach(Context context) {
        try {
            iMainActivityInteface = (IMainActivityInteface) context;
        } catch (Exception e) {
            LogUtils.e("iMainActivityInteface");
        }

        super.onAttach(context);
    }

    /**
     * Undoes the EventBus registration made in initViewsAndEvents.
     */
    @Override
    protected void detoryViewAndThing() {

        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新
     */
    public void refresh() {
        // Guards calls that arrive before initViewsAndEvents has bound the list.
        if (mRecyclerView == null) return;
        // Ends the pull-to-refresh indicator at once; the requests below report back later through
        // callbacks and do not drive it.
        mRecyclerView.refreshComplete();

        // Chooses the load path. With no saved id, or on the very first run, the whole list is
        // fetched so a book matching the user's grade and version can be picked; otherwise the
        // saved book is fetched directly.
        String currenMathBookId = getCurrenMathBookId();
        if (TextUtils.isEmpty(currenMathBookId)) {
            getMathBookList();
        } else {
            // 如果是第一次加载数学主页，先获取课本列表，再获取课本信息，以便根据年级和版本自动关联
            if (Utils.getBooleanValue(BaseApp.getInstance(), "first_math_select_book", true)) {
                // The flag is cleared before the request is sent, so even if this list request
                // fails, the next refresh goes straight to getBookInfo with the saved id.
                Utils.putBooleanValue(BaseApp.getInstance(), "first_math_select_book", false);
                getMathBookList();
            } else {
                getBookInfo(currenMathBookId);
            }
        }

        // Runs on every refresh alongside the book load and does not depend on its outcome.
        getMessageStatus();
    }

    /**
     * Shows the new-message dot when the server result is true and hides it when false; a null
     * result or an error leaves the dot unchanged.
     */
    private void getMessageStatus() {
        if (null == messagePresenter) {
            messagePresenter = new MessagePresenter(this);
        }
        messagePresenter.queryNewsStatus(new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean item, @Nullable List<Boolean> list, int pageIndex, Object... param) {
                if (null != item) {
                    modelMessage.setVisibility(item ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... params) {

            }
        });
    }

    /**
     * 获取数学课包列表
     */
    private void getMathBookList() {
        // Picks one book from the math book list by grade, fascicule and version, then loads its
        // details; an empty list or a request failure ends in showBookError.
        mPresenter
                .getBookListByMath(new BaseHttpViewListener<BookInfoItem>() {

                    @Override
                    public void setSuccess(@Nullable BookInfoItem item, @Nullable List<BookInfoItem> list, int pageIndex, Object... params) {
                        if (list != null && list.size() > 0) {

                            // 匹配档案年级册别
                            String grade;
                            // Three match keys: fascicule from Utils, grade from the user profile
                            // with threeGrade when the profile grade is empty, and version from
                            // the lines below.
                            String fascicule = Utils.getFascicule();
                            if (TextUtils.isEmpty(GloableParams.getCurrUser().getGradeId())) {
                                grade = "threeGrade";
                            } else {
                                grade = GloableParams.getCurrUser().getGradeId();
                            }

                            // 匹配市区
                            String version;
                            // Version falls back in order: the profile's math version, then sjb
                            // when the city contains the fixed place name, then rjb; an empty math
                            // version and an empty city give rjb.
                            String city = GloableParams.getCurrUser().getCity();
                            // 优先使用课本版本作为默认匹配
                            if (!TextUtils.isEmpty(GloableParams.getCurrUser().getMathVersion())) {
                                version = GloableParams.getCurrUser().getMathVersion();
                            } else {
                                // 否则根据档案市区匹配
                                if (!TextUtils.isEmpty(city) && city.contains("邵阳")) {
                                    version = "sjb";
                                } else {
                                    // 默认人教版
                                    version = "rjb";
                                }
                            }

                            // Takes the first book whose version, grade and fascicule all equal
                            // the chosen keys; later matches are ignored.
                            for (int i = 0; i < list.size(); i++) {
                                if (version.equals(list.get(i).getVersion())
                                        && list.get(i).getGrade().equals(grade)
                                        && list.get(i).getFascicule().equals(fascicule)) {
                                    mMathBookInfo = list.get(i);
                                    break;
                                }
                            }

                            // With no match the first list entry is used, but only while no book
                            // was loaded before; on a later refresh mMathBookInfo still holds the
                            // previous book, and that book is loaded instead.
                            if (mMathBookInfo == null) {
                                mMathBookInfo = list.get(0);
                            }
                            // Only the id comes from the list entry; the full record comes from
                            // getBookInfo, which replaces mMathBookInfo.
                            getBookInfo(mMathBookInfo.getId());
                        } else {
                            showBookError(new HttpErrorItem(1, "", "暂无书本"));
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem item, Object... paramArrayOfObject) {
                        // A list failure is always reported with a fixed message, so showBookError
                        // never sees the network texts here and shows the generic error or toast.
                        showBookError(new HttpErrorItem(1, "", "获取书本信息失败"));
                    }
                });
    }

    /**
     * 获取课本信息
     */
    private void getBookInfo(String bookId) {
        // Loads one book by id; on success it becomes the current book, is saved as MATH_BOOK_ID,
        // is stored in GloableParams, and the module grid is rebuilt from its columns.
        mPresenter.getBook(bookId, new BaseHttpViewListener<BookInfoItem>() {

            @Override
            public void setSuccess(@Nullable BookInfoItem item, @Nullable List<BookInfoItem> list, int pageIndex, Object... params) {

                if (item != null) {
                    mRecyclerView.refreshComplete();
                    mMathBookInfo = item;

                    // Saving the returned id makes the next refresh load this book directly
                    // instead of matching again.
                    setCurrentMathBookId(mMathBookInfo.getId());

                    // The header has two lines: grade plus fascicule in bold, then the version at
                    // 11dp. For a 5-character first line, bold covers 0..5 and the size span
                    // covers 5 to the end, which includes the newline.
                    String text = mMathBookInfo.getGradeStr() + mMathBookInfo.getFasciculeStr();
                    SpannableString spannableString = new SpannableString(text + "\n" + mMathBookInfo.getVersionStr());
                    StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(Utils.dp2px(11.0F));
                    spannableString.setSpan(boldSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(sizeSpan, text.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    tvSelectedBook.setText(spannableString);

                    // 加载模块
                    createModelView();

                    // Stored globally only after the grid for this book has been built.
                    GloableParams.setMathBookInfoItem(mMathBookInfo);
                } else {
                    // A successful response without a book asks the user: cancel shows the error
                    // state, and retry repeats the request with the same id, as often as the user
                    // chooses.
                    ConfirmDialog.showDialog(mActivity, "",
                            "获取书本信息失败", "取消", "重试",
                            new ConfirmDialog.OnConfirmListener() {
                                @Override
                                public boolean doLeftBtn() {
                                    showBookError(new HttpErrorItem(1, "", "获取书本信息失败"));
                                    return true;
                                }

                                @Override
                                public boolean doRightBtn() {
                                    getBookInfo(bookId);
                                    return true;
                                }
                            });
                }
            }

            @Override
            public void setError(HttpErrorItem item, Object... paramArrayOfObject) {

                // Request errors pass the server's HttpErrorItem through, so its message decides
                // between the no-network tips and the generic error.
                showBookError(item);
            }
        });
    }

    /**
     * 课本获取失败
     */
    private void showBookError(HttpErrorItem item) {
        // Reports a failed book load. If a grid already exists (mAdapter set), the content stays
        // and only a toast appears; otherwise the list is replaced by a tip view.
        mRecyclerView.refreshComplete();
        if (mAdapter != null) {
            // Matches message substrings: the timeout text and the no-network text get their own
            // wording, and any other message is shown as the server sent it.
            if (item.getMsg().contains("连接超时")) {
                showNetErrorToast("网络不给力,请稍后再试");
            } else if (item.getMsg().contains("请连接网络")) {
                showNetErrorToast("没有连接到网络");
            } else {
                showToast(item.getMsg());
            }
        } else {
            // With nothing on screen, both network cases show the same no-network image at 118 x
            // 98 dp with their own text; tapping the tip calls refresh through tipsClick.
            if (item.getMsg().contains("连接超时")) {
                mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem()
                        .setImageResourceId(R.drawable.icon_no_network)
                        .setId(2).setItemViewType(0)
                        .setImageWidth(Utils.dip2px(mActivity, 118))
                        .setImageHeight(Utils.dip2px(mActivity, 98))
                        .setTipsText("网络不给力点击重试"));
                mRecyclerView.showNoNetwork();
            } else if (item.getMsg().contains("请连接网络")) {
                mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem()
                        .setImageResourceId(R.drawable.icon_no_network)
                        .setId(2).setItemViewType(0)
                        .setImageWidth(Utils.dip2px(mActivity, 118))
                        .setImageHeight(Utils.dip2px(mActivity, 98))
                        .setTipsText("没有连接到网络"));
                mRecyclerView.showNoNetwork();
            } else {
                // Any other failure shows its message as a plain error tip.
                mRecyclerView.setTipsError(item.getMsg());
                mRecyclerView.showError();
            }
        }

    }

    /**
     * 创建课本功能模块 从配置中获取
     */
    private void createModelView() {
        // Builds the grid rows from the book's columns: a full-width title row per column and a
        // half-width tile per module, while module 95 is kept aside for the floating button.
        List<MathCategoryItem> modleList = new ArrayList<>();
        // Holds the last module with id 95 found in any column; null hides the floating button.
        BookModelPermissionItem arBookModelItem = null;
        if (!TextTools.isEmpty(mMathBookInfo.getBookColumnList())) {

            for (BookColumnBean columnItem : mMathBookInfo.getBookColumnList()) {

                if (columnItem != null
                        && !TextTools.isEmpty(columnItem.getBookModuleInfoList())) {
                    // If reading the first module throws, the catch still adds the title row, so a
                    // column with modules gets a title unless 95 is its only module.
                    try {
                        // 栏目只有模块 95 时不显示标题
                        if (!(columnItem.getBookModuleInfoList().size() <= 1
                                && "95".equals(columnItem
                                .getBookModuleInfoList().get(0)
                                .getModuleId()))) {
                            // Title rows use view type 5, span all 12 columns, and show the new
                            // badge when the column's newFlag is "1".
                            modleList.add(new MathCategoryItem()
                                    .setItemViewType(5)
                                    .setSpanSize(maxSpanSize)
                                    .setShowNew("1".equals(columnItem.getNewFlag()))
                                    .setListTitleItem(new ListTitleItem()
                                            .setTitle(columnItem.getName())));
                        }
                    } catch (Throwable e) {
                        modleList.add(new MathCategoryItem()
                                .setItemViewType(5)
                                .setSpanSize(maxSpanSize)
                                .setShowNew("1".equals(columnItem.getNewFlag()))
                                .setListTitleItem(new ListTitleItem()
                                        .setTitle(columnItem.getName())));
                    }

                    // i is the module's index within its own column, stored with setPos; null
                    // modules get no row.
                    for (int i = 0; i < columnItem.getBookModuleInfoList().size(); i++) {
                        BookModelPermissionItem moduleItem = columnItem
                                .getBookModuleInfoList().get(i);

                        if (moduleItem != null) {

                            if ("95".equals(moduleItem
                                    .getModuleId())) {
                                // Module 95 never becomes a tile; when several columns contain
                                // one, the last one seen is kept.
                                arBookModelItem = moduleItem;
                            } else {

                                // 小口袋模式下不显示模块 116、80、82
                                if (GloableParams.getPocketModelType() == 1 ||
                                        GloableParams.getPocketModelType() == 2) {
                                    // In pocket model types 1 and 2, modules 116, 80 and 82 get no
                                    // tile; every other module becomes a type 9 tile of 6 spans in
                                    // any mode.
                                    String moduleId = moduleItem.getModuleId();
                                    if (!"116".equals(moduleId)
                                            && !"80".equals(moduleId)
                                            && !"82".equals(moduleId)) {
                                        modleList.add(new MathCategoryItem()
                                                .setItemViewType(9)
                                                .setBookModelPermissionItem(moduleItem)
                                                .setPos(i).setSpanSize(maxSpanSize / 2));
                                    }
                                } else {
                                    modleList.add(new MathCategoryItem()
                                            .setItemViewType(9)
                                            .setBookModelPermissionItem(moduleItem)
                                            .setPos(i).setSpanSize(maxSpanSize / 2));
                                }
                            }
                        }
                    }
                }
            }
        }

        // The button shows only when a module 95 was found; its icon is that module's teacher or
        // student icon, loaded through Glide with a local placeholder, and the placeholder image
        // is kept when the url is empty.
        if (mAiView != null) {
            mAiView.setVisibility(arBookModelItem == null ? View.GONE : View.VISIBLE);
            if (mAiView.getVisibility() == View.VISIBLE && mAiIV != null) {
                String url = "";
                if (GloableParams.isIsTeacherApp()) {
                    url = arBookModelItem.getTeaIcon();
                } else {
                    url = arBookModelItem.getStuIcon();
                }
                if (!TextUtils.isEmpty(url)) {
                    Glide.with(getContext())
                            .load(Common.getOssUrl(url))
                            .apply(new RequestOptions().placeholder(R.drawable.math_ai_icon))
                            .fitCenter()
                            .into(mAiIV);
                }

            }
        }

        // A new adapter is built on every book load, which is why showBookError treats a non-null
        // mAdapter as content already on screen.
        mAdapter = new MathAdapter(mActivity, modleList, new MathAdapter.OnStuMathClickListener() {

            // Handles row taps by the view type of the row at pos; childPos is used only for
            // banner rows, where it indexes the ad list.
            @Override
            public void childClick(int pos, int childPos) {
                if (mAdapter.getItem(pos) == null) return;

                // Type 9 rows dispatch on module id; the web cases pack fields of the current book
                // into a SerializableMap for WebActivity, and module ids without a case do
                // nothing.
                switch (mAdapter.getItem(pos).getItemViewType()) {
                    case 9:// 功能模块
                        switch (mAdapter.getItem(pos)
                                .getBookModelPermissionItem()
                                .getModuleId()) {
                            case "69":
                                Umeng.reportUmengOnClick(MathFragment.this.getActivity(), Umeng.UmengEventModule.mathModule, "jcxtjx", "jcxtjx", "jcxtjx");
                                SerializableMap b = new SerializableMap();
                                HashMap<String, String> map = new HashMap<>(6);
                                map.put("bookType", "0");
                                // Fascicule comes from the book name: a name containing 上册 gives
                                // up, one containing 下册 gives down, and anything else gives all;
                                // the same rule repeats in the cases below.
                                map.put("fascicule", mMathBookInfo.getName().contains("上册") ? "up"
                                        : mMathBookInfo.getName().contains("下册") ? "down" : "all");
                                map.put("grade", mMathBookInfo.getGrade());
                                map.put("subject", mMathBookInfo.getSubject());
                                map.put("segment", mMathBookInfo.getSegment());
                                map.put("version", mMathBookInfo.getVersion());
                                b.setMap(map);
                                startActivity(WebActivity
                                        .newIntent(mActivity, "",
                                                "22",
                                                false, true, true, false, false, b, "", ""));
                                break;
                            case "109":
                                //同步学练
                                Umeng.reportUmengOnClick(MathFragment.this.getActivity(), Umeng.UmengEventModule.mathModule, "jcxl", "jcxl", "jcxl");
                                // The tapped tile's module supplies bookId and relevanceId; when
                                // its quick match id is non-empty the web page opens indexm.html,
                                // otherwise an empty page name is passed.
                                BookModelPermissionItem arModelItem = (mAdapter != null && mAdapter.getItem(pos) != null) ? mAdapter.getItem(pos).getBookModelPermissionItem() : null;
                                SerializableMap b1 = new SerializableMap();
                                HashMap<String, String> map1 = new HashMap<>(6);
                                map1.put("bookId", arModelItem == null ? "" : arModelItem.getBookId());
                                map1.put("fascicule", mMathBookInfo.getName()
                                        .contains("上册") ? "up"
                                        : (mMathBookInfo.getName().contains("下册") ? "down" : "all"));
                                map1.put("grade", mMathBookInfo.getGrade());
                                map1.put("version", mMathBookInfo.getVersion());
                                map1.put("subject", mMathBookInfo.getSubject());
                                map1.put("freeCount",
                                        "" + mAdapter.getItem(pos)
                                                .getBookModelPermissionItem()
                                                .getFreeCount());
                                map1.put("subject", mMathBookInfo.getSubject());
                                map1.put("relevanceId", arModelItem == null ? "" : arModelItem.getQuickMatchId());

                                b1.setMap(map1);
                                startActivity(WebActivity
                                        .newIntent(mActivity,
                                                "",
                                                "23", false,
                                                true, true, false, false, b1,
                                                "", arModelItem != null && !TextUtils.isEmpty(arModelItem.getQuickMatchId()) ? "indexm.html" : ""));
                                break;
                            case "90":
                            // Both ids open the same mental arithmetic screen, started for a
                            // result with request code 1006, the same code the book switcher uses.
                            case "901":
                                // 速算训练
                                startActivityForResult(MentalArithmeticMainActivity.newIntent(mActivity), 1006);
                                break;
                            case "92":
                                // 思维提升
                                startActivity(TrainThoughtMainActivity.newIntent(mActivity));
                                break;
                            case "80":
                                //知识拓展
                                startActivity(MathKnowledgeActivity.newIntent(mActivity));
                                break;
                            case "82":
                                SerializableMap b4 = new SerializableMap();
                                HashMap<String, String> map4 = new HashMap<>(6);
                                map4.put("bookId",
                                        mMathBookInfo == null ? "" : mMathBookInfo
                                                .getId());
                                // Unlike the other web cases, this one also sends the current user
                                // id.
                                map4.put("userId", GloableParams.getCurrUserId());
                                map4.put("fascicule", mMathBookInfo.getName().contains("上册") ? "up"
                                        : mMathBookInfo.getName().contains("下册") ? "down" : "all");
                                map4.put("grade", mMathBookInfo.getGrade());
                                map4.put("segment", mMathBookInfo.getSegment());
                                map4.put("version", mMathBookInfo.getVersion());
                                b4.setMap(map4);
                                startActivity(WebActivity
                                        .newIntent(mActivity, "",
                                                "64",
                                                false, true, true, true, true, b4, "", ""));
                                break;
                            case "116":
                                //24点
                                Umeng.reportUmengOnClick(MathFragment.this.getActivity(), Umeng.UmengEventModule.mathModule, "24Clikc", "24Clikc", "24Clikc");
                                startActivity(WebActivity
                                        .newIntent(MathFragment.this.getActivity(), "", "26", false, true, true, false, ""));
                                break;
                            // Sends only the book id and version.
                            case "1301":
                                SerializableMap b5 = new SerializableMap();
                                HashMap<String, String> map5 = new HashMap<>(2);
                                map5.put("bookId", mMathBookInfo.getId());
                                map5.put("version", mMathBookInfo.getVersion());
                                b5.setMap(map5);
                                startActivity(WebActivity.newIntent(mActivity,
                                        "",
                                        "65",
                                        false,
                                        true,
                                        true,
                                        true,
                                        b5,
                                        "", ""));
                                break;
                            case "114"://单元测试卷
                                // Reports the click, records the module through addInfoClick,
                                // opens the web page with unitPaper.html as the page name, and
                                // logs a button event after starting it.
                                Umeng.reportUmengOnClick(MathFragment.this.getActivity(), Umeng.UmengEventModule.mathModule, "mathUnitExam", "mathUnitExam", "mathUnitExam");
                                //增加信息点击接口
                                addInfoClick(mAdapter.getItem(pos).getBookModelPermissionItem().getModuleId());

                                SerializableMap b6 = new SerializableMap();
                                HashMap<String, String> map6 = new HashMap<>(7);
                                map6.put("bookId", mAdapter.getItem(pos).getBookModelPermissionItem().getBookId());
                                map6.put("fascicule", mMathBookInfo.getName().contains("上册") ? "up"
                                        : mMathBookInfo.getName().contains("下册") ? "down" : "all");
                                map6.put("grade", mMathBookInfo.getGrade());
                                map6.put("version", mMathBookInfo.getVersion());
                                map6.put("subject", mMathBookInfo.getSubject());
                                map6.put("moduleConfigId", "114");
                                map6.put("freeNum",
                                        "" + mAdapter.getItem(pos).getBookModelPermissionItem().getFreeCount());
                                b6.setMap(map6);
                                startActivity(WebActivity
                                        .newIntent(mActivity,
                                                "",
                                                "29", false,
                                                true, true, false, false, b6,
                                                "", "unitPaper.html"));
                                StatsMgr.addUserActionEventForBtn("math", "10014", "数学首页入口", "100029", "单元测试卷", "100061", "单元测试卷图标");
                                break;
                            case "130"://课时巩固练
                                // Same flow as module 114, but with moduleConfigId 130 and an
                                // empty page name.
                                Umeng.reportUmengOnClick(MathFragment.this.getActivity(), Umeng.UmengEventModule.mathModule, "mathCourseSolid", "mathCourseSolid", "mathCourseSolid");
                                //增加信息点击接口
                                addInfoClick(mAdapter.getItem(pos).getBookModelPermissionItem().getModuleId());

                                SerializableMap b7 = new SerializableMap();
                                HashMap<String, String> map7 = new HashMap<>(7);
                                map7.put("bookId", mAdapter.getItem(pos).getBookModelPermissionItem().getBookId());
                                map7.put("fascicule", mMathBookInfo.getName().contains("上册") ? "up"
                                        : mMathBookInfo.getName().contains("下册") ? "down" : "all");
                                map7.put("grade", mMathBookInfo.getGrade());
                                map7.put("version", mMathBookInfo.getVersion());
                                map7.put("subject", mMathBookInfo.getSubject());
                                map7.put("moduleConfigId", "130");
                                map7.put("freeNum",
                                        "" + mAdapter.getItem(pos).getBookModelPermissionItem().getFreeCount());
                                b7.setMap(map7);
                                startActivity(WebActivity
                                        .newIntent(mActivity,
                                                "",
                                                "29", false,
                                                true, true, false, false, b7,
                                                "", ""));
                                StatsMgr.addUserActionEventForBtn("math", "10014", "数学首页入口", "100023", "课时巩固练图标", "100033", "课时巩固练图标");
                                break;
                            case "115":
                                Umeng.reportUmengOnClick(MathFragment.this.getActivity(), Umeng.UmengEventModule.mathModule, "ksdcg", "ksdcg", "ksdcg");
                                // Opens a URL formatted from Constants.SPECIALIZED_TRAINING with
                                // math, the book's version and its grade; with no book loaded,
                                // version and grade are empty strings.
                                startActivity(WebActivity.newIntent(mActivity, "", "", false, true, true, false, String.format(Constants.SPECIALIZED_TRAINING, "math", mMathBookInfo != null ? mMathBookInfo.getVersion() : "", mMathBookInfo != null ? mMathBookInfo.getGrade() : "")));
                                break;
                            default:
                                break;
                        }
                        break;
                    // Type 10 rows open the book switcher for a result with request code 1006.
                    case 10:// 切换课本
                        startActivityForResult(SwitchBookActivity.newIntent(mActivity, "math"), 1006);
                        break;
                    // For banner rows childPos must index the row's ad list, or the tap is
                    // ignored; with three ads and childPos 3 the handler returns early.
                    case 0:// 首页广告
                        if (mAdapter.getItem(pos).getListBanner() == null
                                || mAdapter.getItem(pos).getListBanner()
                                .isEmpty()) return;
                        if (mAdapter.getItem(pos).getListBanner().size() <= childPos)
                            return;

                        AdListBean adItem = mAdapter.getItem(pos).getListBanner().get(childPos);
                        if (adItem != null) {
                            BannerPageUtils.openBannerAd(getActivity(), adItem);

                            StatsMgr.addClickEvent("math", "10048", "banner", adItem.getId(), "banner图", "10048", "banner图点击次数");
                        }
                        break;
                    // Course section titles also use type 5; only those flagged isMore carry a
                    // course id, which is passed to WebActivity as the course argument.
                    case 5://同步视频
                        SerializableMap b = new SerializableMap();
                        HashMap<String, String> map = new HashMap<>();
                        map.put("fascicule", mMathBookInfo.getName().contains("上册") ? "up"
                                : mMathBookInfo.getName().contains("下册") ? "down" : "all");
                        map.put("grade", mMathBookInfo.getGrade());
                        map.put("subject", mMathBookInfo.getSubject());
                        map.put("segment", mMathBookInfo.getSegment());
                        map.put("version", mMathBookInfo.getVersion());
                        b.setMap(map);
                        startActivity(WebActivity.newIntent(getActivity(), "同步视频", "21", false, true, true, false, false, b, mAdapter.getItem(pos).getCourseId(), ""));
                        break;
                }

            }

            // Taps inside course rows: only type 3 entries react, opening course_details.html for
            // that course with its section id and name as series data.
            @Override
            public void onModuleItemClick(MathCategoryItem model) {
                // module条目点击
                if (model == null) return;
                switch (model.getItemViewType()) {
                    case 3:// 精品微课列表item
                        SerializableMap b = new SerializableMap();
                        HashMap<String, String> map = new HashMap<>();
                        map.put("subject", mMathBookInfo.getSubject());
                        map.put("courseId", model.getListInfo().getId());
                        map.put("seriesId", model.getSeriesId());
                        map.put("seriesName", model.getSeriesName());
                        b.setMap(map);
                        startActivity(WebActivity.newIntent(getActivity(),
                                model.getListInfo().getName(),
                                "21", false, true, true, b, "", "course_details.html"));
                        break;
                }
            }

        });

        // The grid has 12 columns and each row's width is its item's span size; the lookup reads
        // mAdapter, so it also covers rows added later by loadMathCourse and loadBanner.
        final GridLayoutManager mLayoutManager = new GridLayoutManager(
                mActivity, maxSpanSize);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //判断是章节还是内容，如果是章节就占满一行，如果是内容就占一行的二分之一
                return (mAdapter != null && mAdapter.getItem(position) != null) ? mAdapter.getItem(position).getSpanSize() : 0;
            }
        });
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Setting the adapter shows the module grid at once; course and banner rows arrive later
        // through the callbacks below.
        mRecyclerView.setAdapter(mAdapter);

        // 获取同步视频列表
        if (mMathBookInfo != null) {
            // Starts the later stages of the chain: courses first, then banners.
            loadMathCourse();
        }
    }


    /**
     * 增加信息点击接口
     */
    private void addInfoClick(String moduleId) {
        // Builds a JSON object with moduleId and subject and sends it through
        // AppManager.uploadClick; a JSONException is only printed, and the object built so far is
        // still sent.
        JSONObject param = new JSONObject();
        try {
            param.put("moduleId", moduleId);
            param.put("subject", mMathBookInfo.getSubject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppManager.getInstance().uploadClick(param);
    }


    /**
     * 获取课程列表
     */
    private void loadMathCourse() {
        // Requests course sections for the book's grade and appends them below the module grid;
        // both success and failure then call loadBanner.
        mathPresenter.queryMathCourse(mMathBookInfo.getGrade(), new BaseHttpViewListener<MathCourseBean>() {
            @Override
            public void setSuccess(@Nullable MathCourseBean item, @Nullable List<MathCourseBean> list, int pageIndex, Object... params) {

                if (list != null && list.size() > 0) {
                    List<MathCategoryItem> modleList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        List<MathCourseBean.ObjBean> courseList = list.get(i).getObj();
                        // Every section gets a full-width title row; sections flagged isMore also
                        // carry the section id and a 更多 right text, which the type 5 tap handler
                        // uses.
                        if (list.get(i).isIsMore()) {
                            modleList.add(new MathCategoryItem().setItemViewType(5)
                                    .setCourseId(list.get(i).getId())
                                    .setSpanSize(maxSpanSize)
                                    .setListTitleItem(new ListTitleItem()
                                            .setTitle(list.get(i).getName())
                                            .setRightText("更多")));
                        } else {
                            modleList.add(new MathCategoryItem().setItemViewType(5)
                                    .setSpanSize(maxSpanSize)
                                    .setListTitleItem(new ListTitleItem()
                                            .setTitle(list.get(i).getName())));
                        }
                        // Only sections of type moreCourse add course rows, one full-width type 3
                        // row per course with the section id and name as series data; other types
                        // add just the title.
                        switch (list.get(i).getTypeStr()) {
                            case "moreCourse":
                                for (int k = 0; k < courseList.size(); k++) {
                                    modleList.add(new MathCategoryItem()
                                            .setItemViewType(3)
                                            .setListInfo(courseList.get(k))
                                            .setSeriesId(list.get(i).getId())
                                            .setSeriesName(list.get(i).getName()).setSpanSize(maxSpanSize));
                                }
                                break;
                        }
                    }

                    // Two full-width type 6 rows close the appended block.
                    modleList.add(new MathCategoryItem().setItemViewType(6).setSpanSize(maxSpanSize));
                    modleList.add(new MathCategoryItem().setItemViewType(6).setSpanSize(maxSpanSize));


                    // Appended to the adapter created in createModelView; with an empty or null
                    // list no rows are added, and the chain still moves on to loadBanner.
                    mAdapter.addList(modleList);
                }

                loadBanner();
            }

            @Override
            public void setError(HttpErrorItem item, Object... params) {
                showToast(item.getMsg());
                loadBanner();
            }
        });

    }

    /**
     * 获取数学首页的Banner
     */
    private void loadBanner() {
        // Two independent ad queries: the math_banner position fills the top carousel row, and the
        // math_teaching position fills a separate container outside the list.
        AdManager.getInstance().queryAdList(mActivity, GloableParams.getBaseConstants().getAdPositionId("math_banner"), new BaseHttpViewListener<AdListBean>() {
            @Override
            public void setSuccess(@Nullable AdListBean item, @Nullable List<AdListBean> list, int pageIndex, Object... params) {
                if (list == null) return;


                // Inserts the banner only when there are ads and row 0 is not already a type 0
                // banner, so a repeated load on the same adapter keeps one banner at the top.
                if (mAdapter != null && list.size() > 0 && (mAdapter.getItemCount() == 0 || mAdapter.getItem(0) == null || mAdapter.getItem(0).getItemViewType() != 0)) {
                    // 保证banner只会保留一次在第一条
                    mAdapter.add(0, new MathCategoryItem()
                            .setItemViewType(0)
                            .setListBanner(list)
                            .setSpanSize(maxSpanSize));
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void setError(HttpErrorItem item, Object... params) {

            }
        });

        // Shows the first ad of the teaching position in fl_ad_container, or hides the container
        // when there are none; an error leaves it as it was.
        AdManager.getInstance().queryAdList(mActivity, GloableParams.getBaseConstants().getAdPositionId("math_teaching"), new BaseHttpViewListener<AdListBean>() {
            @Override
            public void setSuccess(@Nullable AdListBean item, @Nullable List<AdListBean> list, int pageIndex, Object... params) {
                View flAdContainer = $(R.id.fl_ad_container);
                if (list != null && list.size() > 0) {
                    AdListBean adItem = list.get(0);
                    flAdContainer.setVisibility(View.VISIBLE);
                    ImageView ivAd = getImageView(R.id.iv_ad);
                    // A tap on the image opens the ad through BannerPageUtils; the close button
                    // only hides the container until a later load shows it again.
                    ivAd.setOnClickListener(v -> BannerPageUtils.openBannerAd(getActivity(), adItem));
                    ImageView ivClose = getImageView(R.id.iv_close);
                    ivClose.setOnClickListener(v -> flAdContainer.setVisibility(View.GONE));
                    String adImageUrl = adItem.getImageUrl();
                    // A null or empty image url becomes an empty string; urls containing .gif go
                    // through the gif loader and others through the bitmap loader, both via
                    // Common.getOssUrl.
                    if (TextUtils.isEmpty(adImageUrl)) adImageUrl = "";
                    if (adImageUrl.contains(".gif"))
                        ImageLoaderUtil.getGifBitmap(mActivity, ivAd, Common.getOssUrl(adImageUrl));
                    else
                        ImageLoaderUtil.getBitmap(mActivity, ivAd, Common.getOssUrl(adImageUrl));
                } else {
                    flAdContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void setError(HttpErrorItem item, Object... params) {

            }
        });
    }

    /**
     * Saved book id from app preferences; an empty string when none was ever stored, which sends
     * refresh down the list-matching path.
     */
    private String getCurrenMathBookId() {
        return Utils.getValue(BaseApp.getInstance(), "MATH_BOOK_ID", "");
    }

    /**
     * Stores the id that getCurrenMathBookId reads back; called after every successful book load.
     */
    public void setCurrentMathBookId(String mathBookId) {
        Utils.putValue(BaseApp.getInstance(), "MATH_BOOK_ID", mathBookId);
    }

    /**
     * Delivered on the main thread, so refresh can touch views directly; it reloads everything for
     * the new book version.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.RefreshBookVersionEvent event) {
        refresh();
    }

    /**
     * Handles the camera request made from the scan dialog with code 101: a grant starts scanning
     * with request code 36866, whose result onActivityResult forwards, and a denial shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ScanQRCodeTool.startScan((BaseActivity) getActivity(), 36866);
            } else {
                showToast("该功能需要开启拍照权限才能使用");
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Header buttons: select book, scan, sign-in and messages.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_select_book:
                // 选择课本
                startActivityForResult(SwitchBookActivity.newIntent(
                        mActivity, "math"), 1006);
                break;

            // Scanning first needs a network; without one a toast appears and no dialog opens.
            // Confirming the dialog checks the camera permission and either starts scanning or
            // requests it.
            case R.id.search_box:
                if (!Utils.isNetworkAvailable(mActivity)) {
                    showToast("请连接网络！");
                    return;
                }
                // 扫码
                ConfirmDialog.showDialog(mActivity,
                        "温馨提示",
                        "当前应用缺少相机权限，为了确保扫码功能正常使用，是否同意申请？",
                        "取消", "确定",
                        new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public boolean doRightBtn() {
                                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                                    ScanQRCodeTool.startScan((BaseActivity) getActivity(), 36866);
                                } else {
                                    //申请权限
                                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 101);
                                }
                                return true;
                            }

                            @Override
                            public boolean doLeftBtn() {
                                return true;
                            }
                        });
                break;

            // Both header shortcuts report a click event before opening their screen.
            case R.id.sign_box:
                Umeng.reportUmengOnClick(mActivity, Umeng.UmengEventModule.main, "BANNER", "BANNER", "签到跳转");
                startActivity(SignStudentActivity.newIntent(getActivity()));
                break;

            case R.id.message_box:
                Umeng.reportUmengOnClick(mActivity, Umeng.UmengEventModule.main, "BANNER", "BANNER", "消息中心");
                startActivity(MessageListActivity.newIntent(getActivity()));
                break;

            default:
                break;
        }
    }

    /**
     * Only a RESULT_OK result for scan request code 36866 with non-null data is handed to
     * ScanQRCodeTool; other request codes, including 1006, get nothing beyond the super call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //判断是否扫码成功，如果成功交给扫码工具处理结果
        if (resultCode == Activity.RESULT_OK && requestCode == 36866) {
            if (null != data) {
                ScanQRCodeTool.onActivityResultForStuMain((BaseActivity) getActivity(), data);
            }
        }
    }
}
