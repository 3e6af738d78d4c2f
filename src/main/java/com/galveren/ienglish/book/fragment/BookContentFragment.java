/*
 * Renders one book page inside a pager. onCreateView only creates an empty FrameLayout and waits
 * for its first non-zero width. initData then reads the page layout file, draws the page image and
 * covers it with a BookInfoRelativeLayout built from the parsed regions. initData may run again at
 * any time and rebuilds the page from scratch. onRefresh, updateUi and playSpeechRead forward to
 * the current overlay and do nothing while it is null, that is, before the first build or when the
 * page files could not be read.
 */
package com.galveren.ienglish.book.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.dn.BookService;
import com.galveren.flippedjxb.utils.FileUtil;
import com.galveren.ienglish.book.bean.bookinfo.BookInfo;
import com.galveren.ienglish.book.bean.bookinfo.IEnglishBean;
import com.galveren.ienglish.book.config.BookInfoConfig;
import com.galveren.ienglish.book.listener.UpdateListener;
import com.galveren.ienglish.book.utils.XmlParser;
import com.galveren.ienglish.book.view.BookInfoRelativeLayout;

import java.util.Map;

/**
 * 书的一页。arguments：position（ViewPager 序号）、bookInfo、bookInfoConfig。
 * 页名取 bookInfo.getPageName().get(position)；页布局 书本目录/c32("xml/<页名>.xml")，
 * 连读句子 书本目录/c16(单元)/c32("data/<单元>/sread/<页名>.xml")（均先经 BookService.decryptXml）。
 * 页图铺满宽度，上面盖一层 BookInfoRelativeLayout（点读、翻译、单词、语言知识、连读的区域按页图比例放）
 */
public class BookContentFragment extends Fragment {

    /**
     * Read from the arguments in onCreateView; initData depends on all three having been read
     * before it runs.
     */
    private BookInfo bookInfo;
    private BookInfoConfig bookInfoConfig;
    private int position;
    private FrameLayout root;
    private BookInfoRelativeLayout bookInfoLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A missing "position" reads as 0, and a missing bookInfo or bookInfoConfig is null, which
        // then fails inside initData.
        position = getArguments().getInt("position");
        bookInfo = (BookInfo) getArguments().getSerializable("bookInfo");
        bookInfoConfig = (BookInfoConfig) getArguments().getSerializable("bookInfoConfig");
        root = new FrameLayout(getActivity());
        root.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The page is laid out once its width is known (the regions scale with it).
                if (right - left > 0 && right - left != oldRight - oldLeft) {
                    // Posting defers the build until the current layout pass ends, so children are
                    // not added mid-layout and root.getWidth() already holds the new width. The
                    // width check stops the re-layout caused by those children from triggering
                    // another rebuild.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            initData();
                        }
                    });
                }
            }
        });
        return root;
    }

    /**
     * 读本页的布局并铺上页图和区域（单元下载后也由书本界面再调一次）
     */
    public void initData() {
        // root is null before onCreateView has run, and getActivity() is null once the fragment is
        // detached; in either case there is nothing to build into.
        if (root == null || getActivity() == null) {
            return;
        }
        // Clearing first lets repeated calls replace the page image and overlay instead of
        // stacking another pair. Nulling bookInfoLayout keeps the forwarding methods as no-ops if
        // this run returns early.
        root.removeAllViews();
        bookInfoLayout = null;
        // position must be a valid index into getPageName(); an empty name leaves the page blank.
        String pageName = bookInfo.getPageName().get(position);
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        BookService service = SDKClient.getService(BookService.class);
        String rootPath = bookInfoConfig.getRootPath();
        String layoutXml = FileUtil.readFile(rootPath + service.c32("xml/" + pageName + ".xml"));
        // When readFile gives null, the page stays blank rather than failing.
        if (layoutXml == null) {
            return;
        }
        String moduleName = bookInfoConfig.getModuleName();
        IEnglishBean bean = XmlParser.getLayoutXml(service.decryptXml(layoutXml), rootPath, rootPath, moduleName);

        ImageView page = new ImageView(getActivity());
        // FIT_START with adjustViewBounds fills the width and takes the height that keeps the
        // image's aspect ratio, aligned to the top.
        page.setScaleType(ImageView.ScaleType.FIT_START);
        page.setAdjustViewBounds(true);
        // Without a background path the ImageView stays empty, but the region overlay is still
        // added.
        Bitmap bitmap = bean.getBackgroundPath() == null ? null : BitmapFactory.decodeFile(bean.getBackgroundPath());
        page.setImageBitmap(bitmap);
        root.addView(page, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        bookInfoLayout = new BookInfoRelativeLayout(getActivity());
        // Ratio of the laid-out width to the book's stored width; e.g. a book width of 1000 shown
        // in a 720 px root gives 0.72. A stored width of 0 or less falls back to 1 instead of
        // dividing by zero.
        float scale = bookInfo.getWidth() > 0 ? root.getWidth() / (float) bookInfo.getWidth() : 1f;
        bookInfoLayout.setBookInfoParams(scale, 0, 0);
        bookInfoLayout.setConfig(bookInfoConfig);
        // The hosting activity must implement UpdateListener, or this cast throws
        // ClassCastException.
        bookInfoLayout.setUpdateListener((UpdateListener) getActivity());
        bookInfoLayout.setMenuItemList(bean.getAttries());
        bookInfoLayout.setClickReadAttrEntity(bean.getClickRead());
        bookInfoLayout.setFanyiAttrEntityArrayList(bean.getFanyi_attries());
        bookInfoLayout.setWordAttrEntityArrayList(bean.getWord_attries());
        bookInfoLayout.setYyzsAttrEntityArrayList(bean.getGrammar_attries());
        bookInfoLayout.setTranslationMap(bean.getZhongwenMap());
        // The cast is unchecked, so a map holding other value types only fails later, when a value
        // is read as String[].
        bookInfoLayout.setLanguageMap((Map<String, String[]>) bean.getSqlMap());
        // Speech-read data is looked up per module. Without a module name the overlay gets no
        // sentence list, but its other regions still work.
        if (!TextUtils.isEmpty(moduleName)) {
            String sreadXml = FileUtil.readFile(rootPath + service.c16(moduleName) + "/"
                    + service.c32("data/" + moduleName + "/sread/" + pageName + ".xml"));
            if (sreadXml != null) {
                // A parse failure is logged and swallowed so the page still shows; the speech-read
                // list is then simply not set.
                try {
                    bookInfoLayout.setSpeechReadEntityArrayList(
                            XmlParser.getSpeechReadXml(pageName, rootPath, service.decryptXml(sreadXml), moduleName));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Added after the page image so the overlay is drawn on top and receives touches first.
        root.addView(bookInfoLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 回到本页时：关掉弹出的菜单，重画区域
     */
    public void onRefresh() {
        // Does nothing until initData has built the overlay.
        if (bookInfoLayout != null) {
            bookInfoLayout.closePopWindow();
            bookInfoLayout.bookInfoInvalidate();
        }
    }

    /**
     * 书本界面切换了功能（连读、翻译、单词、语言知识）：按新功能重画区域
     */
    public void updateUi() {
        if (bookInfoLayout != null) {
            bookInfoLayout.bookInfoInvalidate();
        }
    }

    /**
     * Starts speech reading on this page's overlay; does nothing before the overlay exists.
     */
    public void playSpeechRead() {
        if (bookInfoLayout != null) {
            bookInfoLayout.playSpeechRead();
        }
    }
}
