/*
 * Shows the poetry levels as rows of ten, scrolled to the user's progress, and runs each level in
 * a web page that returns its outcome here. initData loads the levels through the presenter, marks
 * the next playable one and builds the adapter. A tap goes through startAnswerQuestion, which
 * checks membership, progress and coins and spends coins before opening the answer page.
 * onActivityResult then logs study time, moves the progress marker, and either chains to the next
 * level or shows a promotion dialog. The fields quantity, userLevelNum, memberLevelNum,
 * currentListBean and eventStartTime are read and written across these steps, and initData needs
 * images and mPresenter from initView.
 */
package com.evrovo.yyb.main.chinese.poetry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.dialog.RechargeVipDialog;
import com.evrovo.framework.media.audio.SoundPoolUtils;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.main.chinese.adapter.PoetryListAdapter;
import com.evrovo.yyb.main.chinese.dialog.NomalPromotionSuccessDialog;
import com.evrovo.yyb.main.chinese.dialog.PointChangeDialog;
import com.evrovo.yyb.main.chinese.dialog.PromotionSuccessDialog;
import com.evrovo.yyb.main.chinese.poetry.model.PoetryLevelListBean;
import com.evrovo.yyb.main.chinese.poetry.model.PoetryRankingBean;
import com.evrovo.yyb.main.chinese.poetry.presenter.PoetryPresenter;
import com.evrovo.yyb.me.user.bean.HeadInfoBean;
import com.evrovo.yyb.webpager.WebActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PoetryListActivity extends BaseActivity<PoetryPresenter> {
    /**
     * 通知外部获得了新称号
     */
    public static final int PROMOTION_SUCCESS = 64;
    /**
     * 切铜钱成功
     */
    public static final int CUT_COPPER_SUCCESS = 65;
    /**
     * Level marker drawables indexed by the level's position in the loaded list: 100 entries, so
     * only levels at index 0 to 99 get one here.
     */
    private int[] images;
    private RecyclerView mRecyclerView;
    /**
     * Null until the first successful load. onActivityResult reads its nested list back and edits
     * those same beans in place before refreshing.
     */
    private PoetryListAdapter poetryListAdapter;
    /**
     * 用户的铜钱
     */
    private int quantity;
    /**
     * 是否精简版
     */
    private boolean isSimple;
    /**
     * Rebuilt on every initData call. The previous instance is unregistered first, so at most one
     * stays registered.
     */
    private BroadcastReceiver refreshBookReceiver;
    /**
     * Set when a level is tapped and again when the answer page returns. saveUserAction measures
     * the session from this value.
     */
    private long eventStartTime;
    /**
     * 用户闯关进度
     */
    private int userLevelNum;
    /**
     * 会员闯关进度
     */
    private int memberLevelNum;
    /**
     * 当前选择的关卡
     */
    private PoetryLevelListBean.ListBean currentListBean;
    /**
     * 最新的称号名称
     */
    private String promotionRankName;

    /**
     * The coin count travels as the "quantity" extra. Without it initView reads 0, so the first
     * tap goes straight to the coin exchange dialog.
     */
    public static Intent newIntent(Context context, int quantity) {
        Intent intent = new Intent(context, PoetryListActivity.class);
        intent.putExtra("quantity", quantity);
        return intent;
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) $(R.id.recyclerview);
        //获取全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must exist before initData and every tap, since each server call goes through it.
        mPresenter = new PoetryPresenter(this);
        images = new int[]{
                R.drawable.poetry_list_point1,
                R.drawable.q0002,
                R.drawable.q0003,
                R.drawable.q0004,
                R.drawable.q0005,
                R.drawable.q0006,
                R.drawable.q0007,
                R.drawable.q0008,
                R.drawable.q0009,
                R.drawable.q0010,
                R.drawable.q0011,
                R.drawable.q0012,
                R.drawable.q0013,
                R.drawable.q0014,
                R.drawable.q0015,
                R.drawable.q0016,
                R.drawable.q0017,
                R.drawable.q0018,
                R.drawable.q0019,
                R.drawable.q0020,
                R.drawable.q0021,
                R.drawable.q0022,
                R.drawable.q0023,
                R.drawable.q0024,
                R.drawable.q0025,
                R.drawable.q0026,
                R.drawable.q0027,
                R.drawable.q0028,
                R.drawable.q0029,
                R.drawable.q0030,
                R.drawable.q0031,
                R.drawable.q0032,
                R.drawable.q0033,
                R.drawable.q0034,
                R.drawable.q0035,
                R.drawable.q0036,
                R.drawable.q0037,
                R.drawable.q0038,
                R.drawable.q0039,
                R.drawable.q0040,
                R.drawable.q0041,
                R.drawable.q0042,
                R.drawable.q0043,
                R.drawable.q0044,
                R.drawable.q0045,
                R.drawable.q0046,
                R.drawable.q0047,
                R.drawable.q0048,
                R.drawable.q0049,
                R.drawable.q0050,
                R.drawable.q0051,
                R.drawable.q0052,
                R.drawable.q0053,
                R.drawable.q0054,
                R.drawable.q0055,
                R.drawable.q0056,
                R.drawable.q0057,
                R.drawable.q0058,
                R.drawable.q0059,
                R.drawable.q0060,
                R.drawable.q0061,
                R.drawable.q0062,
                R.drawable.q0063,
                R.drawable.q0064,
                R.drawable.q0065,
                R.drawable.q0066,
                R.drawable.q0067,
                R.drawable.q0068,
                R.drawable.q0069,
                R.drawable.q0070,
                R.drawable.q0071,
                R.drawable.q0072,
                R.drawable.q0073,
                R.drawable.q0074,
                R.drawable.q0075,
                R.drawable.q0076,
                R.drawable.q0077,
                R.drawable.q0078,
                R.drawable.q0079,
                R.drawable.q0080,
                R.drawable.q0081,
                R.drawable.q0082,
                R.drawable.q0083,
                R.drawable.q0084,
                R.drawable.q0085,
                R.drawable.q0086,
                R.drawable.q0087,
                R.drawable.q0088,
                R.drawable.q0089,
                R.drawable.q0090,
                R.drawable.q0091,
                R.drawable.q0092,
                R.drawable.q0093,
                R.drawable.q0094,
                R.drawable.q0095,
                R.drawable.q0096,
                R.drawable.q0097,
                R.drawable.q0098,
                R.drawable.q0099,
                R.drawable.q0100,
        };
        // Defaults to 0 when the extra is missing.
        quantity = getIntent().getIntExtra("quantity", 0);

        // The back icon and the system back key both finish through setPromotionResult, so either
        // one reports a newly earned rank.
        getImageView(R.id.iv_back).setOnClickListener(v -> setPromotionResult());
    }

    /**
     * 设置获得新称号的结果
     */
    private void setPromotionResult() {
        // With no new rank, the result already set stays as it is, for example CUT_COPPER_SUCCESS
        // from a coin callback. A rank overwrites it with PROMOTION_SUCCESS and the rank name
        // under "type".
        if (!TextUtils.isEmpty(promotionRankName)) {
            Intent intent = new Intent();
            intent.putExtra("type", promotionRankName);
            setResult(PROMOTION_SUCCESS, intent);
        }
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.poetry_list_activity;
    }

    @Override
    protected void initData() {


        // Each call rebuilds the layout manager and adapter from scratch, so a reload after a VIP
        // purchase replaces the whole list.
        mPresenter.querypoetrylevellist(new BaseHttpViewListener<PoetryLevelListBean>() {
            @Override
            public void setSuccess(@Nullable PoetryLevelListBean item, @Nullable List<PoetryLevelListBean> extraList, int code, Object... values) {
                if (item != null) {
                    List<PoetryLevelListBean.ListBean> data = item.getList();
                    List<PoetryLevelListBean.ListBean> list = new ArrayList<>();
                    // The server count of cleared levels plus one, which is the 1-based number of
                    // the next level to play. startAnswerQuestion compares it with a level's sort.
                    userLevelNum = item.getUserLevelNum() + 1;
                    memberLevelNum = item.getMemberLevelNum();
                    List<List<PoetryLevelListBean.ListBean>> lists = new ArrayList<>();
                    int n = 0;
                    if (data != null && data.size() > 0) {
                        for (int i = 0; i < data.size(); i++) {
                            if (i < images.length) {
                                data.get(i).setPointImage(images[i]);
                            }
                            // Marks the next playable level and remembers its 1-based number in n
                            // for scrolling. Example: 25 levels with 7 cleared gives userLevelNum
                            // 8, so index 7 gets progress 8 and n is 8.
                            if (i == userLevelNum - 1) {
                                n = i + 1;
                                data.get(i).setCurrentProgress(userLevelNum);
                            }
                            // When every level is cleared, index userLevelNum-1 is past the end,
                            // so the last level is marked instead. Example: 25 of 25 gives index
                            // 24 progress 25 and n 25.
                            if (item.getUserLevelNum() == data.size()) {
                                if (i == data.size() - 1) {
                                    n = i + 1;
                                    data.get(i).setCurrentProgress(item.getUserLevelNum());
                                }
                            }
                            list.add(data.get(i));
                            // Splits the flat list into rows of ten. Example: 25 levels become
                            // rows of 10, 10 and 5, and the remainder is added after the loop.
                            if (list.size() == 10) {
                                lists.add(list);
                                list = new ArrayList<>();
                            }
                        }
                        if (list.size() > 0) {
                            lists.add(list);
                        }
                    }
                    mRecyclerView.setLayoutManager(new MyLinearLayoutManager(PoetryListActivity.this, RecyclerView.VERTICAL, true));

                    // The start time is taken before the gates run, so a level that opens is timed
                    // from the tap.
                    poetryListAdapter = new PoetryListAdapter(PoetryListActivity.this, lists, listBean -> {
                        eventStartTime = Calendar.getInstance().getTimeInMillis();
                        startAnswerQuestion(listBean);
                    });
                    mRecyclerView.setAdapter(poetryListAdapter);
                    // If no level was marked (empty list), n stays 0 and scrollView goes to the
                    // first row.
                    scrollView(n);
                } else {
                    // A null body leaves the list without an adapter and shows only this toast.
                    showToast("暂未配置关卡！");
                }
            }

            @Override
            public void setError(HttpErrorItem item, Object... values) {
                showToast(item.getMsg());
            }
        });


        //升级成功后刷新数据
        IntentFilter intentFilter = new IntentFilter("com.evrovo.buy.vip.success");
        // The receiver calls initData itself, so without this each broadcast would register one
        // more receiver and multiply reloads.
        if (refreshBookReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshBookReceiver);
        }
        refreshBookReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A reload picks up the new memberLevelNum after a purchase, which opens levels
                // that were behind the member gate.
                initData();
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshBookReceiver, intentFilter);
    }

    /**
     * 滚动到第n关所在的行，每行10关
     */
    private void scrollView(int n) {
        // n is a 1-based level number; r becomes its 0-based row and p its 1-to-10 slot in that
        // row. Examples: n=8 gives r 0, p 8; n=20 gives r 1, p 10; n=23 gives r 2, p 3.
        int p = n % 10;
        int r = 0;
        // For 1 to 10 the general formula would give the same row 0. This branch also maps n=0 to
        // row 0 with p 10.
        if (n < 11) {
            p = p == 0 ? 10 : p;
        } else {
            if (p == 0) {
                r = n / 10 - 1;
                p = 10;
            } else {
                r = n / 10;
            }
        }
        mRecyclerView.scrollToPosition(r);
        // A level in the back half of its row shifts the view by half the screen height after
        // jumping to the row. Otherwise the row is aligned to the edge with no offset.
        if (p > 5) {
            mRecyclerView.scrollBy(0, -Utils.getScreenHeight(this) / 2);
        } else {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(r, 0);
            }
        }
    }

    /**
     * 打开答题页面
     */
    private void startAnswerQuestion(PoetryLevelListBean.ListBean listBean) {
        // Stored before any gate, so a later "catalog" result or saveUserAction refers to the last
        // level tapped, even if it was blocked.
        currentListBean = listBean;
        // Levels whose sort is within memberLevelNum stay playable without membership. Higher ones
        // open the recharge dialog, and a chosen pay way opens the member page with these
        // parameters.
        if (!GloableParams.isChineseMathUsable(false, "") && listBean.getSort() > memberLevelNum) {
            RechargeVipDialog.showDialog(this, "chinese", "", payWay -> {
                SerializableMap map = new SerializableMap();
                Map map1 = new HashMap();
                map1.put("moduleConfigId", "363");
                map1.put("type", payWay);
                map1.put("channel", GloableParams.getChannel());
                map1.put("promote_group", "363");
                map1.put("moduleType", AppManager.getInstance().isModuleEnable("aivip") ? "1" : "0");
                map.setMap(map1);
                startActivity(WebActivity.newIntent(PoetryListActivity.this, "会员中心", "20", false, true, true, false, false, map, "", ""));
            });
            return;
        }
        // userLevelNum is the next playable level, so that level and all earlier ones pass, and
        // only later ones are refused.
        if (listBean.getSort() > userLevelNum) {
            showToast("请先完成前面的关卡！");
            return;
        }
        // Fewer than 10 coins offers an exchange instead of starting. After a successful exchange
        // the user has to tap the level again.
        if (quantity < 10) {
            //铜钱不足
            PointChangeDialog.showDialog(this, true, () -> {
                mPresenter.addcutpoetrycopper("5", new BaseHttpViewListener<Integer>() {
                    @Override
                    public void setSuccess(@Nullable Integer item, @Nullable List<Integer> extraList, int code, Object... values) {
                        SoundPoolUtils.playCopperClick();
                        showToast("兑换成功，可以继续闯关了！");
                        // The returned amount is added to the local count. CUT_COPPER_SUCCESS
                        // tells the caller that its coin figure changed.
                        quantity = quantity + item;
                        setResult(CUT_COPPER_SUCCESS);
                    }

                    @Override
                    public void setError(HttpErrorItem item, Object... values) {
                        showToast(item.getMsg());
                    }
                });
            });
            return;
        }

        // The level's coin charge runs before the page opens. The answer page is opened only
        // inside this success callback, so a failed call shows just the error toast.
        mPresenter.addcutpoetrycopper("6", new BaseHttpViewListener<Integer>() {
            @Override
            public void setSuccess(@Nullable Integer item, @Nullable List<Integer> extraList, int code, Object... values) {
                quantity = quantity + item;
                setResult(CUT_COPPER_SUCCESS);
                SerializableMap map = new SerializableMap();
                Map map1 = new HashMap<>();
                map1.put("poetryLevelId", listBean.getId());
                // The count sent is "1" when isSimple is set, otherwise the level's own quote
                // quantity.
                map1.put("quoteQuantity", isSimple ? "1" : listBean.getQuoteQuantity() + "");
                map1.put("currentPosition", listBean.getSort() + "");
                map.setMap(map1);
                // Request code 0 is what onActivityResult checks to log the session and restart
                // the timer.
                startActivityForResult(WebActivity.newIntent(PoetryListActivity.this, "", "47", false, true, true, false, false, map, "", ""), 0);
            }

            @Override
            public void setError(HttpErrorItem item, Object... values) {
                showToast(item.getMsg());
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Logging has to come before the reset below, because saveUserAction reads the old start
        // time.
        if (requestCode == 0) {
            saveUserAction();
            // A level started from here (next or catalog) is timed from now, not from the tap.
            eventStartTime = Calendar.getInstance().getTimeInMillis();
        }
        if (resultCode == 327) {
            //0,成功结束本次答题 默认值。1 点击下一个答题。2点击目录跳转
            if (data != null) {
                int levelNum = data.getIntExtra("levelNum", 0);
                int type = data.getIntExtra("type", 0);
                // Type 2 runs the last tapped level through every gate again, including the coin
                // charge.
                if (type == 2) {
                    //目录跳转
                    startAnswerQuestion(currentListBean);
                } else {
                    // A level number of 0 leaves the progress and the list untouched.
                    if (levelNum == 0) {
                        return;
                    }
                    PoetryLevelListBean.ListBean listBean = null;
                    if (currentListBean != null) {
                        // Replaying a level earlier than the last cleared one does not move the
                        // progress marker. Only the bean for "next" is looked up.
                        if (currentListBean.getSort() < userLevelNum - 1) {
                            //选择的是以前关卡
                            List<List<PoetryLevelListBean.ListBean>> lists = poetryListAdapter != null ? poetryListAdapter.getListData() : null;
                            if (TextTools.isEmpty(lists)) {
                                return;
                            }
                            int s = 0;
                            // Finds the bean whose flat 0-based index across all rows equals the
                            // replayed level's sort value, walking rows in order.
                            for (int i = 0; i < lists.size(); i++) {
                                for (int j = 0; j < lists.get(i).size(); j++) {
                                    if (currentListBean.getSort() == s) {
                                        listBean = lists.get(i).get(j);
                                        break;
                                    }
                                    s++;
                                }
                                if (listBean != null) {
                                    break;
                                }
                            }
                            if (type == 1) {
                                //点击下一关
                                if (listBean != null) {
                                    startAnswerQuestion(listBean);
                                }
                            }
                            return;
                        }
                    }
                    // Read from the result and used only for the dialog; the field of the same
                    // name is not updated here.
                    int quantity = data.getIntExtra("quantity", 0);
                    String rankName = data.getStringExtra("rankName");

                    List<List<PoetryLevelListBean.ListBean>> lists = poetryListAdapter != null ? poetryListAdapter.getListData() : null;
                    if (!TextTools.isEmpty(lists)) {
                        int s = 0;
                        // Walks the rows as one flat list: every bean before index levelNum is
                        // cleared to -1, and the bean at levelNum becomes current with progress
                        // levelNum+1. Example: levelNum 12 clears indexes 0 to 11 and gives index
                        // 12 progress 13. If levelNum is past the last index, all beans are
                        // cleared and userLevelNum keeps its old value.
                        for (int i = 0; i < lists.size(); i++) {
                            for (int j = 0; j < lists.get(i).size(); j++) {
                                if (levelNum == s) {
                                    userLevelNum = s + 1;
                                    listBean = lists.get(i).get(j);
                                    listBean.setCurrentProgress(userLevelNum);
                                    break;
                                }
                                lists.get(i).get(j).setCurrentProgress(-1);
                                s++;
                            }
                            if (listBean != null) {
                                break;
                            }
                        }
                    }
                    if (poetryListAdapter != null) {
                        poetryListAdapter.notifyDataSetChanged();
                    }
                    // levelNum+1 is the new current level's 1-based number. Example: 12 gives
                    // scrollView(13), which aligns row 1.
                    scrollView(levelNum + 1);

                    // With no new rank, type 1 chains straight into the next level, and type 0
                    // just stays on the list.
                    if (TextUtils.isEmpty(rankName)) {
                        //没有称号点击下一个
                        if (type == 1) {
                            if (listBean != null) {
                                startAnswerQuestion(listBean);
                            }
                        }
                    } else {
                        // Kept so that leaving by back, the back icon or the dialog's return
                        // reports the rank to the caller.
                        this.promotionRankName = rankName;
                        // This rank needs two server calls in sequence: first the ranking, then
                        // the head frame, and the dialog appears only after both succeed.
                        if ("状元".equals(rankName)) {
                            //闯关成功获取排行信息
                            mPresenter.onepoetryranking(new BaseHttpViewListener<PoetryRankingBean>() {
                                @Override
                                public void setSuccess(@Nullable PoetryRankingBean item, @Nullable List<PoetryRankingBean> extraList, int code, Object... values) {
                                    if (item == null) {
                                        return;
                                    }
                                    //获取头像框
                                    mPresenter.findbyfrommodule(new BaseHttpViewListener<HeadInfoBean.VosBean>() {
                                        @Override
                                        public void setSuccess(@Nullable HeadInfoBean.VosBean vosBean, @Nullable List<HeadInfoBean.VosBean> extraList1, int code2, Object... values2) {
                                            //有配置时才显示头像框
                                            String headImg = "";
                                            // A configured gif takes priority over the static
                                            // image. With no frame configured, the dialog gets an
                                            // empty string.
                                            if (vosBean != null) {
                                                if (!TextUtils.isEmpty(vosBean.getGif())) {
                                                    //有配置gif图
                                                    headImg = vosBean.getGif();
                                                } else {
                                                    headImg = vosBean.getImage();
                                                }
                                            }
                                            PromotionSuccessDialog.showDialog(PoetryListActivity.this, item.getCostSecond(), item.getRanking(), headImg, new PromotionSuccessDialog.OnSureListener() {
                                                @Override
                                                public void onOpenRanking() {
                                                    startActivity(PoetryRankingActivity.newIntent(PoetryListActivity.this));
                                                }

                                                // Position 0 is the first row, which holds levels 1
                                                // to 10.
                                                @Override
                                                public void onResetStart() {
                                                    //回到起点
                                                    mRecyclerView.scrollToPosition(0);
                                                }
                                            });
                                        }

                                        @Override
                                        public void setError(HttpErrorItem item, Object... values2) {
                                            showToast(item.getMsg());
                                        }
                                    });
                                }

                                @Override
                                public void setError(HttpErrorItem item, Object... values) {
                                    showToast(item.getMsg());
                                }
                            });
                        } else {
                            // listBean is assigned more than once above, so the anonymous listener
                            // needs this single-assignment copy to capture it.
                            PoetryLevelListBean.ListBean nextBean = listBean;
                            NomalPromotionSuccessDialog.showDialog(this, levelNum, rankName, quantity, new NomalPromotionSuccessDialog.OnSureListener() {
                                @Override
                                public void onReturn() {
                                    // Finishes the screen and passes the rank back through the
                                    // same path as the back key.
                                    setPromotionResult();
                                }

                                @Override
                                public void onNext() {
                                    // Null when the finished level was the last one, so "next"
                                    // does nothing.
                                    if (nextBean != null) {
                                        startAnswerQuestion(nextBean);
                                    }
                                }
                            });
                        }
                    }
                }
            }

        }
    }


    /**
     * 保存闯关活动用户行为统计
     */
    private void saveUserAction() {
        // The subject, catalog and action fields are fixed values; only the content and the times
        // change per level.
        EventsBean.KvBean kvBean = new EventsBean.KvBean();
        kvBean.setSubject("chinese");
        kvBean.setCatalog("4");
        kvBean.setCatalogId("382");
        kvBean.setCatalogName("语文诗词关卡");
        kvBean.setAction("1");
        kvBean.setcType("0");
        kvBean.setEn("study");
        // With no level tapped yet, the record goes out without content fields.
        if (currentListBean != null) {
            kvBean.setContent(currentListBean.getLevelName());
            kvBean.setContentId(currentListBean.getId());
        }
        kvBean.setEnTime(eventStartTime + "");
        try {
            kvBean.setBeginTime(Utils.longToString(eventStartTime, "yyyy-MM-dd HH:mm:ss"));
            long end = Calendar.getInstance().getTimeInMillis();
            kvBean.setEndTime(Utils.longToString(end, "yyyy-MM-dd HH:mm:ss"));
            // Whole seconds, truncated. Example: 95,400 ms gives "95".
            kvBean.setStudyTime((int) ((end - eventStartTime) / 1000) + "");
            Utils.saveActionData(JSON.toJSONString(kvBean));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the receiver so that a later broadcast cannot run initData on a destroyed
        // activity.
        if (refreshBookReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshBookReceiver);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called; setPromotionResult calls finish itself after setting any rank
        // result.
        setPromotionResult();
    }
}
