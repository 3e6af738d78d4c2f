/*
 * Shows a popup list anchored to a screen rectangle, like a drop-down, with an optional arrow
 * pointing at the anchor. The static showDialog factories pack the rect, items and size options
 * into arguments and attach the listener. onCreateDialog reads them, fills in default sizes and
 * creates a top-left-gravity window. initViewsAndEvents then calls initView to place that window
 * above or below the anchor and work out the arrow offset, and builds the list. Tapping a row
 * moves the checked mark to it, reports it to the listener and closes the dialog.
 */
package com.evrovo.framework.widget.spinner;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.R;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 仿Android 下拉列表框
 * 
 */
public class SpinnerDialog extends BaseDialogFragment {

	private OnSpinnerListener onSpinnerListener;
	List<SpinnerItem> listData;

	MRecyclerView mRecyclerView;
	SpinnerAdapter mAdapter;
	private boolean mIsShowArrow;
	Rect mViewRect;
	/**
	 * Window size in pixels; both defaults are replaced in onCreateDialog by the argument or by a
	 * third of the screen.
	 */
	int dialogWidth =300;
	int dialogHeight =300;
	/**
	 * Left margin of the arrow image, computed by initView so the arrow lines up with the anchor's
	 * centre.
	 */
	int arrowLeft =0;
	/**
	 * True when the dialog sits above the anchor, in which case the arrow is drawn at the bottom.
	 */
	boolean isShowTop=false;
	private boolean isShowBottom;

	/**
	 * No width or height is passed, so onCreateDialog falls back to a third of the screen for
	 * each, and the arrow shows by default.
	 */
	public static SpinnerDialog showDialog(Activity activity,Rect view_rect,List<SpinnerItem> listData,OnSpinnerListener onSpinnerListener){
		SpinnerDialog spinnerDialog=new SpinnerDialog();
		Bundle bundle=new Bundle();
		bundle.putParcelable("rect",view_rect);
		// listData must really be an ArrayList, otherwise this cast throws ClassCastException.
		bundle.putParcelableArrayList("listData",(ArrayList<? extends Parcelable>) listData);
		spinnerDialog.setArguments(bundle);
		spinnerDialog.onSpinnerListener=onSpinnerListener;
		spinnerDialog.showDialog(activity,spinnerDialog);
		spinnerDialog.setUserVisibleHint(true);
		return spinnerDialog;
	}

	public static SpinnerDialog showDialog(Activity activity,Rect view_rect,int width,int height,List<SpinnerItem> listData,OnSpinnerListener onSpinnerListener){
		SpinnerDialog spinnerDialog=new SpinnerDialog();
		Bundle bundle=new Bundle();
		bundle.putParcelable("rect",view_rect);
		bundle.putParcelableArrayList("listData",(ArrayList<? extends Parcelable>) listData);
		bundle.putInt("width",width);
		bundle.putInt("height",height);
		spinnerDialog.setArguments(bundle);
		spinnerDialog.onSpinnerListener=onSpinnerListener;
		spinnerDialog.showDialog(activity,spinnerDialog);
		spinnerDialog.setUserVisibleHint(true);
		return spinnerDialog;
	}

	public static SpinnerDialog showDialog(Activity activity,Rect view_rect,int width,boolean isShowArrow,List<SpinnerItem> listData,OnSpinnerListener onSpinnerListener){
		SpinnerDialog spinnerDialog=new SpinnerDialog();
		Bundle bundle=new Bundle();
		bundle.putParcelable("rect",view_rect);
		bundle.putParcelableArrayList("listData",(ArrayList<? extends Parcelable>) listData);
		bundle.putBoolean("isShowArrow",isShowArrow);
		bundle.putInt("width",width);
		spinnerDialog.setArguments(bundle);
		spinnerDialog.onSpinnerListener=onSpinnerListener;
		spinnerDialog.showDialog(activity,spinnerDialog);
		spinnerDialog.setUserVisibleHint(true);
		return spinnerDialog;
	}

