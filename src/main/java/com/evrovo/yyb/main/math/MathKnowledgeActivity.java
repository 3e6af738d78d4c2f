/*
 * Shows math knowledge lessons for one textbook and unit. A chapter list sits on the left, and a
 * grid on the right holds chapter headers followed by their video and exercise cards. initView
 * wires the views and initData restores the last saved book, unit and chapter. Each onResume posts
 * queryBookInfo after 1000 ms. That call chains into loadUnitInfo, then loadChapterInfo, then
 * initListData, which rebuilds both adapters and the header index map that keeps the two lists in
 * step. Book and unit dialogs rerun that chain from the unit or chapter step, and onDestroy saves
 * the selection and records a study event timed from initView.
 */
package com.evrovo.yyb.main.math;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.bean.book.MathDictListBean;
import com.evrovo.framework.bean.book.MathVideoBean;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.math.bean.SortItem;
import com.evrovo.yyb.main.math.model.MathCategoryItem;
import com.evrovo.yyb.main.math.model.MathPresenter;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 * 数学知识精讲
 */
public class MathKnowledgeActivity extends BaseActivity<MathPresenter> implements CancelAdapt {

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, MathKnowledgeActivity.class);
        return intent;
    }

    private TextView tvBookName;
    private MathUnitListAdapter listAdapter;
    private MathKnowledgeAdapter knowledgeAdapter;
    /**
     * Column count of the right grid: header rows span all maxSpan columns and cards span maxSpan
     * / 2, so with 2 columns two cards share a row.
     */
    private int maxSpan = 2;
    /**
     * Cached version list from selectdictlistbytype; each entry is a version whose getDictList
     * holds its books, and the book button reuses it instead of fetching again when it is
     * non-empty.
     */
    private List<MathDictListBean> mathDictListBeanList;
    private BookInfoItem mathBookInfoItem;
    private String bookId;
    private String unitId;
    /**
     * Units of the current book, kept for the weak-knowledge screen and the unit dialog; null
     * until the first unit query succeeds.
     */
    private List<MathDictListBean> unitList;
    private MRecyclerView contentRecyclerview;
    private MRecyclerView unitRecyclerview;
    private String versionName = "";
    private String unitName = "";
    private TextView tvUnitName;
    /**
     * Starts as an empty string so the equals checks in initListData run before any chapter is
     * chosen; it is restored by initData and updated by chapter taps and grid scrolling.
     */
    private String selectChapterId = "";//当前选中章节
    /**
     * Flattened rows of the right grid, index-aligned with the adapter items built from it: header
     * rows carry their left-list index via setPosition, and video rows set no position.
     */
    private List<SortItem> mRightList;//右侧列表数据
    /**
     * Maps a left-list position to the mRightList index of that chapter's header, so a chapter tap
     * can scroll the grid straight to it.
     */
    private Map<Integer, Integer> indexMap;

    /**
     * Start of the study session, taken in initView; uploadStudyEvent uses it as the begin time
     * and subtracts it from the end time to get the duration.
     */
    private long eventStartTime;

    @Override
    protected int getLayoutId() {
        return R.layout.math_knowledge_activity;
    }

    @Override
    protected void initView() {
        eventStartTime = Calendar.getInstance().getTimeInMillis();

        enterFullScreen();
        getImageView(R.id.iv_select_book).setOnClickListener(this);
        getImageView(R.id.iv_back).setOnClickListener(view -> finish());
        tvBookName = getTextView(R.id.tv_book_name);
        tvBookName.setOnClickListener(this);
        // An empty BookInfoItem replaces a missing global one, so the version, grade and fascicule
        // getters used here and in queryBookInfo have an object to read from.
        mathBookInfoItem = GloableParams.getMathBookInfoItem();
        if (mathBookInfoItem == null) mathBookInfoItem = new BookInfoItem();
        versionName = mathBookInfoItem.getVersionStr();
        tvBookName.setText(mathBookInfoItem.getName());
        tvUnitName = getTextView(R.id.tv_unit_name);
        tvUnitName.setOnClickListener(this);
        getTextView(R.id.tv_select_unit).setOnClickListener(this);

        unitRecyclerview = getMRecyclerView(R.id.unit_recyclerview);

        contentRecyclerview = getMRecyclerView(R.id.content_recyclerview);
        ((SimpleItemAnimator) contentRecyclerview.getItemAnimator()).setSupportsChangeAnimations(false);
        getImageView(R.id.iv_weak_knowledge).setOnClickListener(this);

        $(R.id.fl_search).setOnClickListener(this);
        View ivShare = getImageView(R.id.iv_share);
        // The share icon is shown only when the global math-share flag is on, but its click
        // handler is attached either way.
        ViewUtils.setVisibility(ivShare, GloableParams.isShowMathShare() ? View.VISIBLE : View.GONE);
        ivShare.setOnClickListener(this);
    }

    /**
     * 指定位置的view移动到中间
     *
     * @param position 指定的位置
     */
    public static void moveToMiddle(MRecyclerView mRecyclerView, int position) {
        // Takes the middle of the visible range and compares it with the target. Example: first
        // visible 3 and last 9 give middle 6, and target 8 gives distance 2. With 7 children on
        // screen, it scrolls by top(child 5) minus top(child 3), which lifts item 8 into the
        // middle slot. A distance of at least the child count jumps with scrollToPosition instead,
        // and any exception, such as a missing child, is only printed.
        try {
            //找到屏幕上第一个可见的条目位置
            int firstVisibleItemPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            //找到屏幕上最后一个可见的条目位置
            int lastVisibleItemPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
            //计算中间可见item位置
            int middle = (firstVisibleItemPosition + lastVisibleItemPosition) / 2;
            //需要移动的位置 与中间位置之间的差值
            int moveIndex = position - middle;
            //分两种情况。1. 当前位置需要向下移动   2. 当前位置需要向上移动
            if (moveIndex < 0) {
                // Only the size of the gap matters for choosing between a jump and a smooth
                // offset; the sign is not needed later.
                moveIndex = -moveIndex;
            }
            //若需要移动的范围不超过一屏
            //判断需要移动的条目在当前屏幕是否可见
            if (moveIndex >= mRecyclerView.getChildCount()) {
                //如果非当前屏不可见的状态, 则直接scrollToPosition
                mRecyclerView.scrollToPosition(position);
            } else {
                //若当前可见，判断需要向上移动还是向下移动
                if (position < middle) {
                    //若在中间位置上方
                    mRecyclerView.scrollBy(0, mRecyclerView.getChildAt(position - firstVisibleItemPosition).getTop() - mRecyclerView.getChildAt(middle - firstVisibleItemPosition).getTop());
                } else {
                    //若在中间位置下方
                    mRecyclerView.scrollBy(0, mRecyclerView.getChildAt(position - firstVisibleItemPosition).getTop() - mRecyclerView.getChildAt(middle - firstVisibleItemPosition).getTop());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_select_book:
            case R.id.tv_book_name:
                // With a cached version list the dialog opens at once; otherwise the list is
                // fetched first. Both callbacks set the book title, bookId and versionName and
                // then call the no-argument loadUnitInfo, which moves to the new book's first
                // unit.
                if (mathDictListBeanList != null && mathDictListBeanList.size() > 0) {
                    MathChooseBookDialog.showDialog(this, mathDictListBeanList, versionName, (bookId1, versionName1, name1) -> {
                        tvBookName.setText(versionName1 + name1);
                        GloableParams.setBookName(versionName1 + name1);
                        this.bookId = bookId1;
                        this.versionName = versionName1;
                        loadUnitInfo();
                    });
                } else {
                    mPresenter.selectdictlistbytype(new BaseHttpViewListener<MathDictListBean>() {

                        @Override
                        public void setSuccess(@Nullable MathDictListBean item, @Nullable List<MathDictListBean> listData, int page, Object... args) {
                            mathDictListBeanList = listData;
                            MathChooseBookDialog.showDialog(MathKnowledgeActivity.this, mathDictListBeanList, versionName, (bookId1, versionName1, name1) -> {
                                tvBookName.setText(versionName1 + name1);
                                GloableParams.setBookName(versionName1 + name1);
                                bookId = bookId1;
                                versionName = versionName1;
                                loadUnitInfo();
                            });
                        }

                        @Override
                        public void setError(HttpErrorItem tError, Object... args) {
                            showToast(tError.getMsg());
                        }
                    });
                }
                break;
            case R.id.iv_share:
                // The share link is filled with the current user id and app id, and the title
                // embeds the user's nickname, the app show name and the current unitName.
                String shareUrl = String.format(Constants.MATH_KNOWLEDGE_EXPLAIN_SHARE, GloableParams.getCurrUserId(), GloableParams.getAppId());
                ShareDialog.showDialog(this, String.format("%s在%s学习数学知识精讲：%s", GloableParams.getCurrUser().getNickName(), GloableParams.getShowName(true), unitName), "知识精讲 教材同步 一看就懂", shareUrl, "", 1);
                break;
            case R.id.tv_select_unit:
            case R.id.tv_unit_name:
                // Passing false makes loadUnitInfo open the unit picker instead of loading
                // chapters directly.
                loadUnitInfo(false);
                break;
            case R.id.iv_weak_knowledge:
                // Hands over the displayed book title, bookId and unitList; unitList is still null
                // if no unit query has succeeded yet.
                startActivity(MathWeakKnowledgeActivity.newIntent(this, tvBookName.getText().toString(), bookId, unitList));
                break;
            case R.id.fl_search:
                startActivity(MathSearchActivity.newIntent(this));
                break;
        }
    }

    /**
     * 加载章节数据
     */
    private void loadChapterInfo() {
        //查询二三级单元目录
        mPresenter.selecttwoandthreeunit(bookId, unitId, new BaseHttpViewListener<MathDictListBean>() {
            @Override
            public void setSuccess(@Nullable MathDictListBean item, @Nullable List<MathDictListBean> listData, int page, Object... args) {
                // An empty chapter list only shows a toast, so the lists built for the previous
                // unit stay on screen.
                if (listData == null || listData.size() == 0) {
                    showToast("没有章节数据信息！");
                    return;
                }
                //查询视频列表
                mPresenter.selectvideoresourcelist(bookId, unitId, new BaseHttpViewListener<MathVideoBean>() {
                    @Override
                    public void setSuccess(@Nullable MathVideoBean item, @Nullable List<MathVideoBean> videoListData, int page, Object... args) {
                        // Chapters are shown only once the video list has also arrived. A failed
                        // video query shows its error message.
                        if (item == null) {
                            showToast("没有视频数据信息！");
                            return;
                        }
                        // listData here is the chapter list captured from the outer callback,
                        // paired with the video result so both are available together.
                        initListData(listData, item);
                    }

                    @Override
                    public void setError(HttpErrorItem tError, Object... args) {
                        showToast(tError.getMsg());
                    }
                });
            }

            @Override
            public void setError(HttpErrorItem tError, Object... args) {
                showToast(tError.getMsg());
            }

        });
    }

    /**
     * 初始化列表数据
     */
    private void initListData(List<MathDictListBean> listData, MathVideoBean item) {
        // Flattens chapters into newList: each top-level chapter becomes a fresh row followed by
        // its sub-chapters. Sub-chapters take video lists from resultVoList in order through the
        // running counter listPosition. Example: A(a1,a2), B(b1) gives [A,a1,a2,B,b1], and a1, a2
        // and b1 take results 0, 1 and 2. If b1 matches selectChapterId, selectPosition is 4, the
        // size of newList just before b1 is added.
        List<MathDictListBean.DictList> newList = new ArrayList<>();
        //右边列表的数据
        mRightList = new ArrayList<>();
        indexMap = new HashMap<>();
        int selectPosition = 0;
        int listPosition = 0;
        for (int i = 0; i < listData.size(); i++) {
            MathDictListBean bean = listData.get(i);
            MathDictListBean.DictList data = new MathDictListBean.DictList();
            data.setBookId(bean.getBookId());
            data.setValue(bean.getValue());
            data.setLabel(bean.getLabel());
            newList.add(data);
            for (int j = 0; j < bean.getDictList().size(); j++) {
                MathDictListBean.DictList subData = bean.getDictList().get(j);
                // A result list shorter than the sub-chapter count leaves the remaining
                // sub-chapters without videos instead of reading past the end.
                if (listPosition < item.getResultVoList().size()) {
                    subData.setVideoList(item.getResultVoList().get(listPosition).getInfoVoList());
                }
                if (selectChapterId.equals(subData.getValue())) {
                    selectPosition = newList.size();
                }
                listPosition++;
                newList.add(subData);
            }
        }

        // Each newList row becomes a viewType 0 header with position i, followed by one viewType 1
        // row per video. Example: if only a1 has two videos, mRightList is [A,a1,v,v,a2,B,b1].
        for (int i = 0; i < newList.size(); i++) {
            SortItem sortItem0 = new SortItem();
            sortItem0.viewType = 0;
            sortItem0.setId(newList.get(i).getValue());
            sortItem0.setName(newList.get(i).getLabel());
            sortItem0.setBookId(newList.get(i).getBookId());
            sortItem0.setPosition(i);
            mRightList.add(sortItem0);
            List<MathVideoBean.ResultVoListBean.InfoVoList> videoList = newList.get(i).getVideoList();
            // A row without a video list adds only its header.
            if (videoList == null) continue;
            for (int j = 0; j < videoList.size(); j++) {
                SortItem sortItem = new SortItem();
                sortItem.viewType = 1;
                sortItem.setName(videoList.get(j).getName());
                sortItem.setId(videoList.get(j).getId());
                sortItem.setInfo(videoList.get(j));
                mRightList.add(sortItem);
            }
        }
        // Continuing the example, indexMap becomes {0:0, 1:1, 2:4, 3:5, 4:6}, so tapping a2
        // scrolls the grid to index 4.
        for (int i = 0; i < mRightList.size(); i++) {
            if (mRightList.get(i).position != -1) {
                indexMap.put(mRightList.get(i).position, i);
            }
        }

        listAdapter = new MathUnitListAdapter(this, newList);
        // A tap highlights the chapter, remembers its id, centres it in the left list and puts its
        // header at the top of the grid; indexMap.get is unboxed, so the position must have a
        // header entry.
        listAdapter.setOnItemClickListener((v, position) -> {
            listAdapter.setSelectedPosition(position);
            selectChapterId = listAdapter.getItem(position).getValue();
            moveToMiddle(unitRecyclerview, position);
            ((GridLayoutManager) contentRecyclerview.getLayoutManager()).scrollToPositionWithOffset(indexMap.get(position), 0);
        });
        unitRecyclerview.setAdapter(listAdapter);

        //数据转换
        List<MathCategoryItem> videoList = new ArrayList<>();
        List<MathVideoBean.ResultVoListBean.InfoVoList> infoList = new ArrayList<>();
        // isTag turns true at the first header whose bookId is empty, and only that header gets
        // the MathKnowLedgeViewQo bean attached. Every header spans the full row and shows the new
        // badge when its bookId is empty.
        boolean isTag = false;
        // Builds the adapter items in the same order as mRightList, so grid position i and
        // mRightList index i name the same row, which the scroll listener below relies on.
        for (int i = 0; i < mRightList.size(); i++) {
            if (mRightList.get(i).viewType == 0) {
                if (!isTag) {
                    isTag = TextUtils.isEmpty(mRightList.get(i).getBookId());
                    if (isTag) {
                        videoList.add(new MathCategoryItem().setItemViewType(5).setSpanSize(maxSpan).setSeriesName(mRightList.get(i).getName()).setMathKnowLedgeBean(item.getMathKnowLedgeViewQo()).setShowNew(TextUtils.isEmpty(mRightList.get(i).getBookId())));
                    } else {
                        videoList.add(new MathCategoryItem().setItemViewType(5).setSpanSize(maxSpan).setSeriesName(mRightList.get(i).getName()).setShowNew(TextUtils.isEmpty(mRightList.get(i).getBookId())));
                    }
                } else {
                    videoList.add(new MathCategoryItem().setItemViewType(5).setSpanSize(maxSpan).setSeriesName(mRightList.get(i).getName()).setShowNew(TextUtils.isEmpty(mRightList.get(i).getBookId())));
                }
            } else {
                // Cards take one column and record their grid index. infoList collects every video
                // in display order for the lookup in the play branch.
                videoList.add(new MathCategoryItem().setItemViewType(7).setSpanSize(maxSpan / 2).setPos(i).setInfo(mRightList.get(i).getInfo()));
                infoList.add(mRightList.get(i).getInfo());
            }
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, maxSpan);
        // The span lookup reads from knowledgeAdapter, which is assigned just below before the
        // adapter is attached, so it exists by the time layout asks for spans.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return knowledgeAdapter.getItem(position).getSpanSize();
            }
        });
        contentRecyclerview.setLayoutManager(gridLayoutManager);
        // The second argument picks the action. 0 plays the knowledge video attached to a header,
        // and 3 plays the tapped card's video. Any other value opens the exercise whose gear level
        // equals that value.
        knowledgeAdapter = new MathKnowledgeAdapter(this, videoList, (position, isDownload) -> {
            if (isDownload == 0) {
                //视频播放
                MathVideoBean.MathKnowLedgeBean mathKnowLedgeBean = knowledgeAdapter.getItem(position).getMathKnowLedgeBean();
                String isLast = "0";
                MathVideoBean.ResultVoListBean.InfoVoList info = new MathVideoBean.ResultVoListBean.InfoVoList();
                for (int i = 0; i < infoList.size(); i++) {
                    String id = infoList.get(i).getId();
                    // Finds the video whose id matches the header's knowledge id. If none matches,
                    // the empty InfoVoList created above is sent, and a match at the end of
                    // infoList marks it as the last one.
                    if (id.equals(mathKnowLedgeBean.getKnowledgeId())) {
                        info = infoList.get(i);
                        //判断是否为最后一个目录
                        if (i == infoList.size() - 1) {
                            isLast = "1";
                        }
                        break;
                    }
                }
                // The current unitId is written onto the video info before it is handed to the
                // player.
                info.setUnitId(unitId);
                startActivity(MathVideoPlayActivity.newIntent(this, bookId, "80", "1103", info, isLast));
            } else if (isDownload == 3) {
                //高频考题
                MathVideoBean.ResultVoListBean.InfoVoList info = knowledgeAdapter.getItem(position).getInfo();
                info.setUnitId(unitId);
                String isLast = "0";
                //判断是否为最后一个目录
                if (position == videoList.size() - 1) {
                    isLast = "1";
                }
                startActivity(MathVideoPlayActivity.newIntent(this, bookId, "80", "1103", info, isLast));
            } else {
                MathVideoBean.ResultVoListBean.InfoVoList info = knowledgeAdapter.getItem(position).getInfo();
                SerializableMap mapSerializable = new SerializableMap();
                Map<String, String> map = new HashMap<>();
                map.put("userId", GloableParams.getCurrUserId());
                map.put("bookId", bookId);
                map.put("bookUnitId", info.getUnitId());
                map.put("knowledgeId", info.getId());
                List<MathVideoBean.ResultVoListBean.InfoVoList.GearList> gearListsTemp = info.getGearList();
                MathVideoBean.ResultVoListBean.InfoVoList.GearList gearTemp = new MathVideoBean.ResultVoListBean.InfoVoList.GearList();
                // Looks for the gear whose level string equals the action number, e.g. 2 matches
                // level "2". Without a match, the fields of the freshly built GearList are put in
                // the map instead.
                if (gearListsTemp != null && gearListsTemp.size() > 0) {
                    for (int i = 0; i < gearListsTemp.size(); i++) {
                        String level = gearListsTemp.get(i).getLevel();
                        if (String.valueOf(isDownload).equals(level)) {
                            gearTemp = gearListsTemp.get(i);
                            break;
                        }
                    }
                    map.put("gearId", gearTemp.getId());
                    map.put("levelNum", gearTemp.getLevel());
                    map.put("questionNum", gearTemp.getQuestionNum() + "");
                }
                map.put("fromType", "exercise");
                // Flags the exercise as the last knowledge point when the tapped card is the
                // grid's final item.
                map.put("lastKnowledge", position != videoList.size() - 1 ? "0" : "1");
                mapSerializable.setMap(map);
                startActivity(MathQuestionWebActivity.newIntent(this, "", "62", false, true, true, true, true, mapSerializable, "", ""));
            }
        });

        contentRecyclerview.setAdapter(knowledgeAdapter);
        // Each scroll looks up the first visible grid row in mRightList and, when it is a header,
        // moves the left selection and selectChapterId to that chapter. Scrolling through a
        // chapter's cards leaves the selection unchanged until the next header reaches the top.
        contentRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {

            /**
             * 滚动监听
             * @param recyclerView
             * @param dx 水平偏移量
             * @param dy 垂直偏移量
             */
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int firstPosition = ((GridLayoutManager) (contentRecyclerview.getLayoutManager())).findFirstVisibleItemPosition();
                if (mRightList.get(firstPosition).position != -1) {
                    moveToMiddle(unitRecyclerview, mRightList.get(firstPosition).position);
                    listAdapter.setSelectedPosition(mRightList.get(firstPosition).position);
                    selectChapterId = listAdapter.getItem(mRightList.get(firstPosition).position).getValue();
                }
            }
        });

        // Restores the saved chapter, or the first row when none matched, and scrolls both lists
        // to it.
        listAdapter.setSelectedPosition(selectPosition);
        selectChapterId = listAdapter.getItem(selectPosition).getValue();
        moveToMiddle(unitRecyclerview, selectPosition);
        ((GridLayoutManager) contentRecyclerview.getLayoutManager()).scrollToPositionWithOffset(indexMap.get(selectPosition), 0);
    }

    @Override
    protected void initData() {
        // Reads tvBookName and tvUnitName, so initView must already have run.
        mPresenter = new MathPresenter(this);
        // The saved value is comma-joined in the order bookId, book title, unitId, unit title,
        // chapter id and version name, as written by onDestroy. Example: "b1,Book,u1,Unit1,c3,V"
        // splits into 6 parts. Fewer than 6 parts leave every field untouched.
        String selectPath = Utils.getValue(this, "math_select_position", "");
        if (!TextUtils.isEmpty(selectPath)) {
            String[] strings = selectPath.split(",");
            if (strings.length > 5) {
                bookId = strings[0];
                tvBookName.setText(strings[1]);
                unitId = strings[2];
                tvUnitName.setText(strings[3]);
                unitName = strings[3];
                selectChapterId = strings[4];
                versionName = strings[5];
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume posts the query again after one second, so returning to the screen reloads
        // units and chapters and rebuilds both adapters.
        new Handler().postDelayed(() -> {
            //查询数学版本列表
            queryBookInfo();
        }, 1000);
    }

    /**
     * 查询教材版本列表列表
     */
    private void queryBookInfo() {
        // The fetched list replaces the cache. When no bookId is known yet, it first picks the
        // book whose version label matches the stored version and whose label equals grade plus
        // fascicule. Failing that, it takes the first book of the first version. Units are then
        // loaded whether or not a book was found.
        mPresenter.selectdictlistbytype(new BaseHttpViewListener<MathDictListBean>() {
            @Override
            public void setSuccess(@Nullable MathDictListBean item, @Nullable List<MathDictListBean> listData, int page, Object... args) {
                mathDictListBeanList = listData;
                if (TextUtils.isEmpty(bookId) && mathDictListBeanList != null && mathDictListBeanList.size() > 0) {
                    // Book labels inside a version are compared against this grade-plus-fascicule
                    // text, e.g. the stored grade followed by its volume.
                    String grageFascicule = mathBookInfoItem.getGradeStr() + mathBookInfoItem.getFasciculeStr();
                    for (int i = 0; i < mathDictListBeanList.size(); i++) {
                        String versionStr = mathDictListBeanList.get(i).getLabel();
                        if (versionStr.equals(mathBookInfoItem.getVersionStr())) {
                            //找到相同版本的教材
                            for (int j = 0; j < mathDictListBeanList.get(i).getDictList().size(); j++) {
                                String booklabel = mathDictListBeanList.get(i).getDictList().get(j).getLabel();
                                //同一版本中找相同年级上下册
                                if (booklabel.equals(grageFascicule)) {
                                    tvBookName.setText(versionStr + booklabel);
                                    GloableParams.setBookName(versionStr + booklabel);
                                    versionName = versionStr;
                                    bookId = mathDictListBeanList.get(i).getDictList().get(j).getBookId();
                                    break;
                                }
                            }

                        }
                    }
                    // Reached when no version and book label pair matched. It assumes the first
                    // version has at least one book.
                    if (TextUtils.isEmpty(bookId)) {
                        bookId = mathDictListBeanList.get(0).getDictList().get(0).getBookId();
                        tvBookName.setText(mathDictListBeanList.get(0).getLabel() + mathDictListBeanList.get(0).getDictList().get(0).getLabel());
                        GloableParams.setBookName(tvBookName.getText().toString());
                        versionName = mathDictListBeanList.get(0).getLabel();
                    }

                }
                //查询单元目录列表
                loadUnitInfo(true);
            }

            @Override
            public void setError(HttpErrorItem tError, Object... args) {
                showToast(tError.getMsg());
            }

        });
    }

    /**
     * 加载数学课本单元目录
     */
    private void loadUnitInfo(boolean isPageLoad) {

        // With isPageLoad true, a restored unitId is kept, otherwise the first unit is taken, and
        // chapters load at once. With false, the unit picker opens on the current unitName and
        // chapters load only after a choice.
        mPresenter.selectunitlistbybook(bookId, new BaseHttpViewListener<MathDictListBean>() {
            @Override
            public void setSuccess(@Nullable MathDictListBean item, @Nullable List<MathDictListBean> listData, int page, Object... args) {
                if (listData == null || listData.size() == 0) {
                    showToast("没有单元数据信息！");
                    return;
                }
                unitList = listData;
                if (isPageLoad) {
                    if (TextUtils.isEmpty(unitId)) {
                        MathDictListBean unitItem = unitList.get(0);
                        tvUnitName.setText(unitItem.getLabel());
                        unitName = unitItem.getLabel();
                        unitId = unitItem.getValue();
                    }
                    loadChapterInfo();
                } else {
                    MathChooseUnitDialog.showDialog(MathKnowledgeActivity.this, unitList, unitName, (value, name) -> {
                        tvUnitName.setText(name);
                        unitName = name;
                        unitId = value;
                        loadChapterInfo();
                    });
                }
            }

            @Override
            public void setError(HttpErrorItem tError, Object... args) {
                showToast(tError.getMsg());
            }
        });
    }

    /**
     * 加载数学课本单元目录
     */
    private void loadUnitInfo() {
        // Always switches to the first unit, because it runs after a book change, when the
        // previous unitId belongs to the old book.
        mPresenter.selectunitlistbybook(bookId, new BaseHttpViewListener<MathDictListBean>() {
            @Override
            public void setSuccess(@Nullable MathDictListBean item, @Nullable List<MathDictListBean> listData, int page, Object... args) {
                if (listData == null || listData.size() == 0) {
                    showToast("没有单元数据信息！");
                    return;
                }
                unitList = listData;
                MathDictListBean unitItem = unitList.get(0);
                tvUnitName.setText(unitItem.getLabel());
                unitName = unitItem.getLabel();
                unitId = unitItem.getValue();
                loadChapterInfo();
            }

            @Override
            public void setError(HttpErrorItem tError, Object... args) {
                showToast(tError.getMsg());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs only once initListData has built the chapter list. The selection is saved only when
        // the highlighted chapter has an empty bookId, while the study event is recorded either
        // way.
        if (listAdapter != null) {
            MathDictListBean.DictList item = listAdapter.getItem(listAdapter.getmSelectedPosition());
            if (TextUtils.isEmpty(item.getBookId())) {
                String bookName = tvBookName.getText().toString();
                String unit = tvUnitName.getText().toString();
                Utils.putValue(this, "math_select_position", bookId + "," + bookName + "," + unitId + "," + unit + "," + item.getValue() + "," + versionName);
            }
            uploadStudyEvent(item);
        }
    }

    private void uploadStudyEvent(MathDictListBean.DictList listItem) {
        // Fills a study event with fixed subject and catalog fields and the chapter label and
        // value. Book version, grade and fascicule come from the general book info, not the math
        // one, and only when it exists.
        EventsBean.KvBean kvBean = new EventsBean.KvBean();
        kvBean.setSubject("math");
        kvBean.setCatalog("教材");
        kvBean.setColumnName("教材同步学");
        kvBean.setColumnId("1103");
        kvBean.setCatalogId("1103");
        kvBean.setCatalogName("数学知识讲解");
        kvBean.setContent(listItem.getLabel());
        kvBean.setContentId(listItem.getValue());
        kvBean.setAction("1");
        kvBean.setcType("0");
        kvBean.setEn("study");
        kvBean.setEnTime(eventStartTime + "");
        if (GloableParams.getBookInfoItem() != null) {
            kvBean.setBookVersion(GloableParams.getBookInfoItem().getVersion());
            kvBean.setGrade(GloableParams.getBookInfoItem().getGrade());
            kvBean.setFascicule(GloableParams.getBookInfoItem().getFascicule());
        }
        try {
            kvBean.setBeginTime(Utils.longToString(eventStartTime, "yyyy-MM-dd HH:mm:ss"));
            long l = Calendar.getInstance().getTimeInMillis();
            kvBean.setEndTime(Utils.longToString(l, "yyyy-MM-dd HH:mm:ss"));
            // Duration in whole seconds by integer division. Example: a start of 1,000,000 ms and
            // an end of 1,125,500 ms give "125".
            kvBean.setStudyTime((int) ((l - eventStartTime) / 1000) + "");
            Utils.saveActionData(JSON.toJSONString(kvBean));
        } catch (ParseException e) {
            // A ParseException from the time formatting is only printed, and the event is then not
            // saved.
            e.printStackTrace();
        }
    }
}
