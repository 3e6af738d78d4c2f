/*
 * Lets the user pick a new head image from a grid supplied by the server. initData asks UserImp
 * for the list. When it arrives, the preview shows the current user photo or, failing that, the
 * first image in the list, and a four-column grid is filled through an adapter. Tapping an item
 * uploads that item's server address as the new head image. On success the preview, cached user
 * and activity result are updated, and the tapped item becomes the only selected one; the points
 * broadcast is sent at most once per screen instance.
 */
package com.evrovo.yyb.me.user;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;

import java.util.List;

/**
 * 更换用户头像
 */
public class ChangeUserImageActivity extends BaseActivity {

    //修改用户信息
    public static final int CHANGE_USER_IMAGE_SUCCESS = 76;

    // UI
    private MRecyclerView mRecyclerView;
    private ChangeUserImageAdapter adapter;

    // DATA
    private UserImp userImp;
    /**
     * Set after the first successful change, so later changes on the same screen do not send the
     * points broadcast again.
     */
    private boolean isAddPoint;


    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, ChangeUserImageActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.change_user_image_activity;
    }

    @Override
    protected void initView() {

        setToolBarTitle("更换头像");

        mRecyclerView = getMRecyclerView(R.id.recyclerview);

    }

    @Override
    protected void initData() {

        userImp = new UserImp();

        userImp.queryHeadPortraitList(new BaseHttpModelListener<UserRealItem>() {
            @Override
            public void setItem(UserRealItem userRealItem) {
            }

            @Override
            public void setListData(List<UserRealItem> listData, int pages) {

                GridLayoutManager layoutManager = new GridLayoutManager(ChangeUserImageActivity.this, 4);

                // The stored photo is passed to the loader as it is, while list images go through
                // Common.getOssUrl first; an empty list with no photo leaves the preview
                // untouched.
                if (!TextUtils.isEmpty(GloableParams.getCurrUser().getPhoto())) {
                    ImageLoaderUtil.getUserBitmap(ChangeUserImageActivity.this, getImageView(R.id.user_img_iv), GloableParams.getCurrUser().getPhoto());
                }else if (listData!=null && listData.size()>0){
                    UserRealItem realItem = listData.get(0);
                    if (realItem!=null){
                        ImageLoaderUtil.getUserBitmap(ChangeUserImageActivity.this, getImageView(R.id.user_img_iv), Common.getOssUrl(realItem.getImage()));
                    }
                }

                mRecyclerView.setLayoutManager(layoutManager);

                adapter = new ChangeUserImageAdapter(ChangeUserImageActivity.this, listData);

                adapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // A null entry at the tapped position is ignored rather than uploaded.
                        if (null == adapter.getItem(position)) {
                            return;
                        }

                        // 服务器上的地址
                        String image = adapter.getItem(position).getImage();

                        // The item is marked selected only once its upload succeeds.
                        final UserRealItem selected = adapter.getItem(position);
                        // The upload sends the address as stored in the list, not the full OSS URL
                        // used for display.
                        userImp.headUploadNew(image, new BaseHttpModelListener<Boolean>() {
                            @Override
                            public void setItem(Boolean item) {
                                if (!isAddPoint) {
                                    isAddPoint = true;
                                    BroadcastUtils.addPoint(ChangeUserImageActivity.this, "updata_photo","","");

                                }

                                ImageLoaderUtil.getUserBitmap(ChangeUserImageActivity.this, getImageView(R.id.user_img_iv), Common.getOssUrl(image));

                                User currUser = GloableParams.getCurrUser();
                                currUser.setPhoto(image);
                                GloableParams.setCurrUser(currUser);
                                // Every successful change sets this result code, and the screen
                                // stays open for further changes.
                                setResult(CHANGE_USER_IMAGE_SUCCESS);

                                if (listData != null) {
                                    for (UserRealItem realItem : listData) {
                                        if (realItem != null) {
                                            // Compares by reference, so only the tapped object is
                                            // marked even if another entry holds the same image
                                            // address; every other entry is cleared.
                                            realItem.setSelect(realItem == selected);
                                        }
                                    }
                                }
                                adapter.notifyDataSetChanged();

                            }

                            @Override
                            public void setListData(List<Boolean> listData, int pages) {

                            }

                            @Override
                            public void setMsg(String msg) {

                            }

                            @Override
                            public void onError(HttpErrorItem error) {
                                showToast(error.getMsg());
                            }
                        });
                    }
                });

                mRecyclerView.setAdapter(adapter);

            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                // A failed list request only shows the message, and the grid gets no adapter.
                showToast(error.getMsg());
            }
        });

    }

}
