/*
 * Binds homework list rows to layouts chosen by each item's own view type. It fills in text,
 * pictures, progress buttons and an audio row, and sends every tap to one listener as
 * childClick(position, viewId). getItemViewType reads the type from the item, getItemLayoutId maps
 * that type to a layout, and bindData fills the layout. All audio rows share one lazily created
 * AudioPlayer. Its callbacks update whichever duration label and sound icon were last assigned,
 * either by a bind while the player is idle or by a tap.
 */
package com.evrovo.yyb.clazz.student.grouphomework.group;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.progressbtn.ProgressButton;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

/**
 * 作业列表Adapter，按条目的 itemViewType 显示不同布局
 */
public class GroundingHomeworkAdapter extends MRecyclerAdapter<GroundingHomeworkItem> {
	/**
	 * Comment box of the type 14 row bound most recently; it is null until such a row is bound,
	 * and getEditText returns it.
	 */
	private EditText editText;
	/**
	 * 图片宽度
	 */
	int imageSize = 0;
	/**
	 * May be null; every click handler checks it before calling childClick.
	 */
	OnGroundingHomeworkListener onGroundingHomeworkListener;

	/**
	 * One player for all audio rows, created on the first bind of a type 18 row that has an mp3
	 * URL, unless one was set through setmAudioPlayer.
	 */
	private AudioPlayer mAudioPlayer;
	/**
	 * Duration label and sound icon of the row the player currently reports to; they are
	 * reassigned on idle binds and on each tap of an audio row's controller.
	 */
	private TextView mTvDuration;
	/**
	 * Animation for the sound icon; each tap that starts playback creates a new instance, and
	 * player callbacks restart or pause it.
	 */
	private FrameAnimation frameAnimation;
	private ImageView mIvSound;

	public interface OnGroundingHomeworkListener {

		/**
		 * viewId 0 is the row's main action and 1 is its delete or add-picture button;
		 * groupPosition is the adapter position captured when the row was bound.
		 */
		void childClick(int groupPosition, int viewId);
	}

	public GroundingHomeworkAdapter(Context context, List<GroundingHomeworkItem> list, OnGroundingHomeworkListener onGroundingHomeworkListener) {
		super(context, list);
		this.onGroundingHomeworkListener = onGroundingHomeworkListener;
		// Screen width minus 60dp of spacing, passed through Utils.scaling with 3.0 and 1.0; it is
		// computed once here, so later size changes are not picked up.
		imageSize = Utils.scaling(Utils.getScreenWidth(context) - Utils.dip2px(context, 20 * 3), 3.0, 1.0);
	}

	@Override
	public int getItemViewType(int position) {
		// With an empty list the base adapter decides; otherwise the item's own type is used, and
		// any type not listed in getItemLayoutId falls back to the divider layout.
		if (mData.size() > 0) {
			return mData.get(position).getItemViewType();
		} else {
			return super.getItemViewType(position);
		}
	}

