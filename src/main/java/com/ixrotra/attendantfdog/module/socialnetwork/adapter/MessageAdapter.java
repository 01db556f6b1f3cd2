/*
 * Feeds a chat ListView with the messages of one conversation from the chat SDK, choosing a row
 * layout for each kind of message and binding its content, send status, avatar and timestamp
 * header. A main-thread Handler copies the conversation into the messages array, and getCount and
 * getMessage read only that array. The public refresh methods drive the Handler by posting what
 * codes 0 (reload), 1 (scroll to the last row) and 2 (scroll to arg1). getItemViewType,
 * createViewByMessage and the holder lookups in getView must agree on every kind, and getView then
 * hands each row to one bind method. Bind methods start pending sends through sendMessage2,
 * sendTopicMessage or sendImageMessage, and poll upload progress with Timers kept in
 * progressTimers by message id. Long presses, resends and blacklisting go to the host Activity
 * through startActivityForResult request codes.
 */
package com.ixrotra.attendantfdog.module.socialnetwork.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.DateUtils;
import com.easemob.util.EMLog;
import com.easemob.util.FileUtils;
import com.easemob.util.LatLng;
import com.easemob.util.TextFormater;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.RetrofitAndOKHttpManager;
import com.ixrotra.attendantfdog.module.homepage.activity.WebMemorialActivity;
import com.ixrotra.attendantfdog.module.integration.activity.CampDetailActivity;
import com.ixrotra.attendantfdog.module.integration.activity.YouzanGoodAcitivity;
import com.ixrotra.attendantfdog.module.lvbroadcasting.advancelive.AdvanceLiveActivity;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MBookModel;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MBookResponse;
import com.ixrotra.attendantfdog.module.lvbroadcasting.livedetail.LiveDetailActivity;
import com.ixrotra.attendantfdog.module.personal.view.PersonalActivity;
import com.ixrotra.attendantfdog.module.question.activity.NewQuestionDetailActivity;
import com.ixrotra.attendantfdog.module.question.view.SpecialTopicDetailImpActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.AlertDialog;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.BaiduMapActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ChatActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ContextMenu;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ShowBigImagesActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ShowNormalFileActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ShowVideoActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.task.LoadImageTask;
import com.ixrotra.attendantfdog.module.socialnetwork.task.LoadVideoImageTask;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.ImageCache;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.ImageUtils;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.SmileUtils;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.UserUtils;
import com.ixrotra.attendantfdog.module.square.activity.WebViewSquareActivity;
import com.ixrotra.attendantfdog.module.square.bean.MMemorial;
import com.ixrotra.attendantfdog.module.video.activity.STopicDetailActivity;
import com.ixrotra.attendantfdog.module.video.activity.VideoDetailActivity;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.utils.StringSetColorUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * The context passed in must be an Activity, because the constructor casts it and every dialog,
 * toast and UI-thread hop goes through that activity. Voice rows cast it further to ChatActivity,
 * and the scroll cases of the handler act only when it is one.
 */
public class MessageAdapter extends BaseAdapter {
	/**
	 * Value of the message_type attribute that marks appointment cards. getItemViewType,
	 * createViewByMessage and the holder lookup in getView all compare against it, so all three
	 * must change together.
	 */
	public static final String APPOINTMENT_MESSAGE_TYPE = "Appointment";
	/**
	 * Each view type id pairs a message kind with a direction, for example 19 for a received
	 * question card and 18 for a sent one. Every id returned for a real row must stay below the 34
	 * reported by getViewTypeCount.
	 */
	private static final int VIEW_TYPE_QUESTION_RECEIVED = 19;
	private static final int VIEW_TYPE_APPLIANCE_SENT = 20;
	private static final int VIEW_TYPE_APPLIANCE_RECEIVED = 21;
	private static final int VIEW_TYPE_NEWS_SENT = 22;
	private static final int VIEW_TYPE_NEWS_RECEIVED = 23;
	private static final int VIEW_TYPE_SHORT_VIDEO_SENT = 24;
	private static final int VIEW_TYPE_SHORT_VIDEO_RECEIVED = 25;
	private static final int VIEW_TYPE_SUBJECT_SENT = 26;
	private static final int VIEW_TYPE_SUBJECT_RECEIVED = 27;
	private static final int VIEW_TYPE_MEMORIAL_SENT = 28;
	private static final int VIEW_TYPE_MEMORIAL_RECEIVED = 29;
	private static final int VIEW_TYPE_LIVE_SENT = 30;
	private static final int VIEW_TYPE_LIVE_RECEIVED = 31;
	private static final int VIEW_TYPE_APPOINTMENT_SENT = 32;
	private static final int VIEW_TYPE_APPOINTMENT_RECEIVED = 33;
	private static final int VIEW_TYPE_TEXT_RECEIVED_FALLBACK = 0;
	private static final int VIEW_TYPE_TEXT_SENT_FALLBACK = 1;
	private static final int VIEW_TYPE_IMAGE_SENT_FALLBACK = 2;

	private static final int VIEW_TYPE_TEXT_RECEIVED = 0;
	private static final int VIEW_TYPE_TEXT_SENT = 1;
	private static final int VIEW_TYPE_IMAGE_SENT = 2;

	private static final int VIEW_TYPE_LOCATION_SENT = 3;
	private static final int VIEW_TYPE_LOCATION_RECEIVED = 4;
	private static final int VIEW_TYPE_IMAGE_RECEIVED = 5;
	private static final int VIEW_TYPE_VOICE_SENT = 6;
	private static final int VIEW_TYPE_VOICE_RECEIVED = 7;
	private static final int VIEW_TYPE_VIDEO_MESSAGE_SENT = 8;
	private static final int VIEW_TYPE_VIDEO_MESSAGE_RECEIVED = 9;
	private static final int VIEW_TYPE_FILE_SENT = 10;
	private static final int VIEW_TYPE_FILE_RECEIVED = 11;
	private static final int VIEW_TYPE_VOICE_CALL_SENT = 12;
	private static final int VIEW_TYPE_VOICE_CALL_RECEIVED = 13;
	private static final int VIEW_TYPE_VIDEO_CALL_SENT = 14;
	private static final int VIEW_TYPE_VIDEO_CALL_RECEIVED = 15;
	private static final int VIEW_TYPE_TOPIC_SENT = 16;
	private static final int VIEW_TYPE_TOPIC_RECEIVED = 17;
	private static final int VIEW_TYPE_QUESTION_SENT = 18;
	/**
	 * Log tag written when an image send succeeds.
	 */
	private static final String MESSAGE_LOG_TAG = "msg";

	/**
	 * Passed to showImageThumb in the remote-path slot when a sent image's local file is missing,
	 * so LoadImageTask receives this prefix instead of a URL.
	 */
	public static final String IMAGE_PATH_PREFIX = "chat/image/";
	public static final String AUDIO_PATH_PREFIX = "chat/audio/";
	public static final String VIDEO_PATH_PREFIX = "chat/video";
	
	private String conversationId;
	private LayoutInflater inflater;
	/**
	 * Snapshot built by the handler's loadMessages. It is null until the first reload, and
	 * getCount then reports zero rows. ListView positions index straight into this array, and it
	 * is replaced only on the main thread.
	 */
	EMMessage[] messages = null;
	private Activity activity;
	/**
	 * When true, every reload appends a locally built incoming text from a fixed service account
	 * to the end of the list, stamped with the reload time.
	 */
	private boolean isAutoReplyEnabled;

