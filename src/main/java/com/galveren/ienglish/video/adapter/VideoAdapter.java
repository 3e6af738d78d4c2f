/*
 * Supplies rows and sticky group headers for the video list. Each row is built fresh from the unit
 * at its position. It shows the title, or the unit name when the title is null, and a green
 * download label when the book service reports the unit as not downloaded. Headers show the group
 * name, and the header id is derived from that name, so neighbouring units with the same group
 * share one header.
 */
package com.galveren.ienglish.video.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.service.BookService;
import com.galveren.flippedjxb.utils.FlippedjxbUtils;
import com.galveren.ienglish.video.activity.VideoListActivity;
import com.galveren.ienglish.video.model.VideoModule;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 看动画列表：按组（"MODULE n"）分组，每行一个单元的标题；未下载的单元带“下载”，点了下载该单元
 */
public class VideoAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private final VideoListActivity activity;
    private final List<VideoModule> modules;
    private final String url;
    private final String bookId;

    public VideoAdapter(VideoListActivity activity, List<VideoModule> modules, String url, String bookId) {
        this.activity = activity;
        this.modules = modules;
        this.url = url;
        this.bookId = bookId;
    }

    @Override
    public int getCount() {
        return modules.size();
    }

    @Override
    public VideoModule getItem(int position) {
        return modules.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to its unit only while the list is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final VideoModule module = modules.get(position);
        // convertView is not reused; every call builds a new row, so each redraw queries the
        // download state again.
        LinearLayout row = new LinearLayout(activity);
        TextView title = newText();
        title.setText(module.getTitle() == null ? module.getModuleName() : module.getTitle());
        // Width 0 with weight 1 lets the title take all the space left beside the download label.
        row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // Queried on every redraw, which is why notifyDataSetChanged after a download removes the
        // label from that row.
        if (!SDKClient.getService(BookService.class).isModuleDownloaded(activity, bookId, module.getModuleName())) {
            TextView download = newText();
            download.setText("下载");
            download.setTextColor(Color.parseColor("#2DBE60"));
            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The download starts through the activity's startModule, keyed by unit name
                    // rather than by position.
                    activity.startModule(module.getModuleName());
                }
            });
            row.addView(download);
        }
        return row;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView is reused when one is given; any other view is replaced with a new
        // padded one.
        TextView header = convertView instanceof TextView ? (TextView) convertView : newText();
        header.setBackgroundColor(Color.parseColor("#EEEEEE"));
        header.setText(modules.get(position).getGroupName());
        return header;
    }

    @Override
    public long getHeaderId(int position) {
        // Equal group names give equal ids: MODULE 1 - Unit 1 and MODULE 1 - Unit 2 both hash the
        // name MODULE 1, so they sit under one header.
        return modules.get(position).getGroupName().hashCode();
    }

    private TextView newText() {
        TextView text = new TextView(activity);
        // Padding of 10 dp, converted to pixels for the screen density.
        int pad = FlippedjxbUtils.dip2px(activity, 10);
        text.setPadding(pad, pad, pad, pad);
        return text;
    }
}