	@Override
	public void bindData(RecyclerViewHolder holder, final int position, final GroundingHomeworkItem item) {

		// This is the same type that chose the layout, so each case reads views from the layout
		// getItemLayoutId picked for it.
		int viewType = getItemViewType(position);

		switch (viewType) {
			case 0:

				//头部类型，比如说大标题
				holder.getTextView(R.id.header_tv).setText(item.getTitle());
				break;
			case 1:

				//标题类型
				holder.getTextView(R.id.title_tv).setText(item.getTitle());
				holder.getTextView(R.id.sub_tv).setText(item.getSub());
				break;
			case 2:
				//问题视图
				ProgressButton btn1 = (ProgressButton) holder.getView(R.id.player_box);

				btn1.setPlaySize(30);
				btn1.setRuning(item.isPlaying());
				holder.getTextView(R.id.question_tv).setText(item.getTitle());
				// Progress is only pushed while playing.
				if (item.isPlaying()) {
					btn1.setCpvMax(item.getMaxPlayingProgress());
					btn1.setCpvProgress(item.getPlayingProgress());
				} else {
					// Reset so that a recycled view does not keep another row's progress arc.
					btn1.setCpvProgress(0);
				}


				// The handler reports the position this row had when it was bound.
				btn1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (onGroundingHomeworkListener != null) {
							onGroundingHomeworkListener.childClick(position, 0);
						}
					}
				});

				break;
			case 3:
				//图片预览
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.getFrameLayout(R.id.fl_container).getLayoutParams();
				int margin = FitUtils.getRealSize(5);

				// The id's remainder mod 3 places the tile in a three-column row: 0 doubles the
				// left margin, 1 keeps all margins equal and 2 doubles the right, e.g. id 7 gives
				// 1 and equal margins. A negative id gives a negative remainder, matches no branch
				// and keeps the recycled margins.
				if (item.getId() % 3 == 0) {
					params.setMargins(2 * margin, margin, margin, margin);
				} else if (item.getId() % 3 == 1) {
					params.setMargins(margin, margin, margin, margin);
				} else if (item.getId() % 3 == 2) {
					params.setMargins(margin, margin, 2 * margin, margin);
				}

				holder.getFrameLayout(R.id.fl_container).setLayoutParams(params);

				// A picked local file wins over imagePath; if there is neither, the image view is
				// not reloaded.
				if (item.getUserImageFile() != null) {
					ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.pic_iv), item.getUserImageFile());
				} else if (!TextUtils.isEmpty(item.getImagePath())) {
					ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.pic_iv), item.getImagePath());
				}

				holder.getImageView(R.id.pic_iv).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						//查看图片
						if (onGroundingHomeworkListener != null) {
							onGroundingHomeworkListener.childClick(position, 0);
						}
					}
				});


				holder.getView(R.id.del_iv).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onGroundingHomeworkListener != null) {
							onGroundingHomeworkListener.childClick(position, 1);

						}
					}
				});

				// Delete is hidden once the homework is submitted.
				holder.getView(R.id.del_iv).setVisibility(item.isSubmit() ? View.GONE : View.VISIBLE);
				break;
			case 4:

				//添加图片
				if(holder.getImageView(R.id.add_iv).getLayoutParams().width != imageSize) {
					holder.getImageView(R.id.add_iv).getLayoutParams().width = imageSize;
					holder.getImageView(R.id.add_iv).getLayoutParams().height = imageSize;
				}

				holder.getView(R.id.add_iv).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						//添加作业图片事件
						if (onGroundingHomeworkListener != null) {
							onGroundingHomeworkListener.childClick(position, 0);
						}
					}
				});
				break;
			case 5:
				//全部问题视图
				ProgressButton btn = (ProgressButton) holder.getView(R.id.player_box);

				btn.setPlaySize(30);
				btn.setRuning(item.isPlaying());
				// Unlike type 2, this row sets its own play background and text colour and never
				// shows progress.
				btn.setCbBgRes(R.drawable.play2_cb_bg);
				holder.getTextView(R.id.question_tv).setText(item.getTitle());
				holder.getTextView(R.id.question_tv).setTextColor(ContextCompat.getColor(mContext, R.color.textPrimary));
				btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (onGroundingHomeworkListener != null) {
							onGroundingHomeworkListener.childClick(position, 0);
						}
					}
				});

				break;
			case 14:

				//添加老师评语
				editText = holder.getEditText(R.id.tch_content_edit);

				break;
			case 15:

				//添加图片按钮
				holder.getButton(R.id.btn_add).setBackgroundResource(R.drawable.custom_pic_selector);
				holder.getButton(R.id.btn_add).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (onGroundingHomeworkListener != null) {
							onGroundingHomeworkListener.childClick(position, 1);
						}
					}
				});

				break;
			case 16:

				//提交后不可再点击
				holder.getButton(R.id.btn_add).setEnabled(!item.isSubmit());
				holder.getButton(R.id.btn_add).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (onGroundingHomeworkListener != null) {
							onGroundingHomeworkListener.childClick(position, 0);
						}
					}
				});

				break;
			case 17:
				//图片预览：优先显示网络图片
				LinearLayout.LayoutParams picParams = (LinearLayout.LayoutParams) holder.getFrameLayout(R.id.fl_container).getLayoutParams();
				int picMargin = FitUtils.getRealSize(5);

				// Same three-column margin rule as type 3.
				if (item.getId() % 3 == 0) {
					picParams.setMargins(2 * picMargin, picMargin, picMargin, picMargin);
				} else if (item.getId() % 3 == 1) {
					picParams.setMargins(picMargin, picMargin, picMargin, picMargin);
				} else if (item.getId() % 3 == 2) {
					picParams.setMargins(picMargin, picMargin, 2 * picMargin, picMargin);
				}

				holder.getFrameLayout(R.id.fl_container).setLayoutParams(picParams);

				// Here the remote URL wins over the local file, the reverse of type 3.
				if (!TextUtils.isEmpty(item.getPicUrl())) {
					ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.pic_iv), item.getPicUrl());
				} else if (item.getUserImageFile() != null) {
					ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.pic_iv), item.getUserImageFile());
				}

				holder.getView(R.id.del_iv).setVisibility(View.VISIBLE);
				holder.getView(R.id.pic_iv).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						//查看图片
						if (onGroundingHomeworkListener != null) {
							onGroundingHomeworkListener.childClick(position, 0);
						}
					}
				});

				holder.getView(R.id.del_iv).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onGroundingHomeworkListener != null) {
							onGroundingHomeworkListener.childClick(position, 1);
						}
					}
				});

				holder.getView(R.id.del_iv).setVisibility(item.isSubmit() ? View.GONE : View.VISIBLE);
				break;
			case 18:

				//音频
				final TextView tvDuration = holder.getTextView(R.id.duration);
				final ImageView ivSound = holder.getImageView(R.id.iv_sound);

				if (item.isPlaying()) {
					// The tag records which drawable the icon shows, so the animated GIF is loaded
					// only when switching to it and is not restarted on every progress rebind.
					if (holder.getImageView(R.id.iv_sound).getTag(R.id.iv_sound) == null ||
							(int) holder.getImageView(R.id.iv_sound).getTag(R.id.iv_sound) != R.drawable.white_sound) {
						holder.getImageView(R.id.iv_sound).setTag(R.id.iv_sound, R.drawable.white_sound);
						ImageLoaderUtil.getGifBitmap(mContext, holder.getImageView(R.id.iv_sound), R.drawable.white_sound);
					}
					// While playing, the label shows elapsed progress; otherwise it shows the full
					// length, both formatted by Utils.getTimeStr.
					tvDuration.setText(Utils.getTimeStr(item.getAudioProgress()));
				} else {
					tvDuration.setText(Utils.getTimeStr(item.getMaxAudioLength()));
					ivSound.setTag(R.id.iv_sound, R.drawable.icon_yuyin);
					ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_sound), R.drawable.icon_yuyin);
				}
				if (!TextUtils.isEmpty(item.getMp3Url())) {

					// One player is shared by all audio rows and created on the first bind with an
					// mp3 URL.
					if (mAudioPlayer == null) {
					mAudioPlayer = new AudioPlayer(mContext, new AudioPlayerListener() {

						@Override
						public void audioPlayerError(int what, int extra, Object... obj) {

						}

						@Override
						public void audioPlayerBufferingUpdate(int inPercent, Object... obj) {

						}

						@Override
						public void audioPlayerUpdate(int state, Object... obj) {
							switch (state) {
								case 0:
									//显示音频时长，最多60秒，不足1秒按1秒显示
									int currentTime = mAudioPlayer.getTotalLength();
									// e.g. 61000 ms shows 60'', 2500 ms shows 2'' through integer
									// division, and 400 ms shows 1''.
									if (currentTime > 60000) {
										mTvDuration.setText("60''");
									} else {
										int display = currentTime / 1000;
										if (display == 0) {
											mTvDuration.setText("1''");
										} else {
											mTvDuration.setText(display + "''");
										}
									}

									break;
								case 2:
									// States 2 to 5 drive the icon animation, which only exists
									// after a tap has started playback; the null checks cover
									// callbacks that arrive before then.
									if (frameAnimation != null) {
										frameAnimation.restartAnimation();
									}
									break;

								case 3:
								case 4:
									if (frameAnimation != null) {
										frameAnimation.pauseAnimation();
									}
									break;

								case 5:
									if (frameAnimation != null) {
										frameAnimation.pauseAnimation();
									}
									// State 5 also resets the icon to the static sound image.
									mIvSound.setImageResource(R.drawable.white_sound3);
									break;
								default:
									break;
							}
						}
					});
					}

					// A bind only retargets the player while nothing is playing, so scrolling
					// other audio rows into view does not take over the label and icon of the clip
					// in progress.
					if (!mAudioPlayer.isPlaying()) {
						mTvDuration = tvDuration;
						mIvSound = ivSound;
						mAudioPlayer.setPath(item.getMp3Url());
					}
				}

				holder.getView(R.id.controller).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mAudioPlayer != null) {
							mTvDuration = tvDuration;
							mIvSound = ivSound;
							// The tapped row becomes the target before the play-or-pause decision,
							// so the tap acts with this row's URL, label and icon.
							mAudioPlayer.setPath(item.getMp3Url());
							if (mAudioPlayer.isPlaying()) {
								mAudioPlayer.pause();
								// Stopping rewinds to the start, so the next play begins from
								// zero.
								mAudioPlayer.setProgress(0);
								mIvSound.setImageResource(R.drawable.white_sound3);
							} else {
								// Every start gets a fresh animation bound to the tapped row's
								// icon.
								frameAnimation = new FrameAnimation(mContext, mIvSound, R.drawable.white_sound_play_anmilist, true);
								mAudioPlayer.play();
							}
						}
					}
				});


				holder.getView(R.id.del_iv).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onGroundingHomeworkListener != null) {
							onGroundingHomeworkListener.childClick(position, 1);

						}
					}
				});

				holder.getView(R.id.del_iv).setVisibility(item.isSubmit() ? View.GONE : View.VISIBLE);
				break;

			default:
				break;
		}
	}

	@Override
	public int getItemLayoutId(int i) {
		// -1 is a segment row and any type not listed falls back to a divider line; 15 and 16
		// share one layout, as do 3 and 17.
		switch (i) {

			case -1:
				return R.layout.list_segment_item;
			case 0:
				//普通文本header
				return R.layout.simple_txt_header_item;
			case 1:
				//标题
				return R.layout.simple_txt_title_item;
			case 2:
				//问题视图
				return R.layout.groundinghomework_question_item;
			case 3:
				//普通图片
				return R.layout.simple_pic_item;
			case 4:
				//添加
				return R.layout.custom_add_content_item;
			case 5:
				//全部问题视图
				return R.layout.groundinghomework_question_all_item;
			case 14:

				//老师评语
				return R.layout.custom_teacher_comment;
			case 15:
			case 16:

				//老师图片
				return R.layout.custom_teacher_image_comment;
			case 17:
				//普通图片
				return R.layout.simple_pic_item;
			case 18:
				//音频
				return R.layout.simple_audio_listen_item;

			default:
				//分割线
				return R.layout.list_horizontal_line_item;
		}
	}

	/**
	 * The type 14 box bound most recently, or null.
	 */
	public EditText getEditText() {
		return editText;
	}

	public AudioPlayer getmAudioPlayer() {
		return mAudioPlayer;
	}

	/**
	 * bindData only creates a player while this field is null, so a player set here is used as it
	 * is.
	 */
	public void setmAudioPlayer(AudioPlayer mAudioPlayer) {
		this.mAudioPlayer = mAudioPlayer;
	}
}
