/*
 * Shows an English textbook's click-read catalog as a list and manages each entry's downloadable
 * content. loadData asks ClickReadPresenter for the module list, and onRefershView marks each row
 * as locked, downloadable or already on disk before binding a new CatalogAdapter. Row taps and
 * status-icon taps both go through mItemClickListener. It checks restrictions, teacher level or
 * purchase, then either opens the details page or starts a zip download. Download progress comes
 * back through mDownloadStatusUpdater, which finds the row from the task tag, unzips the file when
 * it completes and can reopen the row. EventBus registration in onCreate and the updater added in
 * initViewsAndEvents are both undone in detoryViewAndThing.
 */
package com.evrovo.book.clickread.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.book.R;
import com.evrovo.book.bean.ModuleItem;
import com.evrovo.book.clickread.EnClickReadMainActivity;
import com.evrovo.book.clickread.model.ClickReadPresenter;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.base.TeacherHelper;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.crash.CrashHandler;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.RechargeVipDialog;
import com.evrovo.framework.dialog.TchConfirmDialog;
import com.evrovo.framework.download.DownloadManager;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.utils.ZipUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.framework.widget.recyclerview.SpaceItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 英语 点读-目录列表
 */
public class EnClickReadCatalogFragment extends BaseFragment<ClickReadPresenter> {

    /**
     * Stays null until initViewsAndEvents runs; onRefershView then keeps only the book info and
     * draws nothing.
     */
    private MRecyclerView mCatalogRV;
    /**
     * Unit id from the arguments, passed unchanged to the details page.
     */
    private String mUnitId;
    private BookInfoItem mBookInfo;
    /**
     * Unit of the last row that was opened; openClickReadDetails prefers it to the id it is given.
     */
    private String mLastClickUnitId;
    private String mFromType;

    /**
     * Number of free entries passed to isNeedBuy; it is 1 when the argument is missing.
     */
    private int mFreeCount;

    /**
     * Built again on each onRefershView and null before the first list arrives, so every listener
     * checks it first.
     */
    private CatalogAdapter mCatalogAdapter;
    /**
     * Set to false once the user agrees to download without Wi-Fi, so later downloads in this
     * fragment skip the warning dialog.
     */
    boolean isShowNoWifi = true;

