package com.dortaza.wick.tools;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 常用工具方法
 *
 */
public class Utility {

	/**
	 * 首页能否下拉展开: the alert list clears it while scrolled away from its top and sets it
	 * again once it is back at the top.
	 */
	public static boolean MAIN_CAN_SCROLL = true;

	/**
	 * 搜索关键字高亮的颜色
	 */
	private static final String HIGHLIGHT_COLOR = "#f46523";

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 秒数转为显示时间, 如 "1600000000" 为 "2020-09-13 20:26" (东八区)
	 */
	public static String getMyTimeByFormate(String seconds) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
		return format.format(new Date(Long.valueOf(seconds) * 1000));
	}

	/**
	 * 把文字中的关键字包上高亮颜色, 结果用 Html.fromHtml 显示
	 */
	public static String replceToMyNeedNews(String text, String keyword) {
		if (StringUtils.isEmptyString(keyword)) {
			return text;
		}
		return text.replace(keyword, "<font color='" + HIGHLIGHT_COLOR + "'>" + keyword + "</font>");
	}

	/**
	 * 收起软键盘
	 */
	public static void collapseSoftInputMethod(Context context, View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * SD卡是否可用
	 */
	public static boolean isSDcardOK() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 是否图片文件: the same jpg, jpeg and png types the album query asks the media store for.
	 */
	public static boolean isImage(String fileName) {
		String name = fileName.toLowerCase(Locale.US);
		return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
	}
}
