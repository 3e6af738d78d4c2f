/*
 * Static helpers that guard against a null view and then configure a TextView or EditText. They
 * set trimmed plain text, sp text size, compound drawables with resized bounds, a typeface,
 * rendered HTML, and a byte-based input length cap. setTextViewIcon chains
 * setTextCompoundDrawable, setDrawableSize and a re-set of the drawables so the new bounds take
 * effect. setTextFromHtml parses on a background thread through Utils.runOnSubThread, fetching
 * each image synchronously during the parse. It then posts the Spanned result to
 * Utils.runOnMainThread to apply it.
 */
package com.evrovo.framework.utils;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovo.framework.widget.CustomLinkMovementMethod;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class TextViewUtils {

  /**
   * 设置TextView文本信息
   *
   * @param textView 要设置的控件
   * @param text     要设置的文本
   */
  public static void setText(TextView textView, String text) {
    if (textView == null) {
      return;
    }
    // TextTools.toString maps null to "" and trims, so leading and trailing whitespace never
    // reaches the view.
    textView.setText(TextTools.toString(text));
  }

  /**
   * 设置TextView字体大小
   *
   * @param textView       要设置的控件
   * @param unScaledPixels 字体大小，单位sp
   */
  public static void setTextSize(TextView textView, float unScaledPixels) {
    if (textView == null) {
      return;
    }
    // COMPLEX_UNIT_SP makes the size follow the user's system font scale.
    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, unScaledPixels);
  }

  /**
   * 设置TextView 的 compoundDrawable
   *
   * @param textView      要设置的TextView
   * @param drawable      Drawable
   * @param pxWidth       Drawable宽度
   * @param pxHeight      Drawable高度
   * @param absoluteGravity 放置位置
   */
  public static void setTextViewIcon(TextView textView, Drawable drawable, int pxWidth, int pxHeight, int absoluteGravity) {
    // textView must be non-null here. Setting with intrinsic bounds clears the other three sides,
    // so only this one icon remains.
    setTextCompoundDrawable(textView, drawable, absoluteGravity);
    setDrawableSize(drawable, pxWidth, pxHeight);
    // setCompoundDrawables uses each drawable's current bounds, so re-applying the same array
    // makes the bounds from setDrawableSize visible.
    Drawable[] drawables = textView.getCompoundDrawables();
    textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
  }

  /**
   * 设置Drawable大小
   *
   * @param drawable Drawable
   * @param pxWidth  Drawable宽度
   * @param pxHeight Drawable高度
   */
  public static void setDrawableSize(Drawable drawable, int pxWidth, int pxHeight) {
    if (drawable == null) {
      return;
    }
    //宽高都不大于0重置为原始大小
    if (pxWidth <= 0 && pxHeight <= 0) {
      drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
      return;
    }
    //宽高都大于0使用传入的大小
    if (pxWidth > 0 && pxHeight > 0) {
      drawable.setBounds(0, 0, pxWidth, pxHeight);
      return;
    }
    // Only one side was given, so the other is derived from the intrinsic aspect ratio with
    // integer division. For example, intrinsic 40x20 with pxWidth 80 gives a height of 20*80/40 =
    // 40.
    int originWidth = drawable.getIntrinsicWidth();
    int originHeight = drawable.getIntrinsicHeight();
    // Drawables without an intrinsic size report a non-positive value, so the requested size is
    // used as the ratio base instead.
    originWidth = originWidth > 0 ? originWidth : pxWidth;
    originHeight = originHeight > 0 ? originHeight : pxHeight;
    if (pxWidth > 0) {
      drawable.setBounds(0, 0, pxWidth, originHeight * pxWidth / originWidth);
    } else {
      drawable.setBounds(0, 0, originWidth * pxHeight / originHeight, pxHeight);
    }
  }

  /**
   * 获取TextView Compound Drawable
   *
   * @param absoluteGravity 位置， Gravity.LEFT,Gravity.TOP,Gravity.RIGHT,Gravity.BOTTOM
   * @return Drawable
   */
  public static Drawable getTextCompoundDrawable(TextView textView, int absoluteGravity) {
    Drawable[] compoundDrawables = textView.getCompoundDrawables();
    // The gravity is resolved before matching. Only LEFT, TOP, RIGHT or BOTTOM select a slot,
    // indexed left, top, right, bottom as getCompoundDrawables orders them. Anything else gives
    // null.
    absoluteGravity = ViewUtils.getAbsoluteGravity(textView, absoluteGravity);
    switch (absoluteGravity) {
      case Gravity.LEFT:
        return compoundDrawables[0];
      case Gravity.TOP:
        return compoundDrawables[1];
      case Gravity.RIGHT:
        return compoundDrawables[2];
      case Gravity.BOTTOM:
        return compoundDrawables[3];
      default:
        return null;
    }
  }

  /**
   * 设置TextView Compound Drawable
   *
   * @param absoluteGravity 位置， Gravity.LEFT,Gravity.TOP,Gravity.RIGHT,Gravity.BOTTOM
   */
  public static void setTextCompoundDrawable(TextView textView, Drawable drawable, int absoluteGravity) {
    absoluteGravity = ViewUtils.getAbsoluteGravity(textView, absoluteGravity);
    switch (absoluteGravity) {
      case Gravity.LEFT:
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        break;
      case Gravity.TOP:
        textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        break;
      case Gravity.RIGHT:
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        break;
      case Gravity.BOTTOM:
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
        break;
      default:
        // An unrecognised gravity removes every compound drawable from the view.
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        break;
    }
  }

  /**
   * 设置TextView款字体样式
   *
   * @param textView  要设置的TextView控件
   * @param textStyle 要设置的字体风格，Typeface.NORMAL，Typeface.BOLD，
   *                  Typeface.ITALIC(斜体)，Typeface.BOLD_ITALIC(加粗的斜体)，
   *                  常量在android.graphics.Typeface中
   */
  public static void setTextTypeface(TextView textView, int textStyle) {
    // ITALIC and BOLD_ITALIC are paired with the MONOSPACE family. Any style value not listed
    // leaves the typeface untouched.
    switch (textStyle) {
      case Typeface.BOLD://粗体
        textView.setTypeface(Typeface.DEFAULT_BOLD, textStyle);
        break;
      case Typeface.BOLD_ITALIC://加粗的斜体
      case Typeface.ITALIC://斜体
        textView.setTypeface(Typeface.MONOSPACE, textStyle);
        break;
      case Typeface.NORMAL://常规
        textView.setTypeface(Typeface.DEFAULT, textStyle);
        break;
      default:
        break;
    }
  }

  /**
   * 设置HTML文本
   *
   * @param textView 要设置的控件
   * @param html     要设置的文本
   */
  public static void setTextFromHtml(TextView textView, String html) {
    setTextFromHtml(textView, html, false);
  }

  /**
   * 设置HTML文本
   *
   * @param textView    要设置的控件
   * @param html        要设置的文本
   * @param clickString 是否使用可点击文本
   */
  public static void setTextFromHtml(TextView textView, String html, boolean clickString) {
    if (textView == null) {
      return;
    }
    if (TextUtils.isEmpty(html)) {
      textView.setText("");
      return;
    }
    // Parsing happens off the main thread because the ImageGetter below opens each image URL and
    // reads it synchronously.
    Utils.runOnSubThread(() -> {
      // CR LF pairs become <br/> because Html.fromHtml treats raw line breaks as ordinary
      // whitespace.
      Spanned span = Html.fromHtml(html.replaceAll(
          "\\r\\n", "<br/>").replaceAll(
          "\r\n", "<br/>"), new Html.ImageGetter() {

        @Override
        public Drawable getDrawable(String source) {
          InputStream inputStream = null;
          try {
            URL url = new URL(source);
            inputStream = (InputStream) url.getContent();
            Drawable d = Drawable.createFromStream(inputStream, "src");
            int w = FitUtils.getRealSize(d.getIntrinsicWidth());
            int h = FitUtils.getRealSize(d.getIntrinsicHeight());
            // p is the width available for content. It is 0 before layout, and then images keep
            // their own size.
            int p = textView != null ? textView.getWidth() - textView.getPaddingStart() - textView.getPaddingEnd() : 0;
            // Wide images are scaled down to fit while keeping their ratio. For example, p = 600
            // and a 800x400 image gives bounds 600x300.
            if (p > 0 && w >= p) {
              //图片宽度超过可用宽度时，按可用宽度等比缩放
              d.setBounds(0, 0, p, (int) ((float) p / w * h));
            } else {
              d.setBounds(0, 0, w, h);
            }
            return d;
          } catch (Throwable ignored) {
            ignored.printStackTrace();
            // A failed download yields a null drawable for that image, while the rest of the HTML
            // still renders.
            return null;
          } finally {
            if (inputStream != null) {
              try {
                inputStream.close();
              } catch (Throwable ignored) {
              }
            }
          }
        }
      }, null);

      Utils.runOnMainThread(() -> {

        if (textView != null) {
          // The link movement method is installed before setText so that links in the span respond
          // to touches.
          if (clickString) {
            textView.setMovementMethod(CustomLinkMovementMethod.getInstance());
          }
          textView.setText(span);
        }
      }, 0);
    });
  }

  /**
   * 限制文本输入长度
   *
   * @param editText 要限制的EditText
   * @param length   限制的中文长度
   */
  public static void onLimitInputLength(EditText editText, final int length) {
    if (editText == null || length < 1) {
      return;
    }
    InputFilter filter = new InputFilter() {
      @Override
      public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
          //计算当前文字字节长度
          int origin = calculateBytes(dest.toString());
          //为长度限制做准备
          int target = origin + calculateBytes(source.subSequence(start, end).toString());
          // Lengths are compared in UTF-8 bytes, with three bytes allowed per unit of length. For
          // example, length 10 allows 30 bytes: ten Chinese characters or thirty ASCII letters.
          // The count covers the whole current text plus the insertion, including any range being
          // replaced. Returning "" drops the entire insertion rather than a fitting prefix.
          if (target > length * 3) {
            //目前只计算中文3字节 如果要兼容英文字符需要再算法中区分
            return "";
          } else {
            //返回null表示可以输入，允许输入字符
            return null;
          }
        } catch (Throwable e) {
          LogUtils.e(e);
          return null;
        }
      }

      /**
       * 计算字节长度
       * @param text
       * @return
       */
      private int calculateBytes(String text) {
        try {
          return text.getBytes(StandardCharsets.UTF_8).length;
        } catch (Throwable ignored) {
          // This fallback counts chars instead of bytes, which gives a smaller number for
          // non-ASCII text.
          return text.length();
        }
      }

    };
    // setFilters replaces any filters already on the EditText, such as a maxLength filter.
    editText.setFilters(new InputFilter[]{filter});
  }
}