    /**
     * These bundle keys must match the ones read back in initViewsAndEvents.
     */
    public static EnClickReadCatalogFragment newFragment(String unitId ,int free_Count,String fromType) {
        EnClickReadCatalogFragment fragment = new EnClickReadCatalogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("UNIT_ID", unitId);
        bundle.putInt("FREE_COUNT", free_Count);
        bundle.putString("FROM_TYPE", fromType);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Nothing loads here; the list fills only when loadData or onRefershView is called.
     */
    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_en_click_read_catalog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failed registration is only logged, and the fragment then gets no EnClickReadEvent
        // updates.
        try {
            EventBus.getDefault().register(this);
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        mCatalogRV = rootView.findViewById(R.id.catalog_rv);
        mCatalogRV.addItemDecoration(new SpaceItemDecoration(Utils.dip2px(getContext(), 6)));
        mCatalogRV.setLayoutManager(new LinearLayoutManager(getContext()));
        // Pull-to-refresh and a tap on the tips view both ask the host activity to reload the book
        // info; nothing happens under any other host.
        mCatalogRV.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                if (getActivity() instanceof EnClickReadMainActivity) {
                    ((EnClickReadMainActivity) getActivity()).loadBookInfo();
                }
            }

            // The catalog arrives as one list, so there is nothing more to page in.
            @Override
            public void onLoadMore() {

            }

            @Override
            public void tipsClick(MRecyclerTipsItem tipsItem) {
                if (getActivity() instanceof EnClickReadMainActivity) {
                    ((EnClickReadMainActivity) getActivity()).loadBookInfo();
                }
            }
        });
        // The loading view stays until onRefershView calls refreshComplete.
        mCatalogRV.showLoading();
        // With no arguments, the unit id and source type are empty strings and the free count is
        // 1.
        mUnitId = getArguments() != null ? getArguments().getString("UNIT_ID") : "";
        mFreeCount = getArguments() != null ? getArguments().getInt("FREE_COUNT", 1) : 1;
        mFromType = getArguments() != null ? getArguments().getString("FROM_TYPE") : "";

        // The updater is told about every download task, and it filters by the tag set in
        // startDownload.
        DownloadManager.getImpl().addUpdater(mDownloadStatusUpdater);
    }

    /**
     * A null book shows a toast and still goes through onRefershView with no list and no error,
     * which leaves the empty view showing. The presenter is created here if none exists yet, and
     * every book field is turned into a string before the request.
     */
    public void loadData(BookInfoItem bookInfo) {
        if (bookInfo == null) {
            showToast("教材信息为空");
            onRefershView(bookInfo, null, null);
            return;
        }
        if (mPresenter == null) {
            mPresenter = new ClickReadPresenter(this);
        }
        mPresenter.loadEnClickReadCatalogInfo(TextTools.toString(bookInfo.getId()), TextTools.toString(bookInfo.getSegment()),
                TextTools.toString(bookInfo.getVersion()), TextTools.toString(bookInfo.getGrade()),
                TextTools.toString(bookInfo.getFascicule()), new BaseHttpViewListener<ModuleItem>() {
                    @Override
                    public void setSuccess(ModuleItem data, List<ModuleItem> listData, int totalPage, Object... params) {
                        onRefershView(bookInfo, listData, null);
                    }

                    @Override
                    public void setError(HttpErrorItem errorInfo, Object... params) {
                        onRefershView(bookInfo, null, errorInfo);
                    }
                });
    }

    /**
     * The book is stored even when the view is not built yet. An empty list shows the HTTP error
     * view if an error came with it, and the plain empty view otherwise.
     */
    public void onRefershView(BookInfoItem bookInfo, List<ModuleItem> listData, HttpErrorItem errorInfo) {
        mBookInfo = bookInfo;
        if (mCatalogRV == null) {
            return;
        }

        mCatalogRV.refreshComplete();
        if (TextTools.isEmpty(listData)) {
            if (errorInfo != null) {
                mCatalogRV.handleHttpError(errorInfo);
            } else {
                mCatalogRV.showEmpty();
            }
            return;
        }

        // The status icon is chosen in layers: gray arrow if there is no remote file, download
        // icon if there is one, then the lock icon overrides. Only an unlocked entry that is
        // already on disk gets the delete icon and an open path. A locked entry keeps the lock
        // icon and no open path even if its files exist.
        for (int i = 0; i < listData.size(); i++) {
            ModuleItem item = listData.get(i);
            if (item != null) {
                item.setLock(ClickReadPresenter.isNeedBuy(
                        ClickReadPresenter.EN_CLICK_READ_MODULE_ID, i, mFreeCount,
                        mBookInfo));
                // An entry counts as downloadable only when it has a remote file path.
                item.setNeedDownload(!TextUtils.isEmpty(item.getOssFilePath()));
                item.setStatusImage(TextUtils.isEmpty(item.getOssFilePath()) ? R.drawable.icon_next_gray : R.drawable.en_cr_download_icon);
                if (item.getLock()) {
                    item.setStatusImage(R.drawable.en_cr_lock_icon);
                } else if (item.isNeedDownload() && ClickReadPresenter.isDownloaded(mBookInfo != null ? mBookInfo.getId() : "",
                        item.getId(), false)) {
                    item.setStatusImage(R.drawable.en_cr_delete_icon);
                    item.setOpenPath(ClickReadPresenter.getDownloadCachePath(mBookInfo != null ? mBookInfo.getId() : "",
                            item.getId(), false));
                }
            }
        }

        // The status icon's handler uses the open path to tell the cases apart. An empty path (not
        // on disk, locked, or no file) is treated like a row tap. A set path deletes the local
        // folder and resets the row to the download icon, but only when the delete returns true.
        mCatalogAdapter = new CatalogAdapter(getContext(), listData, ((position, type) -> {
            ModuleItem item=null;
            if (mCatalogAdapter!=null) {
                item=mCatalogAdapter.getItem(position);
            }
            if (item==null){return;
            }
            if (!TextUtils.isEmpty(item.getRestrictTip())){
                showToast(item.getRestrictTip());
                return;
            }
            if (TextUtils.isEmpty(item.getOpenPath())) {
                mItemClickListener.onItemClick(null, position);
            } else {
                if (FileHelper.deleteFolder(item.getOpenPath())) {
                    item.setOpenPath("");
                    item.setStatusImage(R.drawable.en_cr_download_icon);
                    mCatalogAdapter.notifyItemChanged(position);
                }
            }
        }));
        // Row taps and the fallback from icon taps share one listener, so both pass the same
        // gates.
        mCatalogAdapter.setOnItemClickListener(mItemClickListener);
        mCatalogRV.setAdapter(mCatalogAdapter);
    }


    /**
     * Applies the gates in order: restriction tip, then the teacher or purchase check, then either
     * download or open. Each failing gate returns, so later steps run only for entries the user
     * may use.
     */
    private MRecyclerAdapter.OnItemClickListener mItemClickListener = new MRecyclerAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(View view, int position) {
            ModuleItem item = null;
            if (mCatalogAdapter != null) {
                item = mCatalogAdapter.getItem(position);
            }
            if (item == null) return;

            if (!TextUtils.isEmpty(item.getRestrictTip())){
                showToast(item.getRestrictTip());
                return;
            }

            // The teacher app skips isNeedBuy. Past the free range tested here, a low teacher
            // level with experience of at least 2000 opens another screen, otherwise a dialog may
            // stop the tap; in every other case it goes on.
            if (GloableParams.isIsTeacherApp()) {
                if (position >= mFreeCount * 2 && position >= mFreeCount) {
                    if (TeacherHelper.getTchLevel() < 1 && GloableParams.getOtherInfoBean().getExperience() >= 2000) {
                        BroadcastUtils.openActivity(getActivity(), 114, null);
                        return;
                    } else if (TchConfirmDialog.needShow(ClickReadPresenter.EN_CLICK_READ_MODULE_ID)) {
                        TchConfirmDialog.showDialog(getActivity(), ClickReadPresenter.EN_CLICK_READ_MODULE_ID);
                        return;
                    }
                }
            } else if (ClickReadPresenter.isNeedBuy(ClickReadPresenter.EN_CLICK_READ_MODULE_ID,
                    position,mFreeCount, mBookInfo)) {
                ClickReadPresenter.uploadUmengClick(getActivity(), Umeng.UmengEventModule.readClick, position);

                if(GloableParams.isJuniorHighSchool()){
                    RechargeVipDialog.showDialog(getActivity(), "english", "", vipType -> {
                        // 统计点击按钮
                        StatsMgr.addClickEvent("english","103","课本点读","10301","开通会员弹出页","1030101","现在就去");
                        BroadcastUtils.openMemberActivity(getActivity(),ClickReadPresenter.EN_CLICK_READ_MODULE_ID, vipType);
                    });
                }else{
                    RechargeVipDialog.showDialog(getActivity(), "english", "", vipType -> {
                        // 统计点击按钮
                        StatsMgr.addClickEvent("english","103","课本点读","10301","开通会员弹出页","1030101","现在就去");
                        BroadcastUtils.openMemberActivity(getActivity(),ClickReadPresenter.EN_CLICK_READ_MODULE_ID, vipType);
                    });
                }

                return;
            }

            // An empty zip path quietly ignores the tap. The unzip path falls back to the zip
            // path. Both are stored on the item so the completion step in the updater can reuse
            // them.
            if (item.isNeedDownload()) {
                String zipPath = ClickReadPresenter.getZipCachePath(mBookInfo != null ? mBookInfo.getId() : "", item.getId());
                if (TextUtils.isEmpty(zipPath)) {
                    return;
                }
                String unZipPath = ClickReadPresenter.getDownloadCachePath(mBookInfo != null ? mBookInfo.getId() : "", item.getId(), false);
                if (TextUtils.isEmpty(unZipPath)) {
                    unZipPath = zipPath;
                }
                item.setSavePath(zipPath);
                item.setUnZipPath(unZipPath);

                // Passes the current local path and the server update time, keyed by book and
                // module, the same key parts Common.addUpdateTime gets after an unzip.
                Common.checkUpdateTime(item.getOpenPath(), item.getId(), item.getUpdateTime(),
                        mBookInfo != null ? mBookInfo.getId() : "", ClickReadPresenter.EN_CLICK_READ_MODULE_ID);

                // Already on disk opens the details page; otherwise a kind-1 download starts so
                // that the updater handles its progress.
                if (ClickReadPresenter.isDownloaded(mBookInfo != null ? mBookInfo.getId() : "", item.getId(), false)) {
                    ClickReadPresenter.uploadUmengClick(getActivity(), Umeng.UmengEventModule.readClick, position);

                    // Recorded before opening so openClickReadDetails can later reopen this unit.
                    mLastClickUnitId = item.getUnitId();
                    // 进入详情页
                    if (ClickReadPresenter.openClickReadDetails(getActivity(), mBookInfo != null ? mBookInfo.getId() : "",
                            mBookInfo != null ? mBookInfo.getName() : "", item, mCatalogAdapter != null ? mCatalogAdapter.getListData() : null,
                            mUnitId, mFromType)) {
                        if (mPresenter != null) {
                            mPresenter.uploadGzbOrKjbCopyrightInfo(mBookInfo != null ? mBookInfo.getId() : "",
                                    mBookInfo != null ? mBookInfo.getVersion() : "", item.getUnitId(), position, mFreeCount);
                        }
                        if(mActivity instanceof EnClickReadMainActivity){
                            ((EnClickReadMainActivity)mActivity).setEffectiveStudy(true);
                        }
                    }
                } else {
                    startDownload(zipPath, position, 1, item);
                }
            } else {
                // An entry with no remote file opens right away, with no download step.
                ClickReadPresenter.uploadUmengClick(getActivity(), Umeng.UmengEventModule.readClick, position);
                mLastClickUnitId = item.getUnitId();
                // 进入详情页
                if (ClickReadPresenter.openClickReadDetails(getActivity(), mBookInfo != null ? mBookInfo.getId() : "",
                        mBookInfo != null ? mBookInfo.getName() : "", item, mCatalogAdapter != null ? mCatalogAdapter.getListData() : null,
                        mUnitId, mFromType)) {
                    if (mPresenter != null) {
                        mPresenter.uploadGzbOrKjbCopyrightInfo(mBookInfo != null ? mBookInfo.getId() : "",
                                mBookInfo != null ? mBookInfo.getVersion() : "", item.getUnitId(), position, mFreeCount);
                    }
                    if(mActivity instanceof EnClickReadMainActivity){
                        ((EnClickReadMainActivity)mActivity).setEffectiveStudy(true);
                    }
                }
            }
        }
    };

    /**
     * Id of the most recently started download. Only that item opens on its own when it finishes:
     * if A and then B are started, A finishing does not open A.
     */
    private String mLastDownloadId = "";

    /**
     * 开始下载
     */
    private void startDownload(String savePath, int position, int download_kind, ModuleItem moduleItem) {
        // The mobile-data warning appears only while isShowNoWifi is true. Its left button closes
        // the dialog without downloading. The tag {download_kind, position} is how the updater
        // maps a task back to a row, so it holds only while the same list stays bound.
        if (isShowNoWifi == true && !Utils.isWifi(getContext())) {
            ConfirmDialog.showDialog(getActivity(), "", getResources().getString(R.string.not_wifi_tips), "暂不下载", "继续下载",
                    new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doRightBtn() {
                            isShowNoWifi = false;
                            mLastDownloadId = moduleItem.getId();
                            DownloadManager.getImpl().startDownload(moduleItem.getOssFilePath(), Common.getRealUrl(moduleItem.getOssFilePath())
                                    , savePath, 1, new Object[]{download_kind, position});
                            return true;
                        }

                        @Override
                        public boolean doLeftBtn() {
                            return true;
                        }
                    });
        } else {
            mLastDownloadId = moduleItem.getId();
            DownloadManager.getImpl().startDownload(moduleItem.getOssFilePath(), Common.getRealUrl(moduleItem.getOssFilePath())
                    , savePath, 1, new Object[]{download_kind, position});
        }
    }

    /**
     * 直接打开课文点读详情页
     */
    public void openClickReadDetails(String lastOpenUnitId) {
        // Finds the first row with the chosen unit and replays a tap on it, so locks and downloads
        // still apply. A row that is not on disk starts downloading instead of opening.
        String unitId = lastOpenUnitId;
        if (!TextUtils.isEmpty(mLastClickUnitId)) {
            unitId = mLastClickUnitId;
        }

        if (TextUtils.isEmpty(unitId)) {
            return;
        }

        List<ModuleItem> listData = mCatalogAdapter != null ? mCatalogAdapter.getListData() : null;
        if (TextTools.isEmpty(listData)) {
            return;
        }

        for (int i = 0; i < listData.size(); i++) {
            ModuleItem item = listData.get(i);
            if (item != null && unitId.equals(item.getUnitId())) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(null, i);
                }
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.EnClickReadEvent event) {
        // Type 1 carries an item id. The first row with that id gets the delete icon and its open
        // path, but only if its files are now on disk; otherwise the row is left as it is.
        if (event.getEventType() == 1) {
            List<ModuleItem> listData = mCatalogAdapter != null ? mCatalogAdapter.getListData() : null;
            if (!TextUtils.isEmpty(event.getId()) && !TextTools.isEmpty(listData)) {
                for (int i = 0; i < listData.size(); i++) {
                    ModuleItem item = listData.get(i);
                    if (item != null && event.getId().equals(item.getId())) {
                        if (ClickReadPresenter.isDownloaded(mBookInfo != null ? mBookInfo.getId() : "", item.getId(), false)) {
                            item.setStatusImage(R.drawable.en_cr_delete_icon);
                            item.setOpenPath(ClickReadPresenter.getDownloadCachePath(mBookInfo != null ? mBookInfo.getId() : "", item.getId(), false));
                            mCatalogAdapter.notifyItemChanged(i);
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void detoryViewAndThing() {
        // Pauses downloads with pauseAll(1), detaches the updater and unregisters from EventBus.
        // All three share one try, so an exception stops the steps after it.
        try {
            DownloadManager.getImpl().pauseAll(1);
            DownloadManager.getImpl().removeUpdater(mDownloadStatusUpdater);
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    /**
     * Draws each entry's name, status icon, and either the progress or the last message.
     */
    private class CatalogAdapter extends MRecyclerAdapter<ModuleItem> {

        private OnBaseRecyclerViewChildClick mChildClick;

        public CatalogAdapter(Context context, List<ModuleItem> listData, OnBaseRecyclerViewChildClick childClick) {
            super(context, listData);
            mChildClick = childClick;
        }

        @Override
        public void bindData(RecyclerViewHolder holder, final int position, ModuleItem item) {
            TextViewUtils.setText(holder.getTextView(R.id.unit_name_tv), item.getUnitName());

            View statusIv = holder.getImageView(R.id.status_iv);
            // A status image of 0 hides the icon; the updater sets 0 while a download runs, so the
            // progress bar replaces the icon.
            ViewUtils.setVisibility(statusIv, item.getStatusImage() != 0 ? View.VISIBLE : View.GONE);
            if (item.getStatusImage() != 0) {
                ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, statusIv, item.getStatusImage());
                // The click handler is set only when the icon is visible, and it uses the position
                // captured at bind time.
                statusIv.setOnClickListener(view -> {
                    if (mChildClick != null) {
                        mChildClick.childClick(position, 1);
                    }
                });
            }

            TextView downStatusTv = holder.getTextView(R.id.down_status_tv);
            TextView downMessageTv = holder.getTextView(R.id.down_message_tv);

            ProgressBar downPb = holder.getProgressBar(R.id.down_pb);
            // Outside a download, the message line shows only when it is non-empty, for example
            // the error text set by the updater.
            if (item.isDownloading()) {
                // 显示下载进度
                downPb.setProgress(item.getProgress());
                ViewUtils.setVisibility(downPb, View.VISIBLE);
                downStatusTv.setText(item.getProgress() + "%");
                ViewUtils.setVisibility(downStatusTv, View.VISIBLE);
            } else {
                ViewUtils.setVisibility(downPb, View.GONE);
                TextViewUtils.setText(downMessageTv, TextTools.toString(item.getMsg()));
                ViewUtils.setVisibility(downMessageTv, TextUtils.isEmpty(item.getMsg()) ? View.GONE : View.VISIBLE);
                ViewUtils.setVisibility(downStatusTv, View.GONE);
            }
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_en_click_read_catalog;
        }
    }

    /**
     * Receives events for every task of the DownloadManager and acts only on those started by
     * startDownload here.
     */
    private DownloadManager.DownloadStatusUpdater mDownloadStatusUpdater = new DownloadManager.DownloadStatusUpdater() {
        @Override
        public void update(DownloadManager.DownloadTaskInfo info, int downModule) {
            if (info == null || mCatalogAdapter == null) {
                return;
            }

            int position = -1;
            int download_kind = -1;
            try {
                // A missing or malformed tag throws on the cast and is logged and ignored. A tag
                // with one element or fewer leaves position at -1.
                Object[] tags = (Object[]) DownloadManager.getTag(info);
                if (tags.length > 1) {
                    download_kind = (Integer) tags[0];
                    position = (Integer) tags[1];
                }
            } catch (Throwable e) {
                LogUtils.e(e);
                return;
            }
            if (position == -1 || download_kind != 1) {
                return;
            }

            // The position indexes whatever list is bound now; after a refresh it points into the
            // new list.
            ModuleItem moduleItem = mCatalogAdapter.getItem(position);
            if (moduleItem == null) {
                return;
            }

            switch (downModule) {
                case 1: // 等待下载
                    moduleItem.setDownloading(true);
                    moduleItem.setProgress(0);
                    mCatalogAdapter.notifyItemChanged(position);
                    break;
                case 2: // 已经开始
                    moduleItem.setDownloading(true);
                    // Clearing the status image hides the icon while progress is shown.
                    moduleItem.setStatusImage(0);
                    mCatalogAdapter.notifyItemChanged(position);
                    break;
                case 4: // 下载中
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    // The fraction is scaled to percent and then cut down: 2.5 MB of 10 MB gives
                    // 25.0, which becomes 25, and 99.9 becomes 99.
                    double progress = (double) info.getCurrentLength() / info.getTotalLength() * 100;
                    moduleItem.setDownloading(true);
                    moduleItem.setStatusImage(0);
                    moduleItem.setProgress((int) progress);
                    mCatalogAdapter.notifyItemChanged(position);
                    break;
                case 7:
                    // 置为未下载状态
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    // Leaves the progress value alone and shows the download icon again.
                    moduleItem.setDownloading(false);
                    moduleItem.setStatusImage(R.drawable.en_cr_download_icon);
                    mCatalogAdapter.notifyItemChanged(position);
                    break;
                case 8: // 下载完成，解压
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }

                    // The delete icon is set before unzipping; the catch block replaces it with
                    // another icon and an error message if the unzip fails.
                    moduleItem.setDownloading(false);
                    moduleItem.setStatusImage(R.drawable.en_cr_delete_icon);
                    moduleItem.setMsg("");
                    boolean isSuccess = true;
                    try {
                        // Fills in the paths when the download started without them set on the
                        // item.
                        if (TextUtils.isEmpty(moduleItem.getSavePath())) {
                            moduleItem.setSavePath(ClickReadPresenter.getZipCachePath(mBookInfo != null ? mBookInfo.getId() : "", moduleItem.getId()));
                        }
                        String unZipPath = moduleItem.getUnZipPath();
                        if (TextUtils.isEmpty(unZipPath)) {
                            unZipPath = ClickReadPresenter.getDownloadCachePath(mBookInfo != null ? mBookInfo.getId() : "", moduleItem.getId(), false);
                        }
                        ZipUtils.upZipFile(moduleItem.getSavePath(), unZipPath);
                        FileHelper.deleteFolder(moduleItem.getSavePath()); // 删除下载的压缩包，节约手机存储空间

                        // 删除图片和音频
                        FileHelper.deleteFileSuffix(unZipPath, ".jpg");
                        FileHelper.deleteFileSuffix(unZipPath, ".mp3");

                        moduleItem.setOpenPath(unZipPath);
                        // The update time is saved under the key book id, underscore, module id;
                        // for book 12 that is "12_" followed by the module id.
                        Common.addUpdateTime(moduleItem.getId(), moduleItem.getUpdateTime(), (mBookInfo != null ? mBookInfo.getId() : "")
                                + "_" + ClickReadPresenter.EN_CLICK_READ_MODULE_ID);
                    } catch (Throwable e) {
                        LogUtils.e(e);
                        isSuccess = false;
                        // On failure the task is cleared, so a later tap downloads again instead
                        // of reusing this task.
                        DownloadManager.clearTask(info);
                        moduleItem.setDownloading(false);
                        moduleItem.setStatusImage(R.drawable.download_module_icon);
                        moduleItem.setProgress(0);
                        moduleItem.setMsg("解压失败：请检查存储权限或存储空间后重试");
                    }
                    mCatalogAdapter.notifyItemChanged(position);

                    // Reopens through the full listener, so every gate runs again; since the item
                    // is now on disk, it goes to the details page.
                    if (isSuccess && TextTools.toString(moduleItem.getId()).equals(mLastDownloadId) && mItemClickListener != null) {
                        mItemClickListener.onItemClick(null, position);
                    }
                    break;
                case 9:
                case 10: // 下载出错
                    // Each path turns the cause into a user message: denied permission or a failed
                    // parent directory asks for storage permission, an unresolved host asks for
                    // the network, and anything else keeps the default network or Wi-Fi text.
                    LogUtils.e(info.getRealCause());
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    moduleItem.setStatusImage(R.drawable.en_cr_download_icon);
                    DownloadManager.clearTask(info);
                    moduleItem.setDownloading(false);
                    moduleItem.setProgress(0);
                    String errorMsg = "下载失败,请检查网络或切换WiFi重试";
                    if (info.getRealCause() != null && !TextUtils.isEmpty(info.getRealCause().getMessage())) {
                        if (TextUtils.equals(info.getRealCause().getMessage(), "Permission denied")) {
                            errorMsg = "请检查存储权限是否开启";
                        } else if (info.getRealCause().getMessage().contains("Unable to resolve host")) {
                            errorMsg = "请检查网络";
                        } else if (info.getRealCause().getMessage().contains("Create parent directory failed")) {
                            errorMsg = "请检查存储权限是否开启";
                        }
                    }
                    moduleItem.setMsg(errorMsg);
                    mCatalogAdapter.notifyItemChanged(position);
                    // The report names the book, module, URL and size, and uses "NULL" when no
                    // book is set.
                    CrashHandler.handleException(getContext(), "down", info.getRealCause(),
                            String.format("bookId:%s#bookName:%s#modelId:%s#downUrl:%s#totalLength:%s#msg:%s"
                                    , mBookInfo != null ? mBookInfo.getId() : "NULL", mBookInfo != null ? mBookInfo.getName() : "NULL"
                                    , ClickReadPresenter.EN_CLICK_READ_MODULE_ID, info.getUrl(), String.valueOf(info.getTotalLength()), errorMsg));
                    break;
                default:
                    break;
            }
        }

        // All status handling happens in update; nothing else is needed when a block completes.
        @Override
        public void blockComplete(DownloadManager.DownloadTaskInfo info, int downModule) {

        }
    };
}
