/*
 * Shows friend requests and group join applications as list rows, and carries out the accept and
 * refuse actions from those rows. getView picks each row's buttons and status text from the
 * InviteMessage status and rebinds the click listeners on every call. Accepting goes through
 * acceptGroupInvite: group applications go straight to the chat SDK, while friend requests go
 * through acceptFriendRequest, where the app server must confirm before the SDK call. A successful
 * action decrements the app-wide "item_new_friends" count, sets the message status and writes its
 * ordinal through InviteMessgeDao. SDK calls run on plain threads, and results come back through
 * runOnUiThread, which needs context to be an Activity.
 */
package com.ixrotra.attendantfdog.module.socialnetwork.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dortaza.wick.ui.tools.WickToastUtil;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.RetrofitAndOKHttpManager;
import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.module.personal.view.PersonalActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.db.InviteMessgeDao;
import com.ixrotra.attendantfdog.module.socialnetwork.domain.InviteMessage;
import com.ixrotra.attendantfdog.module.socialnetwork.domain.InviteMessage.InviteMesageStatus;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.UserUtils;
import com.ixrotra.attendantfdog.session.Session;

import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class NewFriendsMsgAdapter extends ArrayAdapter<InviteMessage> {

	private Context context;
	private InviteMessgeDao inviteDao;
	private List<InviteMessage> messages;
	private RetrofitAndOKHttpManager retrofitManager = RetrofitAndOKHttpManager.getInstance();
	/**
	 * Holds the most recent server request made by acceptFriendRequest.
	 */
	private Call<MBaseResponse> pendingCall;
	private String pendingId = null;
	private Activity activity;
	
	public NewFriendsMsgAdapter(Context context, int textViewResourceId, List<InviteMessage> objects, Activity activity) {
		super(context, textViewResourceId, objects);
		this.context = context;
		messages = objects;
		this.activity = activity;
		inviteDao = new InviteMessgeDao(context);
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.row_invite_msg, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.message = (TextView) convertView.findViewById(R.id.message);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.acceptButton = (ImageView) convertView.findViewById(R.id.acceptBtn);
			holder.refuseButton = (ImageView) convertView.findViewById(R.id.refuseBtn);
			holder.status = (TextView) convertView.findViewById(R.id.statusText);
			holder.groupLayout = (LinearLayout) convertView.findViewById(R.id.ll_group);
			holder.groupName = (TextView) convertView.findViewById(R.id.tv_groupName);
			
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		String msgHasAgree = context.getResources().getString(R.string.Has_agreed_to_your_friend_request);
		String msgAgree = context.getResources().getString(R.string.agree);
		String msgFq = context.getResources().getString(R.string.Request_to_add_you_as_a_friend);
		String msgApplyDesc = context.getResources().getString(R.string.Apply_to_the_group_of);
		final String msgHasAgreed = context.getResources().getString(R.string.Has_agreed_to);
		final String msgHasRefused = context.getResources().getString(R.string.Has_refused_to);
		
		// 通过adapter设置显示的内容
		final InviteMessage msg = messages.get(position);
		if (msg != null) {
			// A group id marks a group message, which shows the group name section.
			if (msg.getGroupId() != null) {
				holder.groupLayout.setVisibility(View.VISIBLE);
				holder.groupName.setText(msg.getGroupName());
			}
			else {
				holder.groupLayout.setVisibility(View.GONE);
			}
			
			// The reason is the default message text; the branches below replace it for some
			// statuses.
			holder.message.setText(msg.getReason());
			if (msg.getStatus() == InviteMesageStatus.BEAGREED) {
				holder.acceptButton.setVisibility(View.GONE);
				holder.refuseButton.setVisibility(View.GONE);
				holder.message.setText(msgHasAgree);
			}
			else if (msg.getStatus() == InviteMesageStatus.BEINVITEED || msg.getStatus() == InviteMesageStatus.BEAPPLYED) {
				holder.acceptButton.setVisibility(View.VISIBLE);
				holder.refuseButton.setVisibility(View.VISIBLE);
				holder.acceptButton.setClickable(true);
				holder.refuseButton.setClickable(true);
				holder.status.setVisibility(View.GONE);
				if (msg.getStatus() == InviteMesageStatus.BEINVITEED) {
					if (msg.getReason() == null) {
						holder.message.setText(msgFq);
					}
				}
				else {
					if (TextUtils.isEmpty(msg.getReason())) {
						holder.message.setText(msgApplyDesc + msg.getGroupName());
					}
				}
				final ViewHolder holderRef = holder;
				// Listeners are set again on each bind because rows are recycled, so a click
				// always acts on the message currently bound. The buttons hide and the accepted
				// text shows at once, before acceptGroupInvite has finished its work.
				holder.acceptButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 接受邀请
						acceptGroupInvite(msg, position);
						holderRef.acceptButton.setVisibility(View.GONE);
						holderRef.refuseButton.setVisibility(View.GONE);
						holderRef.status.setText("已接受");
						holderRef.status.setVisibility(View.VISIBLE);
					}
				});

				// 设置拒绝按钮监听
				holder.refuseButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The SDK refusal runs off the UI thread and only for friend requests;
						// group applications skip the SDK call but are still marked refused below.
						// The counter changes only after the SDK call returns without an
						// exception.
						new Thread(new Runnable() {
							public void run() {
								try {
									// 调用sdk的拒绝方法
									if (msg.getGroupId() == null) {
										EMChatManager.getInstance().refuseInvitation(msg.getFrom());

										// 更新user中的new friend数
										// 更新信息提示数
										int num = AttendantFDogApp.getInstance().getUsers().get("item_new_friends").getCount();
										AttendantFDogApp.getInstance().getUsers().get("item_new_friends").setCount(num - 1);
									}
								} catch (EaseMobException e) {
									e.printStackTrace();
								}
							}
						}).start();
						// Set on the UI thread right away, without waiting for the thread above.
						msg.setStatus(InviteMesageStatus.REFUSED);

						// 更新db
						ContentValues values = new ContentValues();
						// The status is stored as its enum ordinal, so reordering the
						// InviteMesageStatus constants would change what existing rows mean.
						values.put("status", msg.getStatus().ordinal());
						inviteDao.updateMessage(msg.getId(), values);

						// 刷新
						holderRef.acceptButton.setVisibility(View.GONE);
						holderRef.refuseButton.setVisibility(View.GONE);
						holderRef.status.setText("已拒绝");
						holderRef.status.setVisibility(View.VISIBLE);
					}

				});
			} else if(msg.getStatus() == InviteMesageStatus.AGREED){
				holder.acceptButton.setVisibility(View.GONE);
				holder.refuseButton.setVisibility(View.GONE);
				holder.status.setText("已接受");
				holder.status.setVisibility(View.VISIBLE);
			} else if(msg.getStatus() == InviteMesageStatus.REFUSED) {
				holder.acceptButton.setVisibility(View.GONE);
				holder.refuseButton.setVisibility(View.GONE);
				holder.status.setText("已拒绝");
				holder.status.setVisibility(View.VISIBLE);
			}

			// Each row's name line is the nickname followed by the friend-request suffix, group
			// messages included.
			UserUtils.setUserAvatarAndName(context,msg.getFrom(), msg.getAvatar(), msg.getNickname()+"申请加你为好友", holder.avatar, holder.name);
			holder.avatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, PersonalActivity.class);
					// The sender id is upper-cased for the profile screen, and the signed-in
					// member is passed as the visitor.
					intent.putExtra("ownerMemberId", msg.getFrom().toUpperCase());
					intent.putExtra("visiterMemberId", Session.getInstance().getMemberId2());
					context.startActivity(intent);
				}
			});
		}

		return convertView;
	}
	
	private static class ViewHolder {
		ImageView avatar;
		TextView message;
		TextView name;
		ImageView acceptButton;
		ImageView refuseButton;
		TextView status;
		LinearLayout groupLayout;
		TextView groupName;
	}



	private void acceptGroupInvite(final InviteMessage msg, final int position){
		// 接受邀请
		if (msg.getGroupId() == null) {
			acceptFriendRequest(msg);
		}
		else {
			// 同意加群申请
			final ProgressDialog dialog = new ProgressDialog(context);
			String strDialog = context.getResources().getString(R.string.Are_agree_with);
			final String msgHasAgreed = context.getResources().getString(R.string.Has_agreed_to);
			final String msgFailure = context.getResources().getString(R.string.Agree_with_failure);
			dialog.setMessage(strDialog);
			// The dialog cannot be closed by touching outside it and stays up until the background
			// thread posts back.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			new Thread(new Runnable() {
				public void run() {
					try {
						// This blocking SDK call is why a background thread is used. Any exception
						// skips both the counter change and the status update.
						EMGroupManager.getInstance().acceptApplication(msg.getFrom(), msg.getGroupId());

						// 更新user中的new friend数
						// 更新信息提示数
						int num = AttendantFDogApp.getInstance().getUsers().get("item_new_friends").getCount();
						AttendantFDogApp.getInstance().getUsers().get("item_new_friends").setCount(num - 1);
						((Activity) context).runOnUiThread(new Runnable() {
							public void run() {
								dialog.dismiss();
								msg.setStatus(InviteMesageStatus.AGREED);

								// 更新db
								ContentValues values = new ContentValues();
								values.put("status", msg.getStatus().ordinal());
								inviteDao.updateMessage(msg.getId(), values);

							}
						});
					} catch (Exception e) {
						((Activity) context).runOnUiThread(new Runnable() {
							public void run() {
								dialog.dismiss();
								// The failure text is followed by the exception message.
								Toast.makeText(context, msgFailure + e.getMessage(), Toast.LENGTH_LONG).show();
							}
						});
					}
				}
			}).start();
		}
	}
	public void acceptFriendRequest(final InviteMessage msg){
		String id = Session.getInstance().getMemberId2();
		// The server is told first, with the signed-in member id and the upper-cased sender id.
		// The SDK is asked to accept only when the server replies with return code 000.
		pendingCall = retrofitManager.httpService.acceptFriend(id, msg.getFrom().toUpperCase());
		pendingCall.enqueue(new Callback<MBaseResponse>() {
			@Override
			public void onResponse(Response<MBaseResponse> response, Retrofit retrofit) {
				// A null body counts as failure, the same as any other return code.
				if(response.body() != null && response.body().getReturnCode().equals("000")){
					final ProgressDialog dialog = new ProgressDialog(context);
					String strDialog = context.getResources().getString(R.string.Are_agree_with);
					final String msgHasAgreed = context.getResources().getString(R.string.Has_agreed_to);
					final String msgFailure = context.getResources().getString(R.string.Agree_with_failure);
					dialog.setMessage(strDialog);
					dialog.setCanceledOnTouchOutside(false);
					// The dialog is shown only while the activity is alive, but the thread below
					// dismisses it either way.
					if(activity!=null && !activity.isFinishing()){
						dialog.show();
					}
					new Thread(new Runnable() {
						public void run() {
							try {
								// Same sequence as the group case: SDK accept, counter decrement,
								// then the status and database update on the UI thread.
								EMChatManager.getInstance().acceptInvitation(msg.getFrom());
								// 更新user中的new friend数
								// 更新信息提示数
								int num = AttendantFDogApp.getInstance().getUsers().get("item_new_friends").getCount();
								AttendantFDogApp.getInstance().getUsers().get("item_new_friends").setCount(num - 1);
								((Activity) context).runOnUiThread(new Runnable() {
									public void run() {
										dialog.dismiss();
										msg.setStatus(InviteMesageStatus.AGREED);

										// 更新db
										ContentValues values = new ContentValues();
										values.put("status", msg.getStatus().ordinal());
										inviteDao.updateMessage(msg.getId(), values);

									}
								});
							} catch (EaseMobException e) {
								((Activity) context).runOnUiThread(new Runnable() {
									public void run() {
										dialog.dismiss();
										WickToastUtil.customToast(activity, "好友添加失败, 请重新登录再试！");
									}
								});
								e.printStackTrace();
							}
						}
					}).start();
				}else{
					WickToastUtil.customToast(activity, "好友添加失败");
				}
			}

			@Override
			public void onFailure(Throwable t) {
				// Network or conversion failures show the same toast as a rejected reply.
				WickToastUtil.customToast(activity, "好友添加失败");
			}
		});
	}



}
