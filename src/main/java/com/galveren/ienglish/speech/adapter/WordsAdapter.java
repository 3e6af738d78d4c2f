/*
 * Feeds a sticky-header list from one flat word list in which the words of a unit sit together.
 * getHeaderId groups rows by menuPosition. Each header shows the unit name, plus a download link
 * when the unit's directory is not found under the book path; tapping the link calls the
 * activity's openModule.
 */
package com.galveren.ienglish.speech.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.dn.BookService;
import com.galveren.flippedjxb.utils.FlippedjxbUtils;
import com.galveren.ienglish.speech.activity.WordsMenuActivity;
import com.galveren.ienglish.speech.bean.WordItem;

import java.io.File;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 单词表：按单元分组（组头是单元名；单元未下载时组头带“下载”，点了下载该单元），每行单词和释义
 */
public class WordsAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private final WordsMenuActivity activity;
    private final List<WordItem> words;
    private final String bookId;

    public WordsAdapter(WordsMenuActivity activity, List<WordItem> words, String bookId) {
        this.activity = activity;
        this.words = words;
        this.bookId = bookId;
    }

    @Override
    public int getCount() {
        return words.size();
    }

    @Override
    public WordItem getItem(int position) {
        return words.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused only when it is a TextView; otherwise a padded one is built.
        TextView view = convertView instanceof TextView ? (TextView) convertView : newText();
        WordItem item = words.get(position);
        // A null meaning shows as empty text rather than "null".
        view.setText(item.getWord() + "  " + (item.getMeaning() == null ? "" : item.getMeaning()));
        return view;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        final String moduleName = words.get(position).getModuleName();
        // A new header is built on every call; convertView is not reused here.
        LinearLayout header = new LinearLayout(activity);
        header.setBackgroundColor(Color.parseColor("#EEEEEE"));
        TextView name = newText();
        name.setText(moduleName);
        header.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // Checked each time a header is built, so once a unit is downloaded its link is gone the
        // next time the header is drawn.
        if (!isModuleDownloaded(moduleName)) {
            TextView download = newText();
            download.setText("下载");
            download.setTextColor(Color.parseColor("#2DBE60"));
            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.openModule(moduleName);
                }
            });
            header.addView(download);
        }
        return header;
    }

    @Override
    public long getHeaderId(int position) {
        // Words with equal menuPosition must be adjacent, since the sticky list starts a new
        // header whenever this id changes.
        return words.get(position).getMenuPosition();
    }

    private boolean isModuleDownloaded(String moduleName) {
        BookService service = SDKClient.getService(BookService.class);
        // Counts as downloaded only when the unit's path exists and is a directory; a plain file
        // there counts as not downloaded.
        return new File(service.getBookPath(bookId) + service.c16(moduleName)).isDirectory();
    }

    private TextView newText() {
        TextView text = new TextView(activity);
        int pad = FlippedjxbUtils.dip2px(activity, 10);
        text.setPadding(pad, pad, pad, pad);
        return text;
    }
}
