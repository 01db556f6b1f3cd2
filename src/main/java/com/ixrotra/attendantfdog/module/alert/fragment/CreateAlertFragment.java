/*
 * Searches alert templates as the user types and shows the matches in a child
 * SearchResultFragment. initData inflates the layout, adds or re-shows that child and registers
 * this fragment as a watcher on the edit field. Each afterTextChanged call records the text in
 * noticeName and posts it with the current dog id. The handler built for that text passes a
 * matching reply to showTemplates, which puts the typed text at the head of the list unless the
 * first template already has that exact name, then hands the list to the child.
 */
package com.ixrotra.attendantfdog.module.alert.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.dortaza.wick.tools.LogUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.entity.MQueryAlertResp;
import com.ixrotra.attendantfdog.entity.MTemplateAlert;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.SwitchLayoutFragment;
import com.ixrotra.attendantfdog.ui.fragment.SearchResultFragment;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONObject;

public class CreateAlertFragment extends SwitchLayoutFragment implements
		TextWatcher {
	/**
	 * Written by afterTextChanged and read by showTemplates, which inserts it as a new first
	 * entry.
	 */
	private String noticeName;
	private SearchResultFragment searchResultFragment;
	private static final String searchResultTag = "tagSearchResult";
	private EditText alertEditText;
	private CtmJsonHttpRespHandler responseHandler;

	public CreateAlertFragment() {
	}

	@Override
	protected void initFragmentManagers() {
		super.initFragmentManagers();
		setHasOptionsMenu(true);
		setTitle(getResources().getString(R.string.create_alert));
	}

	// Each query gets its own handler. Only a response with return code "000" for the latest
	// input reaches showTemplates, and any other response leaves the shown list as it was.
	private CtmJsonHttpRespHandler createResponseHandler(final String query) {
		return new CtmJsonHttpRespHandler(activity) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject jsonObject) {
				super.onSuccess(statusCode, headers, jsonObject);
				MQueryAlertResp resp = gson.fromJson(jsonObject.toString(),
						MQueryAlertResp.class);
				// The constant comes first so a reply with no return code fails the test instead
				// of throwing.
				if ("000".equals(resp
						.getReturnCode()) && query.equals(noticeName)) {
					showTemplates(resp.getTemplateList());
				}
			}

		};
	}

	/**
	 * 显示模版告警
	 */
	private void showTemplates(List<MTemplateAlert> templateList) {
		// A null or empty list only logs a debug message, so the results already on screen stay as
		// they were.
		MTemplateAlert first = (templateList == null || templateList.isEmpty()) ? null
				: templateList.get(0);
		if (first != null) {
			String firstName = first.getNoticeName();
			if (!firstName.equals(noticeName)) {// 首条不是当前输入时，在首位加入当前输入
				// Example: typing "walk" with first result "walking" yields [walk, walking, ...],
				// and a first result of exactly "walk" leaves the list unchanged; the new entry
				// carries only a name and is added to the list taken from the reply.
				MTemplateAlert create = new MTemplateAlert();
				create.setNoticeName(noticeName);
				templateList.add(0, create);
			}
			searchResultFragment.setAlerts(templateList);
		} else {
			LogUtil.debug(activity, "query Alert no result!");
		}
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		setContentLayout(R.layout.fragment_create_alert);
		searchResultFragment = (SearchResultFragment) findOrAddFragment(
				searchResultTag, R.id.search_result_content);
		alertEditText = (EditText) findContentView(R.id.createAlertEt);
		alertEditText.addTextChangedListener(this);
	}

	/**
	 * Looks up the child by tag so an instance the child fragment manager already holds is shown
	 * again rather than duplicated; otherwise a new SearchResultFragment is added into contentId,
	 * whatever the tag. The transaction goes on the back stack and commit schedules it rather than
	 * running it at once.
	 */
	protected Fragment findOrAddFragment(String tag, int contentId) {
		Fragment f = childFragmentManager.findFragmentByTag(tag);
		FragmentTransaction tx = childFragmentManager.beginTransaction();
		if (f == null) {
			f = new SearchResultFragment();
			tx.add(contentId, f, tag);
		} else {
			tx.show(f);
		}
		tx.addToBackStack(null);
		tx.commit();
		return f;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Stored before posting, so a response for older text is ignored.
		this.noticeName = s.toString();
		// Each request gets a handler bound to its own text, and the field keeps only the most
		// recent one.
		responseHandler = createResponseHandler(noticeName);
		HttpUtil.post(CommConstants.queryNoticeUrl,
				CommParamsCreateUtil.dogQueryParams(s.toString(), Session
						.getInstance().getCurDogId()), responseHandler);
	}

}
