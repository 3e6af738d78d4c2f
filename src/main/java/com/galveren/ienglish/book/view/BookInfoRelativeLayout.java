/*
 * Overlays tappable rectangles on a scaled book page and runs the actions behind them: sentence
 * playback, translation pop-ups, word and language-note dialogs, and per-menu pop-up menus. The
 * host passes entity lists, maps, scale and margins, and a BookInfoConfig through the setters
 * before the view is attached; onAttachedToWindow then adds the sun menu buttons (only for the
 * FULL open type) followed by one Button per entity of the current BookContentActivity.state.
 * Every button sends taps to onClick, which dispatches on the BookInfoState stored in its
 * R.id.type tag. Sentence playback is a loop: playSpeechRead(int) prepares an mp3 on the shared
 * MediaPlayerHelp player, its completion listener posts MediaPlayTask after the configured delay,
 * and mHandler decides whether to repeat the same sentence or move on. Shared state lives in
 * static fields of BookContentActivity (state, isAuth, speechReadConfig, musicPlay, isShowSun),
 * and results go back to the host through UpdateListener.
 */
package com.galveren.ienglish.book.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galveren.flippedjxb.dialog.ActionSheetDialog;
import com.galveren.flippedjxb.dialog.AlertDialog;
import com.galveren.flippedjxb.sdk.Help.FlippedConstans;
import com.galveren.flippedjxb.sdk.Help.MediaPlayerHelp;
import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.data.BookInfoState;
import com.galveren.flippedjxb.sdk.dn.ModuleDataService;
import com.galveren.flippedjxb.utils.FileUtil;
import com.galveren.flippedjxb.utils.FlippedjxbUtils;
import com.galveren.ienglish.book.R;
import com.galveren.ienglish.book.activity.BookContentActivity;
import com.galveren.ienglish.book.bean.bookinfo.BaseAttrEntity;
import com.galveren.ienglish.book.bean.bookinfo.ClickReadAttrEntity;
import com.galveren.ienglish.book.bean.bookinfo.FanyiAttrEntity;
import com.galveren.ienglish.book.bean.bookinfo.MenuAttriEntity;
import com.galveren.ienglish.book.bean.bookinfo.MenuItemAttrEntity;
import com.galveren.ienglish.book.bean.bookinfo.SpeechReadEntity;
import com.galveren.ienglish.book.bean.bookinfo.WordAttrEntity;
import com.galveren.ienglish.book.bean.bookinfo.WordNodeEntity;
import com.galveren.ienglish.book.bean.bookinfo.YyzsAttrEntity;
import com.galveren.ienglish.book.config.BookInfoConfig;
import com.galveren.ienglish.book.dialog.LanguageDialog;
import com.galveren.ienglish.book.dialog.WordDialog2;
import com.galveren.ienglish.book.listener.UpdateListener;
import com.galveren.ienglish.book.pop.SunPopupWindow;
import com.galveren.ienglish.book.type.SpeechReadMode;
import com.galveren.ienglish.book.utils.SdkUtils;
import com.galveren.ienglish.book.view.htmltextview.HtmlTextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.Text;

/**
 * Acts as the single click listener for every button it creates, so onClick must handle each
 * BookInfoState that addBookInfo can put in a tag.
 */
