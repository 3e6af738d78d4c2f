/*
 * Supplies the pages of a book's ViewPager: getCount takes the page total from BookInfo, and
 * getItem builds a new BookContentFragment for each position. Each fragment gets a Bundle with its
 * position, the shared BookInfo, and a fresh BookInfoConfig holding the book ID, serial number,
 * user module map and the page's module name. The module name comes from getModuleName.
 * setPrimaryItem records the page on screen so getCurrentFragment can return it.
 */
package com.galveren.ienglish.book.adapter;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.galveren.ienglish.book.bean.bookinfo.BookInfo;
import com.galveren.ienglish.book.bean.bookinfo.ModuleEntity;
import com.galveren.ienglish.book.config.BookInfoConfig;
import com.galveren.ienglish.book.fragment.BookContentFragment;

import java.util.List;
import java.util.Map;

/**
 * 课本内容适配器
 */
public class BookContentAdapter extends FragmentPagerAdapter {
	/** 课本的模块列表 */

	private List<ModuleEntity> moduleEntity_list;

	private BookInfo bookInfo;
	/**
	 * Overwritten on every getItem call, so it holds the config of the page built most recently,
	 * which need not be the page on screen.
	 */
	private BookInfoConfig bookInfoConfig;
	private FragmentManager fm;
	/** 当前显示的fragment */
	private BookContentFragment currentFragment;
	private String bookSN, bookID;

	private Map<String, String> userModuleMap;

	public BookContentAdapter(FragmentManager fm,
			List<ModuleEntity> moduleEntity_list, BookInfo bookInfo,
			String bookID, String bookSN, Map<String, String> userModuleMap) {
		super(fm);
		this.fm = fm;
		this.moduleEntity_list = moduleEntity_list;
		this.bookInfo = bookInfo;
		this.bookID = bookID;
		this.bookSN = bookSN;
		this.userModuleMap = userModuleMap;
	}

	public BookContentFragment getCurrentFragment() {
		return currentFragment;
	}

	@Override
	public Fragment getItem(int i) {
		BookContentFragment bookContentFragment = new BookContentFragment();
		Bundle args = new Bundle();
		args.putInt("position", i);
		bookInfoConfig = new BookInfoConfig();
		bookInfoConfig.setBookID(bookID);
		bookInfoConfig.setBookSN(bookSN);
		bookInfoConfig.setUserModuleMap(userModuleMap);
		// Cover pages come before module content, so the module index is the page position minus
		// the cover page count; for example, with 2 cover pages, position 5 looks up index 3.
		bookInfoConfig.setModuleName(getModuleName(i
				- bookInfo.getCoverPageTotal()));
		args.putSerializable("bookInfo", bookInfo);
		args.putSerializable("bookInfoConfig", bookInfoConfig);
		bookContentFragment.setArguments(args);
		return bookContentFragment;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// The pager calls this with the page being shown, so currentFragment follows the current
		// page.
		currentFragment = (BookContentFragment) object;
		super.setPrimaryItem(container, position, object);
	}

	@Override
	public int getCount() {
		return bookInfo.getViewPagerTotal();
	}

	/**
	 * 根据章节序列号获取当前章节名称
	 * 
	 * @param serialId
	 *            当前章节号
	 */
	public String getModuleName(int serialId) {
		// Returns the trimmed name of the first module whose inclusive start/end range holds
		// serialId, or null if none does.
		for (ModuleEntity moduleEntity : moduleEntity_list) {
			if (moduleEntity.getStart_index() <= serialId
					&& serialId <= moduleEntity.getEnd_index()) {
				return moduleEntity.getModule_name().trim();
			}
		}
		return null;
	}

}
