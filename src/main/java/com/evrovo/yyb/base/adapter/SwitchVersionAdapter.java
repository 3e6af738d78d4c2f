/*
 * Binds book entries into switch_book_version_item rows showing the cover, a version label, the
 * grade text and a check mark for the selected book.
 */
package com.evrovo.yyb.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

public class SwitchVersionAdapter extends MRecyclerAdapter<BookInfoItem> {

	public SwitchVersionAdapter(Context context, List<BookInfoItem> datas) {
		super(context, datas);
	}

	@Override
	public void bindData(RecyclerViewHolder holder, int position, BookInfoItem item) {
		ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.book_iv), item.getImage());

		// Full-width （ ） are turned into ASCII ( ) for display. A null or empty version string
		// clears the label.
		if (!TextUtils.isEmpty(item.getVersionStr())) {
			holder.getTextView(R.id.version_tv).setText(item.getVersionStr().replace("（", "(").replace("）", ")"));
		} else {
			// Setting an empty string explicitly clears any label left over from the previous item
			// bound to this recycled row.
			holder.getTextView(R.id.version_tv).setText("");
		}
		holder.getTextView(R.id.book_tv).setText(item.getGradeStr());
		// Driven only by the item's own isSelected flag; GONE rather than INVISIBLE lets the row
		// reclaim the check mark's space.
		holder.getImageView(R.id.iv_select).setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
	}

	@Override
	public int getItemLayoutId(int position) {
		return R.layout.switch_book_version_item;
	}

}
