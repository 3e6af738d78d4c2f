/*
 * Catalog tab listing the audio items of one compilation passed in as a Parcelable. The
 * compilation is read from arguments once views exist; an empty or missing list shows the empty
 * state. Tapping an item either opens the VIP recharge dialog (locked item, non-VIP user) or
 * converts the whole list to player AudioInfo and starts the play screen at that position. Callers
 * can refresh the lock display with updateUserType and read the current list with
 * getCatalogInfoList.
 */
package com.evrovo.yyb.clazz.student.panlisten.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.panlisten.PanListenPlayActivity;
import com.evrovo.yyb.clazz.student.panlisten.adapter.PanListenCatalogAdapter;
import com.evrovo.yyb.clazz.student.panlisten.mgr.PanListenMgr;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenAudioResInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenCompilationInfo;

import java.util.List;

public class PanListenCatalogFragment extends BaseFragment {
    
    
    private MRecyclerView mCatalogRecyclerView;
    
    /**
     * Stays null when the compilation has no items, so callers of the public methods must handle
     * that case.
     */
    private PanListenCatalogAdapter mCatalogAdapter;

    private PanListenCompilationInfo mCompilationInfo;
    
    public static PanListenCatalogFragment newInstance(PanListenCompilationInfo compilationInfo) {
        
        PanListenCatalogFragment fragment = new PanListenCatalogFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("compilation_info", compilationInfo);

        fragment.setArguments(bundle);
          
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_pan_listen_catalog;
    }

    @Override
    protected void onFirstUserVisible() {
        
    }
    
    
    @Override
    protected void initViewsAndEvents(View rootView) {
        mCatalogRecyclerView = rootView.findViewById(R.id.catalog_recyclerview);
        // Divider lines between rows: half a unit scaled by FitUtils, light grey.
        mCatalogRecyclerView.addItemDecoration(new MyDecoration(getContext(), 0, FitUtils.getRealSize(0.5), Color.parseColor("#E6E6E6")));
        mCatalogRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        initData();
    }

    /**
     * 获取数据
     */
    private void initData() {

        mCompilationInfo = getArguments().getParcelable("compilation_info");

        if(null == mCompilationInfo || TextTools.isEmpty(mCompilationInfo.getList())) {
            mCatalogRecyclerView.showEmpty();
            return;
        }

        // The VIP flag is computed per subject and passed to the adapter so locked rows can be
        // drawn accordingly.
        mCatalogAdapter = new PanListenCatalogAdapter(getContext(), mCompilationInfo.getList(), PanListenMgr.isVipUser(mCompilationInfo.getSubject()));
        mCatalogAdapter.setOnItemClickListener((view, position) -> {
            // VIP status is checked again at tap time, since it may change after the adapter was
            // built.
            boolean isVipUser = PanListenMgr.isVipUser(mCompilationInfo.getSubject());
            if(mCatalogAdapter.getItem(position).isLock() && !isVipUser) {
                PanListenMgr.getInstance().showRechargeVipDialog(getActivity(), mCompilationInfo.getSubject());
                return;
            }
            try {
                // The full list is converted, not just the tapped item, so the player gets the
                // whole catalog and starts at position; failures here are caught and nothing
                // opens.
                List<com.evrovo.framework.media.audioplayer.AudioInfo> audioInfo = PanListenAudioResInfo.toAudioInfo(mCompilationInfo.getSubject(),
                        mCompilationInfo.getSeriesId(),
                        mCompilationInfo.getId(),
                        mCompilationInfo.getName(),
                        mCompilationInfo.getCoverUrl(),
                        mCatalogAdapter.getListData());
                getActivity().startActivity(PanListenPlayActivity.newIntent(mActivity, audioInfo, position));
            } catch(Throwable e) {
            }
        });
        mCatalogRecyclerView.setAdapter(mCatalogAdapter);
    }
    
    @Override
    protected void detoryViewAndThing() {
        
        
    }

    public void updateUserType() {

        if(null != mCatalogAdapter) {
            // Re-evaluates VIP status for the compilation's subject, defaulting to "english" when
            // no compilation is loaded.
            mCatalogAdapter.updateUserType(PanListenMgr.isVipUser(null != mCompilationInfo ? mCompilationInfo.getSubject() : "english"));
        }

    }

    public List<PanListenAudioResInfo> getCatalogInfoList() {
        // Null until initData has built an adapter, including when the list was empty.
        return null != mCatalogAdapter ? mCatalogAdapter.getListData() : null;
    }
}
