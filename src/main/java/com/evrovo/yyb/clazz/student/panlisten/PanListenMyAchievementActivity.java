/*
 * Shows the learner's listening summary: avatar, name, badge, E-bean count, total listening hours,
 * a listening-record list and a favorites list, all loaded by one presenter call. Replies come
 * back through onSuccess and onFailure, told apart by a tag in the first extra, and the
 * achievement tag routes into onRefreshView. Tapping a record asks the presenter for that
 * compilation's details; the details reply builds an audio list and opens the play screen at the
 * matching track. Tapping a favorite opens its detail page instead.
 */
package com.evrovo.yyb.clazz.student.panlisten;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.floating.FloatingMgr;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.panlisten.adapter.PanListenCompilationAdapter;
import com.evrovo.yyb.clazz.student.panlisten.adapter.PanListenListenRecordAdapter;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenAudioResInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenCompilationInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenMyAchievementInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenViewBean;
import com.evrovo.yyb.clazz.student.panlisten.presenter.PanListenPresenter;
import com.evrovo.yyb.clazz.student.panlisten.view.PanListenView;

import java.util.List;

/**
 * 泛听我的收听
 * <br/>
 */
public class PanListenMyAchievementActivity extends BaseActivity<PanListenPresenter> implements PanListenView<PanListenViewBean> {

    private MRecyclerView mListenRecordRecyclerView, mCollectRecyclerView;
    /**
     * Recreated each time achievement data with a non-empty list arrives; the item click lambdas
     * look items up through these fields.
     */
    private PanListenListenRecordAdapter mListenRecordAdapter;
    private PanListenCompilationAdapter mCollectAdapter;

    private List<AudioInfo> mListenRecordAudioInfoList;