	/**
	 * Upload-progress Timer for each message id, so rebinding the same row does not start parallel
	 * pollers. Image binds replace an existing entry, while video and file binds keep the existing
	 * one and return early.
	 */
	private Map<String, Timer> progressTimers = new Hashtable<String, Timer>();

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the adapter; that must be the main thread for notifyDataSetChanged and setSelection below.
	 * Messages are handled in posting order, so a reload (0) queued before a scroll (1 or 2)
	 * finishes before the scroll reads messages.length.
	 */
	Handler handler = new Handler() {
		// Rebuilds the messages array from the conversation's current message list and asks the
		// ListView to rebind every visible row.
		private void loadMessages() {
			List<EMMessage> msgs = conversation.getAllMessages();
			if(isAutoReplyEnabled) {
				// Built as a send message and then switched to RECEIVE with the service account as
				// sender. getView therefore draws it as an incoming text row, and loadAvatar reads
				// its fromAvatar attribute like any received message.
				EMMessage tips = EMMessage.createSendMessage(EMMessage.Type.TXT);
				TextMessageBody tb = new TextMessageBody("主人你好，丫头现在下班啦！有事可以留言哦，丫头会在上班后第一时间回复您，丫头的上班时间为9：00-21：00~");
				tips.addBody(tb);
				tips.setReceipt(Session.getInstance().getMemberId2().toLowerCase());
				tips.direct = EMMessage.Direct.RECEIVE;
				tips.setFrom("AQ0000000000".toLowerCase());
				// Stamped with the current time when the list is rebuilt. It gets a timestamp
				// header whenever DateUtils.isCloseEnough finds it far enough from the previous
				// message.
				tips.setMsgTime(System.currentTimeMillis());
				tips.setAttribute("fromNickName", "在线客服");
				tips.setAttribute("fromAvatar", "/dog/AQ0000000000.jpg");
				msgs.add(tips);
			}
			messages = msgs.toArray(new EMMessage[msgs.size()]);
			for (int i = 0; i < messages.length; i++) {
				conversation.getMessage(i);
			}
			notifyDataSetChanged();
		}

		// Dispatches on msg.what. Codes other than 0, 1 and 2 are ignored.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				loadMessages();
				break;
			case 1:
				// 刷新selection到最后
				if (activity instanceof ChatActivity) {
					// The selection becomes messages.length - 1, for example 9 for ten messages.
					// The length check stops an empty snapshot from selecting -1.
					ListView listView = ((ChatActivity) activity).getListView();
					if (messages.length > 0) {
						listView.setSelection(messages.length - 1);
					}
				}
				break;
			case 2:
				// 刷新到看到的条目
				int val = msg.arg1;
				if(activity instanceof ChatActivity) {
					((ChatActivity) activity).getListView().setSelection(val);					
				}
			default:
				break;
			}
		}
	};
	

	private ImageLoader imageLoader;
	private EMConversation conversation;
	private Context context;
	private EMGroup group;

	/**
	 * Loads nothing by itself. Until refreshMessages, refresh or a scroll variant runs the
	 * handler's reload, getCount is 0. A null group only means the owner badge on received rows is
	 * always hidden.
	 */
	public MessageAdapter(Context context, String conversationId,
			int newMessageCount, EMGroup group, boolean isAutoReplyEnabled) {
		this.isAutoReplyEnabled = isAutoReplyEnabled;
		this.conversationId = conversationId;
		this.context = context;

		imageLoader = ImageLoader.getInstance();
		inflater = LayoutInflater.from(context);

		// Throws ClassCastException here if the caller passes a context that is not an Activity.
		activity = (Activity) context;
		// 获取conversation对象
		conversation = EMChatManager.getInstance().getConversation(
				conversationId);
		this.group = group;
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.length;
	}

	/**
	 * Coalesces reloads: while a reload is still queued, the call returns without adding another,
	 * so a burst of incoming-message events costs one rebuild.
	 */
	public void refreshMessages() {
		// refresh only when handler doesn't have unprocessed refresh task
		if (handler.hasMessages(0))
			return;
		Message msg = handler.obtainMessage(0);
		handler.sendMessage(msg);
	}

	/**
	 * Queues a reload and then a scroll to the last row. The order lets the scroll see the new
	 * length, so after a tenth message arrives the selection becomes 9.
	 */
	public void refreshAndScrollToBottom() {
		handler.sendMessage(handler.obtainMessage(0));
		handler.sendMessage(handler.obtainMessage(1));
	}

	/**
	 * Always queues a reload, even when one is already pending, unlike refreshMessages.
	 */
	public void refresh() {
		Message msg = handler.obtainMessage(0);
		handler.sendMessage(msg);
	}

	/**
	 * Queues a reload and then a scroll to val. The ordering means val is applied against the
	 * rebuilt array.
	 */
	public void refreshAndScrollTo(int val) {
		handler.sendMessage(handler.obtainMessage(0));
		Message msg = handler.obtainMessage(2);
		msg.arg1 = val;
		handler.sendMessage(msg);
	}

	/**
	 * get message
	 */
	public EMMessage getMessage(int position) {
		// Returns null before the first reload and for positions at or past the end of the array.
		// getView and several click listeners use the result without a null check, so they rely on
		// positions coming from the current array.
		if (messages != null && position < messages.length) {
			return messages[position];
		}
		return null;
	}

	/**
	 * 获取item类型
	 */
	@Override
	public int getItemViewType(int position) {
		// Text messages are classified by attributes in a fixed order: is_topic, is_appliance,
		// is_question, is_news, then message_type Video, Subject, Memorial, Live and Appointment,
		// then the call flags, and finally plain text. For example, a sent TXT message with
		// is_question true gets 18 even when its message_type is Video.
		EMMessage message = getMessage(position);
		// -1 is the ListView's ignore value, so rows whose message is not loaded are left out of
		// view recycling.
		if (message == null) {
			return -1;
		}
		if (message.getType() == EMMessage.Type.TXT) {
			if (message.getBooleanAttribute("is_topic", false)) {
				return message.direct == EMMessage.Direct.RECEIVE ? VIEW_TYPE_TOPIC_RECEIVED
						: VIEW_TYPE_TOPIC_SENT;
			} else if (message.getBooleanAttribute("is_appliance", false)) {
				return message.direct == EMMessage.Direct.RECEIVE ? VIEW_TYPE_APPLIANCE_RECEIVED
						: VIEW_TYPE_APPLIANCE_SENT;
			} else if (message.getBooleanAttribute("is_question", false)) {
				return message.direct == EMMessage.Direct.RECEIVE ? VIEW_TYPE_QUESTION_RECEIVED
						: VIEW_TYPE_QUESTION_SENT;
			} else if (message.getBooleanAttribute("is_news", false)) {
				return message.direct == EMMessage.Direct.RECEIVE ? VIEW_TYPE_NEWS_RECEIVED
						: VIEW_TYPE_NEWS_SENT;
			} else if ("Video".equals(message.getStringAttribute("message_type", ""))) {
				return message.direct == EMMessage.Direct.RECEIVE ? VIEW_TYPE_SHORT_VIDEO_RECEIVED
						: VIEW_TYPE_SHORT_VIDEO_SENT;
			} else if ("Subject".equals(message.getStringAttribute("message_type", ""))) {
				return message.direct == EMMessage.Direct.RECEIVE ? VIEW_TYPE_SUBJECT_RECEIVED
						: VIEW_TYPE_SUBJECT_SENT;
			} else if ("Memorial".equals(message.getStringAttribute("message_type", ""))) {
				return message.direct == EMMessage.Direct.RECEIVE ? VIEW_TYPE_MEMORIAL_RECEIVED
						: VIEW_TYPE_MEMORIAL_SENT;
			} else if ("Live".equals(message.getStringAttribute("message_type", ""))) {
				return message.direct == EMMessage.Direct.RECEIVE ? VIEW_TYPE_LIVE_RECEIVED
						: VIEW_TYPE_LIVE_SENT;
			} else if (APPOINTMENT_MESSAGE_TYPE.equals(message.getStringAttribute("message_type", ""))) {
				return message.direct == EMMessage.Direct.RECEIVE ? VIEW_TYPE_APPOINTMENT_RECEIVED
						: VIEW_TYPE_APPOINTMENT_SENT;
			} else {
				// Nested conditionals test the voice-call flag first, then the video-call flag,
				// then fall back to plain text, each split by direction. For example, a received
				// message with only is_video_call true gives 15.
				return message.getBooleanAttribute(
						"is_voice_call", false) ? message.direct == EMMessage.Direct.RECEIVE ? VIEW_TYPE_VOICE_CALL_RECEIVED
						: VIEW_TYPE_VOICE_CALL_SENT
						: message.getBooleanAttribute(
								"is_video_call", false) ? message.direct == EMMessage.Direct.RECEIVE ? VIEW_TYPE_VIDEO_CALL_RECEIVED
								: VIEW_TYPE_VIDEO_CALL_SENT
								: message.direct == EMMessage.Direct.RECEIVE ? VIEW_TYPE_TEXT_RECEIVED
										: VIEW_TYPE_TEXT_SENT;
			}
		}
		// Non-text body types map only by direction, and their bodies are not inspected.
		if (message.getType() == EMMessage.Type.IMAGE) {
			return message.direct == EMMessage.Direct.RECEIVE ? VIEW_TYPE_IMAGE_RECEIVED
					: VIEW_TYPE_IMAGE_SENT;

		}
		if (message.getType() == EMMessage.Type.LOCATION) {
			return message.direct == EMMessage.Direct.RECEIVE ? VIEW_TYPE_LOCATION_RECEIVED
					: VIEW_TYPE_LOCATION_SENT;
		}
		if (message.getType() == EMMessage.Type.VOICE) {
			return message.direct == EMMessage.Direct.RECEIVE ? VIEW_TYPE_VOICE_RECEIVED
					: VIEW_TYPE_VOICE_SENT;
		}
		if (message.getType() == EMMessage.Type.VIDEO) {
			return message.direct == EMMessage.Direct.RECEIVE ? VIEW_TYPE_VIDEO_MESSAGE_RECEIVED
					: VIEW_TYPE_VIDEO_MESSAGE_SENT;
		}
		if (message.getType() == EMMessage.Type.FILE) {
			return message.direct == EMMessage.Direct.RECEIVE ? VIEW_TYPE_FILE_RECEIVED
					: VIEW_TYPE_FILE_SENT;
		}
		// Any body type not listed above gets -1, the ignore value.
		return -1;// invalid
	}

	@Override
	public int getViewTypeCount() {
		// Must exceed the largest id returned by getItemViewType, which is 33. The ListView keeps
		// one scrap list for each type index.
		return 34;
	}

	/**
	 * Inflates a fresh row with no parent, choosing the layout by body type. Text, and any type
	 * not listed, is resolved by message_type and then by the boolean flags. Video, Subject,
	 * Memorial, Live and Appointment cards all share the short-video layouts, which is why getView
	 * looks up the same subject_* ids for them. Each layout must contain the ids that getView and
	 * the matching bind method expect.
	 */
	@SuppressLint("InflateParams")
	private View createViewByMessage(EMMessage message, int position) {
		switch (message.getType()) {
		case LOCATION:
			return message.direct == EMMessage.Direct.RECEIVE ? inflater
					.inflate(R.layout.row_received_location, null) : inflater
					.inflate(R.layout.row_sent_location, null);
		case IMAGE:
			return message.direct == EMMessage.Direct.RECEIVE ? inflater
					.inflate(R.layout.row_received_picture, null) : inflater
					.inflate(R.layout.row_sent_picture, null);
		case VOICE:
			return message.direct == EMMessage.Direct.RECEIVE ? inflater
					.inflate(R.layout.row_received_voice, null) : inflater
					.inflate(R.layout.row_sent_voice, null);
		case VIDEO:
			return message.direct == EMMessage.Direct.RECEIVE ? inflater
					.inflate(R.layout.row_received_video, null) : inflater
					.inflate(R.layout.row_sent_video, null);
		case FILE:
			return message.direct == EMMessage.Direct.RECEIVE ? inflater
					.inflate(R.layout.row_received_file, null) : inflater
					.inflate(R.layout.row_sent_file, null);
		// In this branch message_type is tested before is_topic and the other flags, whereas
		// getItemViewType tests the flags first.
		default:
			if ("Video".equals(message.getStringAttribute("message_type", ""))) {
				return message.direct == EMMessage.Direct.RECEIVE ? inflater
						.inflate(R.layout.row_received_short_video, null) : inflater
						.inflate(R.layout.row_send_short_video, null);
			}
			if ("Subject".equals(message.getStringAttribute("message_type", ""))) {
				return message.direct == EMMessage.Direct.RECEIVE ? inflater
						.inflate(R.layout.row_received_short_video, null) : inflater
						.inflate(R.layout.row_send_short_video, null);
			}
			if ("Memorial".equals(message.getStringAttribute("message_type", ""))) {
				return message.direct == EMMessage.Direct.RECEIVE ? inflater
						.inflate(R.layout.row_received_short_video, null) : inflater
						.inflate(R.layout.row_send_short_video, null);
			}
			if ("Live".equals(message.getStringAttribute("message_type", ""))) {
				return message.direct == EMMessage.Direct.RECEIVE ? inflater
						.inflate(R.layout.row_received_short_video, null) : inflater
						.inflate(R.layout.row_send_short_video, null);
			}
			if (APPOINTMENT_MESSAGE_TYPE.equals(message.getStringAttribute("message_type", ""))) {
				return message.direct == EMMessage.Direct.RECEIVE ? inflater
						.inflate(R.layout.row_received_short_video, null) : inflater
						.inflate(R.layout.row_send_short_video, null);
			}
			if (message.getBooleanAttribute("is_topic", false)) {
				return message.direct == EMMessage.Direct.RECEIVE ? inflater
						.inflate(R.layout.row_received_topic, null) : inflater
						.inflate(R.layout.row_sent_topic, null);
			} else if (message.getBooleanAttribute("is_appliance", false)) {
				return message.direct == EMMessage.Direct.RECEIVE ? inflater
						.inflate(R.layout.row_received_app, null) : inflater
						.inflate(R.layout.row_sent_app, null);
			} else if (message.getBooleanAttribute("is_question", false)) {
				return message.direct == EMMessage.Direct.RECEIVE ? inflater
						.inflate(R.layout.row_received_question, null) : inflater
						.inflate(R.layout.row_sent_question, null);
			} else if (message.getBooleanAttribute("is_news", false)) {
				return message.direct == EMMessage.Direct.RECEIVE ? inflater
						.inflate(R.layout.row_received_news, null) : inflater
						.inflate(R.layout.row_sent_news, null);
			} else if (message.getBooleanAttribute("is_voice_call", false)) {
				return message.direct == EMMessage.Direct.RECEIVE ? inflater
						.inflate(R.layout.row_received_voice_call, null)
						: inflater.inflate(R.layout.row_sent_voice_call, null);
			} else if (message.getBooleanAttribute("is_video_call", false)) {
				return message.direct == EMMessage.Direct.RECEIVE ? inflater
						.inflate(R.layout.row_received_video_call, null)
						: inflater.inflate(R.layout.row_sent_video_call, null);
			} else {
				return message.direct == EMMessage.Direct.RECEIVE ? inflater
						.inflate(R.layout.row_received_message, null) : inflater
						.inflate(R.layout.row_sent_message, null);
			}
		}
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so they shift whenever rows are inserted above.
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// For each row, in order: record the position, create or reuse the row and its holder, set
		// the nickname, update the ack and delivered labels or send a read ack, load the avatar,
		// call the bind method for the kind, wire status and avatar listeners by direction, then
		// decide the timestamp header.
		final EMMessage message = getMessage(position);
		// showImageThumb later passes this attribute as curr_image when a picture is opened. It is
		// rewritten on every bind, so it tracks the current array index.
		message.setAttribute("position", position);// 记录item at
		EMMessage.ChatType chatType = message.getChatType();

		final ViewHolder holder;
		// The ListView hands back a convertView only for the same view type, so a reused row
		// already has a holder whose fields match this kind. A new row gets its holder filled here
		// once.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = createViewByMessage(message, position);
			if (message.getType() == EMMessage.Type.IMAGE) {
				// Each lookup block sits inside try/catch, so a failed cast on an unexpected
				// layout skips the rest of that block and leaves those fields null instead of
				// crashing.
				try {
					holder.contentImage = (ImageView) convertView
							.findViewById(R.id.iv_sendPicture);
					holder.avatar = (ImageView) convertView
							.findViewById(R.id.iv_userhead);
					holder.contentText = (TextView) convertView
							.findViewById(R.id.percentage);
					holder.progressBar = (ProgressBar) convertView
							.findViewById(R.id.progressBar);
					holder.statusIcon = (ImageView) convertView
							.findViewById(R.id.msg_status);
					holder.userIdText = ((TextView) convertView
							.findViewById(R.id.tv_userid));
					holder.groupLordTag = (TextView) convertView.findViewById(R.id.groupLordTag);
					holder.memberTypeTag = (TextView) convertView.findViewById(R.id.memberTypeTag);
				} catch (Exception e) {
				}

			} else if (message.getType() == EMMessage.Type.TXT) {
				try {
					holder.progressBar = (ProgressBar) convertView
							.findViewById(R.id.pb_sending);
					holder.statusIcon = (ImageView) convertView
							.findViewById(R.id.msg_status);
					holder.avatar = (ImageView) convertView
							.findViewById(R.id.iv_userhead);
					holder.contentText = (TextView) convertView
							.findViewById(R.id.tv_chatcontent);
					holder.userIdText = (TextView) convertView
							.findViewById(R.id.tv_userid);
					holder.groupLordTag = (TextView) convertView.findViewById(R.id.groupLordTag);
					holder.memberTypeTag = (TextView) convertView.findViewById(R.id.memberTypeTag);
					// 这里是文字内容
				} catch (Exception e) {
				}
				// Call records reuse tv_chatcontent and add the call icon. The card kinds below
				// add their own ids on top of the common text ids found above.
				if (message.getBooleanAttribute("is_voice_call", false) ||
					message.getBooleanAttribute("is_video_call", false)) {
					// 这里是实时语音内容
					holder.contentImage = (ImageView) convertView
							.findViewById(R.id.iv_call_icon);
					holder.contentText = (TextView) convertView
							.findViewById(R.id.tv_chatcontent);
				} else if (message.getBooleanAttribute("is_topic", false)) {
					holder.contentArea = convertView.findViewById(R.id.topic_area);
					holder.cardDescription = (TextView) convertView.findViewById(R.id.topic_des);
					holder.cardTitle = (TextView) convertView.findViewById(R.id.topic_title);
					holder.cardImage = (ImageView) convertView.findViewById(R.id.topic_image);
				} else if (message.getBooleanAttribute("is_appliance", false)) {
					holder.contentArea = convertView.findViewById(R.id.app_area);
					holder.cardDescription = (TextView) convertView.findViewById(R.id.app_des);
					holder.cardTitle = (TextView) convertView.findViewById(R.id.app_title);
					holder.cardImage = (ImageView) convertView.findViewById(R.id.app_image);
				} else if (message.getBooleanAttribute("is_question", false)) {
					holder.questionTitleBg = (ImageView) convertView.findViewById(R.id.title_bg);
					holder.questionText = (TextView) convertView.findViewById(R.id.question);
					holder.questionCredit = (TextView) convertView.findViewById(R.id.question_credit);
					holder.questionId = (TextView) convertView.findViewById(R.id.question_id);
					holder.contentArea = convertView.findViewById(R.id.question_area);
					holder.questionPic1 = (ImageView) convertView.findViewById(R.id.question_pic_1);
					holder.questionPic2 = (ImageView) convertView.findViewById(R.id.question_pic_2);
					holder.questionPic3 = (ImageView) convertView.findViewById(R.id.question_pic_3);
				} else if (message.getBooleanAttribute("is_news", false)) {
					holder.contentArea = convertView.findViewById(R.id.news_area);
					holder.newsDescription = (TextView) convertView.findViewById(R.id.news_des);
					holder.newsTitle = (TextView) convertView.findViewById(R.id.news_title);
					holder.newsImage = (ImageView) convertView.findViewById(R.id.news_image);
				} else if ("Memorial".equals(message.getStringAttribute("message_type", ""))) {
					holder.contentArea = convertView.findViewById(R.id.subject_area);
					holder.subjectTitle = (TextView) convertView.findViewById(R.id.subject_title);
					holder.subjectImage = (ImageView) convertView.findViewById(R.id.subject_image);
				} else if ("Video".equals(message.getStringAttribute("message_type", "")) ||
							"Subject".equals(message.getStringAttribute("message_type", "")) || 
							"Live".equals(message.getStringAttribute("message_type", "")) || 
							APPOINTMENT_MESSAGE_TYPE.equals(message.getStringAttribute("message_type", ""))) {
					// The four message_type values that share the short-video layout also get
					// videoIcon, which their bind methods show or hide.
					holder.videoIcon = (ImageView) convertView.findViewById(R.id.videoIcon);
					holder.subjectImage = (ImageView) convertView.findViewById(R.id.subject_image);
					holder.subjectTitle = (TextView) convertView.findViewById(R.id.subject_title);
					holder.contentArea = convertView.findViewById(R.id.subject_area);
				}
			} else if (message.getType() == EMMessage.Type.VOICE) {
				try {
					holder.contentImage = (ImageView) convertView
							.findViewById(R.id.iv_voice);
					holder.avatar = (ImageView) convertView
							.findViewById(R.id.iv_userhead);
					holder.contentText = (TextView) convertView
							.findViewById(R.id.tv_length);
					holder.progressBar = (ProgressBar) convertView
							.findViewById(R.id.pb_sending);
					holder.statusIcon = (ImageView) convertView
							.findViewById(R.id.msg_status);
					holder.userIdText = (TextView) convertView
							.findViewById(R.id.tv_userid);
					holder.unreadVoiceIcon = (ImageView) convertView
			                .findViewById(R.id.iv_unread_voice);
					holder.groupLordTag = (TextView) convertView.findViewById(R.id.groupLordTag);
					holder.memberTypeTag = (TextView) convertView.findViewById(R.id.memberTypeTag);
				} catch (Exception e) {
				}
				

			} else if (message.getType() == EMMessage.Type.LOCATION) {
				try {
					holder.avatar = (ImageView) convertView
							.findViewById(R.id.iv_userhead);
					holder.contentText = (TextView) convertView
							.findViewById(R.id.tv_location);
					holder.progressBar = (ProgressBar) convertView
							.findViewById(R.id.pb_sending);
					holder.statusIcon = (ImageView) convertView
							.findViewById(R.id.msg_status);
					holder.userIdText = (TextView) convertView
							.findViewById(R.id.tv_userid);
					holder.groupLordTag = (TextView) convertView.findViewById(R.id.groupLordTag);
					holder.memberTypeTag = (TextView) convertView.findViewById(R.id.memberTypeTag);
				} catch (Exception e) {
				}
				

			} else if (message.getType() == EMMessage.Type.VIDEO) {
				try {
					holder.contentImage = (ImageView) convertView
							.findViewById(R.id.chatting_content_iv);
					holder.avatar = (ImageView) convertView
							.findViewById(R.id.iv_userhead);
					holder.contentText = (TextView) convertView
							.findViewById(R.id.percentage);
					holder.progressBar = (ProgressBar) convertView
							.findViewById(R.id.progressBar);
					holder.statusIcon = (ImageView) convertView
							.findViewById(R.id.msg_status);
					holder.sizeText = (TextView) convertView
							.findViewById(R.id.chatting_size_iv);
					holder.lengthText = (TextView) convertView
							.findViewById(R.id.chatting_length_iv);
					holder.statusButton = (ImageView) convertView
							.findViewById(R.id.chatting_status_btn);
					holder.statusContainer = (LinearLayout) convertView
							.findViewById(R.id.container_status_btn);
					holder.userIdText = (TextView) convertView
							.findViewById(R.id.tv_userid);
					holder.groupLordTag = (TextView) convertView.findViewById(R.id.groupLordTag);
					holder.memberTypeTag = (TextView) convertView.findViewById(R.id.memberTypeTag);
					
				} catch (Exception e) {
				}

			} else if (message.getType() == EMMessage.Type.FILE) {
				try {
					holder.avatar = (ImageView) convertView
							.findViewById(R.id.iv_userhead);
					holder.fileNameText = (TextView) convertView
							.findViewById(R.id.tv_file_name);
					holder.fileSizeText = (TextView) convertView
							.findViewById(R.id.tv_file_size);
					holder.progressBar = (ProgressBar) convertView
							.findViewById(R.id.pb_sending);
					holder.statusIcon = (ImageView) convertView
							.findViewById(R.id.msg_status);
					holder.fileStateText = (TextView) convertView
							.findViewById(R.id.tv_file_state);
					holder.fileContainer = (LinearLayout) convertView
							.findViewById(R.id.ll_file_container);
					holder.contentText = (TextView) convertView .findViewById(R.id.percentage);
					holder.groupLordTag = (TextView) convertView.findViewById(R.id.groupLordTag);
					holder.memberTypeTag = (TextView) convertView.findViewById(R.id.memberTypeTag);
				} catch (Exception e) {
				}
				// Looked up in its own try, so it is still set when a lookup in the block above
				// throws.
				try {
					holder.userIdText = (TextView) convertView
							.findViewById(R.id.tv_userid);
					
				} catch (Exception e) {
				}

			}
			// Storing the holder on the row lets the reuse branch skip all findViewById work.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 设置昵称
		if (chatType == EMMessage.ChatType.GroupChat
				&& message.direct == EMMessage.Direct.RECEIVE) {
			
			// Only received group messages show a nickname, read from fromNickName. If the
			// attribute is missing, getStringAttribute throws and the label keeps whatever it
			// showed before.
			try {
				holder.userIdText.setText(message.getStringAttribute("fromNickName"));
				holder.userIdText.setVisibility(View.VISIBLE);
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
		}
		// 如果是发送的消息并且不是群聊消息，显示已读textview
		if (message.direct == EMMessage.Direct.SEND
				&& chatType != EMMessage.ChatType.GroupChat) {
			// These labels are looked up on every bind rather than in the holder-creation block,
			// and they are null in layouts that lack them, hence the null checks. Ack wins over
			// delivered: an acked message shows only the ack label.
			holder.ackText = (TextView) convertView.findViewById(R.id.tv_ack);
			holder.deliveredText = (TextView) convertView
					.findViewById(R.id.tv_delivered);
			if (holder.ackText != null) {
				if (message.isAcked) {
					if (holder.deliveredText != null) {
						holder.deliveredText.setVisibility(View.INVISIBLE);
					}
					holder.ackText.setVisibility(View.VISIBLE);

				} else {
					holder.ackText.setVisibility(View.INVISIBLE);

					if (holder.deliveredText != null) {
						if (message.isDelivered) {
							holder.deliveredText.setVisibility(View.VISIBLE);
						} else {
							holder.deliveredText.setVisibility(View.INVISIBLE);
						}
					}

				}
			}

		} else {
			// 如果是文本或者地图消息并且不是语音通话记录 并且不是群聊，发送已读回执
			if ((message.getType() == EMMessage.Type.TXT || message.getType() == EMMessage.Type.LOCATION)
					&& !message.isAcked
					&& chatType != EMMessage.ChatType.GroupChat
					&& !message.getBooleanAttribute(
							"is_voice_call", false)) {
				// A read receipt goes out only for a received text or location row that is outside
				// group chat, not yet acked and not a voice-call record. Setting isAcked
				// afterwards stops a rebind from sending it again. If the call throws, isAcked
				// stays false and the next bind tries again.
				try {
					EMChatManager.getInstance().ackMessageRead(
							message.getFrom(), message.getMsgId());
					// 设置已读回执msg为已读，不再发送已读回执，并非设置已读状态
					message.isAcked = true;
				} catch (Exception e) {
					e.printStackTrace();

				}

			}

		}

		// 判断消息方向，加载不同的头像
		loadAvatar(message, holder.avatar);

		// For text rows the call flags are checked first, so call records bind as plain text
		// whatever card flags they carry. The other kinds follow getItemViewType, which is
		// recomputed for each comparison.
		switch (message.getType()) {
		case LOCATION:
			bindLocationMessage(message, holder, position, convertView);
			break;
		case IMAGE:
			bindImageMessage(message, holder, position, convertView);
			break;
		case VOICE:
			bindVoiceMessage(message, holder, position, convertView);
			break;
		case VIDEO:
			bindVideoMessage(message, holder, position, convertView);
			break;
		case FILE:
			bindFileMessage(message, holder, position, convertView);
			break;
		case TXT:
			if (message.getBooleanAttribute("is_voice_call", false) ||
				message.getBooleanAttribute("is_video_call", false)) {
				bindPlainTextMessage(message, holder, position);
			} else if (getItemViewType(position) == VIEW_TYPE_TOPIC_SENT ||
					getItemViewType(position) == VIEW_TYPE_TOPIC_RECEIVED) {
				// 话题消息
				bindTopicMessage(message, holder, position);
			} else if (getItemViewType(position) == VIEW_TYPE_APPLIANCE_SENT ||
					getItemViewType(position) == VIEW_TYPE_APPLIANCE_RECEIVED) {
				// APP消息
				bindAppMessage(message, holder, position);
			} else if (getItemViewType(position) == VIEW_TYPE_QUESTION_SENT ||
					getItemViewType(position) == VIEW_TYPE_QUESTION_RECEIVED) {
				// Question消息
				bindQuestionMessage(message, holder, position);
			} else if (getItemViewType(position) == VIEW_TYPE_NEWS_SENT ||
					getItemViewType(position) == VIEW_TYPE_NEWS_RECEIVED) {
				// 新闻消息
				bindNewsMessage(message, holder, position);
			} else if (getItemViewType(position) == VIEW_TYPE_SHORT_VIDEO_SENT ||
					getItemViewType(position) == VIEW_TYPE_SHORT_VIDEO_RECEIVED) {
				// 短视频消息
				bindShortVideoMessage(message, holder, position);
			} else if (getItemViewType(position) == VIEW_TYPE_SUBJECT_SENT ||
					getItemViewType(position) == VIEW_TYPE_SUBJECT_RECEIVED) {
				// 话题讨论消息
				bindSubjectMessage(message, holder, position);
			} else if (getItemViewType(position) == VIEW_TYPE_MEMORIAL_SENT ||
					getItemViewType(position) == VIEW_TYPE_MEMORIAL_RECEIVED) {
				// 纪念馆消息
				bindMemorialMessage(message, holder, position);
			} else if (getItemViewType(position) == VIEW_TYPE_LIVE_SENT ||
					getItemViewType(position) == VIEW_TYPE_LIVE_RECEIVED) {
				// 直播消息
				bindLiveMessage(message, holder, position);
			} else if (getItemViewType(position) == VIEW_TYPE_APPOINTMENT_SENT ||
					getItemViewType(position) == VIEW_TYPE_APPOINTMENT_RECEIVED) {
				// 预约消息
				bindAppointmentMessage(message, holder, position);
			} else {
				// 普通文本消息
				bindTextMessage(message, holder, position);
			}
			break;
		default:
			// not supported
		}

		// On sent rows, tapping the status icon opens the resend confirmation activity. The
		// request code tells the host which type to resend: 5 text, 6 voice, 7 image, 8 location,
		// 10 file, 14 video. The position extra identifies the message. Card messages are TXT, so
		// they share code 5.
		if (message.direct == EMMessage.Direct.SEND) {
			convertView.findViewById(R.id.msg_status).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(activity,
									AlertDialog.class);
							intent.putExtra("msg", activity.getString(R.string.confirm_resend));
							intent.putExtra("title", activity.getString(R.string.resend));
							intent.putExtra("cancel", true);
							intent.putExtra("position", position);
							if (message.getType() == EMMessage.Type.TXT)
								activity.startActivityForResult(intent,
										5);
							else if (message.getType() == EMMessage.Type.VOICE)
								activity.startActivityForResult(intent,
										6);
							else if (message.getType() == EMMessage.Type.IMAGE)
								activity.startActivityForResult(intent,
										7);
							else if (message.getType() == EMMessage.Type.LOCATION)
								activity.startActivityForResult(intent,
										8);
							else if (message.getType() == EMMessage.Type.FILE)
								activity.startActivityForResult(intent,
										10);
							else if (message.getType() == EMMessage.Type.VIDEO)
								activity.startActivityForResult(intent,
										14);
						}
					});

			// Tapping one's own avatar opens the profile of the sender id in upper case, with the
			// session member as visitor.
			holder.avatar.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, PersonalActivity.class);
					intent.putExtra("ownerMemberId", message.getFrom().toUpperCase());
					intent.putExtra("visiterMemberId", Session.getInstance().getMemberId2());
					context.startActivity(intent);
				}
			});
			
		} else {
			//绑定群主、会员类型角标
			if (holder.groupLordTag != null && holder.memberTypeTag != null) {
				// Both badges are updated only when the layout has both views. The owner badge
				// compares the group owner with the lower-cased sender name, so sender AB12
				// matches owner ab12. Member type D shows the tag as laid out, C restyles it with
				// fixed text, and any other value hides it.
				if (group != null && group.getOwner().equals(message.getUserName().toLowerCase())) {
					holder.groupLordTag.setVisibility(View.VISIBLE);
				} else {
					holder.groupLordTag.setVisibility(View.GONE);
				}
				if (message.getStringAttribute("fromMemberType","").equals("D")) {
					holder.memberTypeTag.setVisibility(View.VISIBLE);
				} else if (message.getStringAttribute("fromMemberType","").equals("C")) {
					holder.memberTypeTag.setVisibility(View.VISIBLE);
					holder.memberTypeTag.setBackgroundResource(R.drawable.shape_bg_common_theme);
					holder.memberTypeTag.setText("管家");
				} else {
					holder.memberTypeTag.setVisibility(View.GONE);
				}				
			}
			// Long-pressing a received avatar asks the host, under request code 25, to confirm
			// blacklisting the sender of the message at this position.
			String str2 = context.getResources().getString(R.string.Into_the_blacklist);
			// 长按头像，移入黑名单
			holder.avatar.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View view) {
					final Intent intent = new Intent(activity, AlertDialog.class);
					intent.putExtra("msg", str2);
					intent.putExtra("cancel", true);
					intent.putExtra("position", position);
					activity.startActivityForResult(intent, 25);
					return true;
				}
			});
			
			holder.avatar.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Reads the message again by position at click time, so it reflects the array
					// as it is then. Taps on the OFFICIAL sender do nothing.
					EMMessage message = getMessage(position);
					
					if (!"OFFICIAL".equals(message.getFrom().toUpperCase())) {
						Intent intent = new Intent(context, PersonalActivity.class);
						intent.putExtra("ownerMemberId", message.getFrom().toUpperCase());
						intent.putExtra("visiterMemberId", Session.getInstance().getMemberId2());
						context.startActivity(intent);
					}
				}
			});
		}

		// The first row always shows its time. Each later row shows its time only when
		// DateUtils.isCloseEnough says the gap to the previous message is too large, or when there
		// is no previous message.
		TextView timestamp = (TextView) convertView
				.findViewById(R.id.timestamp);
		if (position == 0) {
			timestamp.setText(DateUtils
					.getTimestampString(new Date(message.getMsgTime())));
			timestamp.setVisibility(View.VISIBLE);
		} else {
			// 两条消息时间离得如果稍长，显示时间
			EMMessage prevMessage = getMessage(position - 1);
			if (prevMessage != null
					&& DateUtils.isCloseEnough(message.getMsgTime(),
							prevMessage.getMsgTime())) {
				timestamp.setVisibility(View.GONE);
			} else {
				timestamp.setText(DateUtils.getTimestampString(new Date(message
						.getMsgTime())));
				timestamp.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	/**
	 * Own messages use the session member id and the current dog avatar. Received messages use the
	 * sender id and the fromAvatar attribute, and fall back to an empty avatar string when that
	 * attribute is missing.
	 */
	private void loadAvatar(EMMessage message, ImageView avatar) {
		if (message.direct == EMMessage.Direct.SEND) {
			UserUtils.setUserAvatar(context, Session.getInstance().getMemberId2(), Session.getInstance().getCurDogAvatar(), avatar);
		} else {
			String fromAvatar;
			try {
				fromAvatar = message.getStringAttribute("fromAvatar");
				UserUtils.setUserAvatar(context, message.getFrom(), fromAvatar, avatar);
			} catch (EaseMobException e) {
				e.printStackTrace();
				UserUtils.setUserAvatar(context, message.getFrom(), "", avatar);
			}
		}
	}
	
	/**
	 * Title and description are shown only when the description attribute is non-empty; otherwise
	 * both are cleared. The image is hidden when no picture URL is given. A missing required
	 * attribute throws, which skips the rest of this block, but the click and status handling
	 * below still run.
	 */
	private void bindNewsMessage(final EMMessage message, ViewHolder holder, int position) {
		try {
			if (!StringUtils.isEmptyString(message.getStringAttribute("response_news_des"))) {
				holder.newsDescription.setText(message.getStringAttribute("response_news_des"));
				holder.newsTitle.setText(message.getStringAttribute("response_news_name"));				
			} else {
				holder.newsDescription.setText("");
				holder.newsTitle.setText("");
			}
			if (!StringUtils.isEmptyString(message.getStringAttribute("response_news_pic"))) {
				imageLoader.displayImage(message.getStringAttribute("response_news_pic"), holder.newsImage);
				holder.newsImage.setVisibility(View.VISIBLE);
			} else {
				holder.newsImage.setVisibility(View.GONE);
			}
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
		// Opens the news detail through an implicit intent action, passing the news id and content
		// type read at click time.
		holder.contentArea.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					Intent intent = new Intent("com.ixrotra.attendantfdog.NEWS_DETAIL");
					intent.putExtra("newsId", message.getStringAttribute("response_news_id"));
					intent.putExtra("contentType", message.getStringAttribute("response_news_content_type"));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
			}
		});								
		// Status block shared by the card binds. SUCCESS hides both indicators, FAIL shows the
		// status icon, and INPROGRESS shows the spinner. Any other status, meaning a message not
		// yet sent, calls sendTopicMessage, whose callbacks set the final status and rebind.
		if (message.direct == EMMessage.Direct.SEND) {
			switch (message.status) {
				case SUCCESS:
					holder.progressBar.setVisibility(View.GONE);
					holder.statusIcon.setVisibility(View.GONE);
					break;
				case FAIL:
					holder.progressBar.setVisibility(View.GONE);
					holder.statusIcon.setVisibility(View.VISIBLE);
					break;
				case INPROGRESS:
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.statusIcon.setVisibility(View.GONE);
					break;
				default:
					sendTopicMessage(message, holder);
			}
		}
	}

	/**
	 * The picture id is inserted into CommConstants.noticeTemplateImage640Format. When it is
	 * empty, this method leaves the image view's visibility unchanged.
	 */
	private void bindTopicMessage(final EMMessage message, ViewHolder holder, int position) {
		try {
			holder.cardDescription.setText(message.getStringAttribute("response_topic_des"));
			holder.cardTitle.setText(message.getStringAttribute("response_topic_name"));
			if (!StringUtils.isEmptyString(message.getStringAttribute("response_topic_pic"))) {
				imageLoader.displayImage(String.format(CommConstants.noticeTemplateImage640Format, message.getStringAttribute("response_topic_pic")), holder.cardImage);
				holder.cardImage.setVisibility(View.VISIBLE);
			}
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
		holder.contentArea.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {	
				try {
					// Builds the column URL from a query string: member M1 and topic 7 give
					// ?memberId=M1&id=7, formatted into CommConstants.columnUrl. If the id
					// attribute is missing, getIntAttribute throws and the click only prints the
					// error.
					String paramURL = String.format(CommConstants.columnUrl, 
							"?memberId=" + Session.getInstance().getMemberId2() + "&id=" + message.getIntAttribute("response_topic_id"));
					Intent intent = new Intent(activity, SpecialTopicDetailImpActivity.class);
					intent.putExtra("loadUrl", paramURL);
					intent.putExtra("title", message.getStringAttribute("response_topic_name"));
					intent.putExtra("id", message.getIntAttribute("response_topic_id"));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
			}
		});								
		if (message.direct == EMMessage.Direct.SEND) {
			switch (message.status) {
				case SUCCESS:
					holder.progressBar.setVisibility(View.GONE);
					holder.statusIcon.setVisibility(View.GONE);
					break;
				case FAIL:
					holder.progressBar.setVisibility(View.GONE);
					holder.statusIcon.setVisibility(View.VISIBLE);
					break;
				case INPROGRESS:
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.statusIcon.setVisibility(View.GONE);
					break;
				default:
					sendTopicMessage(message, holder);
			}
		}
	}
	
	@SuppressLint("SetTextI18n")
	private void bindQuestionMessage(final EMMessage message, ViewHolder holder, int position) {
		try {
			// Builds the credit text as the number followed by a fixed suffix. It passes 25 and
			// the range from 0 to the digit count, so a credit of 150 gives the range 0 to 3,
			// covering only the digits.
			holder.questionCredit.setText(StringSetColorUtil.setAbsoluteSize(String.valueOf(message.getIntAttribute("response_question_credit")) + "管家币", 25, 0, String.valueOf(message.getIntAttribute("response_question_credit")).length()));
			// Shown as No. followed by the number, so 42 becomes No.42.
			holder.questionId.setText("No." + String.valueOf(message.getIntAttribute("response_question_num")));
			holder.questionText.setText(message.getStringAttribute("response_question"));
			if (!StringUtils.isEmptyString(message.getStringAttribute("response_question_pic_1"))) {
				imageLoader.displayImage(String.format(CommConstants.imageApp184Format, message.getStringAttribute("response_question_pic_1")), holder.questionPic1);
				holder.questionPic1.setVisibility(View.VISIBLE);
				// The title background depends on direction, but it is set only when the first
				// picture exists.
				if (message.direct == EMMessage.Direct.SEND) {
					holder.questionTitleBg.setImageDrawable(activity.getResources().getDrawable(R.drawable.bg_question_sent));
				} else {
					holder.questionTitleBg.setImageDrawable(activity.getResources().getDrawable(R.drawable.bg_question_received));
				}
			} else {
				holder.questionPic1.setVisibility(View.GONE);
			}
			if (!StringUtils.isEmptyString(message.getStringAttribute("response_question_pic_2"))) {
				imageLoader.displayImage(String.format(CommConstants.imageApp184Format, message.getStringAttribute("response_question_pic_2")), holder.questionPic2);
				holder.questionPic2.setVisibility(View.VISIBLE);
			} else {
				holder.questionPic2.setVisibility(View.GONE);
			}
			if (!StringUtils.isEmptyString(message.getStringAttribute("response_question_pic_3"))) {
				imageLoader.displayImage(String.format(CommConstants.imageApp184Format, message.getStringAttribute("response_question_pic_3")), holder.questionPic3);
				holder.questionPic3.setVisibility(View.VISIBLE);
			} else {
				holder.questionPic3.setVisibility(View.GONE);
			}
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
		holder.contentArea.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {	
				try {
					Intent intent = new Intent(context, NewQuestionDetailActivity.class);
					// The int attribute is widened to long for the extra, so the detail screen
					// must read question_id as a long.
					intent.putExtra("question_id", (long) message.getIntAttribute("response_question_id"));
					intent.putExtra("access_id", Session.getInstance().getMemberId2());
					context.startActivity(intent);
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
			}
		});
		if (message.direct == EMMessage.Direct.SEND) {
			switch (message.status) {
				case SUCCESS:
					holder.progressBar.setVisibility(View.GONE);
					holder.statusIcon.setVisibility(View.GONE);
					break;
				case FAIL:
					holder.progressBar.setVisibility(View.GONE);
					holder.statusIcon.setVisibility(View.VISIBLE);
					break;
				case INPROGRESS:
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.statusIcon.setVisibility(View.GONE);
					break;
				default:
					sendTopicMessage(message, holder);
			}
		}
	}

	/**
	 * Uses attribute reads with defaults, so a missing name or picture shows blank instead of
	 * throwing. The click reads response_video_id without a default and only prints the error if
	 * it is missing.
	 */
	private void bindShortVideoMessage(final EMMessage message, ViewHolder holder, int position) {
		holder.subjectTitle.setText(message.getStringAttribute("response_video_name", ""));
		holder.videoIcon.setVisibility(View.VISIBLE);
		imageLoader.displayImage(message.getStringAttribute("response_video_pic", ""), holder.subjectImage);
		holder.contentArea.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				try {
					Intent intent = new Intent(activity, VideoDetailActivity.class);
					intent.putExtra("videoId", message.getStringAttribute("response_video_id"));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(intent);
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
			}
		});
		if (message.direct == EMMessage.Direct.SEND) {
			switch (message.status) {
				case SUCCESS:
					holder.progressBar.setVisibility(View.GONE);
					holder.statusIcon.setVisibility(View.GONE);
					break;
				case FAIL:
					holder.progressBar.setVisibility(View.GONE);
					holder.statusIcon.setVisibility(View.VISIBLE);
					break;
				case INPROGRESS:
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.statusIcon.setVisibility(View.GONE);
					break;
				default:
					sendTopicMessage(message, holder);
			}
		}
	}

	@SuppressLint("SetTextI18n")
	private void bindMemorialMessage(final EMMessage message, ViewHolder holder, int position) {
		try {
			// Wraps the memorial name in a fixed sentence. A missing name throws and skips the
			// picture step too.
			holder.subjectTitle.setText("快来看看我们家的汪“" + message.getStringAttribute("response_memorial_name") + "”是啥样");
			if (!StringUtils.isEmptyString(message.getStringAttribute("response_memorial_pic"))) {
				imageLoader.displayImage(message.getStringAttribute("response_memorial_pic"), holder.subjectImage);
				holder.subjectImage.setVisibility(View.VISIBLE);
			}
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
		holder.contentArea.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {	
				try {
					Intent intent = new Intent(context, WebMemorialActivity.class);
					// Rebuilds a minimal MMemorial from the card attributes, with one picture and
					// owner set to false, and passes it to the web memorial screen as JSON next to
					// the title and id.
					MMemorial memorial = new MMemorial();
					List<String> pics = new ArrayList<>();
					pics.add(message.getStringAttribute("response_memorial_pic"));
					memorial.setId(message.getIntAttribute("response_memorial_id"));
					memorial.setTitle(message.getStringAttribute("response_memorial_name"));
					memorial.setPicList(pics);
					memorial.setOwner(false);
					intent.putExtra("title", message.getStringAttribute("response_memorial_name"));
					intent.putExtra("id", message.getIntAttribute("response_memorial_id"));
					intent.putExtra("memorial", new Gson().toJson(memorial));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
			}
		});							
		if (message.direct == EMMessage.Direct.SEND) {
			switch (message.status) {
				case SUCCESS:
					holder.progressBar.setVisibility(View.GONE);
					holder.statusIcon.setVisibility(View.GONE);
					break;
				case FAIL:
					holder.progressBar.setVisibility(View.GONE);
					holder.statusIcon.setVisibility(View.VISIBLE);
					break;
				case INPROGRESS:
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.statusIcon.setVisibility(View.GONE);
					break;
				default:
					sendTopicMessage(message, holder);
			}
		}			
	}

	private void bindSubjectMessage(final EMMessage message, ViewHolder holder, int position) {
		// Formats the subject name into a fixed invitation and colors that name with common_theme
		// through StringSetColorUtil.highlightText.
		String subjectName = message.getStringAttribute("response_subject_name", "");
		holder.subjectTitle.setText(StringSetColorUtil.highlightText(String.format("我正在参与话题%s，现在邀请你来讨论哦", subjectName), subjectName, context.getResources().getColor(R.color.common_theme)));
		imageLoader.displayImage(message.getStringAttribute("response_subject_pic", ""), holder.subjectImage);
		holder.videoIcon.setVisibility(View.GONE);
		holder.contentArea.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				try {
					Intent intent = new Intent(activity, STopicDetailActivity.class);
					intent.putExtra("id", message.getStringAttribute("response_subject_id"));
					activity.startActivity(intent);
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
			}
		});
		if (message.direct == EMMessage.Direct.SEND) {
			switch (message.status) {
				case SUCCESS:
					holder.progressBar.setVisibility(View.GONE);
					holder.statusIcon.setVisibility(View.GONE);
					break;
				case FAIL:
					holder.progressBar.setVisibility(View.GONE);
					holder.statusIcon.setVisibility(View.VISIBLE);
					break;
				case INPROGRESS:
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.statusIcon.setVisibility(View.GONE);
					break;
				default:
					sendTopicMessage(message, holder);
			}
		}	
	}

	/**
	 * The same short-video card as subjects, but with the video icon shown. Tapping it opens the
	 * live detail for response_live_id.
	 */
	private void bindLiveMessage(final EMMessage message, ViewHolder holder, int position) {
		String liveName = message.getStringAttribute("response_live_name", "");
		holder.subjectTitle.setText(liveName);
		imageLoader.displayImage(message.getStringAttribute("response_live_pic", ""), holder.subjectImage);
		holder.videoIcon.setVisibility(View.VISIBLE);
		holder.contentArea.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				try {
					Intent intent = new Intent(activity, LiveDetailActivity.class);
					intent.putExtra("liveId", message.getStringAttribute("response_live_id"));
					activity.startActivity(intent);
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
			}
		});
		if (message.direct == EMMessage.Direct.SEND) {
			switch (message.status) {
				case SUCCESS:
					holder.progressBar.setVisibility(View.GONE);
					holder.statusIcon.setVisibility(View.GONE);
					break;
				case FAIL:
					holder.progressBar.setVisibility(View.GONE);
					holder.statusIcon.setVisibility(View.VISIBLE);
					break;
				case INPROGRESS:
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.statusIcon.setVisibility(View.GONE);
					break;
				default:
					sendTopicMessage(message, holder);
			}
		}
	}

	/**
	 * The card shows only the name and picture. Which screen a tap opens is decided by a network
	 * lookup at click time.
	 */
	private void bindAppointmentMessage(final EMMessage message, ViewHolder holder, int position) {
		String liveName = message.getStringAttribute("response_appointment_name", "");
		holder.subjectTitle.setText(liveName);
		imageLoader.displayImage(message.getStringAttribute("response_appointment_pic", ""), holder.subjectImage);
		holder.videoIcon.setVisibility(View.GONE);
		holder.contentArea.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				RetrofitAndOKHttpManager.getInstance().httpService.getBookInfo(message.getStringAttribute("response_appointment_id", ""), Session.getInstance().getMemberId2()).enqueue(new Callback<MBookResponse>() {
					@Override
					public void onResponse(Response<MBookResponse> response, Retrofit retrofit) {
						if (response.body() != null && "000".equals(response.body().getReturnCode())) {
							MBookModel model = response.body().getData();
							if ("I".equals(model.getStatus())) {
								Intent intent = new Intent(context, AdvanceLiveActivity.class);
								intent.putExtra("advanceLiveJson", new Gson().toJson(model));
								context.startActivity(intent);
							} else if ("E".equals(model.getStatus()) || "L".equals(model.getStatus())) {
								Intent intent = new Intent(context, LiveDetailActivity.class);
								intent.putExtra("liveId", model.getId());
								context.startActivity(intent);
							} else {
								WickToastUtil.customToast((Activity)context, "该直播已结束了哦，可以观看其他精彩直播!");
							}
						}
					}

					@Override
					public void onFailure(Throwable t) {
						WickToastUtil.customToast((Activity)context, "暂时无法预约，请稍后再试！");
					}
				});
			}
		});
		if (message.direct == EMMessage.Direct.SEND) {
			switch (message.status) {
				case SUCCESS:
					holder.progressBar.setVisibility(View.GONE);
					holder.statusIcon.setVisibility(View.GONE);
					break;
				case FAIL:
					holder.progressBar.setVisibility(View.GONE);
					holder.statusIcon.setVisibility(View.VISIBLE);
					break;
				case INPROGRESS:
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.statusIcon.setVisibility(View.GONE);
					break;
				default:
					sendTopicMessage(message, holder);
			}
		}
	}

	/**
	 * Both branches leave the image view visible. When there is no picture, the image loader is
	 * given an empty URL.
	 */
	private void bindAppMessage(final EMMessage message, ViewHolder holder, int position) {
		try {
			holder.cardDescription.setText(
					message.getStringAttribute("response_app_des", ""));
			holder.cardTitle.setText(
					message.getStringAttribute("response_app_name", ""));
			if (!StringUtils.isEmptyString(
					message.getStringAttribute("response_app_pic", ""))) {
				imageLoader.displayImage(
						message.getStringAttribute("response_app_pic"), holder.cardImage);
				holder.cardImage.setVisibility(View.VISIBLE);
			} else {
				imageLoader.displayImage(
						"",
						holder.cardImage);
				holder.cardImage.setVisibility(View.VISIBLE);
			}
				
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
		holder.contentArea.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				try {
					// response_type chooses the target. Test opens CampDetailActivity with share
					// extras and the picture formatted with imageUrl640Format. Tool opens
					// WebViewSquareActivity. Any other value, including a missing one, opens
					// YouzanGoodAcitivity with the app URL.
					if ("Test".equals(message.getStringAttribute("response_type", ""))) {
						Intent intent = new Intent(activity, CampDetailActivity.class);
						intent.putExtra("loadUrl", message.getStringAttribute("response_app_url"));
						intent.putExtra("has_share", true);
						intent.putExtra("test_pic", String.format(CommConstants.imageUrl640Format, message.getStringAttribute("response_app_pic")));
						intent.putExtra("test_desc", message.getStringAttribute("response_app_des"));
						intent.putExtra("test_title", message.getStringAttribute("response_app_name"));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					} else if ("Tool".equals(message.getStringAttribute("response_type", ""))) {
						Intent intent = new Intent(activity, WebViewSquareActivity.class);
						intent.putExtra("url", message.getStringAttribute("response_app_url"));
						intent.putExtra("title", message.getStringAttribute("response_app_name"));
						intent.putExtra("image_url", message.getStringAttribute("response_app_pic"));
						context.startActivity(intent);
					} else {
						Intent intent = new Intent(activity, YouzanGoodAcitivity.class);
						intent.putExtra("url", message.getStringAttribute("response_app_url"));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
			}
		});
		if (message.direct == EMMessage.Direct.SEND) {
			switch (message.status) {
			case SUCCESS:
				holder.progressBar.setVisibility(View.GONE);
				holder.statusIcon.setVisibility(View.GONE);
				break;
			case FAIL:
				holder.progressBar.setVisibility(View.GONE);
				holder.statusIcon.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS:
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.statusIcon.setVisibility(View.GONE);
				break;
			default:
				sendTopicMessage(message, holder);
			}
		}
	}

	// 文字消息
	private void bindTextMessage(final EMMessage message, ViewHolder holder, final int position) {
		// Emoticon codes are converted into image spans first. Then the first occurrence of the
		// atMemberStr attribute in the raw message text, if found, is colored common_green.
		TextMessageBody txtBody = (TextMessageBody) message.getBody();
		Spannable span = SmileUtils.getSmiledText(context, txtBody.getMessage());	
		if (!StringUtils.isEmptyString(message.getStringAttribute("atMemberStr", ""))) {	
			String atMember = message.getStringAttribute("atMemberStr", "");
			// The index comes from the raw text while the colored span is the converted text. When
			// the @ string is longer than the whole span, coloring runs from that index for the
			// span's length; otherwise it covers exactly the @ string, so @Tom found at index 4
			// colors 4 to 8.
			int firstIndex = txtBody.getMessage().indexOf(atMember);
			//整个@部分变色
			if (atMember.length() > span.length() && firstIndex >= 0) {
				span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.common_green)), firstIndex, firstIndex + span.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			//一个@部分变色
			} else if (firstIndex >= 0) {
				span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.common_green)), firstIndex, firstIndex + atMember.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			}
		}
		holder.contentText.setText(span, TextView.BufferType.SPANNABLE);
	
		// Long press opens the context menu activity with the position and the TXT ordinal under
		// request code 3, the code every body type uses for its menu.
		holder.contentText.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				activity.startActivityForResult((new Intent(activity,
						ContextMenu.class)).putExtra("position", position).putExtra(
						"type", EMMessage.Type.TXT.ordinal()),
						3);
				return true;
			}
		});

		if (message.direct == EMMessage.Direct.SEND) {
			switch (message.status) {
			case SUCCESS:
				holder.progressBar.setVisibility(View.GONE);
				holder.statusIcon.setVisibility(View.GONE);
				break;
			case FAIL:
				holder.progressBar.setVisibility(View.GONE);
				holder.statusIcon.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS:
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.statusIcon.setVisibility(View.GONE);
				break;
			default:
				sendMessage2(message, holder);
			}
		}
	}
	
	// 实时语音通话消息
	private void bindPlainTextMessage(final EMMessage message, ViewHolder holder, final int position) {
		// Call records only get their text. They set no long-press menu and skip send-status
		// handling, so their progress and status views keep what the layout defines.
		TextMessageBody txtBody = (TextMessageBody) message.getBody();
		holder.contentText.setText(txtBody.getMessage());
		
	}

	// 图片消息
	private void bindImageMessage(final EMMessage message, final ViewHolder holder, final int position, View convertView) {
		// Tagging the spinner with this position lets the progress timer notice that the row has
		// been recycled for another message and stop itself.
		holder.progressBar.setTag(position);

		holder.contentImage.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				activity.startActivityForResult((new Intent(activity,
						ContextMenu.class)).putExtra("position", position).putExtra(
						"type", EMMessage.Type.IMAGE.ordinal()),
						3);
				return true;
			}
		});
		// For a received image still downloading, shows a placeholder and attaches a download
		// callback. Otherwise it loads the thumbnail only when the body has a local URL, deriving
		// the full-size and thumbnail paths from the remote and thumbnail URLs through ImageUtils.
		if (message.direct == EMMessage.Direct.RECEIVE) {
			if (message.status == EMMessage.Status.INPROGRESS) {
				holder.contentImage
						.setImageResource(R.drawable.default_image);
				showDownloadProgress(message, holder);
			} else {

				holder.progressBar.setVisibility(View.GONE);
				holder.contentText.setVisibility(View.GONE);
				holder.contentImage
						.setImageResource(R.drawable.default_image);
				ImageMessageBody imgBody = (ImageMessageBody) message.getBody();
				if (imgBody.getLocalUrl() != null) {
					String remote = imgBody.getRemoteUrl();
					String filePath = ImageUtils.getImagePath(remote);
					String thumbPath = ImageUtils.getThumbnailImagePath(imgBody.getThumbnailUrl());
					showImageThumb(thumbPath, holder.contentImage, filePath, imgBody.getRemoteUrl(), message);
				}
			}
			return;
		}

		// For a sent image with an existing local file, no remote path is passed; otherwise
		// IMAGE_PATH_PREFIX goes in the remote slot. In both cases the thumbnail path is derived
		// from the local path.
		ImageMessageBody imgBody = (ImageMessageBody) message.getBody();
		String filePath = imgBody.getLocalUrl();
		if (filePath != null && new File(filePath).exists()) {
			showImageThumb(ImageUtils.getThumbnailImagePath(filePath), holder.contentImage,
					filePath, null,  message);
		} else {
			showImageThumb(ImageUtils.getThumbnailImagePath(filePath), holder.contentImage,
					filePath, IMAGE_PATH_PREFIX,  message);
		}

		switch (message.status) {
			case SUCCESS:
				holder.progressBar.setVisibility(View.GONE);
				holder.contentText.setVisibility(View.GONE);
				holder.statusIcon.setVisibility(View.GONE);
				break;
			case FAIL:
				holder.progressBar.setVisibility(View.GONE);
				holder.contentText.setVisibility(View.GONE);
				holder.statusIcon.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS:
				holder.statusIcon.setVisibility(View.GONE);
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.contentText.setVisibility(View.VISIBLE);

				// Any timer left from an earlier bind of this message is cancelled before a new
				// one starts, so one poller runs for each message.
				Timer oldTimer = progressTimers.remove(message.getMsgId());
				if (oldTimer != null)
					oldTimer.cancel();

				final Timer timer = new Timer();
				progressTimers.put(message.getMsgId(), timer);
				// Polls every 500 ms, starting at once. Each tick moves to the UI thread and shows
				// the current percentage, such as 42%. It stops on SUCCESS, or on FAIL with the
				// failure icon and a toast.
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// A tag that no longer equals this position means the row now
								// shows another message. The timer then cancels itself and removes
								// its map entry only if no newer timer has replaced it.
								if (!Integer.valueOf(position).equals(holder.progressBar.getTag())) {
									timer.cancel();
									if (progressTimers.get(message.getMsgId()) == timer)
										progressTimers.remove(message.getMsgId());
									return;
								}
								holder.progressBar.setVisibility(View.VISIBLE);
								holder.contentText.setVisibility(View.VISIBLE);
								holder.contentText.setText(message.progress + "%");
	
								if (message.status == EMMessage.Status.SUCCESS) {
									holder.progressBar.setVisibility(View.GONE);
									holder.contentText.setVisibility(View.GONE);
									timer.cancel();
								} else if (message.status == EMMessage.Status.FAIL) {
									holder.progressBar.setVisibility(View.GONE);
									holder.contentText.setVisibility(View.GONE);
									holder.statusIcon.setVisibility(View.VISIBLE);
									Toast.makeText(
											activity,
											activity.getString(R.string.send_fail)
													+ activity.getString(R.string.connect_failuer_toast),
											Toast.LENGTH_SHORT).show();
									timer.cancel();
								}
							}
						});
					}
				}, 0, 500);
				break;
			default:
				// A sent image with no status yet starts its upload here.
				sendImageMessage(message, holder);
		}
	}

	// 视频消息
	private void bindVideoMessage(final EMMessage message, final ViewHolder holder, final int position, View convertView) {

		// The thumbnail and long-press menu are set before the direction split. Tapping the
		// thumbnail is wired only when showVideoThumb finds it cached.
		final VideoMessageBody videoBody = (VideoMessageBody) message.getBody();
		String localThumb = videoBody.getLocalThumb();
		holder.contentImage.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				activity.startActivityForResult((new Intent(activity,
						ContextMenu.class)).putExtra("position", position).putExtra(
						"type", EMMessage.Type.VIDEO.ordinal()),
						3);
				return true;
			}
		});
		if (localThumb != null) {
			showVideoThumb(localThumb, holder.contentImage,
					videoBody.getThumbnailUrl(), message); 
		}
		// Only positive lengths are written, and DateUtils.toTimeBySecond formats them from
		// seconds. A zero-length body leaves whatever text the recycled row had.
		if (videoBody.getLength() > 0) {
			String time = DateUtils.toTimeBySecond(videoBody.getLength());
			holder.lengthText.setText(time);
		}
		holder.statusButton
				.setImageResource(R.drawable.video_download_btn_nor);
		// Received videos show the declared file size. Sent videos measure the local file, and
		// nothing is written when that file is missing.
		if (message.direct == EMMessage.Direct.RECEIVE) {
			if (videoBody.getVideoFileLength() > 0) {
				String size = TextFormater.getDataSize(videoBody
						.getVideoFileLength());
				holder.sizeText.setText(size);
			}
		} else {
			if (videoBody.getLocalUrl() != null
					&& new File(videoBody.getLocalUrl()).exists()) {
				String size = TextFormater.getDataSize(new File(videoBody
						.getLocalUrl()).length());
				holder.sizeText.setText(size);
			}
		}

		if (message.direct == EMMessage.Direct.RECEIVE) {
			if (message.status == EMMessage.Status.INPROGRESS) {
				holder.contentImage
						.setImageResource(R.drawable.default_image);
				showDownloadProgress(message, holder);
			} else {
				holder.contentImage
						.setImageResource(R.drawable.default_image);

				if (localThumb != null) {
					showVideoThumb(localThumb, holder.contentImage,
							videoBody.getThumbnailUrl(), message);
				}
			}
			return;
		}

		
		holder.progressBar.setTag(position);
		switch (message.status) {
			case SUCCESS:
				holder.progressBar.setVisibility(View.GONE);
				holder.statusIcon.setVisibility(View.GONE);
				holder.contentText.setVisibility(View.GONE);
				break;
			case FAIL:
				holder.progressBar.setVisibility(View.GONE);
				holder.contentText.setVisibility(View.GONE);
				holder.statusIcon.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS:
				// A timer already registered under this id ends the bind here, so repeated rebinds
				// during upload add no more pollers.
				if (progressTimers.containsKey(message.getMsgId()))
					return;

				final Timer timer = new Timer();
				progressTimers.put(message.getMsgId(), timer);
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								holder.progressBar.setVisibility(View.VISIBLE);
								holder.contentText.setVisibility(View.VISIBLE);
								holder.contentText.setText(message.progress + "%");
	
								if (message.status == EMMessage.Status.SUCCESS) {
									holder.progressBar.setVisibility(View.GONE);
									holder.contentText.setVisibility(View.GONE);
									timer.cancel();
								} else if (message.status == EMMessage.Status.FAIL) {
									holder.progressBar.setVisibility(View.GONE);
									holder.contentText.setVisibility(View.GONE);
									holder.statusIcon.setVisibility(View.VISIBLE);
									Toast.makeText(
											activity,
											activity.getString(R.string.send_fail)
													+ activity.getString(R.string.connect_failuer_toast),
											Toast.LENGTH_SHORT).show();
									timer.cancel();
								}
							}
						});
					}
				}, 0, 500);
				break;
			default:
				// A video with no status yet is sent through sendImageMessage, which starts its
				// own 0% progress display.
				sendImageMessage(message, holder);
		}
	}

	/**
	 * 语音消息
	 */
	private void bindVoiceMessage(final EMMessage message, final ViewHolder holder, final int position, View convertView) {
		VoiceMessageBody voiceBody = (VoiceMessageBody) message.getBody();
		// Duration in seconds followed by a double quote mark, so a length of 7 is shown as 7 with
		// that mark.
		holder.contentText.setText(voiceBody.getLength() + "\"");
		// VoicePlayClickListener gets this adapter and the conversation id along with the icon and
		// the unread dot it updates.
		holder.contentImage.setOnClickListener(new VoicePlayClickListener(
				message, holder.contentImage, holder.unreadVoiceIcon,
				this, activity, conversationId));
		holder.contentImage.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				activity.startActivityForResult((new Intent(activity,
						ContextMenu.class)).putExtra("position", position).putExtra(
						"type", EMMessage.Type.VOICE.ordinal()),
						3);
				return true;
			}
		});
		// The host's playMsgId and VoicePlayClickListener.isPlaying decide whether this row shows
		// the running animation or the still icon. Rebinding the row that is playing restarts its
		// AnimationDrawable.
		if (((ChatActivity) activity).playMsgId != null
				&& ((ChatActivity) activity).playMsgId.equals(message.getMsgId())
				&& VoicePlayClickListener.isPlaying) {
			if (message.direct == EMMessage.Direct.RECEIVE) {
				holder.contentImage.setImageResource(R.anim.voice_from_icon);
			} else {
				holder.contentImage.setImageResource(R.anim.voice_to_icon);
			}
			((AnimationDrawable) holder.contentImage.getDrawable()).start();
		} else {
			if (message.direct == EMMessage.Direct.RECEIVE) {
				holder.contentImage.setImageResource(R.drawable.chatfrom_voice_playing);
			} else {
				holder.contentImage.setImageResource(R.drawable.chatto_voice_playing);
			}
		}

		// For received voice, the unread dot follows isListened. While the audio downloads, the
		// spinner shows; the callback hides it and rebinds on success, or just hides it on error.
		// Received rows return before the send-status switch.
		if (message.direct == EMMessage.Direct.RECEIVE) {
			if (message.isListened()) {
				// 隐藏自己未播放这条语音消息的标志
				holder.unreadVoiceIcon.setVisibility(View.INVISIBLE);
			} else {
				holder.unreadVoiceIcon.setVisibility(View.VISIBLE);
			}
			System.err.println("it is receive msg");
			if (message.status == EMMessage.Status.INPROGRESS) {
				holder.progressBar.setVisibility(View.VISIBLE);
				System.err.println("!!!! back receive");
				((FileMessageBody) message.getBody())
						.setDownloadCallback(new EMCallBack() {

							@Override
							public void onSuccess() {

								activity.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										holder.progressBar
												.setVisibility(View.INVISIBLE);
										MessageAdapter.this.notifyDataSetChanged();

									}
								});
							}

							@Override
							public void onProgress(int arg0, String arg1) {
							}

							@Override
							public void onError(int arg0, String arg1) {

								activity.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										holder.progressBar
												.setVisibility(View.INVISIBLE);

									}
								});
							}
						});
			} else {
				holder.progressBar.setVisibility(View.INVISIBLE);
			}

			return;
		}

		switch (message.status) {
		case SUCCESS:
			holder.progressBar.setVisibility(View.GONE);
			holder.statusIcon.setVisibility(View.GONE);
			break;
		case FAIL:
			holder.progressBar.setVisibility(View.GONE);
			holder.statusIcon.setVisibility(View.VISIBLE);
			break;
		case INPROGRESS:
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.statusIcon.setVisibility(View.GONE);
			break;
		default:
			sendMessage2(message, holder);
		}
	}

	/**
	 * 文件消息
	 */
	private void bindFileMessage(final EMMessage message, final ViewHolder holder, final int position, View convertView) {
		// Tapping opens the local file when it exists; otherwise it starts ShowNormalFileActivity
		// with the body so the file can be fetched. A received file that is not yet acked also
		// sends its read ack on that tap.
		final NormalFileMessageBody fileMessageBody = (NormalFileMessageBody) message
				.getBody();
		final String filePath = fileMessageBody.getLocalUrl();
		holder.fileNameText.setText(fileMessageBody.getFileName());
		holder.fileSizeText
				.setText(TextFormater.getDataSize(fileMessageBody.getFileSize()));
		holder.fileContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final File file = new File(filePath);
				if (file != null && file.exists()) {
					// 文件存在，直接打开
					FileUtils.openFile(file, (Activity) context);
				} else {
					// 下载
					context.startActivity(new Intent(context,
							ShowNormalFileActivity.class).putExtra("msgbody",
							fileMessageBody));
				}
				if (message.direct == EMMessage.Direct.RECEIVE
						&& !message.isAcked) {
					try {
						EMChatManager.getInstance().ackMessageRead(
								message.getFrom(), message.getMsgId());
						message.isAcked = true;
					} catch (EaseMobException e) {
						e.printStackTrace();
					}

				}
			}
		});
		String str1 = context.getResources().getString(R.string.Have_downloaded);
		String str2 = context.getResources().getString(
				R.string.Did_not_download);
		// Received files only show whether the local copy exists, then return before any
		// send-status handling.
		if (message.direct == EMMessage.Direct.RECEIVE) {
			System.err.println("it is receive msg");
			File file = new File(filePath);
			if (file != null && file.exists()) {
				holder.fileStateText.setText(str1);
			} else {
				holder.fileStateText.setText(str2);
			}
			return;
		}
		// 发送消息

		switch (message.status) {
		case SUCCESS:
			// File rows use INVISIBLE instead of GONE, so the hidden views keep their space in the
			// layout.
			holder.progressBar.setVisibility(View.INVISIBLE);
			holder.contentText.setVisibility(View.INVISIBLE);
			holder.statusIcon.setVisibility(View.INVISIBLE);
			break;
		case FAIL:
			holder.progressBar.setVisibility(View.INVISIBLE);
			holder.contentText.setVisibility(View.INVISIBLE);
			holder.statusIcon.setVisibility(View.VISIBLE);
			break;
		case INPROGRESS:
			// As with video, an existing timer for this id ends the bind, so repeated rebinds add
			// no more pollers.
			if (progressTimers.containsKey(message.getMsgId()))
				return;

			final Timer timer = new Timer();
			progressTimers.put(message.getMsgId(), timer);
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							holder.progressBar.setVisibility(View.VISIBLE);
							holder.contentText.setVisibility(View.VISIBLE);
							holder.contentText.setText(message.progress + "%");

							if (message.status == EMMessage.Status.SUCCESS) {
								holder.progressBar.setVisibility(View.INVISIBLE);
								holder.contentText.setVisibility(View.INVISIBLE);
								timer.cancel();
							} else if (message.status == EMMessage.Status.FAIL) {
								holder.progressBar.setVisibility(View.INVISIBLE);
								holder.contentText.setVisibility(View.INVISIBLE);
								holder.statusIcon.setVisibility(View.VISIBLE);
								Toast.makeText(
										activity,
										activity.getString(R.string.send_fail)
												+ activity.getString(R.string.connect_failuer_toast),
										Toast.LENGTH_SHORT).show();
								timer.cancel();
							}
						}
					});
				}
			}, 0, 500);
			break;
		default:
			sendMessage2(message, holder);
		}

	}

	/**
	 * 位置消息
	 */
	private void bindLocationMessage(final EMMessage message, final ViewHolder holder, final int position, View convertView) {
		// The address view is looked up again from the row instead of through the holder. Tapping
		// opens the map screen for these coordinates, and a long press opens the context menu with
		// the LOCATION ordinal.
		TextView locationView = ((TextView) convertView
				.findViewById(R.id.tv_location));
		LocationMessageBody locBody = (LocationMessageBody) message.getBody();
		locationView.setText(locBody.getAddress());
		LatLng loc = new LatLng(locBody.getLatitude(), locBody.getLongitude());
		locationView.setOnClickListener(new MapClickListener(
				loc, locBody.getAddress()));

		locationView.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				activity.startActivityForResult((new Intent(activity,
						ContextMenu.class)).putExtra("position", position).putExtra(
						"type", EMMessage.Type.LOCATION.ordinal()),
						3);

				return true;
			}
		});
		// Received locations have no send state to show.
		if (message.direct == EMMessage.Direct.RECEIVE) {
			return;
		}
		// 发送消息
		switch (message.status) {
		case SUCCESS:
			holder.progressBar.setVisibility(View.GONE);
			holder.statusIcon.setVisibility(View.GONE);
			break;
		case FAIL:
			holder.progressBar.setVisibility(View.GONE);
			holder.statusIcon.setVisibility(View.VISIBLE);
			break;
		case INPROGRESS:
			// The in-progress case only shows the spinner, and the status icon keeps its previous
			// visibility.
			holder.progressBar.setVisibility(View.VISIBLE);
			break;
		default:
			sendMessage2(message, holder);
		}
	}

	/**
	 * 点击地图消息listener
	 */
	class MapClickListener implements View.OnClickListener {

		/**
		 * Coordinates and address captured at bind time. Each bind installs a new listener, so a
		 * recycled row never opens an older location.
		 */
		LatLng location;
		String address;

		public MapClickListener(LatLng loc, String address) {
			location = loc;
			this.address = address;

		}

		@Override
		public void onClick(View v) {
			// Passes latitude, longitude and address as extras to BaiduMapActivity, started from
			// the adapter's activity.
			Intent intent = new Intent(context, BaiduMapActivity.class);

			intent.putExtra("latitude", location.latitude);
			intent.putExtra("longitude", location.longitude);
			intent.putExtra("address", address);
			activity.startActivity(intent);
		}

	}

	/**
	 * 重发消息
	 */
	public void sendMessage2(final EMMessage message, final ViewHolder holder) {
		// Hides the failure icon, shows the spinner, then sends through the chat manager. Both
		// success and error go to updateSendStatus, which rebinds so the bind method's status
		// switch shows the outcome. Text, voice, file and location binds call this for messages
		// with no status yet.
		holder.statusIcon.setVisibility(View.GONE);
		if (holder.progressBar != null)
			holder.progressBar.setVisibility(View.VISIBLE);

		long start = System.currentTimeMillis();

		EMChatManager.getInstance().sendMessage(message,
				new EMCallBack() {
					@Override
					public void onSuccess() {
						updateSendStatus(message, holder);
					}
					@Override
					public void onError(int code, String error) {
						updateSendStatus(message, holder);
					}

					@Override
					public void onProgress(int progress, String status) {

					}
				});

	}

	/**
	 * Used by the card binds, and the null checks cover layouts without status views. On success
	 * it runs on the UI thread: hides both indicators, sets SUCCESS, shows a success toast and
	 * rebinds. On error it sets FAIL at once on the callback thread, then shows the failure icon
	 * and rebinds on the UI thread.
	 */
	public void sendTopicMessage(final EMMessage message, final ViewHolder holder) {
		if (holder.statusIcon != null)
			holder.statusIcon.setVisibility(View.GONE);
		if (holder.progressBar != null)
			holder.progressBar.setVisibility(View.VISIBLE);
		long start = System.currentTimeMillis();

		
			EMChatManager.getInstance().sendMessage(message,
					new EMCallBack() {
						@Override
						public void onSuccess() {
							activity.runOnUiThread(new Runnable() {
								public void run() {
									holder.progressBar.setVisibility(View.GONE);
									holder.statusIcon.setVisibility(View.GONE);
									message.status = EMMessage.Status.SUCCESS;
									WickToastUtil.customToast(activity, R.string.send_topic_success);
									notifyDataSetChanged();
								}
							});
						}
						@Override
						public void onError(int code, String error) {
							message.status = EMMessage.Status.FAIL;
							activity.runOnUiThread(new Runnable() {
								public void run() {
									if (holder.progressBar != null)
										holder.progressBar.setVisibility(View.GONE);
									if (holder.statusIcon != null)
										holder.statusIcon.setVisibility(View.VISIBLE);
									notifyDataSetChanged();
								}
							});
						}
		
						@Override
						public void onProgress(int progress, String status) {
		
						}
					});
		
	}

	// 消息条目的ViewHolder
	public static class ViewHolder {
		/**
		 * Views found for one row. Which fields are set depends on the kind the row was created
		 * for, and the rest stay null. Only the holder-creation block in getView fills it, except
		 * ackText and deliveredText, which getView looks up again on every sent-message bind
		 * outside group chat.
		 */
		ImageView avatar;

		TextView userIdText;

		ImageView contentImage;
		TextView contentText;
		
		/**
		 * Video row controls. statusButton is reset to the download icon on every video bind.
		 */
		ImageView statusButton;
		LinearLayout statusContainer;

		TextView fileNameText;
		TextView fileSizeText;
		TextView lengthText;
		LinearLayout fileContainer;
		ImageView statusIcon;
		TextView ackText;
		TextView deliveredText;
		ImageView unreadVoiceIcon;
		TextView fileStateText;
		ProgressBar progressBar;
		TextView sizeText;
		
		TextView cardTitle;
		TextView cardDescription;
		ImageView cardImage;
		
		ImageView videoIcon;
		TextView subjectTitle;
		ImageView subjectImage;
		
		TextView questionText;
		TextView questionCredit;
		TextView questionId;
		ImageView questionPic1;
		ImageView questionPic2;
		ImageView questionPic3;
		ImageView questionTitleBg;
		
		TextView newsTitle;
		TextView newsDescription;
		ImageView newsImage;
		TextView groupLordTag;
		TextView memberTypeTag;
		/**
		 * Clickable region of the card layouts. Each card bind sets its click to open that card's
		 * detail screen.
		 */
		View contentArea;
	}

	// 发送图片消息
	private void sendImageMessage(final EMMessage message, ViewHolder holder) {
		// Starts the display at 0%, then updates the percentage from the SDK's progress callback
		// on the UI thread. On success it hides the progress views. On error it shows the failure
		// icon and a toast. An exception while starting the send is only printed.
		try {
			String to = message.getTo();
			holder.statusIcon.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.contentText.setVisibility(View.VISIBLE);
			holder.contentText.setText("0%");
			
			long start = System.currentTimeMillis();
			
			EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

				@Override
				public void onSuccess() {
					Log.d(MESSAGE_LOG_TAG,
							"send image message successfully");
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							holder.progressBar.setVisibility(View.GONE);
							holder.contentText.setVisibility(View.GONE);

						}
					});
				}

				@Override
				public void onError(int code, String error) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							holder.progressBar.setVisibility(View.GONE);
							holder.contentText.setVisibility(View.GONE);
							holder.statusIcon.setVisibility(View.VISIBLE);
							Toast.makeText(
									activity,
									activity.getString(R.string.send_fail)
											+ activity.getString(R.string.connect_failuer_toast),
									Toast.LENGTH_SHORT).show();
						}
					});
				}

				@Override
				public void onProgress(final int progress, String status) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							holder.contentText.setText(progress + "%");

						}
					});
				}

			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Runs on the UI thread: hides the percentage text for video rows, shows a toast when the
	 * message ended in FAIL, and always rebinds so the bind methods reflect the final status.
	 * SUCCESS needs no extra step because the rebind hides the indicators.
	 */
	private void updateSendStatus(final EMMessage message,
			final ViewHolder holder) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (message.getType() == EMMessage.Type.VIDEO) {
					holder.contentText.setVisibility(View.GONE);
				}
				if (message.status == EMMessage.Status.SUCCESS) {
				} else if (message.status == EMMessage.Status.FAIL) {
					Toast.makeText(
							activity,
							activity.getString(R.string.send_fail)
									+ activity.getString(R.string.connect_failuer_toast),
							Toast.LENGTH_SHORT).show();
				}
				notifyDataSetChanged();
			}
		});

	}

	/**
	 * load image into image view
	 * 
	 * @param thumbnailPath
	 * @param iv
	 */
	private boolean showImageThumb(String thumbnailPath, ImageView iv, final String localFullSizePath,
			String remoteFullSizePath, final EMMessage message) {
		// With the thumbnail bitmap in ImageCache, it shows the bitmap directly and makes a tap
		// open ShowBigImagesActivity with the conversation id and the row position recorded in
		// getView. On a cache miss, LoadImageTask receives all these arguments plus the chat type
		// and activity. It returns true either way.
		EMLog.d("###", "local = " + localFullSizePath + " remote: " + remoteFullSizePath );
		Bitmap bitmap = ImageCache.getInstance().get(thumbnailPath);
		if (bitmap != null) {
			iv.setImageBitmap(bitmap);
			iv.setClickable(true);
			iv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					System.err.println("image view on click");
					Intent intent = new Intent(activity,
							ShowBigImagesActivity.class);
					File file = new File(localFullSizePath);

					// Opening a received picture outside group chat sends its read ack once, and
					// isAcked then blocks repeats.
					if (message != null && message.direct == EMMessage.Direct.RECEIVE
							&& !message.isAcked
							&& message.getChatType() != EMMessage.ChatType.GroupChat) {
						try {
							EMChatManager.getInstance().ackMessageRead(
									message.getFrom(), message.getMsgId());
							message.isAcked = true;
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					intent.putExtra("chat_name", conversationId);
					if (message != null) {
						intent.putExtra("curr_image", message.getIntAttribute(
								"position", 0));
					}
					activity.startActivity(intent);
				}
			});
			return true;
		} else {
			new LoadImageTask().execute(thumbnailPath, localFullSizePath,
					remoteFullSizePath, message.getChatType(), iv, activity, message, conversationId);
			return true;
		}

	}
	
	

	/**
	 * load video
	 * 
	 * @param localThumb
	 * @param imageView
	 * @param remoteDir
	 * @param message
	 */
	private void showVideoThumb(String localThumb, ImageView imageView,
			String remoteDir, EMMessage message) {
		// On a cache hit, it shows the bitmap and makes a tap open ShowVideoActivity with the
		// local path, secret and remote path. A received message outside group chat is marked
		// acked before the ack is sent. On a miss, LoadVideoImageTask gets the paths, view,
		// activity, message and this adapter.
		Bitmap bitmap = ImageCache.getInstance().get(localThumb);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			imageView.setClickable(true);
			imageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					VideoMessageBody videoBody = (VideoMessageBody) message
							.getBody();
					System.err.println("video view is on click");
					Intent intent = new Intent(activity,
							ShowVideoActivity.class);
					intent.putExtra("localpath", videoBody.getLocalUrl());
					intent.putExtra("secret", videoBody.getSecret());
					intent.putExtra("remotepath", videoBody.getRemoteUrl());
					if (message != null && message.direct == EMMessage.Direct.RECEIVE
							&& !message.isAcked
							&& message.getChatType() != EMMessage.ChatType.GroupChat) {
						message.isAcked = true;
						try {
							EMChatManager.getInstance().ackMessageRead(
									message.getFrom(), message.getMsgId());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					activity.startActivity(intent);
					
				}
			});

		} else {
			new LoadVideoImageTask().execute(localThumb, remoteDir, imageView,
					activity, message, this);
		}

	}

	/**
	 * show the download progress
	 * 
	 * @param message
	 * @param holder
	 */
	private void showDownloadProgress(final EMMessage message,
			final ViewHolder holder) {
		// Installs a download callback on the message body, bound to this holder. Progress text is
		// updated only for images, and success hides the image progress views. Both success and
		// error rebind so the row redraws with the new state, and error also shows a connection
		// toast.
		System.err.println("!!! show download image progress");
		final FileMessageBody msgbody = (FileMessageBody) message.getBody();
		if (holder.progressBar != null)
			holder.progressBar.setVisibility(View.VISIBLE);
		if (holder.contentText != null)
			holder.contentText.setVisibility(View.VISIBLE);

		msgbody.setDownloadCallback(new EMCallBack() {

			@Override
			public void onSuccess() {

				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (message.getType() == EMMessage.Type.IMAGE) {
							holder.progressBar.setVisibility(View.GONE);
							holder.contentText.setVisibility(View.GONE);
						}
						notifyDataSetChanged();
					}
				});

			}

			@Override
			public void onError(int code, String error) {
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (holder.progressBar != null)
							holder.progressBar.setVisibility(View.GONE);
						if (holder.contentText != null)
							holder.contentText.setVisibility(View.GONE);
						Toast.makeText(activity,
								activity.getString(R.string.connect_failuer_toast),
								Toast.LENGTH_SHORT).show();
						notifyDataSetChanged();
					}
				});
			}

			@Override
			public void onProgress(final int progress, String status) {
				if (message.getType() == EMMessage.Type.IMAGE) {
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							holder.contentText.setText(progress + "%");

						}
					});
				}

			}

		});
	}

	@Override
	public Object getItem(int i) {
		// The same lookup as getMessage, so it returns null past the end of the array or before
		// the first reload.
		return getMessage(i);
	}
}
