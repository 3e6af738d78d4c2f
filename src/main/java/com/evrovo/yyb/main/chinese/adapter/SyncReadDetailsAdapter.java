/*
 * Renders a detail page whose rows each take their layout and behaviour from the bean's
 * getItemViewType. Type 0 is original text with a custom selection menu, 1 is an exercise image, 2
 * is a writing prompt with two click targets, 3 is a nested list of quotations, and 4 is an
 * exercise image with a fixed picture. Type 5 shows HTML text parsed off the main thread, with
 * remote images, in a selectable view. User actions go back through
 * onChildClick.childClick(position, code). Text the user picks is stored in the bean with
 * setSelectContent before that call, so the handler can read it from the row at that position.
 */
package com.evrovo.yyb.main.chinese.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.soldevio.advancedtextview.ActionMenu;
import com.soldevio.advancedtextview.CustomActionMenuCallBack;
import com.soldevio.advancedtextview.SelectableTextView;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.model.SyncReadDetailsBean;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class SyncReadDetailsAdapter extends MRecyclerAdapter<SyncReadDetailsBean> {

    /**
     * Only imgGetter reads this, to get the screen width for scaling images.
     */
    private Activity mActivity;

    /**
     * Receives the row position and an action code, 0 or 1, as set in bindData.
     */
    private OnBaseRecyclerViewChildClick onChildClick;

    public SyncReadDetailsAdapter(Context context, List<SyncReadDetailsBean> data, Activity activity,OnBaseRecyclerViewChildClick onChildClick) {
        super(context, data);
        this.onChildClick = onChildClick;
        mActivity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside the data list fall back to the base class's view type.
        if (position >= 0 && mData.size() > position) {
            return mData.get(position).getItemViewType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Types 1 and 4 share the exercise layout. Type 5 and any other value use the read item
        // layout through the default branch.
        switch (viewType){
            case 0: {
                return R.layout.sync_read_details_read_ori_item;
            }
            case 1: {
                return R.layout.sync_read_details_exercise_item;
            }
            case 2: {
                return R.layout.sync_read_details_wtire_info_item;
            }
            case 3: {
                return R.layout.sync_read_details_write_item;
            }
            case 4: {
                return R.layout.sync_read_details_exercise_item;
            }
            default: {
                return R.layout.sync_read_details_read_item;
            }
        }
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, SyncReadDetailsBean item) {
        // Switches on the bean's type, which matches the holder's layout because getItemViewType
        // reads the same field. Types outside 0 to 5 get their layout but no binding.
        switch (item.getItemViewType()){
            case 0: {
                TextView textView = holder.getTextView(R.id.tv_content);
                textView.setText(Utils.fromHtml(item.getContent()));
                // onPrepareActionMode clears the system items and inflates only the app's menu.
                // Returning true from both create and prepare keeps the mode shown.
                textView.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                    @Override
                    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                        return true;
                    }

                    @Override
                    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                        MenuInflater inflater = mode.getMenuInflater();
                        menu.clear();
                        inflater.inflate(R.menu.menu_sync_read, menu);
                        return true;
                    }

                    @Override
                    public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
                        if (menuItem.getItemId() == R.id.menu_item_write) {
                            // Without focus the whole text is taken as the selection
                            int editStart, editEnd;
                            editEnd = textView.length();
                            if (textView.isFocused()) {
                                final int selStart = textView.getSelectionStart();
                                final int selEnd = textView.getSelectionEnd();
                                // The min and max put the two ends in order when the selection was
                                // dragged backwards, and the outer max clamps a negative index to
                                // 0. For example, selStart 12 and selEnd 5 give the range 5 to 12.
                                editStart = Math.max(0, Math.min(selStart, selEnd));
                                editEnd = Math.max(0, Math.max(selStart, selEnd));
                            } else {
                                editStart = 0;
                            }
                            String content = String.valueOf(textView.getText().subSequence(editStart, editEnd));
                            // Only text that contains Chinese characters is accepted. Anything
                            // else shows a toast asking the user to select an excerpt.
                            if (Utils.isContainChinese(content)) {
                                item.setSelectContent(content);
                                onChildClick.childClick(position, 0);
                            } else {
                                Utils.showToast("请选择摘抄内容");
                            }
                            // Clearing focus means the next action taken without focus falls into
                            // the whole-text case.
                            textView.clearFocus();
                        }
                        // Returns false for every item, including the write item.
                        return false;
                    }

                    @Override
                    public void onDestroyActionMode(ActionMode mode) {

                    }
                });
                break;
            }
            case 1: {
                // Type 1: tapping the image reports code 0.
                holder.getImageView(R.id.iv_exercise).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onChildClick.childClick(position, 0);
                    }
                });
                break;
            }
            case 2: {
                // Type 2: the text reports code 0 and the button reports code 1.
                holder.getTextView(R.id.tv_write_page).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onChildClick.childClick(position, 0);
                    }
                });
                holder.getButton(R.id.btn_go_write).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onChildClick.childClick(position, 1);
                    }
                });
                break;
            }
            case 3: {
                MRecyclerView recyclerView = holder.getMRecyclerView(R.id.recyclerview);
                // A null or empty list shows a "暂无数据" tip with image resource 0 and no adapter.
                // Otherwise a new WritingInfoAdapter is created on each bind.
                if (item.getList() == null || item.getList().size() == 0) {
                    recyclerView.showTips(recyclerView.getEmptyTip().setTipsText("暂无数据").setImageResourceId(0));
                } else {
                    recyclerView.setAdapter(new WritingInfoAdapter(mContext, item.getList()));
                }
                break;
            }
            case 4: {
                // Type 4 reuses the exercise layout but only swaps in the image. No click listener
                // is set for it.
                holder.getImageView(R.id.iv_exercise).setImageResource(R.drawable.sync_read_details_bg2);
                break;
            }
            case 5: {
                // The cast depends on tv_content in the read item layout being a
                // SelectableTextView. Type 5 reaches that layout through the default branch of
                // getItemLayoutId.
                SelectableTextView selectableTextView = (SelectableTextView) holder.getView(R.id.tv_content);
                setContent(selectableTextView, item.getContent());
                selectableTextView.setCustomActionMenuCallBack(new CustomActionMenuCallBack() {
                    @Override
                    public boolean onCreateCustomActionMenu(ActionMenu menu) {
                        // The menu gets a transparent background and a single custom item, "摘抄".
                        // The click callback receives the selected text directly and applies the
                        // same Chinese-text check as type 0.
                        menu.setActionMenuBgColor(ContextCompat.getColor(mContext, R.color.transparent));
                        List<String> customMenuItemNames = new ArrayList<>();
                        customMenuItemNames.add("摘抄");
                        menu.addCustomMenuItem(customMenuItemNames);
                        return true;
                    }

                    @Override
                    public void onCustomActionItemClicked(String title, String seletedText) {
                        if (Utils.isContainChinese(seletedText)) {
                            item.setSelectContent(seletedText);
                            onChildClick.childClick(position, 0);
                        } else {
                            Utils.showToast("请选择摘抄内容");
                        }
                    }
                });
                break;
            }
            default:
                break;
        }

    }

    /**
     * Downloads each image source with a blocking openStream read, which is why setContent calls
     * Html.fromHtml on a worker thread. A failed read or a stream that cannot be decoded returns
     * null. Each image is scaled to the full screen width with its aspect ratio kept: a 400x200
     * image on a 1080-wide screen has ratio 2.0 and gets bounds of 1080 by 540.
     */
    private Html.ImageGetter imgGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            URL url;
            try {
                url = new URL(source);
                try (InputStream is = url.openStream()) {
                    drawable = Drawable.createFromStream(is, ""); // 获取网路图片
                }
                if (drawable == null) {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            double intrinsicWidth = drawable.getIntrinsicWidth();
            double intrinsicHeight = drawable.getIntrinsicHeight();
            double ratio = intrinsicWidth/intrinsicHeight;
            int width = Utils.getScreenWidth(mActivity);
            int height = (int)(((double)width)/ratio);
            drawable.setBounds(0, 0, width, height);
            return drawable;
        }
    };

    /**
     * HTML is parsed on a worker thread because imgGetter does network reads. The text is only set
     * back on the main thread, and only if the view was not bound to other content meanwhile.
     */
    private void setContent(final TextView textView, final String content) {
        // The tag holds this exact String object. The check on the main thread uses reference
        // equality, so any rebind with another String object, even one with equal text, makes the
        // pending result be dropped.
        textView.setTag(R.id.tv_content, content);
        Utils.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread, which includes every imgGetter network read for this
                // content.
                final Spanned spanned = Html.fromHtml(content, imgGetter, null);
                Utils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the view was rebound to another row before parsing finished, the tag
                        // differs and the stale text is discarded.
                        if (textView.getTag(R.id.tv_content) == content) {
                            textView.setText(spanned);
                        }
                    }
                }, 0L);
            }
        });

    }
}
