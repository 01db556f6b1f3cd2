/*
 * Lists the messages of one mode, read from the arguments under MODE_KEY, and offers an edit mode
 * for deleting them. NewMessagePresenter receives this fragment and loads the first page for the
 * mode in initData. The IBaseRefresh callback refresh copies the presenter's messages into the
 * adapter, switches the empty image and the edit menu item, and hides the spinner. The edit and
 * close menu actions flip setEditMode, which switches the adapter's selection mode, rebuilds the
 * menu and slides the delete area in or out. The delete button hands the adapter's messages and
 * the mode to the presenter.
 */
package com.ixrotra.attendantfdog.module.homepage.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.homepage.adapter.NewMessageAdapter;
import com.ixrotra.attendantfdog.module.homepage.presenter.NewMessagePresenter;
import com.ixrotra.attendantfdog.ui.BaseToolBarFragment;
import com.ixrotra.attendantfdog.ui.interf.IBaseRefresh;
import com.ixrotra.attendantfdog.widget.recyclerview.common.SimpleListDividerDecorator;

public class NewMessageFragment extends BaseToolBarFragment implements
		View.OnClickListener, IBaseRefresh {

	public static final String MODE_KEY = "mode";
	public static final String TITLE_KEY = "title";
	private NewMessagePresenter presenter;
	private NewMessageAdapter adapter;
	private ImageView noContentImage;
	/**
	 * Decides whether onCreateOptionsMenu builds the close menu or the edit menu.
	 */
	private boolean editing = false;
	private String mode;
	/**
	 * Null until the edit menu is first built, which is why refresh checks it before use.
	 */
	private MenuItem editItem;
	private ProgressBar progressBar;
	private View deleteButton,operateArea;

	@SuppressLint("RestrictedApi")
	@Override
	protected void initFragmentManagers() {
		super.initFragmentManagers();
		hasOptionsMenu();
		// Falls back to "R" when no mode was passed; the arguments bundle itself must exist.
		mode = getArguments().getString(MODE_KEY, "R");
		presenter = new NewMessagePresenter(this, getActivityContext());
		adapter = new NewMessageAdapter(getActivityContext(), mode);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentLayout(R.layout.fragment_new_message);

		super.initData(savedInstanceState);

		initToolbar(true);
		// CommentMsgListActivity hands its menu to this fragment, so the fragment adds none itself
		setHasOptionsMenu(false);
		noContentImage = findContentView(R.id.noContentIv);
		progressBar = findContentView(R.id.progressBar);
		// Every branch sets the same drawable, so the mode does not change the empty image.
		switch (mode){
			case "B":
			case "C":
			case "R":
				noContentImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.no_message_640x640));
				break;
			case "S":
				noContentImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.no_message_640x640));
				break;
			default:
				noContentImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.no_message_640x640));
				break;
		}
		deleteButton=findContentView(R.id.deleteBtn);
		deleteButton.setOnClickListener(this);
		operateArea=findContentView(R.id.operateArea);


		setToolbarTitle(getArguments().getString(TITLE_KEY));

		RecyclerView recyclerView = findContentView(R.id.recycler_view);
		LinearLayoutManager layoutManager = new LinearLayoutManager(
				getActivityContext());
		recyclerView.addItemDecoration(new SimpleListDividerDecorator(
				this.getResources().getDrawable(R.drawable.list_divider),
				false));
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		// Loads the first page for the mode; the list appears once refresh runs.
		presenter.loadFirstPage(mode);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (editing) {
			inflater.inflate(R.menu.menu_close, menu);
		} else {
			inflater.inflate(R.menu.menu_edit, menu);
			editItem = menu.findItem(R.id.editAction);
			// The edit action is hidden while there are no messages to select.
			if (presenter.getMessages().size() == 0) {
				editItem.setVisible(false);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Both actions toggle the mode, so close ends editing and edit starts it.
		switch (item.getItemId()) {
		case R.id.closeAction:
			setEditMode(!editing);
			break;
		case R.id.editAction:
			setEditMode(!editing);
			break;

		}
		// The superclass result is returned even for the two actions handled here.
		return super.onOptionsItemSelected(item);
	}

	public void setEditMode(boolean needEdit) {
		editing = needEdit;
		adapter.setSelectMode(editing);
		adapter.notifyDataSetChanged();
		// Asks the activity to rebuild its options menu so that it matches the new editing value.
		activity.invalidateOptionsMenu();
		operateArea.setVisibility(editing? View.VISIBLE:View.GONE);
		// The delete area slides in with push_bottom_in when editing starts and out with
		// push_bottom_out when it ends.
		operateArea.startAnimation(editing?AnimationUtils.loadAnimation(activity,R.anim.push_bottom_in):AnimationUtils.loadAnimation(activity,R.anim.push_bottom_out));
	}

	@Override
	public void refresh() {
		// The edit item is shown only when there is something to edit, and the empty image only
		// when there is not.
		if (presenter.getMessages().size() > 0) {
			if(editItem!=null){
				editItem.setVisible(true);
			}
			noContentImage.setVisibility(View.GONE);
		} else {
			if(editItem!=null){
				editItem.setVisible(false);
			}
			noContentImage.setVisibility(View.VISIBLE);
		}
		adapter.setMessages(presenter.getMessages());
		adapter.notifyDataSetChanged();
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		// Passes the adapter's full message list and the mode; nothing is filtered here.
		presenter.deleteMessages(adapter.getMessages(),mode);
	}
}
