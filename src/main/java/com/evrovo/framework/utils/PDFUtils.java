/*
 * Renders a view into one tall bitmap, cuts it into fixed-height pages of a PDF and writes the
 * file on a background task. createPDF picks how to capture the view. A RecyclerView goes through
 * getBitmapByRecylcerView, which binds and draws every adapter item off-screen and stacks the
 * results. Any other view goes through getBitmapByView, which copies its drawing cache. Page size
 * follows the bitmap width, pages and file are built inside Utils.runOnSubThread, and the outcome
 * goes to OnPDFListener, either at once when nothing could be captured or later through
 * Utils.runOnMainThread.
 */
package com.evrovo.framework.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfDocument;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 导出PDF功能
 */
public class PDFUtils {
    public static void createPDF(View view, String toPath, OnPDFListener listener) {
        // 1.将View转为Bitmap对象
        Bitmap bitmap = null;
        if(view != null && view instanceof RecyclerView) {
            bitmap = getBitmapByRecylcerView((RecyclerView) view);
        }
        else {
            bitmap = getBitmapByView(view);
        }
        // A null bitmap (null view, empty adapter or failed capture) gives width 0, which makes
        // the check below report failure.
        int pageWidth = bitmap != null ? bitmap.getWidth() : 0;
        // 每一页的高
        int pageHeight = (int) (pageWidth * 1.4151261F);
        // This failure is reported synchronously on the caller's thread with toPath as given,
        // which may be null or empty here, unlike the later callbacks.
        if(pageWidth <= 0 || pageHeight <= 0) {
            if(listener != null) {
                listener.onComplete(false, toPath);
            }
            return;
        }
        final String saveTo;
        // Without a path, the file goes under FileHelper.SDCardPath() with the name
        // pdf_<millis>.pdf, taken from TimeUtils.currentTimeMillis().
        if(!TextUtils.isEmpty(toPath)) {
            saveTo = toPath;
        }
        else {
            saveTo = FileHelper.SDCardPath()+File.separator+String.format("pdf_%d.pdf", TimeUtils.currentTimeMillis());
        }
        // The lambda needs an effectively final reference, and bitmap is assigned in two branches
        // above.
        Bitmap finalBitmap = bitmap;
        Utils.runOnSubThread(()->{
            PdfDocument document = null;
            try {
                // 2.生成PDF
                document = new PdfDocument();
                // 3.循环添加Page
                int pageCount = finalBitmap.getHeight() / pageHeight + (finalBitmap.getHeight() % pageHeight == 0 ? 0 : 1);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                //添加每一页
                for (int i = 0; i < pageCount; i++) {
                    // 顶部留白的高
                    int headerLenth = 80;
                    // Each page is pageHeight plus 80 px above and 80 px below. A 1000 x 3000
                    // bitmap with pageHeight 1415 gives pageCount 2 + 1 = 3, so there are three
                    // 1000 x 1575 pages numbered 1 to 3.
                    PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight+2*headerLenth, i+1).create();
                    // 4.开启一个新页
                    PdfDocument.Page page = document.startPage(pageInfo);
                    int startLenth = i * pageHeight;
                    int h = pageHeight;
                    // Only the last page can be short: in that example page 3 starts at row 2830
                    // and takes 3000 - 2830 = 170 rows, which keeps createBitmap inside the
                    // source.
                    if((i + 1) * pageHeight > finalBitmap.getHeight()) {
                        h = finalBitmap.getHeight() - startLenth;
                    }
                    Bitmap pageBitmap = Bitmap.createBitmap(finalBitmap, 0, startLenth, pageWidth, h);
                    // 5.通过页来获取Canvas对象
                    Canvas canvas = page.getCanvas();

                    // 6.将本页内容绘制到Canvas上
                    canvas.drawBitmap(pageBitmap, 0, headerLenth, paint);

                    // 7.结束PDF页面
                    document.finishPage(page);
                }
                // Any file already at the path is deleted and created again before the finished
                // document is written into it.
                File file = new File(saveTo);
                if(file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    document.writeTo(out);
                }
                if(listener != null) {
                    Utils.runOnMainThread(()->{
                        if(listener != null) {
                            listener.onComplete(true, saveTo);
                        }
                    }, 0);
                }
            } catch (Throwable e) {
                // Throwable also catches out-of-memory errors from slicing large bitmaps, so they
                // become a false callback with the resolved path.
                e.printStackTrace();
                if(listener != null) {
                    Utils.runOnMainThread(()->{
                        if(listener != null) {
                            listener.onComplete(false, saveTo);
                        }
                    }, 0);
                }
            }
            finally {
                // The document is closed on every exit from the task, and an error while closing
                // is ignored so it cannot change the reported result.
                if(document != null) {
                    try {
                        document.close();
                    }catch (Throwable e) {}
                }
            }
        });
    }


    /**
     * 通过RecyclerView获取其截图
     */
    public static Bitmap getBitmapByRecylcerView(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = null;
        int size = 0;
        if (recyclerView != null) {
            adapter = recyclerView.getAdapter();
        }
        if (adapter != null) {
            size = adapter.getItemCount();
        }
        // A null view, a missing adapter or zero items returns null, which createPDF treats as a
        // failed capture.
        if (size <= 0) {
            return null;
        }
        try {
            int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            // sizeOf is not overridden, so the limit counts entries, not bytes. It is maxMemory in
            // KB divided by 8: a 256 MB heap allows 32768 bitmaps.
            int cacheSize = maxMemory / 8;
            LruCache<String, Bitmap> bitmaCache = new LruCache<>(cacheSize);
            int totalHeight = 0;
            for (int i = 0; i < size; i++) {
                // Each position gets a new holder bound outside the RecyclerView, so items are
                // drawn even when they are off screen.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(i));
                adapter.onBindViewHolder(holder, i);
                View itemView = holder.itemView;
                if (itemView == null) {
                    continue;
                }
                // Width is forced to the RecyclerView's width and height is left unspecified, so
                // each item takes its natural height. The item must be laid out before its drawing
                // cache has a size.
                itemView.measure(View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
                // Items are painted white so they are not transparent in the stacked image.
                itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                itemView.setDrawingCacheEnabled(true);
                itemView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                itemView.buildDrawingCache();
                Bitmap drawingCache = itemView.getDrawingCache();
                if (drawingCache != null) {
                    // Keys are positions as strings, read back in the same order below.
                    bitmaCache.put(String.valueOf(i), drawingCache);
                }
                // totalHeight is the sum of every item's measured height and sets the height of
                // the combined bitmap: items of 200, 300 and 150 px give 650.
                totalHeight += itemView.getMeasuredHeight();
            }
            // 创建对应大小的bitmap
            Bitmap bitmap = Bitmap.createBitmap(recyclerView.getMeasuredWidth(), totalHeight, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);
            // Only a plain color background is copied; any other drawable leaves the space between
            // items transparent.
            Drawable bgDrawable = recyclerView.getBackground();
            if (bgDrawable instanceof ColorDrawable) {
                ColorDrawable lp = (ColorDrawable) bgDrawable;
                int color = lp.getColor();
                canvas.drawColor(color);
            }

            int height = 0;
            Paint paint = new Paint();
            for (int i = 0; i < size; i++) {
                Bitmap bm = bitmaCache.get(String.valueOf(i));
                // Items are stacked top to bottom, each one starting where the previous one ends.
                canvas.drawBitmap(bm, 0f, height, paint);
                height += bm.getHeight();
                // Each item's cache is recycled once it has been copied onto the combined bitmap.
                bm.recycle();
            }
            return bitmap;
        } catch (Throwable e) {
            // Any failure, including running out of memory, returns null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 通过View的缓存获取View的Bitmap对象
     */
    public static Bitmap getBitmapByView(View v) {
        Bitmap bitmap = null;
        if (v == null)
            return null;
        try {
            v.setDrawingCacheEnabled(true);
            v.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            v.buildDrawingCache();
            // The view is measured again at its current width and height and laid out at its
            // current position, so its size and place stay the same.
            v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
            v.layout((int) v.getX(), (int) v.getY(), (int) v.getX() + v.getMeasuredWidth(), (int) v.getY() + v.getMeasuredHeight());

            Bitmap tmp = v.getDrawingCache();
            if (tmp != null && !tmp.isRecycled()) {
                // The cache is copied because destroyDrawingCache below frees it. A missing or
                // recycled cache leaves the result null.
                bitmap =  Bitmap.createBitmap(tmp, 0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            }
            // Caching is switched off again so the view does not keep a drawing cache after this
            // call.
            v.setDrawingCacheEnabled(false);
            v.destroyDrawingCache();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * bOK is true only after the file is written, and path is then the written file. On failure
     * path is toPath if capture failed, or the resolved path if writing failed.
     */
    public interface OnPDFListener {
        void onComplete(boolean bOK, String path);
    }
}
