/*
 * Registration screen: the user enters a phone number, requests an SMS verification code and then
 * registers with that code and a password. A code request is an async GET through HttpUtil.
 * verifyCodeHandler parses the reply, and on success it starts a once-per-second countdown on
 * uiHandler that keeps the code button disabled. The phone-field watcher reads the shared
 * isCountingDown flag, so typing cannot re-enable the button mid-countdown. Registering validates
 * the input, hashes the password with the site salt and sends it through Retrofit; on success it
 * stores the member id and credentials in Session and opens MemberInfoActivity. loadFriendsInfo
 * and syncContactsFromServer build the chat contact list from the chat SDK and the server, and
 * save it in memory and in the database.
 */
package com.ixrotra.attendantfdog.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dortaza.wick.tools.MD5;
import com.dortaza.wick.tools.StringVerifyUtil;
import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.dortaza.wick.ui.view.MyEditText;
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
import com.ixrotra.attendantfdog.common.bean.MRegistratBody;
import com.ixrotra.attendantfdog.common.bean.MRegistratResponse;
import com.ixrotra.attendantfdog.entity.MFriend;
import com.ixrotra.attendantfdog.entity.MGetFriendsInfoResp;
import com.ixrotra.attendantfdog.entity.MGetVerifyCodeRequest;
import com.ixrotra.attendantfdog.entity.MGetVerifyCodeResp;
import com.ixrotra.attendantfdog.entity.MRegistRequest;
import com.ixrotra.attendantfdog.module.socialnetwork.db.UserDao;
import com.ixrotra.attendantfdog.module.socialnetwork.domain.User;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.loopj.android.http.AsyncHttpResponseHandler;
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
 * 注册第一步(输入初始手机号)
 */
@SuppressLint("NewApi")
public class RegistActivity extends BaseCustomTouchActionbarActivity implements View.OnClickListener{

	/**
	 * Created with the activity, so countdown ticks posted here run on the thread that built the
	 * screen and may touch verifyButton.
	 */
	private Handler uiHandler = new Handler();
	private MyEditText phoneEditText;
	private MyEditText verifyCodeEditText;
	private EditText passwordEditText;
	private Button verifyButton;
	/**
	 * Seconds left before another code may be requested; each tick takes one off, and it goes back
	 * to 60 when it reaches 0.
	 */
	private int countdownSeconds = 60;
	/**
	 * True from a successful code request until the countdown ends; the phone watcher checks it
	 * before enabling verifyButton.
	 */
	private boolean isCountingDown = false;
	private CtmJsonHttpRespHandler verifyCodeHandler;

	private Call<MRegistratResponse> registCall;
	/**
	 * Sent as the memberId parameter of the friends-info request in loadFriendsInfo.
	 */
	private String memberId;
	private RetrofitAndOKHttpManager httpManager;

	/**隐藏键盘*/
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only a finger-down event is checked, so one tap hides the keyboard at most once.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			//当前获得焦点的View是EditText的时候，将EditText的区域面积和手指点击屏幕的面积作匹配
			if (isOutsideView(passwordEditText, ev) && isOutsideView(verifyCodeEditText, ev) && isOutsideView(phoneEditText, ev)) {
				if (inputMethodManager != null && v != null) {
					//得到InputMethodManager的实例，将隐藏出来的软键盘进行隐藏
					inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		}
		//PhoneWindow就是Activity用于设置UI界面的对象，一个对象
		if (getWindow().superDispatchTouchEvent(ev)){return true;}
		// The window's view tree gets the event first, and onTouchEvent runs only if no view
		// consumed it; hiding the keyboard above does not consume the event.
		return onTouchEvent(ev);
	}

