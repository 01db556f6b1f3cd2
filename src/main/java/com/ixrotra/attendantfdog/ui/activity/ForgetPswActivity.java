/*
 * Lets a user reset a forgotten password in two requests: one asks the server to send a
 * verification code to the typed phone number, and the other sends the phone, that code and the
 * new password. initData builds the two response handlers and initView wires the fields. After
 * that, clicks validate the input, show a waiting dialog and call HttpUtil. A successful code
 * request disables the code button and starts a 60-step countdown on a Handler. The countdown
 * shares the countingDown flag with the phone watcher, so typing cannot re-enable the button
 * early.
 */
package com.ixrotra.attendantfdog.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.dortaza.wick.tools.MD5;
import com.dortaza.wick.tools.StringVerifyUtil;
import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.dortaza.wick.ui.view.MyEditText;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseActionbarActivity;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.entity.MForgetPswRequest;
import com.ixrotra.attendantfdog.entity.MForgetPswResp;
import com.ixrotra.attendantfdog.entity.MGetVerifyCodeRequest;
import com.ixrotra.attendantfdog.entity.MGetVerifyCodeResp;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * @Title: ForgetPswActivity.java
 * @Description： 忘记密码
 */
@SuppressLint("NewApi")
public class ForgetPswActivity extends BaseActionbarActivity implements View.OnClickListener {

	/**
	 * 待输入的电话号码
	 */
	private MyEditText phoneEdit;
	
	/**
	 * 待输入的验证码
	 */
	private MyEditText verifyCodeEdit;
	
	/**
	 * 待输入的新密码
	 */
	private MyEditText newPasswordEdit;
	
	/**
	 * 获取验证码按钮
	 */
	private Button verifyButton;
	
	/**
	 * 获取验证码的回调
	 */
	private CtmJsonHttpRespHandler verifyCodeHandler;
	
	/**
	 * 修改密码的回调
	 */
	private CtmJsonHttpRespHandler resetPasswordHandler;
	
	/**
	 * 倒计时秒数
	 */
	private int countdownSeconds = 60;
	
	/**
	 * 显示handler
	 */
	private Handler handler = new Handler();
	
	/**
	 * 是否正在倒计时
	 */
	private boolean countingDown = false;
	