public class BookInfoRelativeLayout extends RelativeLayout implements
		android.view.View.OnClickListener {

	private Context context;
	/**
	 * Entity coordinates are in page units; scale turns them into pixels and margenLeft and
	 * margenTop shift them to where the page image starts inside this layout.
	 */
	private float scale;
	private float margenTop;
	private float margenLeft;
	/**
	 * Menu entities from which addSunView builds the sun buttons; menuItemMap holds, under the
	 * same index i, the filtered item list that showPopWindow hands to the pop-up.
	 */
	private ArrayList<MenuAttriEntity> menuItemList;
	private SparseArray<ArrayList<MenuItemAttrEntity>> menuItemMap = new SparseArray<ArrayList<MenuItemAttrEntity>>();
	private ArrayList<WordAttrEntity> wordAttrEntityArrayList;
	private ArrayList<YyzsAttrEntity> yyzsAttrEntityArrayList;
	private ArrayList<ClickReadAttrEntity> clickReadAttrEntity;
	private ArrayList<FanyiAttrEntity> fanyiAttrEntityArrayList;
	/**
	 * Keyed by the cid stored in a translate button's default tag; a missing key makes onClick ask
	 * for the module download instead of showing text.
	 */
	private Map<String, String> translationMap;
	/**
	 * Keyed by a language button's cid; onClick only shows the dialog when the value holds exactly
	 * two non-null strings.
	 */
	private Map<String, String[]> languageMap;
	private ArrayList<SpeechReadEntity> speechReadEntityArrayList;
	private UpdateListener updateListener;
	/**
	 * The most recent sun pop-up, kept so closePopWindow and onDetachedFromWindow can dismiss it.
	 */
	private SunPopupWindow sw;
	/**
	 * The translation bubble currently added as a child, if any; it is removed before a new one is
	 * added and before buttons are rebuilt, so child indices stay as bookInfoInvalidate expects.
	 */
	private View ItemLayout;
	private BookInfoConfig bookInfoConfig;
	/**
	 * Created in onAttachedToWindow; completion listeners post it to mHandler, and
	 * onDetachedFromWindow removes it so no delayed step runs after detach.
	 */
	private MediaPlayTask mediaPlayTask;
	/**
	 * Sequence number of the sentence last started; addBookInfo colours every sentence button with
	 * this number differently, and -1 is used to clear it so nothing counts as already played.
	 */
	private int speechReadNum = 0;
	/**
	 * Index into speechReadEntityArrayList of the sentence being played or chosen.
	 */
	private int speechReadPosition = 0;
	/**
	 * Plays left for the current sentence; reset from speechReadConfig.getSpeechReadTime() and
	 * decremented on each completion.
	 */
	private int tempSpeechReadTime = 0;
	/**
	 * Set true when a clip finishes and false when the next one starts; playSpeechRead(int) only
	 * skips same-sequence entries after a finished clip.
	 */
	private boolean isComplete = false;
	private AlertDialog alertDialog;
	private ProgressDialog progressDialog;

	public BookInfoRelativeLayout(Context context) {
		super(context);
		this.context = context;
	}

	public BookInfoRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public BookInfoRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Must be called before the view is attached, because addBookInfo reads these values when the
	 * buttons are first created.
	 */
	public void setBookInfoParams(float scale, float margenLeft, float margenTop) {
		this.scale = scale;
		this.margenTop = margenTop;
		this.margenLeft = margenLeft;
	}

	public void setMenuItemList(ArrayList<MenuAttriEntity> menuItemList) {
		this.menuItemList = menuItemList;
	}

	public void setWordAttrEntityArrayList(
			ArrayList<WordAttrEntity> wordAttrEntityArrayList) {
		this.wordAttrEntityArrayList = wordAttrEntityArrayList;
	}

	public void setYyzsAttrEntityArrayList(
			ArrayList<YyzsAttrEntity> yyzsAttrEntityArrayList) {
		this.yyzsAttrEntityArrayList = yyzsAttrEntityArrayList;
	}

	public void setClickReadAttrEntity(
			ArrayList<ClickReadAttrEntity> clickReadAttrEntity) {
		this.clickReadAttrEntity = clickReadAttrEntity;
	}

	public void setFanyiAttrEntityArrayList(
			ArrayList<FanyiAttrEntity> fanyiAttrEntityArrayList) {
		this.fanyiAttrEntityArrayList = fanyiAttrEntityArrayList;
	}

	public void setTranslationMap(Map<String, String> translationMap) {
		this.translationMap = translationMap;
	}

	public void setLanguageMap(Map<String, String[]> languageMap) {
		this.languageMap = languageMap;
	}

	public void setUpdateListener(UpdateListener updateListener) {
		this.updateListener = updateListener;
	}

	public void setSpeechReadEntityArrayList(
			ArrayList<SpeechReadEntity> speechReadEntityArrayList) {
		this.speechReadEntityArrayList = speechReadEntityArrayList;
	}

	public void setConfig(BookInfoConfig config) {
		this.bookInfoConfig = config;
	}

	/**
	 * Lets the host choose where the next playSpeechRead() call starts.
	 */
	public void setSpeechReadPosition(int position) {
		this.speechReadPosition = position;
	}

	public void setSpeechReadNum(int speechReadNum) {
		this.speechReadNum = speechReadNum;
	}

	/**
	 * Sun buttons are added before the mode buttons so they occupy child indices 0 to sunCount-1;
	 * bookInfoInvalidate depends on that order to remove only the mode buttons.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (BookContentActivity.type.equals(FlippedConstans.OPENBOOK_TYPE.FULL.toString())) {
			addSunView();
		}
		addButtonView();
		mediaPlayTask = new MediaPlayTask();
	}

	/**
	 * Rebuilds the mode buttons, for example to move the sentence highlight or after a state
	 * change. The translation bubble is removed first so the removed range (sunCount to
	 * sunCount+deleteCount-1) covers exactly the previous mode buttons and leaves the sun buttons
	 * in place.
	 */
	public void bookInfoInvalidate() {
		removeTranslate();
		removeViews(sunCount, deleteCount);
		deleteCount = 0;
		addButtonView();
	}

	/**
	 * Number of mode buttons added since the last rebuild, used as the count for removeViews in
	 * bookInfoInvalidate.
	 */
	private int deleteCount = 0;

	/**
	 * Adds one button per entity of the list that matches BookContentActivity.state and counts
	 * each in deleteCount; a null list or a state with no case adds nothing.
	 */
	private void addButtonView() {
		switch (BookContentActivity.state) {
		case CLICKREAD:
			if (clickReadAttrEntity != null) {
				for (ClickReadAttrEntity bookInfoEntity : clickReadAttrEntity) {
					deleteCount++;
					addBookInfo(bookInfoEntity, 0);
				}
			}
			break;
		case TRANSLATE:
			if (fanyiAttrEntityArrayList != null) {
				for (FanyiAttrEntity bookInfoEntity : fanyiAttrEntityArrayList) {
					deleteCount++;
					addBookInfo(bookInfoEntity, 0);
				}
			}
			break;
		case WORD:
			if (wordAttrEntityArrayList != null) {
				for (WordAttrEntity bookInfoEntity : wordAttrEntityArrayList) {
					deleteCount++;
					addBookInfo(bookInfoEntity, 0);
				}
			}
			break;
		case LANGUAGE:
			if (yyzsAttrEntityArrayList != null) {
				for (YyzsAttrEntity bookInfoEntity : yyzsAttrEntityArrayList) {
					deleteCount++;
					addBookInfo(bookInfoEntity, 0);
				}
			}
			break;
		case CONCATEREADE:
			if (speechReadEntityArrayList != null) {
				// Sentence buttons also receive their list index, which onClick reads back from
				// the R.id.position tag to know which entry was tapped.
				for (int i = 0; i < speechReadEntityArrayList.size(); i++) {
					deleteCount++;
					addBookInfo(speechReadEntityArrayList.get(i), i);
				}
			}
			break;
		}
	}

	/**
	 * Creates one absolutely placed Button for an entity, tags it with what onClick needs, and
	 * appends it as the last child. The position argument is only stored for sentence and sun
	 * buttons.
	 */
	public void addBookInfo(BaseAttrEntity baseAttrEntity, int position) {
		Button button = new Button(context);
		// Width and height are the entity size times scale, so a 200 by 40 entity at scale 1.5
		// becomes a 300 by 60 pixel button.
		LayoutParams layoutParams = new LayoutParams(
				FlippedjxbUtils.convertFloatToInt(baseAttrEntity.getWidth()
						* scale), FlippedjxbUtils.convertFloatToInt(baseAttrEntity
						.getHeight() * scale));
		// Left and top margins place the button: an entity at x 100 with scale 1.5 and margenLeft
		// 20 gets a left margin of 100*1.5+20 = 170 pixels; right and bottom margins come from a
		// dimension resource.
		layoutParams.setMargins(FlippedjxbUtils.convertFloatToInt(baseAttrEntity
				.getX() * scale + margenLeft), FlippedjxbUtils
				.convertFloatToInt(baseAttrEntity.getY() * scale + margenTop),
				context.getResources().getDimensionPixelOffset(
						R.dimen.ienglish_right_bottom), context.getResources()
						.getDimensionPixelOffset(R.dimen.ienglish_right_bottom));
		button.setLayoutParams(layoutParams);
		if (baseAttrEntity instanceof ClickReadAttrEntity) {
			button.setTag(R.id.type, BookInfoState.CLICKREAD);
			button.setTag(R.id.text, ((ClickReadAttrEntity) baseAttrEntity).getText());
			button.setBackgroundColor(Color.parseColor("#6644A6FF"));
			button.setOnClickListener(this);
		} else if (baseAttrEntity instanceof FanyiAttrEntity) {
			button.setBackgroundColor(Color.parseColor("#6646cbc9"));
			// Translate and language buttons keep their cid in the untyped default tag, which
			// onClick reads with view.getTag().
			button.setTag(((FanyiAttrEntity) baseAttrEntity).getCid());
			button.setTag(R.id.type, BookInfoState.TRANSLATE);
			button.setOnClickListener(this);
		} else if (baseAttrEntity instanceof YyzsAttrEntity) {
			button.setTag(R.id.type, BookInfoState.LANGUAGE);
			button.setTag(((YyzsAttrEntity) baseAttrEntity).getCid());
			button.setBackgroundColor(Color.parseColor("#66c400fd"));
			button.setOnClickListener(this);
		} else if (baseAttrEntity instanceof WordAttrEntity) {
			button.setTag(R.id.type, BookInfoState.WORD);
			button.setTag(R.id.text, ((WordAttrEntity) baseAttrEntity).getText());
			button.setBackgroundColor(Color.parseColor("#66fdd300"));
			button.setOnClickListener(this);
		} else if (baseAttrEntity instanceof SpeechReadEntity) {
			button.setTag(R.id.text, ((SpeechReadEntity) baseAttrEntity).getMp3());
			button.setTag(R.id.type, BookInfoState.CONCATEREADE);
			button.setTag(R.id.position, position);
			button.setTag(
					R.id.cid,
					((SpeechReadEntity) baseAttrEntity).getCid());
			button.setTag(
					R.id.translate,
					((SpeechReadEntity) baseAttrEntity).getTranslate());
			// Highlights every sentence button whose sequence number equals speechReadNum, which
			// is why playback and selection call bookInfoInvalidate after changing that field.
			if (((SpeechReadEntity) baseAttrEntity).getSequenced() == speechReadNum) {
				button.setBackgroundColor(Color.parseColor("#66FF7777"));
			} else {
				button.setBackgroundColor(Color.parseColor("#463f36ea"));
			}
			button.setOnClickListener(this);
		} else {
			// Any other entity type is treated as a sun menu button; it counts toward sunCount,
			// and its position is the menu index used as the key in menuItemMap.
			button.setTag(R.id.type, BookInfoState.SUN);
			button.setTag(R.id.position, position);
			sunCount++;
			button.setBackgroundResource(R.drawable.ienglish_sun);
			// Keeps the sun button with the smallest top margin, the one highest on the page, as
			// the one showSunpopWindow opens.
			if (showSunView == null) {
				showSunView = button;
			} else {
				if (layoutParams.topMargin < ((LayoutParams) showSunView.getLayoutParams()).topMargin) {
					showSunView = button;
				}
			}
			button.setOnClickListener(this);
		}
		// Stores the unscaled page coordinates and size on every button, apart from the scaled
		// layout parameters.
		button.setTag(R.id.x, baseAttrEntity.getX());
		button.setTag(R.id.y, baseAttrEntity.getY());
		button.setTag(R.id.width, baseAttrEntity.getWidth());
		button.setTag(R.id.height, baseAttrEntity.getHeight());
		addView(button);
	}

	/**
	 * Number of sun buttons at the front of the child list, used as the start index when
	 * bookInfoInvalidate removes mode buttons.
	 */
	private int sunCount = 0;
	private View showSunView;

	/**
	 * Opens the topmost sun menu at most once, guarded by the static isShowSun flag, and only if a
	 * sun button exists.
	 */
	public void showSunpopWindow() {
		if (!BookContentActivity.isShowSun && showSunView != null) {
			BookContentActivity.isShowSun = true;
			showPopWindow(showSunView);
		}
	}

	/**
	 * Filters each menu's items to the actions whose target activity exists, tags each kept item
	 * with the module name, and adds a sun button only for menus that keep at least one item.
	 */
	private void addSunView() {
		if (menuItemList != null) {
			for (int i = 0; i < menuItemList.size(); i++) {
				MenuAttriEntity menuItemEntity = menuItemList.get(i);
				ArrayList<MenuItemAttrEntity> list = new ArrayList<MenuItemAttrEntity>();
				if (menuItemEntity.getMenuItemList() != null) {
					for (MenuItemAttrEntity entity : menuItemEntity
							.getMenuItemList()) {
						// A PlayFlash item with this exact name is kept only when the video
						// activity exists, and it normally brings an extra RolePlay item for the
						// same file.
						if (entity.getAction().equals("PlayFlash")
								&& entity.getName().equals("播放动画")
								&& SdkUtils
										.getActivityExist("com.galveren.ienglish.video.activity.WatchVideoActivity")) {
							entity.setModule_name(bookInfoConfig.getModuleName());
							list.add(entity);
							// When the file is already listed in BookContentActivity.musicPlay,
							// the RolePlay item is skipped and only the PlayFlash item stays.
							if (BookContentActivity.musicPlay != null
									&& BookContentActivity.musicPlay
											.contains(entity.getFile())) {
								continue;
							} else {
								MenuItemAttrEntity entity2 = new MenuItemAttrEntity();
								entity2.setAction("RolePlay");
								entity2.setName("扮角色");
								entity2.setModule_name(bookInfoConfig.getModuleName());
								entity2.setFile(entity.getFile());
								list.add(entity2);
							}
						} else if (entity.getAction().equals("FollowRead")
								&& SdkUtils
										.getActivityExist("com.galveren.ienglish.speech.activity.SpeechActivity")) {
							entity.setModule_name(bookInfoConfig.getModuleName());
							list.add(entity);
						} else if (entity.getAction().equals("PlayAudio")
								|| (entity.getAction().equals("PlayFlash")
										&& entity.getName().equals("导教") && "3"
											.equals("4"))
								|| entity.getAction().equals("ShowText")) {
							entity.setModule_name(bookInfoConfig.getModuleName());
							list.add(entity);
						}
					}
				}
				// Storing the list under index i matches the position tag the sun button gets, so
				// showPopWindow can find it; menus that keep nothing get neither a button nor a
				// map entry.
				if (list.size() > 0) {
					addBookInfo(menuItemEntity, i);
					menuItemMap.put(i, list);
				}
			}
		}
	}

	/**
	 * Builds a pop-up from the tapped sun button's item list and shows it below the button, or
	 * above it when it would not fit.
	 */
	private void showPopWindow(View view) {
		ArrayList<MenuItemAttrEntity> list = menuItemMap.get((Integer) view
				.getTag(R.id.position));
		sw = new SunPopupWindow(context, list, updateListener,
				bookInfoConfig.getBookSN());
		// Measuring with unspecified specs gives the pop-up's natural height before it is shown,
		// which the fit check needs.
		sw.getContentView().measure(0, 0);
		// If the button top plus the pop-up height plus 55dp reaches the screen height minus 40dp,
		// the pop-up is placed at screen coordinates so its bottom lines up with the button's top;
		// otherwise it drops down 50 pixels to the right.
		if (view.getTop() + sw.getContentView().getMeasuredHeight()
				+ FlippedjxbUtils.dip2px(context, 55) >= FlippedjxbUtils
				.getScreenHeight(context) - FlippedjxbUtils.dip2px(context, 40)) {
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			sw.showAtLocation(view, 0, location[0] + 50,
					location[1] - sw.getContentView().getMeasuredHeight());
		} else {
			sw.showAsDropDown(view, 50, 0);
		}
	}

	/**
	 * Dismisses the current sun pop-up only if one exists and is showing.
	 */
	public void closePopWindow() {
		if (sw != null) {
			if (sw.isShowing()) {
				sw.dismiss();
			}
		}
	}
	/**
	 * Starts sentence playback according to speechReadConfig after the authorisation check; it
	 * resets the play count and clears speechReadNum so the first sentence is not skipped as
	 * already played.
	 */
	public void playSpeechRead() {
		// While MediaPlayerHelp reports state 1, nothing starts.
		if(MediaPlayerHelp.getState()==1){
			return;
		}

		// Unless the user is authorised or the module name contains the fixed module literal,
		// playback is refused: with no sentence list the listener gets FLIPP, otherwise DISMISS
		// plus an authorisation check.
		if (!BookContentActivity.isAuth && !bookInfoConfig.getModuleName().contains("MODULE 1 - Unit 1")) {
			if (speechReadEntityArrayList == null) {
				updateListener
						.SpeechControl(SpeechReadMode.FLIPP, "");
			} else {
				updateListener.SpeechControl(SpeechReadMode.DISMISS,
						"正在检查权限");
				updateListener.checkAuth();
			}
			return;
		}

		tempSpeechReadTime = BookContentActivity.speechReadConfig.getSpeechReadTime();
		speechReadNum = -1;
		// In single mode the current position is replayed. Each branch that plays stops the player
		// and sets state 2 first, because playSpeechRead(int) returns early unless the state is 2.
		if (BookContentActivity.speechReadConfig.isSingle()) {
			MediaPlayerHelp.stop();
			MediaPlayerHelp.setState(2);
			playSpeechRead(speechReadPosition);
		} else {
			// In repeat mode the start is index 0 when isFromStart, the configured start position
			// when not recovering, and the current position when recovering.
			if (BookContentActivity.speechReadConfig.getMode() == SpeechReadMode.REPEAT.value()) {
				if (BookContentActivity.speechReadConfig.isFromStart()) {
					// 从本页第一句开始播放
					speechReadPosition = 0;
				} else {
					// 重新记录播放的开始位置
					if (!BookContentActivity.speechReadConfig.isRecover()) {
						speechReadPosition = Integer.parseInt(BookContentActivity.speechReadConfig.getStartPosition());
					}
				}
				MediaPlayerHelp.stop();
				MediaPlayerHelp.setState(2);
				playSpeechRead(speechReadPosition);
			} else {
				// Other modes resume from the current position, except the UNNORMAL mode, which
				// returns without playing.
				if (BookContentActivity.speechReadConfig.getMode() == SpeechReadMode.UNNORMAL
						.value()) {
					return;
				}
				MediaPlayerHelp.stop();
				MediaPlayerHelp.setState(2);
				playSpeechRead(speechReadPosition);
			}
		}
	}

	/**
	 * Plays the sentence at position, or skips it, by recursing to the next index; an index past
	 * the end sends FLIPP to the listener. Each call that really plays sets up listeners that
	 * continue the loop through mHandler.
	 */
	private void playSpeechRead(int position) {
		try {
			speechReadPosition = position;
			if (speechReadEntityArrayList == null) {
				updateListener
						.SpeechControl(SpeechReadMode.FLIPP, "");
			} else {
				if (speechReadPosition < speechReadEntityArrayList.size()) {
					// Skips entries that share the sequence number of the clip just finished. For
					// example, if entries 2 and 3 both have sequence 5, then after entry 2
					// completes and the handler resets the count and asks for 3, this check
					// matches and moves on to 4. Single mode and partly used counts never skip.
					if (BookContentActivity.speechReadConfig.getMode() != SpeechReadMode.SINGLE
							.value()
							&& !BookContentActivity.speechReadConfig
									.isSingle()
							&& isComplete
							&&speechReadNum == speechReadEntityArrayList
									.get(speechReadPosition).getSequenced()
							&& tempSpeechReadTime == BookContentActivity.speechReadConfig.getSpeechReadTime()) {
						// In repeat mode, reaching the configured end page and end sentence stops
						// the loop with FLIPP "false" instead of skipping further.
						if (BookContentActivity.speechReadConfig.getMode() == SpeechReadMode.REPEAT
								.value()
								&& speechReadEntityArrayList
										.get(speechReadPosition)
										.getCid()
										.equals(BookContentActivity.speechReadConfig
												.getEndPage())
								&& speechReadEntityArrayList
										.get(Integer
												.parseInt(BookContentActivity.speechReadConfig
														.getEndPosition()))
										.getSequenced() == speechReadNum) {
							updateListener.SpeechControl(
									SpeechReadMode.FLIPP, "false");
							return;
						} else {
							playSpeechRead(speechReadPosition + 1);
						}
					} else {
                        // Plays only when the mp3 exists and the module is marked available by
                        // ModuleDataService, or the name contains the fixed module literal;
                        // otherwise the listener gets DISMISS and the download choice is shown.
                        if(new File(speechReadEntityArrayList
                                .get(speechReadPosition).getMp3()).exists() && (SDKClient.getService(ModuleDataService.class).checkModule(context,bookInfoConfig.getBookID(),bookInfoConfig.getModuleName()) || bookInfoConfig.getModuleName().contains("MODULE 1 - Unit 1"))){
							// A stop that changed the state between scheduling and now cancels
							// this step.
							if(MediaPlayerHelp.getState()!=2){
								return;
							}
                            // Recording the sequence number before preparing lets the skip check
                            // and the highlight use it.
                            speechReadNum = speechReadEntityArrayList.get(
                                    speechReadPosition).getSequenced();
                            // The shared player is reset and fed the file descriptor; the stream
                            // can be closed right after setDataSource because the player keeps its
                            // own reference to the descriptor.
                            MediaPlayer mp = MediaPlayerHelp.getInstance();
                            mp.reset();
                            FileInputStream fis = new FileInputStream(
                                    speechReadEntityArrayList.get(speechReadPosition)
                                            .getMp3());
                            try {
                                mp.setDataSource(fis.getFD());
                            } finally {
                                fis.close();
                            }
                            mp.prepareAsync();
                            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    // Rebuilding the buttons when playback starts moves the
                                    // highlight onto the sentence now playing.
                                    bookInfoInvalidate();
                                    mp.start();
                                    isComplete = false;
                                    updateListener
                                            .SpeechControl(
                                                    SpeechReadMode.TRANSLATE,
                                                    speechReadEntityArrayList
                                                            .get(speechReadPosition)
                                                            .getTranslate());
                                }
                            });
                            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    // Each completion uses up one play. In repeat mode, finishing
                                    // the end sentence with no plays left sends FLIPP "false"; in
                                    // every other case the next step is posted after the delay.
                                    isComplete = true;
                                    tempSpeechReadTime--;
                                    if (BookContentActivity.speechReadConfig
                                            .getMode() == SpeechReadMode.REPEAT
                                            .value()) {
                                        if (speechReadEntityArrayList
                                                .get(speechReadPosition)
                                                .getCid()
                                                .equals(BookContentActivity.speechReadConfig
                                                        .getEndPage())
                                                && speechReadEntityArrayList
                                                .get(Integer
                                                        .parseInt(BookContentActivity.speechReadConfig
                                                                .getEndPosition()))
                                                .getSequenced() == speechReadNum
                                                && !BookContentActivity.speechReadConfig
                                                .isSingle()
                                                && tempSpeechReadTime <= 0) {
                                            updateListener.SpeechControl(
                                                    SpeechReadMode.FLIPP,
                                                    "false");
                                        } else {
                                            // The delay setting has "000" appended before parsing,
                                            // which turns seconds into milliseconds: a delay of
                                            // "2" becomes 2000 ms. A null handler after detach
                                            // means no further step is scheduled.
                                            if (mHandler != null) {
                                                mHandler.postDelayed(
                                                        mediaPlayTask,
                                                        Integer.parseInt(BookContentActivity.speechReadConfig
                                                                .getSpeechReadDelay()
                                                                + "000"));
                                            }
                                        }
                                    } else {
                                        if (mHandler != null) {
                                            mHandler.postDelayed(
                                                    mediaPlayTask,
                                                    Integer.parseInt(BookContentActivity.speechReadConfig
                                                            .getSpeechReadDelay()
                                                            + "000"));
                                        }
                                    }
                                }
                            });
                        }else{
                            updateListener
                                    .SpeechControl(
                                            SpeechReadMode.DISMISS,
                                            "");
                            needToDownload();
						}

					}
				} else {
					// Running past the last sentence tells the listener FLIPP and ends this loop.
					updateListener.SpeechControl(SpeechReadMode.FLIPP,
							"");
					return;
				}
			}
		} catch (IOException e) {
			// Opening or reading the mp3 failed; the message goes to the listener as an ERROR
			// instead of stopping the loop silently.
			updateListener.SpeechControl(SpeechReadMode.ERROR, "播放错误："+e.getMessage());
		}
	}
	/**
	 * Sun buttons always open their menu; every other button type first needs authorisation or the
	 * fixed module name, and otherwise triggers an authorisation check.
	 */
	@Override
	public void onClick(View view) {
		BookInfoState type = (BookInfoState) view.getTag(R.id.type);
		if (type == BookInfoState.SUN) {
			showPopWindow(view);
		} else if(!bookInfoConfig.getModuleName().equals("MODULE 1 - Unit 1") && !BookContentActivity.isAuth){
			if (BookContentActivity.isAuth || bookInfoConfig.getModuleName().equals("MODULE 1 - Unit 1")) {
				needToDownload();
			}else {
				updateListener.checkAuth();
			}
		} else {
			switch (type) {
			case CLICKREAD:
				break;
			case TRANSLATE:
				// The translation bubble is rebuilt on each tap: any old one is removed, and a cid
				// with no text asks for the module download.
				String cid = (String) view.getTag();
                if (ItemLayout != null) {
                    this.removeView(ItemLayout);
                }
                String trans = translationMap.get(cid);
                if(trans!=null) {

	                ItemLayout = LayoutInflater.from(context).inflate(
                            R.layout.ienglish_pop_webview, null);
                    HtmlTextView htmlTextView = (HtmlTextView) ItemLayout.findViewById(R.id.webview);

                    // Normalises the text for display: ellipses are widened, HTML tags are removed
                    // and whitespace runs collapse, so "Hi,<b> there</b>\n  Tom" becomes "Hi,
                    // there Tom".
                    trans = trans.replaceAll("……", "······");
                    trans = trans.replaceAll("<[^>]*>", "");
                    trans = trans.replaceAll("\\s{1,}", " ");

                    htmlTextView.setText(trans);
                    ItemLayout.measure(0, 0);
                    int viewWidth = ItemLayout.getMeasuredWidth();
                    // Height limit is 20% of this layout's height, rounded: a 1000 pixel tall
                    // layout gives 200.
                    int viewHeight = (int) (this.getHeight() * 0.2 + 0.5);
                    int setwidth = viewWidth;
                    // The natural width is kept unless it is wider than both the button and this
                    // layout, in which case it is clamped to the layout width.
                    if (ItemLayout.getMeasuredWidth() > view.getWidth() && ItemLayout.getMeasuredWidth() > getWidth()) {
                        setwidth = getWidth();
                    }

                    LayoutParams lp = new LayoutParams(setwidth, LayoutParams.WRAP_CONTENT);
                    // When the bubble fits below the button it is placed under it, overlapping
                    // 15dp, with its height capped at the limit; a negative button left edge is
                    // clamped to 0.
                    if (view.getBottom() + viewHeight < this.getHeight()) {
                        if (view.getLeft() < 0) {
                            lp.leftMargin = 0;
                        } else {
                            lp.leftMargin = view.getLeft();
                        }
                        if (ItemLayout.getMeasuredHeight() > viewHeight) {
                            lp.height = viewHeight;
                        }
                        lp.topMargin = view.getTop() + view.getHeight() - FlippedjxbUtils.dip2px(context, 15);
                    } else {
                        if (view.getLeft() < 0) {
                            lp.leftMargin = 0;
                        } else {
                            lp.leftMargin = view.getLeft();
                        }
                        lp.topMargin = view.getTop() - lp.width;
                    }
                    lp.addRule(ALIGN_PARENT_TOP, -1);

                    // 布局完成后按实际高度调整位置，再显示
                    ItemLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Runs after the bubble has been laid out. For bubbles placed above
                            // the button it sets the height to the smaller of the real height and
                            // the limit and moves the top up by that amount, so the bottom touches
                            // the button.
                            int itemLayoutHeight = ItemLayout.getHeight();
                            LayoutParams params = (LayoutParams) ItemLayout.getLayoutParams();
                            if (view.getBottom() + viewHeight >= BookInfoRelativeLayout.this.getHeight()) {
                                if (itemLayoutHeight > viewHeight) {
                                    params.height = viewHeight;
                                    params.topMargin = view.getTop() - viewHeight;
                                } else {
                                    params.height = itemLayoutHeight;
                                    params.topMargin = view.getTop() - itemLayoutHeight;
                                }
                                if (view.getLeft() < 0) {
                                    params.leftMargin = 0;
                                } else {
                                    params.leftMargin = view.getLeft();
                                }
                                params.addRule(ALIGN_PARENT_TOP, -1);
                                ItemLayout.setLayoutParams(params);
                            }

                            // The bubble becomes visible only after this correction, so it never
                            // flashes at its first position.
                            ItemLayout.post(new Runnable() {

                                @Override
                                public void run() {
                                    ItemLayout.setVisibility(View.VISIBLE);
                                }
                            });

                            // Removing the listener makes the correction run once; left in place
                            // it would fire on every later layout pass.
                            ItemLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    });

                    // Added invisible so the first layout pass can measure it before it is shown.
                    addView(ItemLayout, lp);
                    ItemLayout.setVisibility(View.INVISIBLE);
                }else{
                    updateListener.downloadModule(bookInfoConfig.getBookID(),bookInfoConfig.getModuleName(),true);
                }
				break;
			case WORD:
				// Builds a WordNodeEntity from the word's XML and opens WordDialog2. The file path
				// is built from the root path and the service's c16 and c32 results for the module
				// and the word, and the file content goes through decrypt before dom4j parses it.
				String word = (String) view.getTag(R.id.text);
				try {
					WordNodeEntity wordNodeEntity = new WordNodeEntity();
					wordNodeEntity.setWord(word);
					List<WordNodeEntity.DefinitionList> definitionLists = new ArrayList<WordNodeEntity.DefinitionList>();
					Element root = DocumentHelper
							.parseText(SDKClient
									.getService(ModuleDataService.class)
									.decrypt(FileUtil.readFile(bookInfoConfig.getRootPath() + SDKClient.getService(ModuleDataService.class).c16(bookInfoConfig.getModuleName())
											+ "/" + SDKClient.getService(ModuleDataService.class).c32("data/" + bookInfoConfig.getModuleName() + "/word/xml/" + word + ".xml"))))
							.getRootElement();
					// The entry text has the "##183;" marker replaced with "-", and the frequency
					// marks "+" and "^" become hollow and filled stars.
					Element features = root.element("features");
					wordNodeEntity
							.setEntry(features.elementText("entry") == null ? null
									: features.elementText("entry").replace(
											"##183;", "-"));
					wordNodeEntity
							.setFrequency(features.elementText("frequency") == null ? null
									: features.elementText("frequency")
											.replace("+", "☆").replace("^", "★"));
					// A missing pronunciationPath element makes substring fail; the catch below
					// turns that into the "not downloaded" toast.
					String path = features.elementText("pronunciationPath");
					String dirString = path.substring(0, path.lastIndexOf("/"));
					wordNodeEntity
							.setPronunciationPath(bookInfoConfig.getRootPath()
									+ SDKClient.getService(ModuleDataService.class).c16(bookInfoConfig.getModuleName()) + "/"
									+ SDKClient.getService(ModuleDataService.class).c32("data/" + bookInfoConfig.getModuleName() + "/word/"
											+ dirString + "/" + word + ".mp3"));
					// One DefinitionList per definitionList element under each definitions
					// element, each with the word's image path, its part of speech and its
					// definition text.
					Iterator<Element> elementIterator = root.elements(
							"definitions").iterator();
					while (elementIterator.hasNext()) {
						Element definition = elementIterator.next();
						List<Element> dtelemnets = definition
								.elements("definitionList");
						Iterator<Element> dtElementIterator = dtelemnets
								.iterator();
						while (dtElementIterator.hasNext()) {
							Element ll = dtElementIterator.next();
							WordNodeEntity.DefinitionList definitionList = wordNodeEntity.new DefinitionList();
							definitionList.setImagePath(bookInfoConfig.getRootPath()
									+ SDKClient.getService(ModuleDataService.class).c16(bookInfoConfig.getModuleName()) + "/"
									+ SDKClient.getService(ModuleDataService.class).c32(
											"data/" + bookInfoConfig.getModuleName() + "/word/img/"
													+ word + ".jpg"));
							definitionList.setPos(ll.elementText("pos"));
							definitionList.setDefinition(ll
									.elementText("definition") == null ? null
									: ll.elementText("definition").replace("……",
											"······"));
							// Rebuilds the definition as limited HTML from the child nodes: text
							// is kept, the tags handled below are rewritten and any other element
							// is dropped.
							String definitionString = "";
							List<Element> definitionElements = ll
									.elements("definition");
							if (definitionElements != null
									&& definitionElements.size() > 0) {
								for (int i = 0; i < definitionElements.size(); i++) {
									Element expands = definitionElements.get(i);
									if (expands != null) {
										List<Node> listnode = expands.content();
										StringBuffer contents = new StringBuffer();
										for (Object o : listnode) {
											if (o instanceof Text) {
												contents.append(((Text) o)
														.getText());
											} else if (o instanceof Element) {
												String name = ((Element) o)
														.getQualifiedName();
												// A bold element with no class and no style starts a
												// new line with <br> before the bold text.
												if (name.equals("b")) {
													String classAttr = ((Element) o)
															.attributeValue("class");
													String style = ((Element) o)
															.attributeValue("style");
													if (classAttr == null
															&& style == null) {
														contents.append("<br>");
													}
													contents.append("<b>");
													contents.append(((Element) o)
															.getText());
													contents.append("</b>");
													contents.append(" ");
												} else if (name.equals("span")) {
													if ("glossterms"
															.equals(((Element) o)
																	.attributeValue("class"))) {
														contents.append("<i>");
														contents.append(((Element) o)
																.getText());
														contents.append("</i>");
													}
												} else if (name.equals("font")) {
													contents.append("<font");
													if (((Element) o)
															.attributeValue("face") != null) {
														contents.append(" face='");
														contents.append(((Element) o)
																.attributeValue("face"));
														contents.append("'");
													}
													contents.append(">");
													contents.append(((Element) o)
															.getText());
													contents.append("</font>");
												} else if (name.equals("i")) {
													contents.append("<i>");
													contents.append(((Element) o)
															.getText());
													contents.append("</i>&nbsp;&nbsp;");
												}
											}
										}
										// Multiple definition elements are joined with "</br>"
										// between them; the first has no separator.
										if (i > 0) {
											definitionString += "</br>"
													+ contents.toString()
															.replace("……",
																	"······");
										} else {
											definitionString += contents
													.toString().replace("……",
															"······");
										}

									}
								}
							}
							// The rebuilt HTML replaces the plain definition text only when
							// something was produced.
							if (!"".equals(definitionString)) {
								definitionList
										.setDefinition(definitionString);
							}
							definitionLists.add(definitionList);
						}
					}
					List<String> exampleLists = new ArrayList<String>();
					// Examples come from entry_examples when present, otherwise from exampleList
					// elements directly under the root; only i and br children are kept as markup.
					Element examples = root.element("entry_examples");
					List<Element> list = null;
					if (examples == null) {
						list = root.elements("exampleList");
					} else {
						list = examples.elements("exampleList");
					}
					Iterator<Element> exampleLists2 = list.iterator();
					while (exampleLists2.hasNext()) {
						Element element = exampleLists2.next();
						if (element != null) {
							List<Node> listnode = element.content();
							StringBuffer contents = new StringBuffer();
							for (Object o : listnode) {
								if (o instanceof Text) {
									contents.append(((Text) o).getText());
								} else if (o instanceof Element) {
									String name = ((Element) o)
											.getQualifiedName();
									if (name.equals("i")) {
										contents.append("<i>");
										contents.append(((Element) o)
												.getText());
										contents.append("</i>");
									} else if (name.equals("br")) {
										contents.append("<br>");
										contents.append(((Element) o)
												.getText());
										contents.append("</br>");
									}
								}
							}
							exampleLists.add(contents.toString());
						}
					}
					wordNodeEntity.setDt_list(definitionLists);
					wordNodeEntity.setExampleList(exampleLists);
					new WordDialog2(context, wordNodeEntity);
				} catch (Exception e) {
					FlippedjxbUtils.showToast(context, "词汇错误：可能未下载！", Toast.LENGTH_SHORT);
				}
				break;
			case LANGUAGE:
				// The dialog needs both strings for the cid; anything else asks the listener to
				// download the module.
				String title = (String) view.getTag();
				String[] contents = languageMap.get(title);
				if (contents != null && contents.length == 2
						&& contents[0] != null && contents[1] != null) {
					new LanguageDialog(context, contents[0], contents[1],false);
				} else {
                    updateListener.downloadModule(bookInfoConfig.getBookID(),bookInfoConfig.getModuleName(),true);
				}
				break;
			case CONCATEREADE:
				// Sentence taps depend on the numeric mode in speechReadConfig; each case below
				// shows what that value does here.
				switch (BookContentActivity.speechReadConfig.getMode()) {
				// Ignores taps while the player is playing; the first accepted tap stores the
				// start and the second stores the end.
				case 10:
					// 选择复读的起点和终点
					if (MediaPlayerHelp.getInstance()
							.isPlaying()) {
						updateListener.SpeechControl(SpeechReadMode.DISMISS,
								"复读模式已停止！");
						return;
					}
					// The tapped sentence becomes the highlighted selection, since its sequence
					// number is copied into speechReadNum before the buttons are rebuilt.
					String selectedCid = (String) view.getTag(R.id.cid);
					speechReadPosition = (Integer) view.getTag(R.id.position);
					speechReadNum = speechReadEntityArrayList.get(
							speechReadPosition).getSequenced();
					// With no start page yet, this tap sets the start page and position, redraws
					// the highlight and asks the listener to prompt for the end.
					if (BookContentActivity.speechReadConfig.getStartPage() == null) {
						BookContentActivity.speechReadConfig.setStartPage(selectedCid);
						BookContentActivity.speechReadConfig
								.setStartPosition(speechReadPosition + "");
						bookInfoInvalidate();
						updateListener
								.SpeechControl(SpeechReadMode.REPEAT,
										"请选择复读的终点");
						return;
					} else {
						// Page cids are compared as integers, so they must be numeric strings. An
						// end on an earlier page, or on the same page at an earlier or equal
						// position, is rejected with a toast; for example start 12/3 and a tap on
						// 12/1 is refused, while 12/5 or 13/0 is accepted.
						if (Integer.parseInt(BookContentActivity.speechReadConfig
								.getStartPage()) > Integer.parseInt(selectedCid)) {
							FlippedjxbUtils.showToast(context,
									"请选择复读起点位置之后的终点", Toast.LENGTH_SHORT);
							return;
						} else if (Integer
								.parseInt(BookContentActivity.speechReadConfig
										.getStartPage()) == Integer.parseInt(selectedCid)) {
							if (Integer
									.parseInt(BookContentActivity.speechReadConfig
											.getStartPosition()) > speechReadPosition) {
								FlippedjxbUtils.showToast(context,
										"请选择复读起点位置之后的终点", Toast.LENGTH_SHORT);
								return;
							} else if (Integer
									.parseInt(BookContentActivity.speechReadConfig
											.getStartPosition()) == speechReadPosition) {
								FlippedjxbUtils.showToast(context,
										"起始位置与终点位置不可以相同", Toast.LENGTH_SHORT);
								return;
							} else {
								BookContentActivity.speechReadConfig
										.setEndPage(selectedCid);
								BookContentActivity.speechReadConfig
										.setEndPosition(speechReadPosition + "");
							}
						} else {
							BookContentActivity.speechReadConfig.setEndPage(selectedCid);
							BookContentActivity.speechReadConfig
									.setEndPosition(speechReadPosition + "");
						}
					}
					// A valid end redraws the buttons and tells the listener that repeat can
					// start.
					bookInfoInvalidate();
					updateListener.SpeechControl(SpeechReadMode.REPEAT, "start");
					break;
				// If the single flag is set, this switches the config to SINGLE mode with the
				// tapped sentence as position and a fresh count; otherwise repeat is reported as
				// stopped.
				case 4:
					if (BookContentActivity.speechReadConfig.isSingle()) {
						BookContentActivity.speechReadConfig.setMode(SpeechReadMode.SINGLE.value());
						BookContentActivity.speechReadConfig.setSingle(false);
						speechReadNum = -1;
						speechReadPosition = (Integer) view.getTag(R.id.position);
						tempSpeechReadTime = BookContentActivity.speechReadConfig
								.getSpeechReadTime();
						updateListener.SpeechControl(
								SpeechReadMode.REPEATSWITCHSINGLE, "");
					} else {
						updateListener.SpeechControl(SpeechReadMode.DISMISS,
								"复读模式已停止！");
						return;
					}
					break;
				// Restarts the sequential loop from the tapped sentence, with a fresh play count
				// and a cleared speechReadNum so it is not skipped.
				case 5:
				case 6:
					speechReadNum = -1;
					speechReadPosition = (Integer) view.getTag(R.id.position);
					tempSpeechReadTime = BookContentActivity.speechReadConfig
							.getSpeechReadTime();
					MediaPlayerHelp.stop();
					MediaPlayerHelp.setState(2);
					playSpeechRead(speechReadPosition);
					break;
				// Plays only the tapped clip once, outside the delay loop: its completion clears
				// the highlight instead of posting MediaPlayTask.
				default:
					try {
						speechReadPosition = (Integer) view
								.getTag(R.id.position);
						speechReadNum = speechReadEntityArrayList.get(
								speechReadPosition).getSequenced();
						if (new File(speechReadEntityArrayList.get(
								speechReadPosition).getMp3()).exists()) {
							// Tells the listener that other music playback is turned off before
							// this clip takes over the shared player.
							updateListener.onClickMusic(false, null);
							MediaPlayer mp = MediaPlayerHelp.getInstance();
							mp.reset();
							FileInputStream fis = new FileInputStream(
									speechReadEntityArrayList
											.get(speechReadPosition).getMp3());
							try {
								mp.setDataSource(fis.getFD());
							} finally {
								fis.close();
							}
							mp.prepareAsync();
							mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

								@Override
								public void onPrepared(MediaPlayer player) {
									player.start();
									updateListener
											.SpeechControl(
													SpeechReadMode.TRANSLATE,
													speechReadEntityArrayList
															.get(speechReadPosition)
															.getTranslate());
									updateListener.SpeechControl(
											SpeechReadMode.MEDIAPLAYSTATE, "Dismiss");
									// Setting state 2 here puts the shared player back in the
									// playing state that playSpeechRead(int) checks.
									MediaPlayerHelp.setState(2);
									bookInfoInvalidate();
								}
							});
							mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer player) {
									// Clearing speechReadNum and rebuilding removes the highlight
									// once the clip ends.
									speechReadNum = -1;
									bookInfoInvalidate();
									updateListener.SpeechControl(
											SpeechReadMode.TRANSLATEDIMSS, "");
								}
							});
						} else {
							updateListener.downloadModule(bookInfoConfig.getBookID(),bookInfoConfig.getModuleName(),true);
						}
					} catch (IOException e) {
						FlippedjxbUtils.showToast(context,
								"播放错误：" + e.getMessage() + "，请带上该信息联系我们",
								Toast.LENGTH_SHORT);
					}
				}
				break;
			}
		}
	}

	/**
	 * Safe to call with no bubble; removeView ignores a view that is no longer a child.
	 */
	public void removeTranslate() {
		if (ItemLayout != null) {
			this.removeView(ItemLayout);
		}
	}

	/**
	 * Any touch that reaches this layout closes the translation bubble. Returning false does not
	 * consume the event, so later events of the same gesture do not come here.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		removeTranslate();
		return false;
	}
	/**
	 * Offers unit download, whole-book download (which needs authorisation and otherwise starts
	 * the check) or cancel, in a dialog that cannot be dismissed by touching outside.
	 */
	private void needToDownload(){
		new ActionSheetDialog(context)
        .builder()
        .setCancelable(false)
        .setCanceledOnTouchOutside(false)
        .setTitle("您还未下载该模块数据包，请选择模式下载!")
        .addSheetItem("本单元下载", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // The final false argument differs from the true passed by the
                        // missing-data paths in onClick.
                        updateListener.downloadModule(bookInfoConfig.getBookID(), bookInfoConfig.getModuleName(), false);
                    }
                })
                .addSheetItem("整书下载", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            if(BookContentActivity.isAuth){
                                updateListener.downloadBook();
                            }else {
                                updateListener.checkAuth();
                            }

                        }
                    })
		 .addSheetItem("取消", ActionSheetDialog.SheetItemColor.Blue,
		    new ActionSheetDialog.OnSheetItemClickListener() {
			    @Override
			    public void onClick(int which) {
			    }
		 })
        .show();
	}
	/**
	 * Shows the download choice only when the user is authorised or the module name equals the
	 * fixed literal; otherwise it starts the authorisation check.
	 */
	public void checkDownload(){
		if (!BookContentActivity.isAuth && !bookInfoConfig.getModuleName().equals("MODULE 1 - Unit 1")) {
			updateListener.checkAuth();
		}else{
			needToDownload();
		}
	}
	
	/**
	 * Posted with a delay after each completed clip; it only forwards to mHandler so the next step
	 * runs as a message on the handler's thread.
	 */
	public class MediaPlayTask implements Runnable {

		@Override
		public void run() {
			mHandler.obtainMessage().sendToTarget();
		}
	}

	/**
	 * Bound to the looper of the thread that creates the view. It decides the next sentence: it
	 * replays the same position while plays remain, in mode 5, or in single mode, and otherwise
	 * resets the count and moves to the next index.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A stop that set state 1 during the delay ends the loop here.
			if(MediaPlayerHelp.getState()==1){
				return;
			}
			if (tempSpeechReadTime > 0
					|| BookContentActivity.speechReadConfig.getMode() == 5
					|| BookContentActivity.speechReadConfig.isSingle()) {
				// 继续播放当前句
				playSpeechRead(speechReadPosition);
			} else {
				// 当前句播放次数已用完，重置次数并播放下一句
				tempSpeechReadTime = BookContentActivity.speechReadConfig
						.getSpeechReadTime();
				playSpeechRead(speechReadPosition + 1);
			}
		}

	};

	/**
	 * Removes any pending step and clears mHandler, so completion listeners that fire later
	 * schedule nothing; the sun pop-up is dismissed as well.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mHandler != null) {
			mHandler.removeCallbacks(mediaPlayTask);
			mHandler = null;
		}
		closePopWindow();
	}

}