	@Override
	protected void initData() {
		super.initData();

		httpManager = RetrofitAndOKHttpManager.getInstance();

		// One handler is built here and reused for every code request, so a response arriving late
		// still updates this screen's button and counter.
		verifyCodeHandler = new CtmJsonHttpRespHandler(this) {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				MGetVerifyCodeResp resp = gson.fromJson(response.toString(), MGetVerifyCodeResp.class);
				// Closes the dialog opened in onClick before any return code is checked, so it
				// closes even for codes that show no toast.
				WaitingDialogUtil.closeWaitingDialog();
				// "000" starts the countdown; "001" to "005" each show their own toast; any other
				// code shows nothing.
				if("000".equals(resp.getReturnCode())){
					WickToastUtil.customToast(RegistActivity.this, R.string.get_verify_code_success);
					verifyButton.setEnabled(false);
					isCountingDown = true;
					// Each tick reposts itself after 1000 ms. Example: from 60 the button shows 59
					// at 1 s and 0 at 60 s, and the tick at 61 s resets the counter to 60 and
					// enables the button again.
					uiHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							if(countdownSeconds == 0){
								countdownSeconds = 60;
								isCountingDown = false;
								verifyButton.setEnabled(true);
								verifyButton.setText(R.string.verify_code);
							}else{
								countdownSeconds --;
								verifyButton.setText(countdownSeconds + resources.getString(R.string.second));
								uiHandler.postDelayed(this, 1000);
							}
						}
					}, 1000);
				}else if("001".equals(resp.getReturnCode())){
					WickToastUtil.customToast(RegistActivity.this, R.string.regist_phone_no_error);
				}else if("002".equals(resp.getReturnCode())){
					WickToastUtil.customToast(RegistActivity.this, R.string.regist_registed);
				}else if("003".equals(resp.getReturnCode()) || "005".equals(resp.getReturnCode())){
					WickToastUtil.customToast(RegistActivity.this, R.string.regist_msg_error);
				}else if("004".equals(resp.getReturnCode())){
					WickToastUtil.customToast(RegistActivity.this, R.string.regist_verify_frequent);
				}
			}
		};
	}

	/**从服务器同步黑名单和群组*/
	private void syncContactsFromServer() throws EaseMobException {
		// loadFriendsInfo is posted to the UI thread because it sends an async request and may
		// show toasts. The blacklist and group calls below run on the calling thread, and their
		// EaseMobException goes up to the caller.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadFriendsInfo();
			}
		});
		List<String> blackList = EMContactManager.getInstance().getBlackListUsernamesFromServer();
		EMContactManager.getInstance().saveBlackList(blackList);
		EMGroupManager.getInstance().getGroupsFromServer();
	}

	@Override
	@TargetApi(11)
	protected void initView() {
		super.initView();

		showBackButton(true);
		phoneEditText = (MyEditText) findViewById(R.id.phoneEt);
		verifyCodeEditText = (MyEditText) findViewById(R.id.verifyCodeEt);

		passwordEditText = (EditText) findViewById(R.id.newPswEt);
		verifyButton = (Button) findViewById(R.id.verifyBtn);
		verifyButton.setOnClickListener(this);
		// The code button is enabled only when the phone text has exactly 11 characters and no
		// countdown is running; any other length disables it.
		phoneEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override 
			public void afterTextChanged(Editable s){
				if (s.toString().length() == 11) {
					if (!isCountingDown) {
						verifyButton.setEnabled(true);
					}
				} else {
					if (verifyButton.isEnabled()) {
						verifyButton.setEnabled(false);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The phone number is read before the switch because both the register branch and the code
		// branch use it.
		String phoneNo = phoneEditText.getText().toString();
		switch (v.getId()) {
		case R.id.registBtn:
			String verifyCode = verifyCodeEditText.getText().toString();
			String password = passwordEditText.getText().toString();
			// Returns after the first failed check, having already shown its toast.
			boolean inputValid = validateRegistInput(phoneNo, verifyCode, password);
			if(!inputValid){
				return;
			}
			// The password plus the site salt is MD5-hashed. The same hash is sent to the server
			// and later saved in Session, so it is final for use inside the callback.
			final String passwordMd5 = MD5.encrypt(password + AttendantFDogApp.getInstance().getSiteSalt());

			registCall = httpManager.httpService.register(new MRegistratBody(passwordMd5,phoneNo,verifyCode));
			registCall.enqueue(new Callback<MRegistratResponse>() {
				@Override
				public void onResponse(Response<MRegistratResponse> response, Retrofit retrofit) {
					// A response without a body gets a generic retry toast, and nothing is stored.
					if(response.body() == null){
						WickToastUtil.customToast(RegistActivity.this, "注册失败，请稍后重试");
						return;
					}
					if("000".equals(response.body().getReturnCode())){//返回成功
						Intent intent = new Intent(RegistActivity.this, MemberInfoActivity.class);
						intent.putExtra("isNewMember", true);
						// The member id is stored in Session before MemberInfoActivity starts, so
						// that screen can read it; the isNewMember extra is set to true.
						Session.getInstance().setMemberId(response.body().getData().getMemberId());
						startActivity(intent);
						finish();

						//此处直接放入用户的名称和密码
						Session session = Session.getInstance();
						// This still runs after finish(), because finish() only schedules the
						// activity to close.
						session.putString("user_name", phoneNo);
						session.putString("password_md5", passwordMd5);
					}else{
						// For any other return code, the server's own suggestion message is shown.
						WickToastUtil.customToast(RegistActivity.this, response.body().getReturnAppSugMsg());
					}
				}

				@Override
				public void onFailure(Throwable t) {
					//请求失败时提示用户
					WickToastUtil.customToast(RegistActivity.this, "注册失败，请检查网络后重试");
				}
			});
			break;
		case R.id.verifyBtn:
			// 获取验证码
			boolean canBeRegist = isPhoneValid(phoneNo);
			if(!canBeRegist){
				return;
			}

			RequestParams params2 = CommParamsCreateUtil.verifyCodeParams(buildVerifyCodeRequest(phoneNo));
			// The dialog shown here is closed in verifyCodeHandler.onSuccess.
			WaitingDialogUtil.createAndShowWaitingDialog(this, R.string.wait_please);
			HttpUtil.get(CommConstants.verifyCodeUrl, params2, (AsyncHttpResponseHandler) verifyCodeHandler);
			break;
		default:
			break;
		}
	}

	/**判断手机号是否合法*/
	private boolean isPhoneValid(String phoneNo){
		// Checks emptiness first, then length, and shows one custom-layout toast for the first
		// check that fails.
		if(!StringVerifyUtil.isNotEmpty(phoneNo)){
			WickToastUtil.customToast(this,
					R.layout.layout_custom_toast,
					R.string.input_phone_no_please);
			return false;
		}else if(!StringVerifyUtil.isMaxlength(phoneNo, 11)){
			WickToastUtil.customToast(this,
					R.layout.layout_custom_toast,
					R.string.input_correct_phone_no_please);
			return false;
		}

		return true;
	}

	/**判断输入内容是否合法*/
	private boolean validateRegistInput(String phoneNo, String verifyCode, String password){
		// The checks run in a fixed order: phone, code and password for emptiness, then phone
		// length, then a password of at least 6 characters. Example: with an empty code and a
		// 3-character password, only the enter-verify-code toast appears.
		if(!StringVerifyUtil.isNotEmpty(phoneNo)){
			WickToastUtil.customToast(this, 
					R.layout.layout_custom_toast,
					R.string.input_phone_no_please);
			return false;
		}
		if(!StringVerifyUtil.isNotEmpty(verifyCode)){
			WickToastUtil.customToast(this, 
					R.layout.layout_custom_toast,
					R.string.input_verify_code_please);
			return false;
		}
		if(!StringVerifyUtil.isNotEmpty(password)){
			WickToastUtil.customToast(this, 
					R.layout.layout_custom_toast,
					R.string.input_password_please);
			return false; 
		}

		if(!StringVerifyUtil.isMaxlength(phoneNo, 11)){
			WickToastUtil.customToast(this,
					R.layout.layout_custom_toast,
					R.string.input_correct_phone_no_please);
			return false;
		}

		if(!StringVerifyUtil.moreMinlength(password, 6)){
			WickToastUtil.customToast(this,
					R.layout.layout_custom_toast,
					R.string.input_more_than_six_please);
			return false;
		}

		return true;
	}

	private MGetVerifyCodeRequest buildVerifyCodeRequest(String phoneNo) {
		MGetVerifyCodeRequest request = new MGetVerifyCodeRequest();
		request.setPhoneNo(phoneNo);
		// The request carries the phone number and the verify type "R".
		request.setVerifyType("R");

		return request;
	}

	private MRegistRequest buildRegistRequest(String phoneNo, String verifyCode, String password) {
		MRegistRequest request = new MRegistRequest();
		request.setPhoneNo(phoneNo);
		request.setVerifyCode(verifyCode);
		// Uses the same salted MD5 as the Retrofit path in onClick, so both requests carry an
		// identical password hash.
		request.setPassword(MD5.encrypt(password + AttendantFDogApp.getInstance().getSiteSalt()));

		return request;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_regist;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// app icon in action bar clicked; goto parent activity.
			setResult(RESULT_OK);
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private void loadFriendsInfo(){
		try {
			// The contact usernames from the chat SDK, plus the two fixed ids added below in
			// lowercase, make up the list of members whose details are requested.
			List<String> emFriendList = EMContactManager.getInstance().getContactUserNames(); //好友列表
			emFriendList.add("XX1000000001".toLowerCase());
			emFriendList.add("XX1000000002".toLowerCase());
			RequestParams params = CommParamsCreateUtil.friendsParams(emFriendList);
			// memberId is added after the params are built, alongside the friend list.
			params.put("memberId", memberId);
			HttpUtil.post(CommConstants.friendsInfoUrl, params, new CtmJsonHttpRespHandler(this) {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					MGetFriendsInfoResp resp = gson.fromJson(response.toString(), MGetFriendsInfoResp.class);

					if("000".equals(resp.getReturnCode())){
						//把好友信息设置进去
						Map<String, User> userlist = new HashMap<String, User>();
						List<MFriend> friendList = resp.getFriendsList();
						for(MFriend friend : friendList){
							User user = new User();
							// Keys and usernames are lowercased so they match the lowercase ids
							// added to the request.
							user.setUsername(friend.getMemberId().toLowerCase());
							user.setAvatarUrl(friend.getAvatar());
							user.setNick(friend.getName());
							userlist.put(friend.getMemberId().toLowerCase(), user);
						}

						//添加"好友消息"
						User newFriends = new User();
						newFriends
						.setUsername("item_new_friends");
						newFriends.setNick(getResources().getString(R.string.Application_and_notify));
						userlist.put("item_new_friends", newFriends);

						//添加"群聊" 
						User groupUser = new User();
						String strGroup = getResources().getString(R.string.group_chat);
						groupUser.setUsername("item_groups");
						groupUser.setNick(strGroup);
						groupUser.setSignature("");
						userlist.put("item_groups", groupUser);

						// 添加"大管家"
						User fdogUser = new User();
						fdogUser.setUsername("fdog");
						fdogUser.setNick("大管家");
						fdogUser.setSignature("");
						userlist.put("fdog", fdogUser);

						// 存入内存
						AttendantFDogApp.getInstance().setUsers(userlist);
						// 存入db
						UserDao dao = new UserDao(RegistActivity.this);
						dao.saveContactList(new ArrayList<User>(userlist.values()));

						finish();
					}else{
						// For any other return code, the server's message is shown and the screen
						// stays open.
						WickToastUtil.customToast(RegistActivity.this, resp.getReturnAppSugMsg());
					}
				}
			});
		} catch (EaseMobException e) {
			// If the contact list cannot be read, the UI thread closes the waiting dialog, logs
			// out of the app and shows the login-failure toast.
			e.printStackTrace();
			runOnUiThread(new Runnable() {
				public void run() {
					WaitingDialogUtil.closeWaitingDialog();
					AttendantFDogApp.getInstance().logout(null);
					Toast.makeText(getApplicationContext(), R.string.login_failure, Toast.LENGTH_SHORT).show();;
				}
			});
		}
	}
}