	@Override
	protected void initData() {
		super.initData();
		// Handles the reply to the code request: super.onSuccess runs first, then the JSON is
		// parsed with gson into MGetVerifyCodeResp, whose return code picks the outcome.
		verifyCodeHandler = new CtmJsonHttpRespHandler(this){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				
				MGetVerifyCodeResp resp = gson.fromJson(response.toString(), MGetVerifyCodeResp.class);
				// "000" starts the countdown, and "001" to "005" each show a failure toast. Any
				// other code shows nothing and leaves the button as it is.
				if ("000".equals(resp.getReturnCode())) {
					/**
					 * 获取验证码成功 开始倒计时
					 */
					WickToastUtil.customToast(ForgetPswActivity.this, R.string.get_verify_code_success);
					verifyButton.setEnabled(false);
					countingDown = true;
					// Ticks once a second, and each tick lowers the count and shows it. The button
					// reads 59 after one second and 0 after sixty. The tick after that resets the
					// count to 60, clears countingDown and re-enables the button, about 61 seconds
					// after success.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (countdownSeconds == 0) {
								countdownSeconds = 60;
								countingDown = false;
								verifyButton.setEnabled(true);
								verifyButton.setText(R.string.verify_code);
							} else {
								countdownSeconds--;
								verifyButton.setText(countdownSeconds + resources.getString(R.string.second));
								// Re-posting this same Runnable keeps the countdown going without
								// creating a new task per second.
								handler.postDelayed(this, 1000);
							}
						}
					}, 1000);
				} else if ("001".equals(resp.getReturnCode())) {
					/**
					 * 非常规手机号
					 */
					WickToastUtil.customToast(ForgetPswActivity.this, R.string.regist_phone_no_error);
				} else if ("002".equals(resp.getReturnCode())) {
					/**
					 * 手机号不存在
					 */
					WickToastUtil.customToast(ForgetPswActivity.this, R.string.forget_no_phone_number);
				} else if ("003".equals(resp.getReturnCode())
						|| "005".equals(resp.getReturnCode())) {
					WickToastUtil.customToast(ForgetPswActivity.this, R.string.regist_msg_error);
				} else if ("004".equals(resp.getReturnCode())) {
					/**
					 * 获取验证码过于频繁
					 */
					WickToastUtil.customToast(ForgetPswActivity.this, R.string.regist_verify_frequent);
				}
			}
		};
		resetPasswordHandler = new CtmJsonHttpRespHandler(this){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				
				MForgetPswResp resp = gson.fromJson(response.toString(), MForgetPswResp.class);
				// Only "000" counts as success; any other code shows the server message from
				// getReturnAppSugMsg. The screen stays open either way.
				if ("000".equals(resp.getReturnCode())) {
					WickToastUtil.customToast(ForgetPswActivity.this, R.string.modify_success);
				} else {
					WickToastUtil.customToast(ForgetPswActivity.this, resp.getReturnAppSugMsg());
				}
			}
		};
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void initView() {
		super.initView();
		
		showBackButton(true);
		
		phoneEdit = (MyEditText) findViewById(R.id.phoneEt);
		
		verifyButton = (Button) findViewById(R.id.verifyBtn);
		verifyButton.setOnClickListener(this);
		
		verifyCodeEdit = (MyEditText) findViewById(R.id.verifyCodeEt);
		newPasswordEdit = (MyEditText) findViewById(R.id.newPswEt);
		
		//手机号输入框输入改变的监听器
		phoneEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// The code button is usable only while the field holds exactly 11 characters and
				// no countdown is running; any other length disables it.
				if (s.toString().length() == 11) {
					verifyButton.setEnabled(!countingDown);
				} else {
					if (verifyButton.isEnabled()) {
						verifyButton.setEnabled(false);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.verifyBtn: {
			String phone = phoneEdit.getText().toString();
			// Invalid input is reported by validatePhone's toast, and nothing is sent.
			if (validatePhone(phone)) {
				RequestParams params = CommParamsCreateUtil.verifyCodeParams(buildVerifyCodeRequest(phone));
				WaitingDialogUtil.createAndShowWaitingDialog(this, R.string.wait_please);
				// The code request goes out as GET; the reset request below uses POST.
				HttpUtil.get(CommConstants.verifyCodeUrl, params,
						(AsyncHttpResponseHandler) verifyCodeHandler);
			}
			break;
		}
			
		case R.id.confirmBtn: {
			String phone1 = phoneEdit.getText().toString();
			String verifyCode = verifyCodeEdit.getText().toString();
			String password = newPasswordEdit.getText().toString();
			// Nothing is sent unless every check passes; only the first failing check is reported.
			if (validateResetInput(phone1, verifyCode, password)) {
				RequestParams params = CommParamsCreateUtil.forgetPswParams(buildResetRequest(phone1, verifyCode, password));
				WaitingDialogUtil.createAndShowWaitingDialog(this, R.string.wait_please);
				HttpUtil.post(CommConstants.forgetPasswordUrl, params, resetPasswordHandler);
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * @Description： 检查重置密码输入
	 * @param phone
	 * @param verifyCode
	 * @param password
	 * @Return： boolean
	 */
	private boolean validateResetInput(String phone, String verifyCode, String password) {
		// Checks run in this fixed order: empty phone, empty code, empty password, then
		// isMaxlength on the phone with 11. Each failure shows its own toast, and only when all
		// pass does the method return true.
		if (!StringVerifyUtil.isNotEmpty(phone)) {
			WickToastUtil.customToast(this, R.layout.layout_custom_toast, R.string.input_phone_no_please);
		} else if (!StringVerifyUtil.isNotEmpty(verifyCode)) {
			WickToastUtil.customToast(this, R.layout.layout_custom_toast, R.string.input_verify_code_please);
		} else if (!StringVerifyUtil.isNotEmpty(password)) {
			WickToastUtil.customToast(this, R.layout.layout_custom_toast, R.string.input_password_please);
		} else if (!StringVerifyUtil.isMaxlength(phone, 11)) {
			WickToastUtil.customToast(this, R.layout.layout_custom_toast, R.string.input_correct_phone_no_please);
		} else {
			return true;
		}
		return false;
	}
	
	/**
	 * @Description： 检查手机号
	 * @param phone
	 * @Return： boolean
	 */
	private boolean validatePhone(String phone) {
		// Runs the same two phone checks as validateResetInput, without the code and password
		// checks.
		if (!StringVerifyUtil.isNotEmpty(phone)) {
			WickToastUtil.customToast(this, R.layout.layout_custom_toast, R.string.input_phone_no_please);
		} else if (!StringVerifyUtil.isMaxlength(phone, 11)) {
			WickToastUtil.customToast(this, R.layout.layout_custom_toast, R.string.input_correct_phone_no_please);
		} else {
			return true;
		}
		return false;
	}
	
	/**
	 * @Description： 获取验证码请求
	 * @param phone
	 * @Return： MGetVerifyCodeRequest
	 */
	private MGetVerifyCodeRequest buildVerifyCodeRequest(String phone) {
		MGetVerifyCodeRequest request = new MGetVerifyCodeRequest();
		request.setPhoneNo(phone);
		// The verify type is always "F" on this screen.
		request.setVerifyType("F");
		return request;
	}
	
	/**
	 * @Description： 重置密码请求
	 * @param phone
	 * @param verifyCode
	 * @param password
	 * @Return： MForgetPswRequest
	 */
	private MForgetPswRequest buildResetRequest(String phone, String verifyCode, String password) {
		MForgetPswRequest request = new MForgetPswRequest();
		request.setPhoneNo(phone);
		request.setVerifyCode(verifyCode);
		// The typed password is joined with the app's site salt and passed through MD5.encrypt.
		// The request carries that result, not the text the user typed.
		request.setPassword(MD5.encrypt(password + AttendantFDogApp.getInstance().getSiteSalt()));
		return request;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
	            // The home arrow reports RESULT_OK to the caller before closing.
	            setResult(RESULT_OK);
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_forget_psw;
	}
}
