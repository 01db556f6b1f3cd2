/*
 * Shows one alert's question and answer on a toolbar page, with a button that confirms the alert
 * or simply closes the page. initFragmentManagers must run before initData, because it fills the
 * fields that initData reads. It picks one of two input sources: when the host activity's intent
 * lacks the EXTRA_FLAG extra, a serialized MQA and the alert details come from the fragment
 * arguments; otherwise plain question, answer and title strings come from the intent. For an
 * unfinished alert, the button posts a confirmation through the shared responseHandler, and the
 * page is closed only once that request succeeds.
 */
package com.ixrotra.attendantfdog.module.homepage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortaza.wick.tools.LoadResUtil;
import com.dortaza.wick.tools.StringUtils;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.entity.MHomePageInfoResp;
import com.ixrotra.attendantfdog.entity.MQA;
import com.ixrotra.attendantfdog.entity.MTemplateAlert;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.BaseToolBarFragment;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class AlertKnowledgeQAFragment extends BaseToolBarFragment{

	private String title;
	/**
	 * Null hides the type image; otherwise it selects the drawable shown in typeImage.
	 */
	private String subType;
	// 显示问题的TextView
	private TextView questionView;
	// 显示解答的TextView
	private TextView answerView;
	private ImageView typeImage;
	private ImageView answerImage;
	// 图片加载工具
	private ImageLoader imageLoader;
	private String questionText;
	private String answerText;
	/**
	 * Non-null when the page was opened with plain text in the intent; every content branch in
	 * initData tests it.
	 */
	private String flag;
	private MQA mqa;
	/**
	 * Only the value "N" makes the button send a confirmation instead of closing at once.
	 */
	private String isFinished;
	private String alertId;
	/**
	 * Built once in initFragmentManagers and reused for every button press; its onSuccess closes
	 * the hosting activity.
	 */
	private CtmJsonHttpRespHandler responseHandler;
	// --------------传递值的key---------------
	public static final String IS_FINISHED_KEY = "isFinished";
	public static final String TITLE_KEY = "title";
	public static final String SUB_TYPE_KEY = "subType";
	public static final String CONTENT_KEY = "content";
	public static final String ALERT_ID_KEY = "alertId";
	public static final String EXTRA_FLAG = "N";
	public static final String EXTRA_QUESTION = "que";
	public static final String EXTRA_ANSWER = "ans";

	@Override
	protected void initFragmentManagers() {
		super.initFragmentManagers();

		// Needed so that onPrepareOptionsMenu is called and can replace the host's menu.
		setHasOptionsMenu(true);
		imageLoader = ImageLoader.getInstance();

		Intent curIntent = getActivity().getIntent();
		// The flag is read from the activity's intent, not from the fragment arguments, so the
		// host intent alone decides which source is used.
		flag = curIntent.getStringExtra(EXTRA_FLAG);
		// 未带标记时内容来自arguments，否则来自intent
		if (flag == null) {
			// In this branch mqa must be present, because initData dereferences it without a null
			// check.
			mqa = (MQA) getArguments().getSerializable(CONTENT_KEY);
			title = getArguments().getString(TITLE_KEY);
			isFinished = getArguments().getString(IS_FINISHED_KEY);
			subType = getArguments().getString(SUB_TYPE_KEY);
			alertId = getArguments().getString(ALERT_ID_KEY);
		} else {
			// In this branch mqa, subType, alertId and isFinished stay null, so the type image is
			// hidden and the button just closes the page.
			questionText = curIntent.getStringExtra(EXTRA_QUESTION);
			answerText = curIntent.getStringExtra(EXTRA_ANSWER);
			title = curIntent.getStringExtra(TITLE_KEY);
		}

		responseHandler = new CtmJsonHttpRespHandler(getActivity()){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				MHomePageInfoResp resp = gson.fromJson(response.toString(),
						MHomePageInfoResp.class);
				// The response arrives asynchronously; if the fragment was detached in the
				// meantime, getActivity() is null and nothing is closed.
				if (getActivity() != null) {
					getActivity().finish();
				}
			}
		};
		
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);

		setContentLayout(R.layout.fragment_alert_q_a);
		initToolbar(true);
		setToolbarTitle(title);

		typeImage = (ImageView)findContentView(R.id.typeImg);
		answerImage = (ImageView)findContentView(R.id.answerImg);
		
		if (subType == null) {
			typeImage.setVisibility(View.GONE);
		} else {
			// Example: subType "Walk" is lower-cased to "walk", passed through
			// MTemplateAlert.formatPicName, prefixed with "adoptkn_" and looked up as a drawable
			// in this package, with R.drawable.question_mark passed as the last argument.
			typeImage.setImageResource(LoadResUtil.loadByName(activity,
					"adoptkn_"+ MTemplateAlert.formatPicName(subType.toLowerCase()), "drawable",
					activity.getPackageName(), R.drawable.question_mark));
		}
		
		questionView = findContentView(R.id.questionTv);
		if (flag == null) {
			// Stored text holds a literal backslash followed by n; each such pair becomes a real
			// line break, so "a\nb" as stored shows on two lines.
			questionView.setText(mqa.getDescription().replace("\\n", "\n"));
		} else {
			// Intent text is shown unchanged, without the backslash-n conversion.
			questionView.setText(questionText);
		}
		
		answerView = findContentView(R.id.answerTv);
		if (flag == null) {
			// A null or empty solution hides both the answer text and its image, leaving only the
			// question.
			if (!StringUtils.isEmptyString(mqa.getSolution())) {
				String solution = mqa.getSolution();
				answerView.setText(solution.replace("\\n", "\n"));
			} else {
				answerView.setVisibility(View.GONE);
				answerImage.setVisibility(View.GONE);
			}
		} else {
			// Only null hides the answer in this branch; an empty string still shows an empty
			// answer area.
			if (answerText == null) {
				answerImage.setVisibility(View.GONE);
				answerView.setVisibility(View.GONE);
			} else {
				answerView.setText(answerText);
			}
		}
		
		Button knowButton = findContentView(R.id.knowledgeButton);
		knowButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Comparing from the literal tolerates a null isFinished, which is always the case
				// for intent-sourced pages.
				if ("N".equals(isFinished)) {
					// The activity is not closed here; responseHandler closes it from onSuccess.
					HttpUtil.post(CommConstants.confirmNoticeUrl,
							CommParamsCreateUtil.alertSignParams(
									Session.getInstance().getCurDogId(),
									String.valueOf(alertId), null),
							responseHandler);

				} else {
					if (getActivity() != null) {
						getActivity().finish();
					}
				}
			}
		});
	}

	/**
	 * Deletes the leftmost backslash, wherever it sits, for as long as two adjacent backslashes
	 * remain, so each pass removes one character and a run of three backslashes ends as one.
	 */
	private String removeEscapes(String str) {
		StringBuffer buffer = new StringBuffer(str);
		while (buffer.indexOf("\\\\") != -1) {
			buffer.deleteCharAt(buffer.indexOf("\\"));
		}
		return buffer.toString();
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Clearing first drops items added by the activity or other fragments, so only
		// menu_nothing remains.
		menu.clear();
		activity.getMenuInflater().inflate(R.menu.menu_nothing, menu);
		super.onPrepareOptionsMenu(menu);
	}
}
