/*
 * Shows one of several per-user lists (collections, comment messages, system messages) in a single
 * ListView, with paging through a footer row and an edit mode for batch deletion. The mode
 * argument picks the list, the request endpoint and the layout family, and one shared adapter
 * switches on it for counts, items and view types. Pages are loaded by posting the current
 * minCommentId cursor; loadHandler appends results and stores the next cursor, which footer clicks
 * then use. Checkbox changes, the select-all button and deleteHandler all keep the per-item
 * selected flags in step with allSelected, noneSelected and the delete button's enabled state.
 */
package com.ixrotra.attendantfdog.module.doginfo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortaza.wick.tools.StringUtils;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.entity.MComment;
import com.ixrotra.attendantfdog.module.alert.TopicDetailActivity;
import com.ixrotra.attendantfdog.module.doginfo.entity.MCollection;
import com.ixrotra.attendantfdog.module.doginfo.entity.MLoadMsgsResp;
import com.ixrotra.attendantfdog.module.doginfo.entity.MSysMsgDetail;
import com.ixrotra.attendantfdog.module.integration.activity.IntegrationPageActiviy;
import com.ixrotra.attendantfdog.module.personal.view.QuestionDetailActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.UserUtils;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.GlobalExceptionFragment;
import com.ixrotra.attendantfdog.ui.activity.WebViewActivity;
import com.ixrotra.attendantfdog.utils.StringSetColorUtil;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CollectionFragment extends GlobalExceptionFragment implements View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener
{
	/**
	 * These mode values also serve as adapter view types 0 to 4, which is why getViewTypeCount
	 * returns 5.
	 */
	public static final int MODE_COLLECTION = 0; // 收藏
	public static final int MODE_COMMENT = 1; // 评论
	public static final int MODE_SYS_MSG = 2; // 系统通知
	public static final int MODE_COMMENT_PIC = 3; // 评论-带图
	public static final int MODE_INTEGRAL = 4; //积分

	/**
	 * Bundle key read in initFragmentManagers; a missing key falls back to MODE_COLLECTION.
	 */
	public static final String ARG_MODE = "mode";

	private ImageView emptyIv;
	private ImageView loadingIv;
	private View loadMoreView;
	private TextView loadMoreTv;

	private ImageLoader imageLoader;

	private AnimationDrawable loadingAnim;

	private View operateArea;
	private TextView selectAllBtn;
	private TextView deleteBtn;

	private int mode; // 当前视图
	/**
	 * Paging cursor sent with each load request: -1 before the first load, then replaced by the
	 * server's minCommentId, where 0 is treated as no further pages.
	 */
	private int minCommentId = -1;

	/**
	 * List code sent with message loads: SYS_MSG_LIST_CODE in system-message mode,
	 * COMMENT_LIST_CODE otherwise.
	 */
	private String listType;

	/**
	 * Host activity captured in onAttach; the HTTP handlers, animations, resource lookups and
	 * intents all rely on it being set.
	 */
	private Activity activity2;

	private CtmJsonHttpRespHandler loadHandler;
	private CtmJsonHttpRespHandler deleteHandler;

	private List<MCollection> collections = new ArrayList<>();
	private List<MComment> comments = new ArrayList<>();
	private List<MSysMsgDetail> sysMsgs = new ArrayList<>();

	/**
	 * When true, getView shows every row's checkbox; toggled through switchEditMode.
	 */
	private boolean editMode = false;

	/**
	 * allSelected drives the select-all button label, and noneSelected drives whether the delete
	 * button is enabled.
	 */
	private boolean allSelected = false;
	private boolean noneSelected = true;

	private static final String SYS_MSG_LIST_CODE = "S";
	private static final String COMMENT_LIST_CODE = "P";

	public boolean isEditMode()
	{
		return editMode;
	}

	public void setEditMode(boolean editMode)
	{
		this.editMode = editMode;
	}

	/**
	 * Only one of the three lists is read here, chosen by mode; MODE_COMMENT and MODE_COMMENT_PIC
	 * both read comments, and any other mode reads sysMsgs.
	 */
	private BaseAdapter adapter = new BaseAdapter()
	{
		@Override
		public int getCount()
		{
			if (mode == MODE_COLLECTION)
			{
				return collections.size();
			}
			else if(mode == MODE_COMMENT || mode == MODE_COMMENT_PIC)
			{
				return comments.size();
			}

			return sysMsgs.size();
		}

		@Override
		public Object getItem(int position)
		{
			if (mode == MODE_COLLECTION)
			{
				return collections.get(position);
			}
			else if(mode == MODE_COMMENT || mode == MODE_COMMENT_PIC)
			{
				return comments.get(position);
			}

			return sysMsgs.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public int getViewTypeCount()
		{
			// Covers every value getItemViewType can return (0 to 4), so ListView can recycle a
			// separate pool of rows for each layout.
			return 5;
		}

		@Override
		public int getItemViewType(int position)
		{
			if(mode == MODE_COMMENT)
			{
				MComment comment = comments.get(position);
				// getContentType() is dereferenced directly, so every comment in this mode needs a
				// non-null content type.
				if(comment.getContentType().equals("AG") || comment.getContentType().equals("DG"))
				{
					return MODE_INTEGRAL;
				}
				else if(!StringUtils.isEmptyString(comment.getPics()))
				{
					return MODE_COMMENT_PIC;
				}
			}

			return mode;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// The view type is computed first so that a recycled convertView always comes from the
			// same layout family and its holder has the fields the binding below expects.
			int type = getItemViewType(position);
			ViewHolder holder = null;

			// A new row inflates the layout for its type and caches the needed child views in a
			// ViewHolder tag; a recycled row just reads the tag back.
			if (convertView == null)
			{
				holder = new ViewHolder();

				if (type == MODE_COLLECTION)
				{
					convertView = layoutInflater.inflate(R.layout.layout_list_collection_item, null);

					holder.picIv = (ImageView)convertView.findViewById(R.id.picTv);
					holder.pubTv = (TextView)convertView.findViewById(R.id.pubTv);
					holder.readNoTv = (TextView)convertView.findViewById(R.id.readNoTv);
					holder.dateTv = (TextView)convertView.findViewById(R.id.dateTv);
					holder.abstractTv = (TextView)convertView.findViewById(R.id.abstractTv);
					holder.checkBox = (CheckBox)convertView.findViewById(R.id.checkBoxBtn);

					// Every layout routes its checkbox to this fragment's onCheckedChanged, which
					// reads the row position from the checkbox tag.
					holder.checkBox.setOnCheckedChangeListener(CollectionFragment.this);
				}
				else if (type == MODE_COMMENT || type == MODE_COMMENT_PIC)
				{
					if (type == MODE_COMMENT)
					{
						convertView = layoutInflater.inflate(R.layout.layout_list_personal_msg_text_item, null);
						holder.abstractTv = (TextView)convertView.findViewById(R.id.abstractTv);
					}
					else if(type == MODE_COMMENT_PIC)
					{
						convertView = layoutInflater.inflate(R.layout.layout_list_personal_msg_item, null);

						// In the picture layout picIv holds the content image, and abstractTv
						// stays unset, so only the plain comment branch binds a title.
						holder.picIv = (ImageView)convertView.findViewById(R.id.contentAbstractTv); // 评论带图
					}

					holder.doWhatTv = (TextView) convertView.findViewById(R.id.do_what);
					holder.photoIv = (ImageView)convertView.findViewById(R.id.photoIv);
					holder.nameTv = (TextView)convertView.findViewById(R.id.nameTv);
					holder.masterTag = (TextView) convertView.findViewById(R.id.master_tag);
					holder.expertTag = (TextView) convertView.findViewById(R.id.expert_tag);
					holder.replyContentTv = (TextView)convertView.findViewById(R.id.replyContentTV);
					holder.dateTv = (TextView)convertView.findViewById(R.id.dateTv);
					holder.checkBox = (CheckBox)convertView.findViewById(R.id.checkBoxBtn);

					holder.checkBox.setOnCheckedChangeListener(CollectionFragment.this);
				}
				else if(type == MODE_INTEGRAL)
				{
					convertView = layoutInflater.inflate(R.layout.list_personal_msg_integral, null);

					holder.photoIv = (ImageView) convertView.findViewById(R.id.photoIv);
					holder.nameTv = (TextView)convertView.findViewById(R.id.nameTv);
					holder.replyContentTv = (TextView)convertView.findViewById(R.id.replyContentTV);
					holder.dateTv = (TextView)convertView.findViewById(R.id.dateTv);
					holder.checkBox = (CheckBox)convertView.findViewById(R.id.checkBoxBtn);

					holder.checkBox.setOnCheckedChangeListener(CollectionFragment.this);

					holder.addScoreTv = (TextView) convertView.findViewById(R.id.add_score_msg);
					holder.decScoreTv = (TextView)convertView.findViewById(R.id.dec_score_msg);
				}
				else
				{
					convertView = layoutInflater.inflate(R.layout.layout_list_system_msg_item, null);

					holder.photoIv = (ImageView)convertView.findViewById(R.id.photoIv);
					holder.replyContentTv = (TextView)convertView.findViewById(R.id.replyContentTV);
					holder.dateTv = (TextView)convertView.findViewById(R.id.dateTv);
					holder.checkBox = (CheckBox)convertView.findViewById(R.id.checkBoxBtn);

					holder.checkBox.setOnCheckedChangeListener(CollectionFragment.this);
				}

				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder)convertView.getTag();
			}

			if (type == MODE_COLLECTION)
			{
			}
			else if (type == MODE_COMMENT || type == MODE_COMMENT_PIC)
			{
				MComment comment = comments.get(position);

				if(type == MODE_COMMENT)
				{
					holder.abstractTv.setText(comment.getTitle());
				}
				else if(type == MODE_COMMENT_PIC)
				{
					// Content types "D", "CN" and "P" load the picture by prefixing imageHostUrl;
					// "Q" and every other type insert pics into commImageApp184Format. The verb
					// label also depends on the type, with "D", "CN" and unknown types sharing the
					// same text.
					if ("D".equals(comment.getContentType()) || "CN".equals(comment.getContentType())) {
						imageLoader.displayImage(CommConstants.imageHostUrl + comment.getPics(), holder.picIv);
						holder.doWhatTv.setText("评论了");
					} else if("Q".equals(comment.getContentType())) {
						holder.doWhatTv.setText("回答了");
						imageLoader.displayImage(String.format(CommConstants.commImageApp184Format,comment.getPics()),
								holder.picIv);
					} else if ("P".equals(comment.getContentType())) {
						holder.doWhatTv.setText("赞了");
						imageLoader.displayImage(CommConstants.imageHostUrl + comment.getPics(), holder.picIv);
					} else {
						holder.doWhatTv.setText("评论了");
						imageLoader.displayImage(String.format(CommConstants.commImageApp184Format,comment.getPics()),
								holder.picIv);
					}
				}

				// Member type "D" shows only expertTag and "T" shows only masterTag; any other
				// member type hides both, so recycled rows never keep a stale tag.
				if ("D".equals(comment.getMemberType()) || "T".equals(comment.getMemberType())) {
					holder.expertTag.setVisibility("D".equals(comment.getMemberType()) ? View.VISIBLE : View.GONE);
					holder.masterTag.setVisibility("T".equals(comment.getMemberType()) ? View.VISIBLE : View.GONE);
				} else {
					holder.expertTag.setVisibility(View.GONE);
					holder.masterTag.setVisibility(View.GONE);
				}

				UserUtils.setUserAvatar(getActivityContext(),comment.getMemberId(),comment.getAvatar(),holder.photoIv);
				holder.nameTv.setText(comment.getName());

				holder.replyContentTv.setText(comment.getContent());
				holder.dateTv.setText(comment.getTime());
				// The tag is set before setChecked because setChecked can fire onCheckedChanged,
				// which reads this tag to find which item to update.
				holder.checkBox.setTag(position);
				holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
				holder.checkBox.setChecked(comment.isSelected());
			}
			else if (type == MODE_INTEGRAL)
			{
				MComment comment = comments.get(position);
				int color;
				// "AG" shows the add-score view and highlights in green; any other integral type
				// ("DG" here) shows the deduct-score view and highlights in red.
				if(comment.getContentType().equals("AG"))
				{
					holder.addScoreTv.setVisibility(View.VISIBLE);
					holder.decScoreTv.setVisibility(View.GONE);
					color = activity2.getResources().getColor(R.color.common_green);
				}
				else
				{
					holder.addScoreTv.setVisibility(View.GONE);
					holder.decScoreTv.setVisibility(View.VISIBLE);
					color = activity2.getResources().getColor(R.color.common_red);
				}

				// highlightText colours the comment's highlight text inside the content using the
				// colour picked above.
				holder.replyContentTv.setText(StringSetColorUtil.highlightText(comment.getContent(),comment.getHighlight(),color));
				holder.dateTv.setText(comment.getTime());
				holder.checkBox.setTag(position);
				holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
				holder.checkBox.setChecked(comment.isSelected());
			}
			else
			{
				// Reached for system-message rows, and for any mode other than the comment and
				// integral types.
				MSysMsgDetail sysMsg = sysMsgs.get(position);

				holder.replyContentTv.setText(sysMsg.getMsg());
				holder.dateTv.setText(sysMsg.getDateStr());
				holder.checkBox.setTag(position);
				holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
				holder.checkBox.setChecked(sysMsg.isSelected());
			}

			return convertView;
		}
	};

	@Override
	protected void initFragmentManagers()
	{
		super.initFragmentManagers();

		Bundle argument = getArguments();

		// getArguments() must be non-null; the mode defaults to MODE_COLLECTION when the key is
		// absent.
		mode = argument.getInt(ARG_MODE, 0);

		if (MODE_SYS_MSG == mode)
		{
			listType = SYS_MSG_LIST_CODE;
		}
		else
		{
			listType = COMMENT_LIST_CODE;
		}

		imageLoader = ImageLoader.getInstance();

		// Created with activity2, so this must run after onAttach has stored the activity.
		loadHandler = new CtmJsonHttpRespHandler(activity2)
		{
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
			{
				super.onFailure(statusCode, headers, responseString, throwable);

				// After a failed request the footer goes back to its load-more text, so the user
				// can tap it again to retry with the same cursor.
				showLoadMore(true);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{
				super.onSuccess(statusCode, headers, response);

				// Responses are parsed only for the message modes; in MODE_COLLECTION this handler
				// does nothing past the superclass callback.
				if(mode != MODE_COLLECTION)
				{
					MLoadMsgsResp rsp = gson.fromJson(String.valueOf(response), MLoadMsgsResp.class);

					// "000" is the success return code; any other code leaves the lists and footer
					// unchanged.
					if ("000".equals(rsp.getReturnCode()))
					{
						// Evaluated before minCommentId is overwritten, so the first page (cursor
						// still -1) always offers load-more. e.g. a first response with cursor 0
						// shows load-more, and tapping the footer then finds 0 and switches to the
						// no-more text.
						showLoadMore(rsp.getMinCommentId() != 0 || minCommentId == -1);

						minCommentId = rsp.getMinCommentId();

						if (listType.equals(COMMENT_LIST_CODE))
						{
							if (rsp.getCommentList() != null && rsp.getCommentList().size() > 0)
							{
								// New rows arrive unselected, so select-all is reset and delete is
								// disabled to match their flags.
								updateState(0);
								comments.addAll(rsp.getCommentList());

								setAllSelected(false);
								setNoneSelected(true);
							}

							// The empty placeholder depends on the whole accumulated list, not on
							// this page, so an empty later page keeps earlier rows visible.
							if(comments.size() > 0)
							{
								emptyIv.setVisibility(View.GONE);
							}
							else
							{
								emptyIv.setVisibility(View.VISIBLE);
								emptyIv.setImageResource(R.drawable.no_comment_bg);
							}
						}
						else
						{
							if(rsp.getSysMsg() != null && rsp.getSysMsg().getSysMsgList() != null && rsp.getSysMsg().getSysMsgList().size() > 0)
							{
								updateState(0);
								sysMsgs.addAll(rsp.getSysMsg().getSysMsgList());
								setAllSelected(false);
								setNoneSelected(true);
							}

							if (sysMsgs.size() > 0)
							{
								emptyIv.setVisibility(View.GONE);
							}
							else
							{
								emptyIv.setVisibility(View.VISIBLE);
								emptyIv.setImageResource(R.drawable.no_notification_bg);
							}
						}

						adapter.notifyDataSetChanged();
					}
				}
			}
		};

		deleteHandler = new CtmJsonHttpRespHandler(activity2)
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{
				super.onSuccess(statusCode, headers, response);

				// Only a "000" reply removes items locally; after a failure the selected items
				// stay in the list and remain selected.
				MBaseResponse rsp = gson.fromJson(response.toString(), MBaseResponse.class);

				if ("000".equals(rsp.getReturnCode()))
				{
					if (mode == MODE_COLLECTION)
					{
						// Removing during an index loop needs i-- so the next element, which
						// shifts down into slot i, is checked too. e.g. with [sel, sel, keep], i=0
						// removes, i drops to -1 then 0, removes again, leaving [keep].
						for (int i = 0; i < collections.size(); i++)
						{
							if (collections.get(i).isSelected())
							{
								collections.remove(i);
								i--;
							}
						}

						if(collections.size() > 0)
						{
							emptyIv.setVisibility(View.GONE);
						}
						else
						{
							emptyIv.setVisibility(View.VISIBLE);
						}
					}
					else
					{
						if (mode == MODE_SYS_MSG)
						{
							for (int i = 0; i < sysMsgs.size(); i++)
							{
								if (sysMsgs.get(i).isSelected())
								{
									sysMsgs.remove(i);
									i--;
								}
							}

							if(sysMsgs.size() > 0)
							{
								emptyIv.setVisibility(View.GONE);
							}
							else
							{
								emptyIv.setVisibility(View.VISIBLE);
							}
						}
						else
						{
							for (int i = 0; i < comments.size(); i++)
							{
								if (comments.get(i).isSelected())
								{
									comments.remove(i);
									i--;
								}
							}

							if(comments.size() > 0)
							{
								emptyIv.setVisibility(View.GONE);
							}
							else
							{
								emptyIv.setVisibility(View.VISIBLE);
							}
						}
					}

					adapter.notifyDataSetChanged();

					// After deletion nothing is selected, so select-all is reset and the delete
					// button is disabled.
					setAllSelected(false);
					setNoneSelected(true);
				}
			}
		};
	}

	@Override
	protected void initData(Bundle savedInstanceState)
	{
		super.initData(savedInstanceState);

		setContentLayout(R.layout.fragment_collection);

		emptyIv = (ImageView) findContentView(R.id.noCommentIv);

		loadMoreView = layoutInflater.inflate(R.layout.layout_load_more, null);
		loadMoreTv = (TextView) loadMoreView.findViewById(R.id.titleTv);
		loadingIv = (ImageView) loadMoreView.findViewById(R.id.loadingIv);

		loadingAnim = (AnimationDrawable) loadingIv.getDrawable();

		operateArea = findContentView(R.id.operateArea);

		selectAllBtn = (TextView) findContentView(R.id.selectAll);
		selectAllBtn.setOnClickListener(this);

		deleteBtn = (TextView) findContentView(R.id.deleteBtn);
		deleteBtn.setOnClickListener(this);

		ListView listView = (ListView) findContentView(R.id.listView);

		// The footer is added only in message modes, where it acts as the load-more trigger in
		// onItemClick.
		if(mode != MODE_COLLECTION)
		{
			listView.addFooterView(loadMoreView);
		}

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// The first page is requested with minCommentId still -1.
		loadData(listType);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.closeAction:
			case R.id.editAction:
				// Both the edit and close actions toggle the current edit mode rather than setting
				// a fixed value.
				switchEditMode(!editMode);
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	public void switchEditMode(boolean editMode)
	{
		this.editMode = editMode;

		// Refreshing the adapter re-binds every row so checkboxes appear or disappear with the new
		// editMode.
		adapter.notifyDataSetChanged();

		operateArea.setVisibility(editMode ? View.VISIBLE : View.GONE);
		// The slide-in or slide-out animation starts after the visibility change, so it plays for
		// both entering and leaving edit mode.
		operateArea.startAnimation(editMode ? AnimationUtils.loadAnimation(activity2, R.anim.push_bottom_in) : AnimationUtils.loadAnimation(activity2, R.anim.push_bottom_out));

		if(!editMode)
		{
			// Leaving edit mode clears every selection: allSelected is set to false first because
			// syncItemSelection copies that value into each item.
			setAllSelected(false);
			syncItemSelection();
			setNoneSelected(true);
		}
	}

	private void loadData(String type)
	{
		if(mode == MODE_COLLECTION)
		{
			// Collections are posted with minCommentId as the cursor; message modes also send the
			// list type code.
			HttpUtil.post(CommConstants.loadCollectUrl,
					CommParamsCreateUtil.messageParams(minCommentId), loadHandler);
		}
		else
		{
			HttpUtil.post(CommConstants.showMessagesUrl,
					CommParamsCreateUtil.commentMsgParams(minCommentId, type),
					loadHandler);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.selectAll:
				// Toggles the selection of every item in the active list. e.g. from false it
				// becomes true, every item is marked selected, and noneSelected becomes false,
				// which enables delete.
				setAllSelected(!allSelected);
				syncItemSelection();
				setNoneSelected(!allSelected);
				break;
			case R.id.deleteBtn:
				if (mode == MODE_COLLECTION)
				{
					// The whole active list is passed to the parameter builder; once the server
					// confirms, deleteHandler removes the entries whose selected flag is set.
					HttpUtil.post(CommConstants.batchCancelCollectUrl,
							CommParamsCreateUtil.collectionParams(collections),
							deleteHandler);
				}
				else
				{
					if (mode == MODE_SYS_MSG)
					{
						HttpUtil.post(CommConstants.batchDeleteMessagesUrl,
								CommParamsCreateUtil.sysMsgIdsParams(sysMsgs), deleteHandler);
					}
					else
					{
						HttpUtil.post(CommConstants.batchDeleteMessagesUrl,
								CommParamsCreateUtil.commentIdsParams(comments), deleteHandler);
					}
				}
				break;
		}
	}

	private void setNoneSelected(boolean noneSelected)
	{
		this.noneSelected = noneSelected;
		// The delete button is enabled only while at least one item is selected.
		deleteBtn.setEnabled(!this.noneSelected);
	}

	private void setAllSelected(boolean allSelected)
	{
		this.allSelected = allSelected;
		// The button label shows the cancel text while everything is selected, and the select-all
		// text otherwise.
		this.selectAllBtn.setText(allSelected ? R.string.select_all_cancel : R.string.select_all);
	}

	private void syncItemSelection()
	{
		// Copies allSelected into each item of the active list, then refreshes the adapter so the
		// checkboxes show the new flags.
		if (mode == MODE_COLLECTION)
		{
			for (MCollection collection : collections)
			{
				if (collection.isSelected() != allSelected)
				{
					collection.setSelected(allSelected);
				}
			}
		}
		else
		{
			if (mode == MODE_SYS_MSG)
			{
				for (MSysMsgDetail sysMsg : sysMsgs)
				{
					if (sysMsg.isSelected() != allSelected)
					{
						sysMsg.setSelected(allSelected);
					}
				}
			}
			else
			{
				for (MComment comment : comments)
				{
					if (comment.isSelected() != allSelected)
					{
						comment.setSelected(allSelected);
					}
				}
			}
		}

		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		// Item taps do nothing in MODE_COLLECTION.
		if(mode != MODE_COLLECTION)
		{
			if(mode == MODE_SYS_MSG)
			{
				// A position equal to the list size is the load-more footer row; lower positions
				// are real items.
				if (position < sysMsgs.size())
				{
					MSysMsgDetail msg = sysMsgs.get(position);

					Intent intent = new Intent(activity2, WebViewActivity.class);
					intent.putExtra("url", msg.getUrl());
					startActivity(intent);
				}
				else
				{
					// A cursor of 0 means the server has no older items, so the footer only shows
					// the no-more text; otherwise the spinner runs while the next page loads.
					if (minCommentId == 0)
					{
						showLoadMore(false);
					}
					else
					{
						showLoading();
						loadData(SYS_MSG_LIST_CODE);
					}
				}
			}
			else
			{
				if (position < comments.size())
				{
					MComment comment = comments.get(position);
					// Integral entries ("AG"/"DG") open the integration page with no extras; "Q",
					// "P" and all other types each open their own detail screen.
					if(comment.getContentType().equals("AG") || comment.getContentType().equals("DG")){
						Intent intent = new Intent(activity2,IntegrationPageActiviy.class);
						startActivity(intent);
					}else if(comment.getContentType().equals("Q"))
					{
						// The query string with memberId and questionId is inserted into the
						// questionDetailV8Url format to build the page URL.
						String url = CommConstants.questionDetailV8Url;
						StringBuilder stringBuilder = new StringBuilder();
						stringBuilder.append("?").append("memberId=").append(Session.getInstance().getMemberId2())
								.append("&questionId=").append(comment.getNewsId());
						url = String.format(url, stringBuilder.toString());
						Intent intent = new Intent(activity2,QuestionDetailActivity.class);
						intent.putExtra("loadUrl", url);
						intent.putExtra("title", "问题");
						// Integer.decode needs newsId to be a numeric string, or it throws
						// NumberFormatException.
						intent.putExtra("questionId", Integer.decode(comment.getNewsId()));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}else if(comment.getContentType().equals("P"))
					{
						Intent intent = new Intent(activity2,TopicDetailActivity.class);
						intent.putExtra("newsId", comment.getNewsId());
						intent.putExtra("contentType", "D");
						// When the comment belongs to the signed-in member, the session's current
						// dog avatar is passed instead of the comment's own avatar.
						if(comment.getMemberId().equals(Session.getInstance().getMemberId2()))
						{
							intent.putExtra("avatar", Session.getInstance().getCurDogAvatar());
						}
						else
						{
							intent.putExtra("avatar", comment.getAvatar());
						}
						intent.putExtra("publishTime", comment.getTime());
						startActivity(intent);
					}
					else
					{
						Intent intent = new Intent(activity2, TopicDetailActivity.class);
						intent.putExtra("msgId", comment.getId());
						intent.putExtra("content", comment.getContent());
						intent.putExtra("memberId",comment.getMemberId());
						intent.putExtra("name",comment.getName());
						if(comment.getMemberId().equals(Session.getInstance().getMemberId2()))
						{
							intent.putExtra("avatar", Session.getInstance().getCurDogAvatar());
						}
						else
						{
							intent.putExtra("avatar", comment.getAvatar());
						}
						intent.putExtra("publishTime", comment.getTime());
						startActivity(intent);
					}
				}
				else
				{
					if (minCommentId == 0)
					{
						showLoadMore(false);
					}
					else
					{
						showLoading();
						loadData(COMMENT_LIST_CODE);
					}
				}
			}
		}
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		// Stored for use in the HTTP handlers, animations, resource lookups and intents created
		// later in the fragment's life.
		this.activity2 = activity;
	}

	/**
	 * Holds the child views of one row. Each layout fills only its own fields, so getView reads
	 * only the fields set for that row's view type.
	 */
	private class ViewHolder
	{
		ImageView picIv;
		TextView pubTv;
		TextView readNoTv;
		TextView dateTv;
		TextView abstractTv;

		TextView addScoreTv;
		TextView decScoreTv;

		TextView doWhatTv;

		CheckBox checkBox;
		ImageView photoIv;
		TextView nameTv;
		TextView replyContentTv;

		TextView expertTag;
		TextView masterTag;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// The tag was set to the row position in getView before setChecked, so it always points at
		// the item this checkbox shows.
		int position = (int) buttonView.getTag();

		// flag stays true only if every item is selected, and noneSelectedFlag stays true only if
		// no item is selected. e.g. with 3 items and 2 checked both end false, so the label shows
		// select-all and delete is enabled.
		boolean flag = true;
		boolean noneSelectedFlag = true;

		if (mode == MODE_COLLECTION)
		{
			collections.get(position).setSelected(isChecked);

			for (MCollection collection : collections)
			{
				if (!collection.isSelected())
				{
					flag = false;
				}
				else
				{
					noneSelectedFlag = false;
				}
			}
		}
		else
		{
			if (mode == MODE_SYS_MSG)
			{
				sysMsgs.get(position).setSelected(isChecked);

				for (MSysMsgDetail sysMsg : sysMsgs)
				{
					if (!sysMsg.isSelected())
					{
						flag = false;
					}
					else
					{
						noneSelectedFlag = false;
					}
				}
			}
			else
			{
				comments.get(position).setSelected(isChecked);

				for (MComment comment : comments)
				{
					if (!comment.isSelected())
					{
						flag = false;
					}
					else
					{
						noneSelectedFlag = false;
					}
				}
			}
		}

		setAllSelected(flag);
		setNoneSelected(noneSelectedFlag);
	}

	private void showLoading()
	{
		// Replaces the footer text with the animated spinner while a page request is in flight.
		loadMoreTv.setVisibility(View.GONE);
		loadingIv.setVisibility(View.VISIBLE);
		loadingAnim.start();
	}

	private void showLoadMore(boolean flag)
	{
		loadMoreTv.setVisibility(View.VISIBLE);
		// true shows the load-more text; false shows the no-more text used once the cursor has
		// reached 0.
		loadMoreTv.setText(flag ? R.string.load_more : R.string.no_conment);
		loadingIv.setVisibility(View.GONE);
	}

	public void reloadList()
	{
		// Resets the cursor to -1 so the reload starts from the first page with the same footer
		// rules as the initial load; only the comment and system-message lists are cleared.
		minCommentId = -1;
		comments.clear();
		sysMsgs.clear();

		adapter.notifyDataSetChanged();

		loadData(listType);
	}

	public List<MComment> getComments()
	{
		return comments;
	}

	public List<MSysMsgDetail> getSysMsgs()
	{
		return sysMsgs;
	}
}