	/**
	 * When isShowBottom is true, the dialog stays below the anchor even if the anchor is in the
	 * lower half of the screen.
	 */
	public static SpinnerDialog showDialog(Activity activity,Rect view_rect,int width,boolean isShowArrow,List<SpinnerItem> listData,boolean isShowBottom,OnSpinnerListener onSpinnerListener){
		SpinnerDialog spinnerDialog=new SpinnerDialog();
		Bundle bundle=new Bundle();
		bundle.putParcelable("rect",view_rect);
		bundle.putParcelableArrayList("listData",(ArrayList<? extends Parcelable>) listData);
		bundle.putBoolean("isShowArrow",isShowArrow);
		bundle.putBoolean("isShowBottom",isShowBottom);
		bundle.putInt("width",width);
		spinnerDialog.setArguments(bundle);
		spinnerDialog.onSpinnerListener=onSpinnerListener;
		spinnerDialog.showDialog(activity,spinnerDialog);
		spinnerDialog.setUserVisibleHint(true);
		return spinnerDialog;
	}

	@Override
	protected void detoryViewAndThing() {
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.spinner_dialog;
	}

	@Override
	protected void initViewsAndEvents(View view) {


		// Uses dialogWidth as resolved by onCreateDialog, so this must run after it.
		$(R.id.dialog_box).getLayoutParams().width=dialogWidth;

		mIsShowArrow=getArguments().getBoolean("isShowArrow",true);
		isShowBottom=getArguments().getBoolean("isShowBottom",false);

		// initView has to run before the arrow choice below, because it sets isShowTop and
		// arrowLeft.
		initView(getDialog());

		ImageView arrowImageView;
		// Only one arrow box stays visible: the bottom one when the dialog is above the anchor,
		// the top one when it is below.
		if(mIsShowArrow){
            if(isShowTop){//上方
                $(R.id.top_box).setVisibility(View.GONE);
                arrowImageView=getImageView(R.id.spinner_bottom_arrow);
            }else {
                $(R.id.bottom_box).setVisibility(View.GONE);
                arrowImageView=getImageView(R.id.spinner_top_arrow);
            }
		}else{
			$(R.id.top_box).setVisibility(View.GONE);
			$(R.id.bottom_box).setVisibility(View.GONE);
			// Both boxes are hidden, but a view is still fetched so that the margin step at the
			// end has a target.
			arrowImageView=getImageView(R.id.spinner_top_arrow);
		}

		mRecyclerView=getMRecyclerView(R.id.recyclerview);
		mAdapter=new SpinnerAdapter(mActivity,listData);
		mRecyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));
		mRecyclerView.addItemDecoration(new MyDecoration(mActivity,0,1, ContextCompat.getColor(mActivity,R.color.line)));
		mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {

				if(mAdapter.getItem(position)!=null){

					// Only the first checked row is cleared, because of the break, so a single
					// selection holds as long as the list started with at most one checked item.
					for(int i=0;i<mAdapter.getItemCount();i++){

						if(mAdapter.getItem(i).isChecked()){//取消之前的选中项
							mAdapter.getItem(i).setChecked(false);
							mAdapter.notifyItemChanged(i);
							break;
						}
					}
					//给选中项赋值
					mAdapter.getItem(position).setChecked(true);
					mAdapter.notifyItemChanged(position);

				}

				if(onSpinnerListener!=null){
					onSpinnerListener.getValue(position,mAdapter.getItem(position));
				}

				closeDialog();
			}
		});
		mRecyclerView.setAdapter(mAdapter);

		// The arrow's layout params must be FrameLayout params; the left margin shifts the arrow
		// to point at the anchor's centre.
		FrameLayout.LayoutParams params=(FrameLayout.LayoutParams)arrowImageView.getLayoutParams();
		params.setMargins(arrowLeft,0,0,0);
	}

	@Override
	protected void onUserInvisible() {

	}

	@Override
	protected void onUserVisible() {

	}

	@Override
	protected void onFirstUserVisible() {
		mRecyclerView.post(new Runnable() {
			@Override
			public void run() {
				// Posted so the list is measured first; the box is capped at dialogHeight only
				// when the list is taller, and shorter lists keep their own height.
				if(mRecyclerView.getMeasuredHeight()>dialogHeight){
					$(R.id.dialog_box).getLayoutParams().height=dialogHeight;
				}
			}
		});
	}

	
	
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Works on a copy, so the Rect held in the arguments is not changed by the shifts below.
		mViewRect = new Rect((Rect) getArguments().getParcelable("rect"));
		// Both edges move up by toolBarPaddingTop by the same amount, so the anchor keeps its
		// height.
		mViewRect.top=mViewRect.top-getResources().getDimensionPixelOffset(R.dimen.toolBarPaddingTop);
		mViewRect.bottom=mViewRect.bottom-getResources().getDimensionPixelOffset(R.dimen.toolBarPaddingTop);
		listData = getArguments().getParcelableArrayList("listData");

		// A missing or non-positive width falls back to a third of the screen width, for example
		// 360 on a screen 1080 pixels wide; height does the same with screen height.
		dialogWidth=getArguments().getInt("width",0);
		if(dialogWidth<=0){
			dialogWidth=Utils.getScreenWidth(mActivity)/3;
		}

		dialogHeight=getArguments().getInt("height",0);
		if(dialogHeight<=0){
			dialogHeight=Utils.getScreenHeight(mActivity)/3;
		}


		Dialog dialog = new Dialog(getActivity(), R.style.Translucent_NoTitle_Dialog);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Top-left gravity makes the x and y set later in initView offsets from the top and left
		// edges.
		lp.gravity = Gravity.START|Gravity.TOP;
		lp.width= dialogWidth; // 宽度
		lp.height = dialogHeight; // 高度
		dialogWindow.setAttributes(lp);
		return dialog;
	}

	@Override
	public int getDialogAnim() {
		return R.style.dialogFadeAnim;
	}

	@Override
	public boolean isCancelable() {
		return true;
	}

	@Override
	public void setDialogWidth() {

	}




	/**
	 * 设置选择框的位置
	 */
	private void initView(Dialog dialog) {
		// Without an anchor or items nothing is positioned, so isShowTop stays false and arrowLeft
		// stays 0.
		if (mViewRect == null || listData == null){
			return;
		}

		Window win = dialog.getWindow();

		if (win == null)
			return;

		WindowManager.LayoutParams wl = win.getAttributes();

		Rect rect =new Rect();
		//获取屏幕的宽高
		int deviceWidth= Utils.getScreenWidth(mActivity);
		int deviceHeight= Utils.getScreenHeight(mActivity);
		//top or bottom?
		isShowTop = (isShowBottom?false:(mViewRect.bottom > deviceHeight / 2));


		//小三角离边
		int arrow_left=Utils.dip2px(mActivity,10);
		// isShowTop is true when isShowBottom is off and the anchor's bottom lies below
		// mid-screen; the dialog's bottom then meets the anchor's top, otherwise its top meets the
		// anchor's bottom.
		if(isShowTop){
			rect.bottom=mViewRect.top;
			rect.top=rect.bottom-this.dialogHeight;
		} else{
			rect.top=mViewRect.bottom;
		}



		// Every branch sets arrowLeft to the anchor centre minus the dialog's left minus the 10dp
		// inset. For example, an anchor spanning 100..500 has centre 300, and with 10dp as 30px
		// arrowLeft is 170.
		if((mViewRect.right-mViewRect.left)>=dialogWidth){
			rect.left=mViewRect.left;
			arrowLeft=mViewRect.centerX()-rect.left-arrow_left;
		}else{
            // For a narrower anchor, the dialog is centred on it when that fits on screen,
            // otherwise pinned at the right side or at the left inset.
            if (mViewRect.centerX() > deviceWidth / 2) {
                //偏中间靠右
                if((mViewRect.centerX()+(dialogWidth/2))<=deviceWidth){
					rect.left=mViewRect.centerX() - dialogWidth / 2;
					arrowLeft=mViewRect.centerX()-rect.left-arrow_left;
                }else{
					// If it would overflow on the right, left = anchor right - width - inset: with
					// right 1000, width 360 and inset 30, left is 610.
					rect.right=mViewRect.right;
					rect.left=mViewRect.right-dialogWidth-arrow_left;
					arrowLeft=mViewRect.centerX()-rect.left-arrow_left;
                }
            } else {
                //偏中间靠左
                if((mViewRect.centerX()- dialogWidth / 2) >= 0){
					rect.left=mViewRect.centerX() - dialogWidth / 2;
                    arrowLeft=mViewRect.centerX()-rect.left-arrow_left;
                }else{
					// If it would overflow on the left, it is pinned at the 10dp inset from the
					// screen's left edge.
					rect.left=arrow_left;
					arrowLeft=mViewRect.centerX()-rect.left-arrow_left;
                }
            }
		}

		wl.x = rect.left;
		wl.y = rect.top;

		win.setAttributes(wl);
	}
}
