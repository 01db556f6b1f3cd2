/*
 * Shows toasts built from an inflated layout, centered by default, with an optional image and
 * vertical offset. The short overloads fill in 0 for the layout, image or offset and pass on to
 * the two full text methods, one of which takes a y offset. A layout id of 0 picks
 * layout_custom_toast. Any other layout must contain custom_toast_text, and also
 * custom_toast_image when an image is given.
 */
package com.dortaza.wick.ui.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dortaza.wick.R;

/**
 * 自定义Toast显示
 *
 */
@SuppressLint("InflateParams")
public class WickToastUtil {

	public static void customToast(Activity activity,String text,int resImg){
		// Default layout and centered; a null activity is ignored by the target overload.
		customToast(activity,0,text,0,resImg);
	}
	

	
	public static void customToast(Activity activity,int rsId){
		// Goes through the resource-id overload, which reads the activity's resources before any
		// null check, so activity must be non-null.
		customToast(activity, 0,rsId,0);
	}
	
	
	public static void customToast(Activity activity,String text){
		
		if(activity==null) return;
		customToast(activity, 0, text, 0);
	}
	
	public static void customToast(Activity activity,int layoutResId,int rsId){

		customToast(activity, layoutResId, rsId,0);
	}
	
	public static void customToast(Activity activity,int layoutResId,String text){

		customToast(activity, layoutResId, text,0);
	}
	
	
	public static void customToast(Activity activity,int layoutResId,int rsId,int resImg){
		customToast(activity,layoutResId,activity.getResources().getString(rsId),resImg);
	}
	
	/**
	 * Resolves the string and forwards to the offset overload, which has no null-activity guard.
	 */
	public static void customToast(Activity activity,int layoutResId,int rsId,int resImg,int y){
		customToast(activity,layoutResId,activity.getResources().getString(rsId),resImg,y);
	}
	
	public static void customToast(Activity activity,int layoutResId,String text, int resImg){
		if(activity==null) return;
		LayoutInflater inflater = activity.getLayoutInflater();
		// Inflating with a null parent leaves the root view without layout params from a parent.
		View layout = (layoutResId == 0) ? inflater.inflate(R.layout.layout_custom_toast,null) : inflater.inflate(layoutResId, null);
		Toast toast = new Toast(activity);
		toast.setGravity(Gravity.CENTER, 0, 0);
		TextView tv = (TextView)layout.findViewById(R.id.custom_toast_text);
		tv.setText(text);
		// An image id of 0 means the image view keeps what the layout gives it.
		if(resImg!=0){
		((ImageView)layout.findViewById(R.id.custom_toast_image)).setBackgroundResource(resImg);
		}
		toast.setView(layout);
		toast.show();
	}
	
	/**
	 * 自定义位置
	 * @param activity
	 * @param layoutResId
	 * @param text
	 * @param resImg
	 * @param y 竖直偏移量
	 */
	public static void customToast(Activity activity,int layoutResId,String text, int resImg,int y){
		// Unlike the four-argument version, there is no null-activity check here.
		LayoutInflater inflater = activity.getLayoutInflater();
		View layout = (layoutResId == 0) ? inflater.inflate(R.layout.layout_custom_toast,null) : inflater.inflate(layoutResId, null);
		Toast toast = new Toast(activity);
		// y moves the toast from the center, for example y = 100 places it 100 px below center.
		toast.setGravity(Gravity.CENTER, 0, y);
		TextView tv = (TextView)layout.findViewById(R.id.custom_toast_text);
		tv.setText(text);
		if(resImg!=0){
		((ImageView)layout.findViewById(R.id.custom_toast_image)).setBackgroundResource(resImg);
		}
		toast.setView(layout);
		toast.show();
	}
	
	public static void customToastBottom(Activity context , String text){
		
		// This is the only overload that also skips a finishing activity.
		if(context==null||context.isFinishing()) return;
		
		LayoutInflater inflater = context.getLayoutInflater();
		View layout = inflater.inflate(R.layout.layout_custom_toast,null);
		Toast toast = new Toast(context);
		// Anchored at the bottom and raised 196 px (49*4); no image is set on this path.
		toast.setGravity(Gravity.BOTTOM, 0,49*4);
		TextView tv = (TextView)layout.findViewById(R.id.custom_toast_text);
		tv.setText(text);
		toast.setView(layout);
		toast.show();
	}
}