    public static Intent newIntent(Context context) {
        return new Intent(context, PanListenMyAchievementActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pan_listen_my_achievement;
    }

    @Override
    protected void initView() {
        setToolBarTitle("我的收听");
        // The E-bean entry opens its own screen whether or not data has loaded.
        findViewById(R.id.receive_ebean_textview).setOnClickListener(view ->
                startActivity(PanListenEBeanActivity.newIntent(this)));
        mListenRecordRecyclerView = findViewById(R.id.listen_record_recyclerview);
        mListenRecordRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Both lists use a vertical linear layout with white spacing between items, 15 for records
        // and 18 for favorites, scaled through FitUtils.getRealSize.
        mListenRecordRecyclerView.addItemDecoration(new MyDecoration(getApplicationContext(), 1,
                FitUtils.getRealSize(15.0), getResources().getColor(R.color.white)));
        mCollectRecyclerView = findViewById(R.id.collect_recyclerview);
        mCollectRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mCollectRecyclerView.addItemDecoration(new MyDecoration(getApplicationContext(), 1,
                FitUtils.getRealSize(18.0), getResources().getColor(R.color.white)));
    }

    @Override
    protected void initData() {
        mPresenter = new PanListenPresenter(this);
        // onSuccess and onFailure route replies tagged PL_MY_ACHIEVEMENT to onRefreshView.
        mPresenter.loadPanListenMyAchievement();
    }

    @Override
    public void onSuccess(PanListenViewBean one, List<PanListenViewBean> datas, Object... o) {
        String tag = o != null && o.length > 0 ? TextTools.toString(o[0]) : null;
        if ("PL_MY_ACHIEVEMENT".equals(tag)) {
            onRefreshView(one != null ? one.getMyAchievementInfo() : null, null);
        } else if ("PL_COMPILATION_DETAILS".equalsIgnoreCase(tag)) {
            PanListenCompilationInfo compilationInfo = one != null ? one.getCompilationInfo() : null;
            List<AudioInfo> audioInfoList = compilationInfo != null ? PanListenAudioResInfo.toAudioInfo(compilationInfo.getSubject()
                    , compilationInfo.getSeriesId(), compilationInfo.getId(), compilationInfo.getName(), compilationInfo.getCoverUrl(), compilationInfo.getList()) : null;
            // Details that convert to no audio stop here with a toast.
            if (TextTools.isEmpty(audioInfoList)) {
                showToast("未找到音频资源");
                return;
            }

            String audioId = o != null && o.length > 1 ? TextTools.toString(o[1]) : null;
            // Starts at the track whose id matches the second extra; e.g. extra c with tracks [a,
            // b, c] gives index 2, and no match or no extra gives 0.
            int audioIndex = 0;
            if (!TextUtils.isEmpty(audioId)) {
                for (int i = 0; i < audioInfoList.size(); i++) {
                    AudioInfo audioInfo = audioInfoList.get(i);
                    if (audioInfo != null && audioId.equals(audioInfo.getId())) {
                        audioIndex = i;
                        break;
                    }
                }
            }
            startActivity(PanListenPlayActivity.newIntent(this, audioInfoList, audioIndex));
        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... o) {
        String tag = o != null && o.length > 0 ? TextTools.toString(o[0]) : null;
        if ("PL_MY_ACHIEVEMENT".equals(tag)) {
            // A failed summary load takes the same null-data path as an empty reply, but passes
            // the error so its message can be toasted.
            onRefreshView(null, errorItem);
        } else if ("PL_COMPILATION_DETAILS".equalsIgnoreCase(tag)) {
            if (mPresenter != null) {
                mPresenter.showHttpErrorToast(errorItem);
            }
        }
    }

    private void onRefreshView(PanListenMyAchievementInfo myAchievementInfo, HttpErrorItem errorItem) {
        // Views are looked up on each call instead of being kept from initView.
        ImageView avatarImageView = findViewById(R.id.avatar_imageview);
        TextView nickNameTextView = findViewById(R.id.nick_name_textview);
        // Without data the header falls back to the current user's photo and name from
        // GloableParams, when present, then toasts the server message if one exists or a generic
        // empty-data toast otherwise; badge, counts and lists are left untouched.
        if (myAchievementInfo == null) {
            User user = GloableParams.getCurrUser();
            if (user != null && !TextUtils.isEmpty(user.getPhoto())) {
                Glide.with(getApplicationContext())
                        .load(Common.getUserImgUrl(user.getPhoto()))
                        .apply(new RequestOptions().placeholder(R.drawable.user_default))
                        .into(avatarImageView);
            }
            if (user != null && !TextUtils.isEmpty(user.getName())) {
                nickNameTextView.setText(user.getName());
            }
            if (mPresenter != null && errorItem != null && !TextUtils.isEmpty(errorItem.getMsg())) {
                mPresenter.showHttpErrorToast(errorItem);
            } else {
                showToast("数据为空");
            }
            return;
        }

        // The same score drives the badge, the level name and the E-bean count.
        PanListenPresenter.setUserBadge(findViewById(R.id.badge_imageview), findViewById(R.id.level_name_textview), myAchievementInfo.getUserScore());
        TextView ebeanNumTextView = findViewById(R.id.ebean_num_textview);
        // The %d pattern needs getUserScore to yield an integer type, otherwise formatting throws
        // at runtime.
        ebeanNumTextView.setText(String.format("拥有%d个E豆", myAchievementInfo.getUserScore()));
        if (!TextUtils.isEmpty(myAchievementInfo.getUserImage())) {
            Glide.with(getApplicationContext())
                    .load(Common.getUserImgUrl(myAchievementInfo.getUserImage()))
                    .apply(new RequestOptions().placeholder(R.drawable.user_default))
                    .into(avatarImageView);
        }
        nickNameTextView.setText(myAchievementInfo.getUserName());
        TextView dataTextView = findViewById(R.id.my_data_textview);
        // The duration is printed as returned under %s, with no rounding or unit conversion here.
        dataTextView.setText(String.format("收听%s小时", myAchievementInfo.getAudioDuration()));

        // Each section is made visible only when its list is non-empty; otherwise its layout keeps
        // the visibility set in XML.
        if (!TextTools.isEmpty(myAchievementInfo.getListen())) {
            findViewById(R.id.listen_record_layout).setVisibility(View.VISIBLE);
            mListenRecordAdapter = new PanListenListenRecordAdapter(getApplicationContext(), myAchievementInfo.getListen());
            mListenRecordAdapter.setOnItemClickListener((view, position) -> {
                PanListenAudioResInfo audioResInfo = mListenRecordAdapter != null ? mListenRecordAdapter.getItem(position) : null;
                if (audioResInfo == null || TextUtils.isEmpty(audioResInfo.getCompilationId())) return;
                if (mPresenter != null) {
                    // Records carry no series id here, so an empty one is sent along with the
                    // compilation id and the record's own id.
                    mPresenter.loadPanListenCompilationDetails("", audioResInfo.getCompilationId(), audioResInfo.getId());
                }
            });
            mListenRecordRecyclerView.setAdapter(mListenRecordAdapter);
        }
        if (!TextTools.isEmpty(myAchievementInfo.getFavorites())) {
            findViewById(R.id.collect_layout).setVisibility(View.VISIBLE);
            mCollectAdapter = new PanListenCompilationAdapter(getApplicationContext(), myAchievementInfo.getFavorites(), 3);
            mCollectAdapter.setOnItemClickListener((view, position) -> {
                PanListenCompilationInfo compilationInfo = mCollectAdapter != null ? mCollectAdapter.getItem(position) : null;
                if (compilationInfo == null || TextUtils.isEmpty(compilationInfo.getId())) return;
                // Favorites open the detail page rather than starting playback directly.
                startActivity(PanListenCompilationDetailActivity.newIntent(this, compilationInfo.getSeriesId(), compilationInfo.getId(), compilationInfo.getName()));
            });
            mCollectRecyclerView.setAdapter(mCollectAdapter);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The floating player is attached only while this screen is visible, between onStart and
        // onStop.
        FloatingMgr.getInstance().attach(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FloatingMgr.getInstance().detach(this);
    }
}
