/*
 * Keeps the signed-in user's state and per-user app settings in one private SharedPreferences file
 * named by sessionPrefsName, reached through a single eagerly created instance. The login model is
 * stored as Gson JSON under one key and cached in a field after the first read. Most profile and
 * current-dog setters change that cached object and then rewrite the whole JSON. Notification,
 * animation, score, voice, sign-time and local-id values use their key plus the current member id,
 * so each account keeps its own copy, while a few flags and the muted group set use fixed keys
 * shared by every account.
 */
package com.ixrotra.attendantfdog.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.dortaza.wick.tools.DateFormatUtil;
import com.dortaza.wick.tools.StringUtils;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.common.bean.MLocalDatas;
import com.ixrotra.attendantfdog.entity.MLoginResp;
import com.ixrotra.attendantfdog.module.personal.bean.MBaseDogModel;
import com.ixrotra.attendantfdog.module.personal.bean.MTagModel;
import com.ixrotra.attendantfdog.ui.bean.MLoginModel;
import com.ixrotra.attendantfdog.ui.bean.MMemberModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class Session {
	/**
	 * Key for the JSON of the login model; it has no member suffix, so only one account's login is
	 * kept at a time.
	 */
	public static final String currentUser = "current_user";
	public static final String oldDogInfo = "old_dog_info";
	/**
	 * Key for the login response saved by saveOldLogin; logout removes it together with
	 * currentUser.
	 */
	public static final String oldLogin = "old_login";

	/**
	 * These notification flags, like the anim, score, voice, sign-time and local-data keys below,
	 * are always used with getMemberId2() appended, e.g. "msg_praise" with member "1001" becomes
	 * "msg_praise1001".
	 */
	public static final String msgPraise = "msg_praise";
	public static final String msgComment = "msg_comment";
	public static final String msgWangxun = "msg_wangxun";
	public static final String msgFdog = "msg_fdog";

	public static final String signShowTime = "sign_show_time";

	public static final String birthdayAnim = "birthday_anim";

	public static final String chatAnim = "chat_anim";

	public static final String birthdayScore = "birthday_score";
	public static final String chatScore = "chat_score";

	public static final String localDatas = "local_datas";

	public static final String avatarId = "avatar_id";

	public static final String sessionPrefsName = "session";

	public static final String userName = "user_name";
	public static final String passwordMd5 = "password_md5";
	public static final String easyMobPwdMd5 = "easy_mob_pwd_md5";

	/**
	 * Fixed key without member suffix; holds a JSON array of group ids and is reset to an empty
	 * array on logout.
	 */
	public static final String unNotificationGroups = "unNotificationGroups";// 不提示新消息的群组

	/**
	 * These keys are not suffixed either, so the unread flags are shared across accounts and
	 * logout leaves them as they are.
	 */
	public static final String hasUnreadComment = "has_unread_comment";// 是否有未读的评论
	public static final String hasUnreadNotic = "has_unread_notic";// 是否有未读的通知

	public static final String hasVoice = "has_voice"; // 是否震动

	private String cachedSignShowTime;

	private boolean birthdayAnimShown = false;

	private boolean pendingSync = false;

	/**
	 * Serializes the whole object to JSON and writes it synchronously with commit, replacing any
	 * earlier value for this member.
	 */
	public void saveLocalDatas(MLocalDatas localDatas) {
		SharedPreferences.Editor edit = B().edit();
		Gson gson = new Gson();
		String json = gson.toJson(localDatas);
		edit.putString(Session.localDatas + getMemberId2(), json);
		edit.commit();
	}

	public MLocalDatas getLocalDatas() {
		SharedPreferences prefs = B();
		Gson gson = new Gson();
		// With nothing saved the default is the empty string, which Gson parses to null, so
		// callers must handle a null result.
		String json = prefs.getString(localDatas + getMemberId2(), "");
		return gson.fromJson(json, MLocalDatas.class);
	}

	public void addLocalId(String lId) {
		HashMap<String, String> map;
		// Each getLocalDatas() call re-reads and re-parses the stored JSON; the map kept is the
		// one from the third parse.
		if (getLocalDatas() != null && getLocalDatas().getIds() != null)
			map = getLocalDatas().getIds();
		else
			map = new HashMap<>();
		// Ids are stored as map keys with an empty value, so adding an id that is already present
		// leaves the content unchanged.
		map.put(lId, "");
		// Saves a new MLocalDatas built from the map alone, overwriting the stored object for this
		// member.
		saveLocalDatas(new MLocalDatas(map));
	}

	public String getSignShowTime() {
		SharedPreferences prefs = B();
		// Returns the empty string when no time has been saved for this member.
		return prefs.getString(signShowTime + getMemberId2(), "");
	}

	public void saveSignShowTime() {
		// The stored value is the current time formatted by DateFormatUtil.formatDateDefault,
		// replacing the previous one.
		String date = DateFormatUtil.formatDateDefault(System
				.currentTimeMillis());
		SharedPreferences.Editor edit = B().edit();
		edit.putString(signShowTime + getMemberId2(), date);
		edit.commit();
	}

	/**
	 * 设置是否震动提醒
	 * 
	 * @param hasVoice
	 */
	public void setVoiceEnabled(boolean hasVoice) {
		SharedPreferences.Editor edit = B().edit();
		edit.putBoolean(Session.hasVoice + getMemberId2(), hasVoice);
		edit.commit();
	}

	/**
	 * 获取是否震动提醒
	 * 
	 * @return
	 */
	public boolean isVoiceEnabled() {
		// Defaults to true when never set, unlike the message flags below, which default to false.
		return B().getBoolean(Session.hasVoice + getMemberId2(), true);
	}

	/**
	 * 获取是否提醒评论
	 * 
	 * @return
	 */
	public boolean isMsgComment() {
		return B().getBoolean(msgComment + getMemberId2(), false);
	}

	/**
	 * 设置是否提醒评论
	 */
	public void setMsgComment(boolean isRemindComment) {
		SharedPreferences.Editor edit = B().edit();
		edit.putBoolean(msgComment + getMemberId2(), isRemindComment);
		edit.commit();
	}

	/**
	 * 获取是否提醒访客
	 * 
	 * @return
	 */
	public boolean isMsgFdog() {
		return B().getBoolean(msgFdog + getMemberId2(), false);
	}

	/**
	 * 设置是否提醒访客
	 */
	public void setMsgFdog(boolean isRemindFdog) {
		SharedPreferences.Editor edit = B().edit();
		edit.putBoolean(msgFdog + getMemberId2(), isRemindFdog);
		edit.commit();
	}

	/**
	 * 获取是否提醒赞
	 * 
	 * @return
	 */
	public boolean isMsgPraise() {
		return B().getBoolean(msgPraise + getMemberId2(), false);
	}

	/**
	 * 设置是否提醒赞
	 */
	public void setMsgPraise(boolean isRemindPraise) {
		SharedPreferences.Editor edit = B().edit();
		edit.putBoolean(msgPraise + getMemberId2(), isRemindPraise);
		edit.commit();
	}

	/**
	 * 获取是否提醒忘讯
	 * 
	 * @return
	 */
	public boolean isMsgWangxun() {
		return B().getBoolean(msgWangxun + getMemberId2(), false);
	}

	/**
	 * 设置是否提醒忘讯
	 */
	public void setMsgWangxun(boolean isRemindWangxun) {
		SharedPreferences.Editor edit = B().edit();
		edit.putBoolean(msgWangxun + getMemberId2(), isRemindWangxun);
		edit.commit();
	}

	public boolean isBirthdayAnim() {
		return B().getBoolean(birthdayAnim + getMemberId2(), false);
	}

	/**
	 * 设置是否已经弹出签到成功界面
	 */
	public void setBirthdayAnim(boolean birthdayAnim) {
		// isBirthdayAnim reads only the stored per-member value, not this field.
		this.birthdayAnimShown = birthdayAnim;
		SharedPreferences.Editor edit = B().edit();
		edit.putBoolean(Session.birthdayAnim + getMemberId2(), birthdayAnim);
		edit.commit();
	}

	/**
	 * 获取生日签到的积分
	 * 
	 * @return
	 */
	public int getBirthdayScore() {
		// Returns 0 when no score was stored for this member.
		return B().getInt(birthdayScore + getMemberId2(), 0);
	}

	/**
	 * 设置生日签到的积分
	 */
	public void setBirthdayScore(int birthdayScore) {
		SharedPreferences.Editor edit = B().edit();
		edit.putInt(Session.birthdayScore + getMemberId2(), birthdayScore);
		edit.commit();
	}

	/**
	 * 获取聊天签到的积分
	 * 
	 * @return
	 */
	public int getChatScore() {
		return B().getInt(chatScore + getMemberId2(), 0);
	}

	/**
	 * 设置聊天签到的积分
	 */
	public void setChatScore(int chatScore) {
		SharedPreferences.Editor edit = B().edit();
		edit.putInt(Session.chatScore + getMemberId2(), chatScore);
		edit.commit();
	}

	/**
	 * 获取是否已经弹出签到界面
	 * 
	 * @return
	 */
	public boolean isChatAnim() {
		return B().getBoolean(chatAnim + getMemberId2(), false);
	}

	/**
	 * 设置是否已经弹出签到界面
	 */
	public void setChatAnim(boolean chatAnim) {
		SharedPreferences.Editor edit = B().edit();
		edit.putBoolean(Session.chatAnim + getMemberId2(), chatAnim);
		edit.commit();
	}

	/**
	 * 登录状态
	 */
	private MLoginModel loginModel;

	/**
	 * Created when the class loads, so getInstance never returns null; the private constructor
	 * keeps it the only instance.
	 */
	private static Session instance = new Session();

	public static synchronized Session getInstance() {
		return instance;
	}

	private Session() {

	}

	/**
	 * A null argument is ignored, leaving cache and stored JSON unchanged; otherwise the cache is
	 * replaced first, then the JSON is written synchronously.
	 */
	public void saveLoginModel(MLoginModel loginModel) {
		if (loginModel == null)
			return;
		this.loginModel = loginModel;
		SharedPreferences.Editor edit = B().edit();
		Gson gson = new Gson();
		String json = gson.toJson(this.loginModel);
		edit.putString(currentUser, json);
		edit.commit();
	}

	/**
	 * 设置当前展示的狗
	 */
	public void setCurDogAndSave(MBaseDogModel model, String mainTag) {
		// Returns without change when no login model exists; setCurDog and updateCurDog take the
		// same path.
		MLoginModel loginModel2 = getLoginModel();
		if (loginModel2 != null) {
			loginModel2.setCurDog(model);
			saveLoginModel(loginModel2);
		}
	}

	public void updateCurDog(MBaseDogModel curDog) {
		MLoginModel loginModel2 = getLoginModel();
		if (loginModel2 != null) {
			loginModel2.setCurDog(curDog);
			saveLoginModel(loginModel2);
		}
	}

	/**
	 * Writes directly instead of going through saveLoginModel; because loginModel2 is the cached
	 * object, the cache sees the cleared dog too.
	 */
	public void clearCurDog(String account) {
		MLoginModel loginModel2 = getLoginModel();
		SharedPreferences.Editor edit = B().edit();
		if (loginModel2 != null) {
			loginModel2.setCurDog(null);
			edit.putString(currentUser, new Gson().toJson(loginModel2));
			edit.commit();
		}
	}

	public void saveOldLogin(MLoginResp loginResp) {
		SharedPreferences.Editor edit = B().edit();
		Gson gson = new Gson();
		String json = gson.toJson(loginResp);
		edit.putString(oldLogin, json);
		edit.commit();
	}

	/**
	 * The cache is cleared first so getLoginModel cannot hand back the old user; per-member
	 * settings stay in the file and are found again if the same member signs in.
	 */
	public void logout() {
		loginModel = null;

		SharedPreferences.Editor edit = B().edit();
		edit.remove(currentUser);
		edit.remove(oldLogin);
		edit.commit();

		saveUnNotificationGroups(new HashSet<String>());

		// Also clears the user list held by the application object.
		AttendantFDogApp.getInstance().setUsers(null);
	}

	public boolean isLoggedIn() {
		// Because getLoginModel loads from the file, a model saved in an earlier app run counts as
		// logged in.
		return getLoginModel() != null;
	}

	/**
	 * Reads the JSON only while the cache is empty, so once loaded, later changes to the stored
	 * string are not seen. When nothing is stored the field stays null and the file is checked
	 * again on the next call.
	 */
	public MLoginModel getLoginModel() {
		if (this.loginModel == null) {
			SharedPreferences prefs = B();
			String json = prefs.getString(currentUser, null);
			if (json != null) {
				Gson gson = new Gson();
				loginModel = gson.fromJson(json, MLoginModel.class);
			}
		}
		return this.loginModel;
	}

	/**
	 * 保存登录状态
	 */
	public void setLoginModel(MLoginModel cgcgDog) {
		// Unlike saveLoginModel, this accepts null and writes with apply, so the cache changes at
		// once while the file update happens asynchronously.
		this.loginModel = cgcgDog;
		SharedPreferences.Editor edit = B().edit();
		edit.putString(currentUser, new Gson().toJson(this.loginModel));
		edit.apply();
	}

	/**
	 * 获得user昵称
	 */
	public String getUserNickname() {
		// Repeats the lazy load of getLoginModel; returns "" when nothing is stored, otherwise the
		// user's nickname, which may itself be null.
		if (loginModel == null) {
			SharedPreferences prefs = B();
			String json = prefs.getString(currentUser, null);
			if (json == null)
				return "";
			loginModel = new Gson().fromJson(json, MLoginModel.class);
		}
		if (this.loginModel == null)
			return "";
		return this.loginModel.getUser().getNickname();
	}

	/**
	 * Returns null when nothing was saved or after logout removed it.
	 */
	public MLoginResp getOldLogin() {
		SharedPreferences prefs = B();
		String json = prefs.getString(oldLogin, null);
		if (json != null)
			return new Gson().fromJson(json, MLoginResp.class);
		else
			return null;
	}

	/**
	 * When not logged in this returns null, and string concatenation then appends the text "null"
	 * to the per-member keys, so those reads and writes share one "null"-suffixed key.
	 */
	public String getMemberId2() {
		MLoginModel loginModel2 = getLoginModel();
		if (loginModel2 != null)
			return loginModel2.getUser().getMemberId();
		return null;
	}

	public String getCurDogId() {
		MLoginModel loginModel2 = getLoginModel();
		if (loginModel2 != null && loginModel2.getCurDog() != null)
			return loginModel2.getCurDog().getId();
		return null;
	}

	/**
	 * Returns "" rather than null when not logged in, unlike getMemberId2 and getCurDogId.
	 */
	public String getAccount() {
		MLoginModel loginModel2 = getLoginModel();
		if (loginModel2 != null)
			return loginModel2.getsAccount();
		return "";
	}

	/**
	 * Prefers the current dog's nickname; without a dog it returns the user's nickname only if it
	 * is non-empty, and null otherwise.
	 */
	public String getDisplayName() {
		MLoginModel loginModel2 = getLoginModel();
		if (loginModel2 != null) {
			if (loginModel2.getCurDog() != null)
				return loginModel2.getCurDog().getNickname();
			else if (loginModel2.getUser() != null
					&& !StringUtils.isEmptyString(loginModel2.getUser()
							.getNickname()))
				return loginModel2.getUser().getNickname();
		}
		return null;
	}

	public String getCurDogTag() {
		MLoginModel loginModel2 = getLoginModel();
		// The tag returned is the one on the first entry of the dog's tag list.
		if (loginModel2 != null && loginModel2.getCurDog() != null)
			return loginModel2.getCurDog().getTagList().get(0).getTag();
		return null;
	}

	public String getCurDogAvatar() {
		MLoginModel loginModel2 = getLoginModel();
		if (loginModel2 != null && loginModel2.getCurDog() != null)
			return loginModel2.getCurDog().getAvatar();
		return null;
	}

	/**
	 * Uses the loginModel field directly because getLoginModel has just filled it; the dog is
	 * changed in place and the whole login JSON is rewritten. The other current-dog and user
	 * setters below follow the same pattern.
	 */
	public void setCurDogNickname(String nickname) {
		if (getLoginModel() != null) {
			MBaseDogModel curDog = loginModel.getCurDog();
			curDog.setNickname(nickname);
			loginModel.setCurDog(curDog);
			SharedPreferences.Editor edit = B().edit();
			edit.putString(currentUser, new Gson().toJson(loginModel));
			edit.commit();
		}
	}

	public void setCurDogAvatar(String url) {
		if (getLoginModel() != null) {
			MBaseDogModel curDog = loginModel.getCurDog();
			curDog.setAvatar(url);
			loginModel.setCurDog(curDog);
			SharedPreferences.Editor edit = B().edit();
			edit.putString(currentUser, new Gson().toJson(loginModel));
			edit.commit();
		}
	}

	public void setUserAvatar(String url) {
		if (getLoginModel() != null) {
			MMemberModel user = loginModel.getUser();
			user.setAvatar(url);
			loginModel.setUser(user);
			SharedPreferences.Editor edit = B().edit();
			edit.putString(currentUser, new Gson().toJson(loginModel));
			edit.commit();
		}
	}

	public void setUserNickname(String nickname) {
		if (getLoginModel() != null) {
			MMemberModel user = loginModel.getUser();
			user.setNickname(nickname);
			loginModel.setUser(user);
			SharedPreferences.Editor edit = B().edit();
			edit.putString(currentUser, new Gson().toJson(loginModel));
			edit.commit();
		}
	}
	
	public void setUserAge(int age) {
		if (getLoginModel() != null) {
			MMemberModel user = loginModel.getUser();
			user.setAge(age);
			loginModel.setUser(user);
			SharedPreferences.Editor edit = B().edit();
			edit.putString(currentUser, new Gson().toJson(loginModel));
			edit.commit();
		}
	}

	public void setUserJobType(String jobtyp) {
		if (getLoginModel() != null) {
			MMemberModel user = loginModel.getUser();
			user.setJobType(jobtyp);
			loginModel.setUser(user);
			SharedPreferences.Editor edit = B().edit();
			edit.putString(currentUser, new Gson().toJson(loginModel));
			edit.commit();
		}
	}

	public void setUser(MMemberModel user) {
		if (getLoginModel() != null) {
			loginModel.setUser(user);
			SharedPreferences.Editor edit = B().edit();
			edit.putString(currentUser, new Gson().toJson(loginModel));
			edit.commit();
		}
	}

	public void setUserSex(String sex){
		if (getLoginModel() != null) {
			MMemberModel user = loginModel.getUser();
			user.setSex(sex);
			loginModel.setUser(user);
			SharedPreferences.Editor edit = B().edit();
			edit.putString(currentUser, new Gson().toJson(loginModel));
			edit.commit();
		}
	}
	

	/**
	 * Looks up the preferences through the application instance on every call; every key in this
	 * class lives in this one file.
	 */
	private SharedPreferences B() {
		return AttendantFDogApp.getInstance().getSharedPreferences(
				sessionPrefsName, Context.MODE_PRIVATE);
	}

	/**
	 * Generic helpers for fixed keys, with defaults "" and false; the writes commit synchronously.
	 */
	public String getString2(String key) {
		return B().getString(key, "");
	}

	public void putString(String key, String value) {
		SharedPreferences.Editor edit = B().edit();
		edit.putString(key, value);
		edit.commit();
	}

	public boolean getBoolean2(String key) {
		return B().getBoolean(key, false);
	}

	public void putBoolean(String key, boolean value) {
		SharedPreferences.Editor edit = B().edit();
		edit.putBoolean(key, value);
		edit.commit();
	}

	/**
	 * 获取 不提示新消息的群组
	 * 
	 * @return
	 */
	public Set<String> getUnNotificationGroups() {
		// An empty or missing value yields a new empty set without parsing.
		String sugs = getString2(unNotificationGroups);
		if (StringUtils.isEmptyString(sugs))
			return new HashSet<String>();

		Gson gn = new Gson();
		// The anonymous TypeToken subclass keeps the generic type so Gson builds a Set of strings.
		Set<String> sl = gn.fromJson(sugs, new TypeToken<Set<String>>() {
		}.getType());
		return sl;
	}

	/**
	 * 保存 不提示新消息的群组
	 */
	public void saveUnNotificationGroups(Set<String> vs) {
		// Replaces the stored set as a whole; each getUnNotificationGroups call parses a fresh
		// set, so changing one has no effect until it is passed back here.
		Gson gn = new Gson();
		putString(unNotificationGroups, gn.toJson(vs));
	}

	/**
	 * 设置是否有未读评论
	 * 
	 * @param hasUnread
	 */
	public void setUnreadComment(boolean hasUnread) {
		// Fixed key, so the flag is the same for every account.
		putBoolean(Session.hasUnreadComment, hasUnread);
	}

	/**
	 * 是否有未读评论
	 * 
	 * @return
	 */
	public boolean isUnreadComment() {
		return getBoolean2(Session.hasUnreadComment);
	}

	/**
	 * 设置是否有未读通知与赞
	 * 
	 * @param hasUnread
	 */
	public void setUnreadNotic(boolean hasUnread) {
		putBoolean(Session.hasUnreadNotic, hasUnread);
	}

	/**
	 * 是否有未读通知与赞
	 * 
	 * @return
	 */
	public boolean isUnreadNotic() {
		return getBoolean2(Session.hasUnreadNotic);
	}

	/**
	 * 设置毛发颜色
	 * 
	 * @param hairColor
	 */
	public void setCurDogHairColor(String hairColor) {
		if (getLoginModel() != null) {
			MBaseDogModel curDog = loginModel.getCurDog();
			curDog.setHairColor(hairColor);
			loginModel.setCurDog(curDog);
			SharedPreferences.Editor edit = B().edit();
			edit.putString(currentUser, new Gson().toJson(loginModel));
			edit.commit();
		}
	}

	/**
	 * With no login model, builds a new one holding only a user with this member id, after which
	 * isLoggedIn returns true.
	 */
	public void setMemberId(String memberId) {

		MLoginModel loginModel2 = getLoginModel();
		if (loginModel2 != null) {
			MMemberModel user = loginModel2.getUser();
			user.setMemberId(memberId);
			loginModel2.setUser(user);
			saveLoginModel(loginModel2);
		} else {
			MLoginModel loginModel3 = new MLoginModel();
			MMemberModel user = new MMemberModel();
			user.setMemberId(memberId);
			loginModel3.setUser(user);
			saveLoginModel(loginModel3);
		}
	}

	public void setCurDog(MBaseDogModel rtDog) {
		MLoginModel loginModel2 = getLoginModel();
		if (loginModel2 != null) {
			loginModel2.setCurDog(rtDog);
			saveLoginModel(loginModel2);
		}
	}

	/**
	 * Calls getCurDog() on the result without a null check, so a login model must exist.
	 */
	public MBaseDogModel getCurDog2() {
		MLoginModel loginModel2 = getLoginModel();
		return loginModel2.getCurDog();
	}

	/**
	 * Same effect as setCurDog but writes the JSON itself; the cache already holds the change
	 * because loginModel2 is the cached object.
	 */
	public void saveCurDog(MBaseDogModel rtDog) {
		MLoginModel loginModel2 = getLoginModel();
		if (loginModel2 != null) {
			loginModel2.setCurDog(rtDog);
			SharedPreferences.Editor edit = B().edit();
			Gson gson = new Gson();
			String json = gson.toJson(loginModel2);
			edit.putString(currentUser, json);
			edit.commit();
		}
	}
}
