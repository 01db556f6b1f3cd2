/*
 * Logs a user in by phone number and password in three chained stages. A click on the login button
 * checks the input, hashes the password with the app's site salt and enqueues a Retrofit login
 * call whose reply comes back to onResponse. A successful reply then logs into the Easemob chat
 * server, and when that succeeds the session is saved and loadFriendsInfo fetches friend profiles
 * over HTTP before enterMain leaves the screen. The waiting dialog opened on click stays up across
 * the stages, and the branches that end the flow close it. A reply without user data sends the
 * member to MemberInfoActivity instead.
 */
package com.ixrotra.attendantfdog.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dortaza.wick.tools.MD5;
import com.dortaza.wick.tools.StringVerifyUtil;
import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.dortaza.wick.ui.view.MyEditText;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.comm.RetrofitAndOKHttpManager;
import com.ixrotra.attendantfdog.entity.MFriend;
import com.ixrotra.attendantfdog.entity.MGetFriendsInfoResp;
import com.ixrotra.attendantfdog.module.socialnetwork.db.UserDao;
import com.ixrotra.attendantfdog.module.socialnetwork.domain.User;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.bean.MEasemobAccountModel;
import com.ixrotra.attendantfdog.ui.bean.MLoginBody;
import com.ixrotra.attendantfdog.ui.bean.MLoginModel;
import com.ixrotra.attendantfdog.ui.bean.MLoginResponse;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * 登录(手机号+密码)
 */
@SuppressLint("NewApi")
public class LoginActivity extends BaseCustomTouchActionbarActivity implements View.OnClickListener, Callback<MLoginResponse> {

	/** 手机号登录的type参数 */
	private static final String LOGIN_TYPE_PHONE = "phone";

