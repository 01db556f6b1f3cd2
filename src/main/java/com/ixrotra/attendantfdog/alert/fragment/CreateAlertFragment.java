/*
 * Lets the user type an alert name and looks up matching templates as they type. initView adds or
 * re-shows a child SearchResultFragment in the results container and then attaches this fragment
 * as the text watcher. Each edit stores the text in inputName and sends a query carrying the text
 * and the session user id, with QueryNoticeHandler taking the reply. showResults checks the first
 * result against inputName and hands the list to the child fragment.
 */
package com.ixrotra.attendantfdog.alert.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.dortaza.wick.conner.tools.CtmJsonHttpRespHandler;
import com.dortaza.wick.tools.LogUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.entity.MTemplateAlert;
import com.ixrotra.attendantfdog.net.ApiClient;
import com.ixrotra.attendantfdog.net.ParamsBuilder;
import com.ixrotra.attendantfdog.session.UserSession;
import com.ixrotra.attendantfdog.ui.SwitchLayoutFragment;
import com.ixrotra.attendantfdog.ui.fragment.SearchResultFragment;

import java.util.List;

/**
 * 创建提醒界面
 * 
 */
public class CreateAlertFragment extends SwitchLayoutFragment implements
		TextWatcher {

	private static final String SEARCH_RESULT_TAG = "tagSearchResult";
	/* 搜索结果界面 */
	private SearchResultFragment searchResultFragment;
	private EditText nameEdit;
	private CtmJsonHttpRespHandler queryHandler;
	/**
	 * The latest typed text, which showResults compares with the first result's name.
	 */
	private String inputName;

	@Override
	protected void initData() {
		super.initData();
		setHasOptionsMenu(true);
		setTitle(getResources().getString(R.string.create_alert));
		queryHandler = new QueryNoticeHandler(this, activity);
	}

	/**
	 * 显示查询到的结果
	 * 
	 * @param result
	 *            查询的结果
	 */
	private void showResults(List<MTemplateAlert> result) {
		MTemplateAlert temp = result.get(0);
		if (temp != null) {
			// If the first result's name differs from the typed text, a new alert that carries
			// only the typed name is inserted at index 0 ahead of the results.
			if (!temp.getNoticeName().equals(inputName)) {
				MTemplateAlert alert = new MTemplateAlert();
				alert.setNoticeName(inputName);
				result.add(0, alert);
			}
			searchResultFragment.setResults(result);
		} else {
			LogUtil.debug(activity, "query Alert no result!");
		}
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentLayout(R.layout.fragment_create_alert);
		searchResultFragment = (SearchResultFragment) showSearchFragment(
				SEARCH_RESULT_TAG, R.id.search_result_content);
		nameEdit = (EditText) findView(R.id.createAlertEt);
		nameEdit.addTextChangedListener(this);
	}

	/**
	 * 显示搜索界面
	 * 
	 * @param tag
	 *            标识
	 * @param container
	 *            容器
	 */
	protected Fragment showSearchFragment(String tag, int container) {
		// Finds the child fragment by tag and shows it if present, otherwise adds a new one to the
		// container. Either way the transaction goes on the back stack.
		Fragment fragment = childFragmentManager.findFragmentByTag(tag);
		FragmentTransaction transaction = childFragmentManager.beginTransaction();
		if (fragment == null) {
			fragment = new SearchResultFragment();
			transaction.add(container, fragment, tag);
		} else {
			transaction.show(fragment);
		}
		transaction.addToBackStack(null);
		transaction.commit();
		return fragment;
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
		// Every edit, including one that empties the field, sends a query with the full current
		// text.
		inputName = s.toString();
		ApiClient.send("https://www.app.example/api/queryNotice.htm",
				ParamsBuilder.buildQueryNoticeParams(s.toString(), UserSession.getInstance().getUserId()),
				queryHandler);
	}

}
