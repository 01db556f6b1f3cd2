/*
 * Base activity for a live-broadcast chat room: it joins an EMChatManager chat room, listens for
 * room and message events, and builds outgoing text, gift, notice, news and praise messages. A
 * subclass calls initRoom, which joins the room. On success the UI thread creates the
 * conversation, registers the room listener, runs the subclass hooks and posts the first notices.
 * Between onResume and onPause the activity receives SDK events and the command-message broadcast.
 * Each path calls abstract hooks that the subclass implements to update its UI. chatRoomId,
 * conversation, messages and memberCount are shared by the incoming and outgoing paths.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import com.dortaza.wick.ui.tools.WickToastUtil;
import com.easemob.EMCallBack;
import com.easemob.EMChatRoomChangeListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.EMValueCallBack;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatRoom;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.TextMessageBody;
import com.ixrotra.attendantfdog.DemoHXSDKHelper;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MLiveMsgModel;
import com.ixrotra.attendantfdog.module.personal.bean.MBaseDogModel;
import com.ixrotra.attendantfdog.session.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播
 */
public abstract class LiveEasyMobActivity extends AppCompatActivity implements
        EMEventListener {

	/**
	 * Set by initRoom; every listener compares incoming room ids or message recipients against it.
	 */
	protected String chatRoomId;
	/**
	 * Null until a join succeeds; sendTextMessage and sendGiftMessage do nothing while it is null.
	 */
	protected EMConversation conversation;
	/**
	 * Holds incoming msg_type 1 messages for this room and each gift sent by sendGiftMessage.
	 */
	protected List<EMMessage> messages = new ArrayList<>();
	/**
	 * Changed only inside runOnUiThread by the room listener; exits and kicks never take it below
	 * 0.
	 */
	protected long memberCount = 0;
    /**
     * Ensures onRoomDestroyed fires at most once, even if the destroy event repeats.
     */
    private boolean roomDestroyed=false;
	/**
	 * Records whether praiseReceiver is registered, so that onPause and onDestroy unregister it
	 * only once.
	 */
	private boolean praiseRegistered = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The room listener is added in setupConversation after a successful join and is removed
		// only here.
		EMChatManager.getInstance().removeChatRoomChangeListener(
				roomChangeListener);
		if (praiseRegistered) {
			unregisterReceiver(praiseReceiver);
			praiseRegistered = false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		((DemoHXSDKHelper) DemoHXSDKHelper.getInstance()).pushActivity(this);

		// Registration on each resume is undone in onPause, so SDK events reach this activity only
		// while it is in the foreground.
		EMChatManager.getInstance().registerEventListener(this, new EMNotifierEvent.Event[] {
				EMNotifierEvent.Event.EventNewCMDMessage,
                EMNotifierEvent.Event.EventNewMessage,
                EMNotifierEvent.Event.EventDeliveryAck,
                EMNotifierEvent.Event.EventReadAck,});
        // 注册广播接收者
		IntentFilter cmdIntentFilter = new IntentFilter(
				EMChatManager.getInstance().getCmdMessageBroadcastAction());
		registerReceiver(praiseReceiver, cmdIntentFilter);
		praiseRegistered = true;

		EMChat.getInstance().setAppInited();

	}

	@Override
	protected void onPause() {
		super.onPause();
		EMChatManager.getInstance().unregisterEventListener(this);
		((DemoHXSDKHelper) DemoHXSDKHelper.getInstance()).popActivity(this);

		// Clearing the flag makes the check in onDestroy skip a second unregister, which would
		// throw IllegalArgumentException.
		if (praiseRegistered) {
			unregisterReceiver(praiseReceiver);
			praiseRegistered = false;
		}
	}

	/**
	 * The room id is stored first because joinChatRoom2 reads the field, not an argument.
	 */
	protected void initRoom(String chatRoomId, String memberId, List<MLiveMsgModel> liveMsgModels) {
		this.chatRoomId = chatRoomId;
		this.joinChatRoom2(memberId,liveMsgModels);
	}

    // 监听聊天室变化
	private EMChatRoomChangeListener roomChangeListener = new EMChatRoomChangeListener() {

		@Override
		public void onChatRoomDestroyed(String roomId, String roomName) {
			// The roomDestroyed flag keeps a repeated destroy event for the same room from calling
			// onRoomDestroyed twice.
			if (roomId.equals(chatRoomId) && !roomDestroyed) {
				roomDestroyed = true;
				onRoomDestroyed();
			}
		}

		@Override
		public void onMemberJoined(String roomId, String participant) {
			if (roomId.equals(chatRoomId)) {
				// The count is changed and displayed inside runOnUiThread, so the counter and its
				// TextView are touched only on the UI thread.
				LiveEasyMobActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						memberCount++;
						updateViewerCount();
					}
				});
			}
		}

		@Override
		public void onMemberExited(String roomId, String roomName,
				String participant) {
			if (roomId.equals(chatRoomId)) {
				LiveEasyMobActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Keeps the count at 0 when more exits are seen than joins, for example
						// from a viewer who joined before this client.
						if (memberCount > 0) {
							memberCount--;
						}
						updateViewerCount();
					}
				});
			}
		}

		@Override
		public void onMemberKicked(String roomId, String roomName,
				String participant) {
			if (roomId.equals(chatRoomId)) {
				LiveEasyMobActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (memberCount > 0) {
							memberCount--;
						}
						updateViewerCount();
					}
				});
				// When the kicked participant is this user, the activity leaves the room and
				// finishes.
				if (EMChatManager.getInstance().getCurrentUser()
						.equals(participant)) {
					EMChatManager.getInstance().leaveChatRoom(chatRoomId);
					LiveEasyMobActivity.this.finish();
				}
			}

		}
	};

    // 加入聊天室
    public void joinChatRoom2(final String memberId, final List<MLiveMsgModel> liveMsgModels) {
        // The dialog stays up until one of the join callbacks dismisses it on the UI thread.
        final ProgressDialog pd = ProgressDialog.show(this, "", "管家正在努力连线中…");
        EMChatManager.getInstance().joinChatRoom(chatRoomId, new EMValueCallBack() {
            @Override
            public void onSuccess(Object value) {
                EMChatRoom room = (EMChatRoom) value;
                handleJoinSuccess(room);
            }

            // Setup runs in a fixed order: the message count is reset to 0, the conversation is
            // created and the room listener added, then onRoomJoined is called before onRoomReady.
            public void handleJoinSuccess(EMChatRoom room) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        pd.dismiss();
                        onMessageCount(chatRoomId, 0);
                        // 初始化聊天对象
                        setupConversation();
                        onRoomJoined();
                        onRoomReady();
                        //动态插入msg到聊天界面
                        if (liveMsgModels != null && liveMsgModels.size() != 0) {
                            // Stored messages of types 2 and 5 are replayed locally and other
                            // types are skipped. With a null or empty list, one fixed notice is
                            // shown instead.
                            for (MLiveMsgModel liveMsgModel : liveMsgModels) {
                                if (liveMsgModel.getMsgType() == 2) {  //2-系统消息，5－推送活动新闻
                                    sendSystemNotice(liveMsgModel.getMsg());
                                } else if (liveMsgModel.getMsgType() == 5) {
                                    // getContentType() is passed as the fourth argument, which
                                    // sendNewsMessage stores under active_content_type; the second
                                    // argument is empty.
                                    sendNewsMessage(liveMsgModel.getMsg(), "", liveMsgModel.getNewsId(), liveMsgModel.getContentType());
                                }
                            }
                        } else {
                            //用户提示语
                            String msg = "我们提倡绿色直播，封面和直播内容含吸烟、低俗、引诱、暴露等都会被封停账号，狗管家工作人员24小时在线巡视哦！";
                            sendSystemNotice(msg);

                        }
                        //主播不是当前用户时发送进场消息
                        if (!memberId.equals(Session.getInstance().getMemberId2())){
                            sendTextMessage("朕来了！", "0");
                        }

                    }
                });
            }

            /**
             * 加入聊天室失败
             */
            @Override
            public void onError(final int error, final String errorMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the dialog is dismissed, the error is logged and a toast is
                        // shown. conversation stays unset, so the text and gift senders do
                        // nothing.
                        pd.dismiss();
                        Log.v("chatRoomError----->", errorMsg);
                        WickToastUtil.customToast(LiveEasyMobActivity.this, "直播开启失败，请重新开启直播！");
                    }
                });
            }
        });
    }

	@SuppressLint("LongLogTag")
	protected void setupConversation() {

		// The conversation is looked up by room id as a chat-room conversation, and marking all
		// messages read clears its unread count.
		conversation = EMChatManager.getInstance().getConversationByType(
				chatRoomId, EMConversation.EMConversationType.ChatRoom);

		conversation.markAllMessagesAsRead();

		// add chat room listener

		EMChatManager.getInstance().addChatRoomChangeListener(roomChangeListener);
	}

	/**
	 * Called with 0 right after a successful join.
	 */
	public abstract void onMessageCount(String roomId, int messageCount);
	
	/**
	 * Receives the praise_count attribute of a livePraise command or a msg_type 9 message, or 0
	 * when the attribute is missing.
	 */
	public abstract void onPraiseCount(int praiseCount);

	public abstract void onRoomReady();

	public abstract void onRoomJoined();

	/**
	 * Called when a msg_type 7 message arrives for this room.
	 */
	public abstract void onCloseMessage();

	public abstract void onRoomDestroyed();

	/**
	 * Called after a msg_type 1 message has been added to messages.
	 */
	protected abstract void refreshMessageList();
	
	public abstract void onStreamStopped();
	
	public abstract ListView getMessageListView();

    public abstract TextView getViewerCountView();

    @SuppressLint("DefaultLocale")
	public void updateViewerCount() {
        // Shows memberCount with the viewer suffix; for example, 3 becomes "3个观众".
        getViewerCountView().setText(String.format("%d个观众", memberCount));
	}

	protected abstract void scrollToBottom2();

	protected abstract void updateMessageList();
	
	public String getRoomId(){
		return chatRoomId;
	}


	@Override
	public void onEvent(EMNotifierEvent event) {
		switch (event.getEvent()) {
		case EventNewCMDMessage:
		{
			EMMessage message = (EMMessage) event
					.getData();
			CmdMessageBody cmdbody = (CmdMessageBody) message.getBody();
			String action = cmdbody.action;
			// Only livePraise commands addressed to this room update the praise count;
			// praiseReceiver handles the broadcast path the same way.
			if(action.equals("livePraise") && message.getTo().equals(chatRoomId)){
				updateMessageList();
				int praiseCount = message
						.getIntAttribute("praise_count", 0);
				onPraiseCount(praiseCount);
			}
			break;
		}
		case EventNewMessage: {

			EMMessage message = (EMMessage) event
					.getData();
			// Messages addressed to other rooms are ignored.
			if (message.getTo().equals(getRoomId())) {
				int msgType = message.getIntAttribute(
						"msg_type", 0);
				// Only type 1 is stored in messages. Every message for this room triggers
				// updateMessageList, and a missing msg_type reads as 0 and falls through to the
				// last branch.
				if (1 == msgType) {
					messages.add(message);
					refreshMessageList();
					updateMessageList();
				} else if (7 == msgType) {
					updateMessageList();
					onCloseMessage();
				} else if (9 == msgType) {
					updateMessageList();
					int praiseCount = message.getIntAttribute("praise_count", 0);
					onPraiseCount(praiseCount);
				} else {
					updateMessageList();
				}
			}
			
		}
			break;

		// Delivery, read and offline events all just ask the subclass to refresh.
		case EventDeliveryAck:
			refreshMessages();
			break;

		case EventReadAck:
			refreshMessages();
			break;
			
			case EventOfflineMessage:
			refreshMessages();
			break;

		default:
			break;
		}
	}

	protected abstract void refreshMessages();

	/**
	 * Handles the command-message broadcast registered in onResume; livePraise is handled as in
	 * the EventNewCMDMessage case.
	 */
	private BroadcastReceiver praiseReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String messageId = intent.getStringExtra("msgid");
			EMMessage message = intent.getParcelableExtra("message");
			CmdMessageBody cmdMsgBody = (CmdMessageBody) message.getBody();
			String action = cmdMsgBody.action;// 透传的内容
			if(action.equals("livePraise") && message.getTo().equals(chatRoomId)){
				updateMessageList();
				int praiseCount = message
						.getIntAttribute("praise_count", 0);
				onPraiseCount(praiseCount);
			}
		}
	};

	/**
	 * send text message
	 * 
	 * @param content message content
	 * @param memberType member type
	 */
	protected void sendTextMessage(String content, String memberType) {
		// Empty content, or no joined room conversation, sends nothing.
		if (content.length() > 0 && conversation != null) {

			EMMessage message = EMMessage.createSendMessage(Type.TXT);
			message.setChatType(ChatType.ChatRoom);
			// The sender's nickname, member type and dog breed travel with the message as
			// attributes.
			message.setAttribute("from_nick_name",
					Session.getInstance().getUserNickname());
            message.setAttribute("member_type", memberType);
			MBaseDogModel mBaseDogModel = Session.getInstance().getLoginModel()
					.getCurDog();
			// The fixed fallback text is used when there is no current dog or its breed is empty.
			if (mBaseDogModel != null
					&& !TextUtils.isEmpty(mBaseDogModel.getBreed())) {
				message.setAttribute("dog_variety", mBaseDogModel.getBreed());
			} else {
				message.setAttribute("dog_variety", "没有狗");
			}

			TextMessageBody txtBody = new TextMessageBody(content);
			message.addBody(txtBody);

			// The room is set as the recipient, and the message is added to the conversation
			// before the send starts.
			message.setReceipt(chatRoomId);
			conversation.addMessage(message);
			// Send results are ignored because every callback method is empty.
			EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

				@Override
				public void onSuccess() {
				}

				@Override
				public void onError(int code, String error) {

				}

				@Override
				public void onProgress(int progress, String status) {

				}

			});

			scrollToBottom2();
		}

	}

	/**
	 * send gift message
	 * 
	 * @param awardId award id
	 */
	protected void sendGiftMessage(String awardId) {
		// Nothing is sent until a join has created the conversation.
		if (conversation == null) {
			return;
		}
		EMMessage message = EMMessage.createSendMessage(Type.TXT);
		message.setChatType(ChatType.ChatRoom);
		message.setAttribute("from_nick_name",
				Session.getInstance().getUserNickname());
		// A missing avatar is sent as an empty string, so the attribute is always present.
		if (!TextUtils.isEmpty(Session.getInstance().getLoginModel().getUser().getAvatar())) {
			message.setAttribute("from_avatar",
					Session.getInstance().getLoginModel().getUser().getAvatar());
		} else {
			message.setAttribute("from_avatar", "");
		}

		message.setAttribute("msg_type", 1);//1-礼物消息
		message.setAttribute("award_id", awardId);

		MBaseDogModel mBaseDogModel = Session.getInstance().getLoginModel()
				.getCurDog();
		if (mBaseDogModel != null
				&& !TextUtils.isEmpty(mBaseDogModel.getBreed())) {
			message.setAttribute("dog_variety", mBaseDogModel.getBreed());
		} else {
			message.setAttribute("dog_variety", "没有狗");
		}

		// The body keeps the %s placeholder as it is; no formatting happens here.
		TextMessageBody txtBody = new TextMessageBody("送给主播%s");
		message.addBody(txtBody);

		message.setReceipt(chatRoomId);
		conversation.addMessage(message);
		// Each sent gift also goes into messages, the same list that incoming type 1 messages
		// join.
		messages.add(message);


		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

			@Override
			public void onSuccess() {
			}

			@Override
			public void onError(int code, String error) {

			}

			@Override
			public void onProgress(int progress, String status) {

			}

		});

		scrollToBottom2();

	}

	// 系统通知
	public void sendSystemNotice(String content) {
		// System notices are only added to the local conversation; sendMessage is never called for
		// them.
		EMMessage message = EMMessage.createSendMessage(Type.TXT);
		message.setChatType(ChatType.ChatRoom);
		message.setAttribute("msg_type", 2);
		TextMessageBody txtBody = new TextMessageBody(content);
		message.addBody(txtBody);
		message.setReceipt(chatRoomId);
		conversation.addMessage(message);
		scrollToBottom2();
	}

	// 命令消息
	public void sendCommandNotice(String c) {
		// Unlike system notices, command messages are sent to the room, with no callback.
		EMMessage message = EMMessage.createSendMessage(Type.TXT);
		message.setChatType(ChatType.ChatRoom);
		TextMessageBody txtBody = new TextMessageBody(c);
		message.addBody(txtBody);
		message.setReceipt(chatRoomId);
		message.setAttribute("msg_type", 3);
		conversation.addMessage(message);
		EMChatManager.getInstance().sendMessage(message, null);
		scrollToBottom2();
	}

	// 公示消息
	public void sendAnnouncement(String content) {
		// Announcements are both added locally and sent to the room, with no callback.
		EMMessage message = EMMessage.createSendMessage(Type.TXT);
		message.setChatType(ChatType.ChatRoom);
		TextMessageBody txtBody = new TextMessageBody(content);
		message.addBody(txtBody);
		message.setReceipt(chatRoomId);
		message.setAttribute("msg_type", 4);
		conversation.addMessage(message);
		EMChatManager.getInstance().sendMessage(message, null);
		scrollToBottom2();
	}

	// Event Message
	public void sendNewsMessage(String title, String contentType, String newsId,String imgUrl) {
		// News messages stay local, like system notices; the imgUrl parameter is stored under
		// active_content_type.
		EMMessage message = EMMessage.createSendMessage(Type.TXT);
		message.setChatType(ChatType.ChatRoom);
		TextMessageBody txtBody = new TextMessageBody(title);
		message.addBody(txtBody);
		message.setReceipt(chatRoomId);
		message.setAttribute("msg_type", 5);
		message.setAttribute("active_news_id", newsId);
		message.setAttribute("active_content_type", imgUrl);
		conversation.addMessage(message);
		scrollToBottom2();
	}

	/**
	 * 发送赞
	 */
	public void sendPraise(int praise) {
		// Praise goes out as a CMD message with action livePraise and the count in praise_count,
		// the fields that onEvent and praiseReceiver check. It is not added to the conversation.
		EMMessage praiseMessage = EMMessage.createSendMessage(Type.CMD);
		praiseMessage.setChatType(ChatType.ChatRoom);
		String action = "livePraise";// 在这里设置透传消息要发送的内容
		CmdMessageBody cmdMsgBody = new CmdMessageBody(action);
		praiseMessage.setReceipt(chatRoomId);
		praiseMessage.setAttribute("praise_count", praise);
		praiseMessage.addBody(cmdMsgBody);
		EMChatManager.getInstance().sendMessage(praiseMessage, null);

	}



}