	private MyEditText phoneEditText;
	private EditText passwordEditText;
	/**
	 * Held as a field so the enqueued call outlives onClick; onResponse or onFailure receives its
	 * outcome.
	 */
	private Call<MLoginResponse> loginCall;
	/**
	 * Shared singleton set in initData; its httpService builds the login call.
	 */
	private RetrofitAndOKHttpManager httpManager;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_login;
	}

	@Override
	protected void initData() {
		super.initData();
		httpManager = RetrofitAndOKHttpManager.getInstance();
	}

	@Override
	protected void initView() {
		super.initView();
		phoneEditText = (MyEditText) findViewById(R.id.phoneEt);
		passwordEditText = (EditText) findViewById(R.id.pswEt);
		findViewById(R.id.loginBtn).setOnClickListener(this);
		findViewById(R.id.gotoRegistBtn).setOnClickListener(this);
		findViewById(R.id.forgetPswBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginBtn:
			String phoneNo = phoneEditText.getText().toString();
			String password = passwordEditText.getText().toString();
			if (!validateLoginInput(phoneNo, password)) {
				return;
			}
			// The salt is appended, not prepended: password "abc" with salt S is hashed as "abcS",
			// and only the hash goes into MLoginBody.
			String passwordMd5 = MD5.encrypt(password + AttendantFDogApp.getInstance().getSiteSalt());
			// Opened here but closed later by whichever callback ends the flow, not in this
			// method.
			WaitingDialogUtil.createAndShowWaitingDialog(this, R.string.wait_please);
			// The type argument selects phone login; the body carries the hash and the raw phone
			// number.
			loginCall = httpManager.httpService.login(LOGIN_TYPE_PHONE, new MLoginBody(passwordMd5, phoneNo));
			loginCall.enqueue(this);
			break;
		case R.id.gotoRegistBtn:
			startActivity(new Intent(this, RegistActivity.class));
			break;
		case R.id.forgetPswBtn:
			startActivity(new Intent(this, ForgetPswActivity.class));
			break;
		default:
			break;
		}
	}

	/**判断输入内容是否合法*/
	private boolean validateLoginInput(String phoneNo, String password) {
		// Checks run in order and stop at the first failure, each with its own toast: empty phone,
		// then the 11-character check on the phone, then empty password.
		if (!StringVerifyUtil.isNotEmpty(phoneNo)) {
			WickToastUtil.customToast(this, R.layout.layout_custom_toast, R.string.input_phone_no_please);
			return false;
		}
		if (!StringVerifyUtil.isMaxlength(phoneNo, 11)) {
			WickToastUtil.customToast(this, R.layout.layout_custom_toast, R.string.input_correct_phone_no_please);
			return false;
		}
		if (!StringVerifyUtil.isNotEmpty(password)) {
			WickToastUtil.customToast(this, R.layout.layout_custom_toast, R.string.input_password_please);
			return false;
		}
		return true;
	}

	@Override
	public void onResponse(Response<MLoginResponse> response, Retrofit retrofit) {
		// A reply without a body is reported as a plain login failure.
		if (response.body() == null) {
			WaitingDialogUtil.closeWaitingDialog();
			WickToastUtil.customToast(this, R.string.login_failure);
			return;
		}
		// Any return code other than "000" counts as rejection, and the server's suggested message
		// is shown as is.
		if (!"000".equals(response.body().getReturnCode())) {
			WaitingDialogUtil.closeWaitingDialog();
			WickToastUtil.customToast(this, response.body().getReturnAppSugMsg());
			return;
		}
		final MLoginModel loginModel = response.body().getData();
		if (loginModel.getUser() == null) {
			//没有用户信息时，跳转到MemberInfoActivity补全资料
			WaitingDialogUtil.closeWaitingDialog();
			// Only the member id is saved on this path; the login model itself is not stored.
			Session.getInstance().setMemberId(loginModel.getMemberId());
			Intent intent = new Intent(this, MemberInfoActivity.class);
			intent.putExtra("isNewMember", true);
			startActivity(intent);
			finish();
			return;
		}

		// The chat login uses the member id as username and the chat password delivered in the
		// login reply.
		final MEasemobAccountModel easemobAccountModel = loginModel.getEasemobAccount();
		final String memberId = loginModel.getUser().getMemberId();
		EMChatManager.getInstance().login(memberId, easemobAccountModel.getPasswd(), new EMCallBack() {
			@Override
			public void onSuccess() {
				// The chat credentials are stored on the app only after the chat server has
				// accepted them.
				AttendantFDogApp.getInstance().setHxUsername(memberId);
				AttendantFDogApp.getInstance().setHxPassword(easemobAccountModel.getPasswd());
				try {
					// ** 第一次登录或者之前logout后再登录，加载所有本地群和回话
					EMGroupManager.getInstance().loadAllGroups();
					EMChatManager.getInstance().loadAllConversations();
				} catch (Exception e) {
					e.printStackTrace();
					// If group or conversation loading fails, the chat login is undone through
					// logout and the method returns before any session data is saved.
					runOnUiThread(new Runnable() {
						public void run() {
							WaitingDialogUtil.closeWaitingDialog();
							AttendantFDogApp.getInstance().logout(null);
							Toast.makeText(getApplicationContext(), R.string.login_failure, Toast.LENGTH_LONG).show();
						}
					});
					return;
				}

				Session session = Session.getInstance();
				// The account label is fixed to the phone label before the model is saved.
				loginModel.setsAccount("手机");
				session.saveLoginModel(loginModel);
				// The session id is the login salt wrapped in braces, e.g. salt "a1b2" becomes
				// "{a1b2}".
				AttendantFDogApp.getInstance().setSessionId("{" + loginModel.getSalt() + "}");
				session.putString("easy_mob_pwd_md5", easemobAccountModel.getPasswd());

				// Friend loading touches views and the waiting dialog, so it is posted to the UI
				// thread; the blacklist and group sync below go on in the callback's own thread
				// meanwhile.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loadFriendsInfo();
					}
				});
				// Errors here are only logged, so a blacklist or group sync failure does not stop
				// the login.
				try {
					// 保存黑名单，同步群组
					List<String> blackList = EMContactManager.getInstance().getBlackListUsernamesFromServer();
					EMContactManager.getInstance().saveBlackList(blackList);
					EMGroupManager.getInstance().getGroupsFromServer();
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String message) {
				// A chat login failure leaves the session untouched and keeps the user on this
				// screen.
				runOnUiThread(new Runnable() {
					public void run() {
						WaitingDialogUtil.closeWaitingDialog();
						Toast.makeText(getApplicationContext(), R.string.login_failure, Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	@Override
	public void onFailure(Throwable t) {
		// Covers a network-level failure of the Retrofit call, before any reply is parsed.
		WaitingDialogUtil.closeWaitingDialog();
		WickToastUtil.customToast(this, R.string.network_error);
	}

	/**
	 * 获取好友信息，存入内存和数据库后进入首页
	 */
	private void loadFriendsInfo() {
		try {
			List<String> usernames = EMContactManager.getInstance().getContactUserNames();
			// Two fixed ids are appended, lowercased, so their profiles come back along with the
			// friends'.
			usernames.add("AQ1000000001".toLowerCase());
			usernames.add("AQ1000000002".toLowerCase());
			RequestParams params = CommParamsCreateUtil.friendsParams(usernames);
			HttpUtil.post(CommConstants.friendsInfoUrl, params, new CtmJsonHttpRespHandler(this) {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					WaitingDialogUtil.closeWaitingDialog();
					// The reply JSON is parsed with the handler's gson into MGetFriendsInfoResp.
					MGetFriendsInfoResp resp = gson.fromJson(response.toString(), MGetFriendsInfoResp.class);
					if ("000".equals(resp.getReturnCode())) {
						// Keys are lowercased member ids, so ids that differ only in case collapse
						// to one entry, the last one parsed.
						Map<String, User> users = new HashMap<String, User>();
						for (MFriend friend : resp.getFriendsList()) {
							User user = new User();
							user.setUsername(friend.getMemberId().toLowerCase());
							user.setAvatarUrl(friend.getAvatar());
							user.setNick(friend.getName());
							users.put(friend.getMemberId().toLowerCase(), user);
						}

						//添加"好友消息"
						User newFriends = new User();
						// Three fixed entries are added after the friends under fixed keys,
						// replacing any friend entry with the same key.
						newFriends.setUsername("item_new_friends");
						newFriends.setNick(getResources().getString(R.string.Application_and_notify));
						users.put("item_new_friends", newFriends);

						//添加"群聊"
						User groupUser = new User();
						groupUser.setUsername("item_groups");
						groupUser.setNick(getResources().getString(R.string.group_chat));
						groupUser.setSignature("");
						users.put("item_groups", groupUser);

						// 添加"大管家"
						User fdogUser = new User();
						fdogUser.setUsername("fdog");
						fdogUser.setNick("大管家");
						fdogUser.setSignature("");
						users.put("fdog", fdogUser);

						// 存入内存
						AttendantFDogApp.getInstance().setUsers(users);
						// 存入db
						UserDao dao = new UserDao(LoginActivity.this);
						// The database receives the same User objects as memory, as one list built
						// from the map values.
						dao.saveContactList(new ArrayList<User>(users.values()));

						enterMain();
					} else {
						WickToastUtil.customToast(LoginActivity.this, resp.getReturnAppSugMsg());
					}
				}
			});
		} catch (EaseMobException e) {
			e.printStackTrace();
			// A contact-list failure rolls back like a group-load failure: dialog closed, chat
			// logout, failure toast.
			WaitingDialogUtil.closeWaitingDialog();
			AttendantFDogApp.getInstance().logout(null);
			Toast.makeText(getApplicationContext(), R.string.login_failure, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 登录成功: 由引导页打开时返回结果，否则进入首页
	 */
	private void enterMain() {
		// getCallingActivity is non-null only when this screen was started for a result, so that
		// caller gets RESULT_OK with "login" set to true instead of a new main screen.
		if (getCallingActivity() != null) {
			Intent data = new Intent();
			data.putExtra("login", true);
			setResult(RESULT_OK, data);
		} else {
			startActivity(new Intent(this, TabMainActivity.class));
		}
		// Finishing in both branches removes the login screen from the back stack.
		finish();
	}
}
