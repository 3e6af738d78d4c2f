/*
 * Lists the units of one exercise book and opens a unit's practice screen when one is tapped.
 * initData reads the id and bookId extras and asks an activity-scoped ExerciseBookViewModel for
 * the teacher or student unit list, depending on Common.isTeacherOrVip(), then observes the
 * result; each emitted list replaces the adapter. A local broadcast receiver repeats the same
 * request whenever a submit broadcast arrives, and onDestroy unregisters it. The first non-null
 * result also records one book-entry event.
 */
package com.evrovo.yyb.main.profile.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.profile.scan.adapter.QRCodeListAdapter;
import com.evrovo.yyb.main.profile.scan.bean.ListvolumeunitBean;
import com.evrovo.yyb.main.profile.scan.presenter.ExerciseBookViewModel;

import java.util.Calendar;

/**
 * 练习本单元列表
 */
public class ExerciseBookListActivity extends BaseActivity {

    private MRecyclerView mRecyclerView;
    private ExerciseBookViewModel exerciseBookViewModel;
    private BroadcastReceiver receiver;


    private String id;
    /**
     * Set after the first non-null list is logged, so refreshes from the broadcast do not record
     * the entry event again for this activity instance.
     */
    private boolean isUpload;

    public static Intent newIntent(Context mContext, String id,String bookId) {
        Intent intent = new Intent(mContext, ExerciseBookListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("bookId", bookId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.qr_code_list_activity;
    }

    @Override
    protected void initView() {
        mRecyclerView = getMRecyclerView(R.id.recyclerView);
        getImageView(R.id.iv_back).setOnClickListener((view -> finish()));
        setImageToStatus();

    }

    @Override
    protected void initData() {

        id = getIntent().getStringExtra("id");
        String bookId = getIntent().getStringExtra("bookId");

        // ViewModelProvider(this) scopes the model to this activity, so the receiver and the
        // observers below all use the same instance.
        exerciseBookViewModel = new ViewModelProvider(this).get(ExerciseBookViewModel.class);

        //老师端（含vip）与学生端分别请求
        if(Common.isTeacherOrVip()){
            exerciseBookViewModel.listteacherunit(id, bookId);
        }else{
            exerciseBookViewModel.listunit(id, bookId);
        }
        // LiveData delivers its latest value to a newly active observer, so observing after the
        // request is issued does not miss the result.
        addDataObserve();

        //收到提交广播后刷新列表
        IntentFilter filter = new IntentFilter("com.evrovo.yyb.qrcode.submit");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The role is checked again on each broadcast, and bookId is the local value
                // captured from initData.
                if(Common.isTeacherOrVip()){
                    exerciseBookViewModel.listteacherunit(id, bookId);
                }else{
                    exerciseBookViewModel.listunit(id, bookId);
                }
            }
        };
        // Registered with LocalBroadcastManager, so only broadcasts sent through that manager
        // within this app reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    private void addDataObserve() {
        exerciseBookViewModel.getUC().getIsLoading().observe(this, aBoolean -> {
            isShowLoading(aBoolean);
        });

        exerciseBookViewModel.getListUnitLiveData().observe(this, bean -> {
            // A null list shows a toast and leaves any previous adapter in place.
            if (bean == null) {
                showToast("数据异常！");
                return;
            }

            getTextView(R.id.tv_name).setText(bean.getBookName());

            //用户行为上传
            if (!isUpload) {
                if (Common.isTeacherOrVip()) {
                    //10033
                    saveUserAction("听说练习本(老师端)","10033", bean.getBookName(), id, "书籍扫码进入次数", "100072");
                } else {
                    //10032
                    saveUserAction("听说练习本(学生端)","10032", bean.getBookName(), id, "书籍扫码进入次数", "100065");
                }
                isUpload = true;
            }


            // A new adapter is built for every emission, so the list is fully replaced rather than
            // merged.
            QRCodeListAdapter adapter = new QRCodeListAdapter(this, bean.getList());
            adapter.setOnItemClickListener((view, position) -> {
                ListvolumeunitBean.ListBean item = adapter.getItem(position);
                // Items whose proStatus is "3" show a toast and open nothing.
                if("3".equals(item.getProStatus())){
                    showToast("资源正在建设，敬请期待吧！");
                    return;
                }
                //跳转
                Intent intent;
                // Teachers and VIPs are sent with the item's exercise unit id, students with the
                // item's id; both also pass the unit id and false.
                if (Common.isTeacherOrVip()) {
                    intent=ExerciseBookTchMainActivity.newIntent(this,item.getExerciseUnitId(),item.getUnitId() ,false);
                    startActivity(intent);
                }else{
                    intent = ExerciseBookMainActivity.newIntent(this, item.getId(),item.getUnitId(),false);
                    startActivity(intent);
                }
            });
            mRecyclerView.setAdapter(adapter);
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers the case where initData never created the receiver.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
    }


    /**
     * Builds the same event shape as the dialogs, but the column and content come from the caller,
     * and the book name and id fill the catalog fields.
     */
    private void saveUserAction(String columnName,String columnId,String bookName, String id, String contentName, String contentId) {
        EventsBean.KvBean kvBean = new EventsBean.KvBean();
        //栏目名称
        kvBean.setColumnName(columnName);
        kvBean.setColumnId(columnId);
        //目录名称
        kvBean.setCatalogName(bookName);
        //目录Id
        kvBean.setCatalogId(id);
        //内容名称
        kvBean.setContent(contentName);
        //内容Id
        kvBean.setContentId(contentId);
        //学科ID
        kvBean.setSubject("english");
        //相对时间
        kvBean.setEnTime(Calendar.getInstance().getTimeInMillis() + "");
        //事件标识（内容事件标识）
        kvBean.setEn("button");
        //提交事件信息
        Utils.saveActionData(JSON.toJSONString(kvBean));
    }
}
