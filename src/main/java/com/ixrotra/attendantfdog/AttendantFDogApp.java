/*
 * Application object that holds process-wide state and sets up libraries at start. onCreate stores
 * the instance returned by getInstance, then initialises the image loader, the chat helper, and
 * Umeng push with a notification click handler. It keeps the friend list, loaded lazily from the
 * local database, along with the session id, two lists of activities to close together, and a KVO
 * object. It wraps chat logout so that the cached friend list is dropped on success. It also reads
 * asset text and the package version.
 */
package com.ixrotra.attendantfdog;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import com.dortaza.wick.tools.LogUtil;
import com.easemob.EMCallBack;
import com.ixrotra.attendantfdog.module.socialnetwork.db.UserDao;
import com.ixrotra.attendantfdog.module.socialnetwork.domain.User;
import com.ixrotra.attendantfdog.receiver.UMNotificationClickHandler;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.utils.KVO;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AttendantFDogApp extends Application {

	/** 当前用户的聊天昵称 */
	public static String placeholder = "";

	/** 注册和找回密码时与密码一起做 MD5 的站点盐值(系统属性 petcare.site.salt) */
	private static final String SITE_SALT = System.getProperty("petcare.site.salt", "");

	private static AttendantFDogApp instance;

	private final DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();

	private final KVO kvo = new KVO();

	/** 创建领养等流程中打开的界面, 完成后一起关闭 */
	private final List<Activity> activities = new ArrayList<Activity>();

	/** 退出登录时要关闭的界面 */
	private final List<Activity> secondaryActivities = new ArrayList<Activity>();

	/** 好友列表, key 为小写的环信 id */
	private Map<String, User> users;

	/** 登录返回的盐值, 用于设备 token 签名 */
	private String sessionId;

	public static AttendantFDogApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line has run.
		instance = this;

		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

		hxSDKHelper.onInit(this);

		// 友盟推送: 注册后的 device token 由 UmengRegistrar 保存, TabMainActivity 从那里读出并提交
		PushAgent.getInstance(this).enable(new IUmengRegisterCallback() {
			@Override
			public void onRegistered(String registrationId) {
				LogUtil.debug("device_token=" + registrationId);
			}
		});
		PushAgent.getInstance(this).setNotificationClickHandler(new UMNotificationClickHandler());
	}

	/**
	 * 好友列表. 未在内存中时, 已登录聊天的从本地数据库读出; 未登录时为 null
	 */
	public Map<String, User> getUsers() {
		// The database is read only while the cached map is null, and a non-null result is kept
		// for later calls. A successful logout or setUsers(null) makes the next call read again.
		// When the chat helper is not logged in, nothing is loaded and the current value, possibly
		// null, is returned.
		if (users == null && hxSDKHelper.isLogined()) {
			users = new UserDao(this).getContactList();
		}
		return users;
	}

	public void setUsers(Map<String, User> users) {
		this.users = users;
	}

	/**
	 * 退出聊天服务器, 成功后清除内存中的好友列表和聊天密码, 再回调 callback
	 */
	public void logout(final EMCallBack callback) {
		hxSDKHelper.logout(new EMCallBack() {
			@Override
			public void onSuccess() {
				// Only success clears the cached friends; on error the list stays in memory.
				users = null;
				if (callback != null) {
					callback.onSuccess();
				}
			}

			@Override
			public void onError(int code, String message) {
				if (callback != null) {
					callback.onError(code, message);
				}
			}

			@Override
			public void onProgress(int progress, String status) {
				if (callback != null) {
					callback.onProgress(progress, status);
				}
			}
		});
	}

	public KVO getKvo() {
		return kvo;
	}

	public String getHxUsername() {
		return hxSDKHelper.getHXId();
	}

	public void setHxUsername(String hxUsername) {
		hxSDKHelper.setHXId(hxUsername);
	}

	public void setHxPassword(String hxPassword) {
		hxSDKHelper.setPassword(hxPassword);
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSiteSalt() {
		return SITE_SALT;
	}

	/** 屏蔽了新消息提示的群 */
	public Set<String> getShieldedGroups() {
		return Session.getInstance().getUnNotificationGroups();
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void finishActivities() {
		// Each listed activity is finished and the list is then emptied, so a later call finishes
		// only activities added since. An activity added twice is finished twice.
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}

	public void addSecondaryActivity(Activity activity) {
		secondaryActivities.add(activity);
	}

	public void finishSecondaryActivities() {
		for (Activity activity : secondaryActivities) {
			activity.finish();
		}
		secondaryActivities.clear();
	}

	/**
	 * 读出 assets 中的文本文件, 读不出时返回 null
	 */
	public String readAssetFile(String fileName) {
		InputStream in = null;
		try {
			in = getAssets().open(fileName);
			// All bytes are gathered before decoding, so a multi-byte UTF-8 character split across
			// two 4096-byte reads is not broken.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// The stream is closed on both the success and the failure path. An IOException from
			// close is only printed and does not change the returned text.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public String getVersionName() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// If the lookup fails, the name falls back to an empty string, and the code below
			// falls back to 0.
			return "";
		}
	}

	public int getVersionCode() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
