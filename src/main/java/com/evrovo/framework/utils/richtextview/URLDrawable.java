/*
 * Placeholder drawable for rich text images: its own bounds and an inner pic_default drawable are
 * both set to the screen width and a height from Utils.scaling(width, 4.0, 3.0), and it draws only
 * the inner drawable.
 */
package com.evrovo.framework.utils.richtextview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.evrovo.framework.R;
import com.evrovo.framework.utils.Utils;

//自定义Drawable对象URLDrawable，先设置一个默认的图片
public class URLDrawable extends BitmapDrawable {
    protected Drawable drawable;

    public URLDrawable(Context ct) {
        //设置图片大小和位置
        setBounds(getDefaultImageBounds(ct));
        Drawable d = ct.getResources().getDrawable(R.drawable.pic_default);
        drawable = d;
        drawable.setBounds(getDefaultImageBounds(ct));
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawing goes to the inner drawable alone, and nothing is drawn while that field is null.
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }

    public Rect getDefaultImageBounds(Context context) {
        int width = Utils.getScreenWidth(context);
        int heigth = Utils.scaling(width, 4.0, 3.0);
        Rect bounds = new Rect(0, 0, width, heigth);
        return bounds;
    }
}
