/*
 * Reports whether WeChat is installed. It scans the device's installed packages for its package
 * name and returns true on the first match.
 */
package com.lorvirex.share.wechat;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lorvirex.common.util.CollectionUtils;

import java.util.List;

/**
 * 微信分享帮助类，检测是否安装了微信
 */
public class WechatChecker {
	private static boolean isPackageInstalled(Context context, String pkgName) {    
		PackageManager pm = context.getPackageManager();
		// Flag 0 asks for basic package info only. The whole list is then scanned one package at a
		// time.
		List<PackageInfo> packList = pm.getInstalledPackages(0);
		boolean result = false;
		// A null or empty list skips the loop, so the result stays false.
		if(CollectionUtils.isNotEmpty(packList))
		for (PackageInfo pInfo : packList) {
		     if (pInfo.applicationInfo.packageName.equals(pkgName)) {
		              result = true;
		              break;
		     }
		}
		return result;    
	}    
	
	    /**
	     * 判断微信是否安装在手机上
	     */
	    public static boolean isWechatInstalled(Context context) {
	    	return isPackageInstalled(context, "com.tencent.mm");    
	    }    
}
