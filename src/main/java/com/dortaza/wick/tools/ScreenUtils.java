package com.dortaza.wick.tools;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸工具类
 * Holds the screen size and density read by initScreen; until then the system display metrics
 * are used.
 */
public class ScreenUtils {

	private static int screenW;
	private static int screenH;
	private static float screenDensity;
	private static int densityDpi;

	static {
		setMetrics(Resources.getSystem().getDisplayMetrics());
	}

	/**
	 * 初始化屏幕参数
	 */
	public static void initScreen(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		setMetrics(metrics);
	}

	private static void setMetrics(DisplayMetrics metrics) {
		screenW = metrics.widthPixels;
		screenH = metrics.heightPixels;
		screenDensity = metrics.density;
		densityDpi = metrics.densityDpi;
	}

	/** 屏幕宽度, 像素 */
	public static int getScreenW() {
		return screenW;
	}

	/** 屏幕高度, 像素 */
	public static int getScreenH() {
		return screenH;
	}

	/** 屏幕密度, 如 1.5, 2.0, 3.0 */
	public static float getScreenDensity() {
		return screenDensity;
	}

	/** 屏幕dpi, 如 240, 320, 480 */
	public static int getDensityDpi() {
		return densityDpi;
	}

	/**
	 * dp 转 px, 四舍五入: 10dp at density 1.5 gives 15.
	 */
	public static int dp2px(float dp) {
		return (int) (dp * screenDensity + 0.5f);
	}

	/**
	 * 是否竖屏
	 */
	public static boolean isScreenOriatationPortrait(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}
}
