/*
 * Builds and shows a centered dialog for one word entry: the word, a feature box with entry and
 * optional frequency, one row per definition, at most one picture, and example sentences. All of
 * these are added in order to one vertical container. A button plays the pronunciation audio
 * through a MediaPlayer held in a field, and the player is released when the dialog is dismissed.
 * After the dialog is shown, the content is measured and the window is sized to 80% of screen
 * width, with its height capped at 60% of screen height.
 */
package com.galveren.ienglish.book.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.access.BitmapUtils;
import com.galveren.flippedjxb.sdk.Help.BitmapHelp;
import com.galveren.flippedjxb.utils.FlippedjxbUtils;
import com.galveren.ienglish.book.R;
import com.galveren.ienglish.book.bean.bookinfo.WordNodeEntity;
import com.galveren.ienglish.book.bean.bookinfo.WordNodeEntity.DefinitionList;
import com.galveren.ienglish.book.view.htmltextview.HtmlTextView;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class WordDialog2
{

	private TextView tv_word;
	private LinearLayout ll;
	private Button btn_voice;
	private MediaPlayer mp;
	private WordNodeEntity wyy;
	/**
	 * Set per definition row while building; after construction it holds the value for the last
	 * definition, or stays false if there are none.
	 */
	public boolean isHave = false;
	public BitmapUtils bitmapUtils;

	public WordDialog2(final Context context, WordNodeEntity wyy)
	{

		this.wyy = wyy;
		bitmapUtils = BitmapHelp.getBitmapUtils(context);
		Dialog dialog = new Dialog(context, R.style.my_dialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.ienglish_pop_wordview);
		Window mWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		mWindow.setGravity(Gravity.CENTER);
		mWindow.setAttributes(lp);
		btn_voice = (Button) dialog.findViewById(R.id.btn_voice);
		ll = (LinearLayout) dialog.findViewById(R.id.ll);
		tv_word = (TextView) dialog.findViewById(R.id.tv_word);
		String entry = this.wyy.getEntry();
		String freq = this.wyy.getFrequency();

		tv_word.setText(this.wyy.getWord());
		List<String> example_list = this.wyy.getExampleList();
		List<DefinitionList> dt_list = this.wyy.getDt_list();
		StringBuilder feature = new StringBuilder();
		//特征框
		feature.append("<div>Feature Box</div>"
				+ "&nbsp;&nbsp;&nbsp;&nbsp;•&nbsp;&nbsp;Entry: "
				+ entry
				+ "<br>");
		// The frequency line appears only when a non-empty value exists, but the entry line is
		// always written.
		if(freq !=null && !freq.equals("")){
			feature.append(
				  "&nbsp;&nbsp;&nbsp;&nbsp;•&nbsp;&nbsp;Frequency:"
				+ freq + "<br>"
			);
		}
		
		// append returns the same builder, so definition holds the feature box plus the Definition
		// heading, and both render in the single HtmlTextView below.
		StringBuilder definition = feature.append("<br>Definition");
		
		//定义(词性、英文解释)
		HtmlTextView htv = new HtmlTextView(context);
		// This one LayoutParams object is shared by the header, the part-of-speech views and the
		// example bullets; it is never changed afterwards.
		LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		htv.setTextSize(14);
		htv.setTextColor(0xFF000000);
		htv.setLayoutParams(lineParam);
		htv.setHtmlFromString(definition.toString(),
				new HtmlTextView.LocalImageGetter());
		ll.addView(htv);
		
		// 定义
		for (DefinitionList list : dt_list)
		{
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout llDef = null;
			llDef = new LinearLayout(context);
			param.topMargin = FlippedjxbUtils.dip2px(context, 10);//定义间隔10dp
			llDef.setLayoutParams(param);
			llDef.setOrientation(LinearLayout.HORIZONTAL);
			//词性
			if(list.getPos() != null && !"".equals(list.getPos())){			
				HtmlTextView htvPos = new HtmlTextView(context);
				htvPos.setTextSize(14);
				htvPos.setTextColor(0xFF000000);
				htvPos.setLayoutParams(lineParam);
				htvPos.setHtmlFromString("&nbsp;&nbsp;&nbsp;&nbsp;"
						+ "<i>" + list.getPos() + "</i>" + "&nbsp;&nbsp;",
						new HtmlTextView.LocalImageGetter());
				//将词性的控件加入到LinearLayout容器中
				llDef.addView(htvPos);
				isHave = true;
			}else{
				isHave = false;
			}
			
			//英文释义,将“##183;”替换为“-”
			if( list.getDefinition() !=null && !"".equals(list.getDefinition())){
				String def = list.getDefinition().replaceAll("##183;", "-");
				HtmlTextView htvDef = new HtmlTextView(context);
				LinearLayout.LayoutParams paramsDef = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				
				// Rows with no part-of-speech label give the definition text a 15dp left margin
				// instead.
				if(!isHave){
					paramsDef.leftMargin = FlippedjxbUtils.dip2px(context, 15);
				}					
				htvDef.setTextSize(14);
				htvDef.setTextColor(0xFF000000);
				htvDef.setLayoutParams(paramsDef);
				htvDef.setHtmlFromString(def,new HtmlTextView.LocalImageGetter());
				llDef.addView(htvDef);				
			}
			ll.addView(llDef);
		}

		// 判断定义中第一张图片的文件是否存在
		boolean isPhoto = false;
		// Only the first definition with a non-empty image path is checked; if its file is
		// missing, later images are not considered and the Picture section is skipped.
		for (DefinitionList list : dt_list)
		{
			if (list.getImagePath() != null && !"".equals(list.getImagePath()))
			{
				if (new File(list.getImagePath()).exists())
				{
					isPhoto = true;
				}
				break;
			}
		}
		if (isPhoto)
		{

			HtmlTextView htvPho = new HtmlTextView(context);
			LinearLayout.LayoutParams paramsPho = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			paramsPho.topMargin = FlippedjxbUtils.dip2px(context, 10);
			htvPho.setTextSize(14);
			htvPho.setTextColor(0xFF000000);
			htvPho.setLayoutParams(paramsPho);
			htvPho.setHtmlFromString("Picture",
					new HtmlTextView.LocalImageGetter());
			ll.addView(htvPho);
			// This finds the same first non-empty path checked above and shows it at 200x200dp,
			// stretched by FIT_XY, with 10dp above and below.
			for (DefinitionList list : dt_list)
			{
				if (list.getImagePath() != null
						&& !"".equals(list.getImagePath()))
				{
					ImageView iv = new ImageView(context);
					int w = FlippedjxbUtils.dip2px(context, 200);
					int h = FlippedjxbUtils.dip2px(context, 200);
					LinearLayout.LayoutParams parmasIv = new LinearLayout.LayoutParams(
							w, h);
					iv.setLayoutParams(parmasIv);
					iv.setScaleType(ScaleType.FIT_XY);
					parmasIv.topMargin = FlippedjxbUtils.dip2px(context, 10);
					parmasIv.leftMargin = FlippedjxbUtils.dip2px(context, 15);
					parmasIv.bottomMargin = FlippedjxbUtils
								.dip2px(context, 10);
					bitmapUtils.display(iv,  list.getImagePath());  
					ll.addView(iv);
					// 只显示第一张图片
					break;
				}
			}
		}
		//例句
		if (example_list.size() != 0)
		{
			HtmlTextView htvEx = new HtmlTextView(context);
			LinearLayout.LayoutParams paramsEx = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// After a picture, the image's 10dp bottom margin already gives the gap, so the
			// Examples heading adds its own top margin only when there is no picture.
			if (isPhoto == false)
			{
				paramsEx.topMargin = FlippedjxbUtils.dip2px(context, 10);
			}
			paramsEx.bottomMargin = FlippedjxbUtils.dip2px(context, 10);
			htvEx.setTextSize(14);
			htvEx.setTextColor(0xFF000000);
			htvEx.setLayoutParams(paramsEx);
			htvEx.setHtmlFromString("Examples",
					new HtmlTextView.LocalImageGetter());
			ll.addView(htvEx);
			// Each example becomes a row with a bullet view and a text view.
			for (String example : example_list)
			{
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				LinearLayout llEx = null;
				llEx = new LinearLayout(context);
				llEx.setLayoutParams(param);
				llEx.setOrientation(LinearLayout.HORIZONTAL);
				//例句
				String strEx = example.replaceAll("##151;", " — ");
				
				strEx = strEx.replaceAll("##176;", "°");

				HtmlTextView htvexSymbol = new HtmlTextView(context);
				htvexSymbol.setTextSize(14);
				htvexSymbol.setTextColor(0xFF000000);
				htvexSymbol.setLayoutParams(lineParam);
				htvexSymbol.setHtmlFromString(
						"&nbsp;&nbsp;&nbsp;&nbsp;•&nbsp;&nbsp;",
						new HtmlTextView.LocalImageGetter());
				llEx.addView(htvexSymbol);

				
				HtmlTextView htvEx_list = new HtmlTextView(context);
				LinearLayout.LayoutParams paramsExlist = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				htvEx_list.setTextSize(14);
				htvEx_list.setTextColor(0xFF000000);
				htvEx_list.setLayoutParams(paramsExlist);
				// This runs after the earlier replacements, so every remaining hyphen becomes a
				// dash too; for example "well-known" is shown as "well—known".
				strEx = strEx.replaceAll("-", "—");
				
				htvEx_list.setHtmlFromString(
						strEx, new HtmlTextView.LocalImageGetter());
				
				llEx.addView(htvEx_list);
				ll.addView(llEx);
				
			}
		}

		// Each tap stops and releases any earlier player and then builds a new one, so repeated
		// taps restart the audio from the beginning. prepare runs synchronously, and an
		// IOException is only printed.
		btn_voice.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				//判断播放器是否为null
				if(mp!=null){
					if (mp.isPlaying()){
						mp.stop();
					}
					mp.release();
				}
				try{
					mp = new MediaPlayer();
					mp.setDataSource(WordDialog2.this.wyy.getPronunciationPath());
					mp.prepare();
					mp.start();
				}catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		// Releasing and nulling the player on dismiss frees it, and a later tap check sees null
		// instead of a released player.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface d)
			{
				if (mp != null)
				{
					mp.release();
					mp = null;
				}
			}
		});
		dialog.show();
		// Measuring with 0, which is MeasureSpec.UNSPECIFIED, gives the content's natural height.
		ll.measure(0, 0);
		int useZhuHeight = ll.getMeasuredHeight();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// For example, on a 1920px-tall screen the cap is 1152px, so taller content scrolls within
		// a 1152px window and shorter content wraps.
		if (useZhuHeight >= FlippedjxbUtils.getScreenHeight(context) * 0.6)
		{
			params.height = (int) ((FlippedjxbUtils.getScreenHeight(context) * 0.6) + 0.5);
		}
		else
		{
			params.height = LayoutParams.WRAP_CONTENT;
		}
		// The width is always 80% of screen width, rounded by adding 0.5 before the int cast; for
		// example, 1080px gives 864px.
		params.width = (int) ((FlippedjxbUtils.getScreenWidth(context) * 0.8) + 0.5);
		dialog.getWindow().setAttributes(params);
	}

}
