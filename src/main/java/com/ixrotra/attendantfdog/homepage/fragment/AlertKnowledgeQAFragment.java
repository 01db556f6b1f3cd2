/*
 * Shows one question and its answer, with a toolbar title, a type icon and a button handled by
 * KnowledgeButtonListener. If the host activity's intent has a string extra under the key N, the
 * question, answer and title are read from that intent as plain strings. Otherwise an MQA object
 * and its title, finish flag, subtype and alert id come from the fragment arguments. initViews
 * fills the views from whichever source was used, chosen by whether fromIntent is null.
 */
package com.ixrotra.attendantfdog.homepage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortaza.wick.conner.tools.CtmJsonHttpRespHandler;
import com.dortaza.wick.tools.LoadResUtil;
import com.dortaza.wick.tools.StringUtils;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.entity.MQA;
import com.ixrotra.attendantfdog.entity.MTemplateAlert;
import com.ixrotra.attendantfdog.ui.BaseToolBarFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AlertKnowledgeQAFragment extends BaseToolBarFragment {
	CtmJsonHttpRespHandler handler;
	public static final String KEY_TITLE = "title";
	public static final String KEY_CONTENT = "content";
	public static final String KEY_SUB_TYPE = "subType";
	public static final String KEY_IS_FINISHED = "isFinished";
	public static final String KEY_ALERT_ID = "alertId";
	public static final String FLAG_NO = "N";
	public static final String KEY_QUESTION = "que";
	public static final String KEY_ANSWER = "ans";

	private MQA qa;
	private String question;
	private String answer;
	private String fromIntent;

	private TextView questionView;
	private TextView answerView;

	private String title;
	private String subType;
	String alertId;
	String isFinished;

	private ImageView typeImage;
	private ImageView answerImage;

	private ImageLoader imageLoader;

	@Override
	protected void initArguments() {
		super.initArguments();

		setHasOptionsMenu(true);

		this.imageLoader = ImageLoader.getInstance();

		Intent intent = this.getActivity().getIntent();
		// FLAG_NO serves as the extra key here, and only whether the value is null matters.
		fromIntent = intent.getStringExtra(AlertKnowledgeQAFragment.FLAG_NO);

		if (fromIntent == null) {
			qa = (MQA) getArguments().getSerializable(KEY_CONTENT);
			title = getArguments().getString(KEY_TITLE);
			isFinished = getArguments().getString(KEY_IS_FINISHED);
			subType = getArguments().getString(KEY_SUB_TYPE);
			alertId = getArguments().getString(KEY_ALERT_ID);
		} else {
			question = intent.getStringExtra(AlertKnowledgeQAFragment.KEY_QUESTION);
			answer = intent.getStringExtra(AlertKnowledgeQAFragment.KEY_ANSWER);
			title = intent.getStringExtra(AlertKnowledgeQAFragment.KEY_TITLE);
		}
		handler = new KnowledgeQAHandler(this, getActivity());
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);

		inflateContent(R.layout.fragment_alert_q_a);

		setupToolbar();
		setToolbarTitle(title);
		typeImage = (ImageView) findById(R.id.typeImg);
		answerImage = (ImageView) findById(R.id.answerImg);

		// subType is set only on the arguments path, so intent content always hides the icon.
		// Otherwise the icon is looked up by a drawable name built from adoptkn_ and the formatted
		// lowercase subtype, with question_mark passed as the default.
		if (subType == null) {
			typeImage.setVisibility(View.GONE);
		} else {
			int iconId = LoadResUtil.loadByName(ownerActivity, "adoptkn_"
					+ MTemplateAlert.formatPicName(subType.toLowerCase()),
					"drawable", ownerActivity.getPackageName(),
					R.drawable.question_mark);
			typeImage.setImageResource(iconId);
		}

		questionView = (TextView) findById(R.id.questionTv);
		if (fromIntent == null) {
			// Argument text stores line breaks as a backslash followed by n, and these become real
			// newlines; intent text is shown unchanged.
			questionView.setText(qa.getDescription().replace("\\n", "\n"));
		} else {
			questionView.setText(question);
		}

		answerView = (TextView) findById(R.id.answerTv);
		if (fromIntent == null) {
			// An empty solution, or a null answer on the intent path, hides both the answer text
			// and its image.
			if (!StringUtils.isEmptyString(qa.getSolution())) {
				String content = qa.getSolution();
				answerView.setText(content.replace("\\n", "\n"));
			} else {
				answerView.setVisibility(View.GONE);
				answerImage.setVisibility(View.GONE);
			}
		} else {
			if (answer == null) {
				answerImage.setVisibility(View.GONE);
				answerView.setVisibility(View.GONE);
			} else {
				answerView.setText(answer);
			}
		}

		Button knowledgeButton = (Button) findById(R.id.knowledgeButton);
		knowledgeButton.setOnClickListener(new KnowledgeButtonListener(this));
	}

	/**
	 * While the text still has two backslashes in a row, deletes the first backslash anywhere in
	 * it: x\y\\z becomes xy\\z and then xy\z.
	 */
	private String removeEscapes(String origin) {

		StringBuffer buffer = new StringBuffer(origin);

		while (buffer.indexOf("\\\\") != -1) {
			buffer.deleteCharAt(buffer.indexOf("\\"));
		}

		return buffer.toString();
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Clearing first drops items added by other menus so only menu_nothing's entries remain;
		// this callback runs because initArguments calls setHasOptionsMenu(true).
		menu.clear();
		ownerActivity.getMenuInflater().inflate(R.menu.menu_nothing, menu);

		super.onPrepareOptionsMenu(menu);
	}

}
