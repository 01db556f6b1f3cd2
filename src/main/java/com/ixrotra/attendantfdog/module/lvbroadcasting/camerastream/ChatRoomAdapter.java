/*
 * Shows a live chat room's messages in a ListView, picking each row's layout and binding from the
 * message's integer msg_type attribute. Messages come from the chat SDK conversation for
 * chatRoomId, and the list draws only from a snapshot array. Every reload goes through the inner
 * Handler, so refreshing the snapshot, marking messages read and calling notifyDataSetChanged
 * happen on the Handler's thread in the order they were posted. getView inflates a layout per
 * type, caches its child views in a ViewHolder and dispatches to a bind method. Taps on nicknames,
 * award senders and activity rows are reported through IChatRoomAdapter, which also supplies award
 * details through getAward.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.camerastream;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dortaza.wick.tools.LoadResUtil;
import com.dortaza.wick.tools.LogUtil;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.lvbroadcasting.LiveEasyMobActivity;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MAward;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.SmileUtils;

import java.util.ArrayList;
import java.util.List;

// 聊天室adapter
public class ChatRoomAdapter extends BaseAdapter {
    /**
     * Names the integer attribute that selects the row type. getItemViewType treats a message
     * without it as TYPE_CHAT.
     */
    public static final String KEY_MSG_TYPE = "msg_type";

    /**
     * Row types run from 0 to 9. Types 2, 6 and 7 share the notify layout and plain-text binding,
     * and 8, 9 or any unlisted value get the praise layout with plain-text binding.
     */
    public static final int TYPE_CHAT = 0;
    public static final int TYPE_AWARD = 1;
    public static final int TYPE_NOTIFY = 2;
    public static final int TYPE_SHARE = 3;
    public static final int TYPE_ENTRY_EXIT = 4;
    public static final int TYPE_ACTIVE = 5;
    public static final int TYPE_NOTIFY_6 = 6;
    public static final int TYPE_NOTIFY_7 = 7;
    public static final int TYPE_EXTRA_8 = 8;
    public static final int TYPE_PRAISE = 9;

    /**
     * Attribute keys read from incoming messages: sender nickname, dog variety, award id, and the
     * activity id and content type that TYPE_ACTIVE rows use.
     */
    public static final String KEY_FROM_NICK_NAME = "from_nick_name";
    public static final String KEY_FROM_AVATAR = "from_avatar";
    public static final String KEY_DOG_VARIETY = "dog_variety";
    public static final String KEY_MEMBER_TYPE = "member_type";
    public static final String KEY_AWARD_ID = "award_id";
    public static final String KEY_ACTIVE_NEWS_ID = "active_news_id";
    public static final String KEY_ACTIVE_CONTENT_TYPE = "active_content_type";
    public static final String KEY_PRAISE_COUNT = "praise_count";

    private static final String TAG = "ChatRoomAdapter";

    @Override
    public Object getItem(int position) {
        // Delegates to getMessage, so a position past the end yields null.
        return getMessage(position);
    }

    private static final int typeCount = 3;

    /**
     * Snapshot the list draws from. It starts empty, so getCount returns 0 until the Handler first
     * runs reloadMessages.
     */
    private EMMessage[] messages = new EMMessage[0];

    private LayoutInflater inflater;
    private Activity activity;
    private Context context;
    private boolean whiteText;
    private String anchorId;
    private String chatRoomId;
    private EMConversation conversation;

    /**
     * Set once from the conversation in the constructor and not updated by later reloads.
     */
    private int totalMsgCount = 0;

    /**
     * context must be an Activity, because it is cast here and later used to reach the host
     * ListView. The conversation is looked up once here and reused by every reload.
     */
    public ChatRoomAdapter(Context context, IChatRoomAdapter listener, boolean whiteText, String id, String anchorId) {
        this.context = context;
        this.listener = listener;
        this.whiteText = whiteText;
        this.anchorId = anchorId;
        inflater = LayoutInflater.from(context);
        this.activity = (Activity) context;
        this.chatRoomId = id;
        conversation = EMChatManager.getInstance().getConversationByType(chatRoomId, EMConversation.EMConversationType.ChatRoom);
        totalMsgCount = conversation.getAllMsgCount();
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.length;
    }

    /**
     * Coalesces refreshes. If a reload is already queued, that pending reload will pick up any new
     * messages too, so no second one is posted. refreshAll and scrollToPosition do not make this
     * check.
     */
    public void requestRefresh() {
        if (handler.hasMessages(RELOAD_MESSAGES)) {
            return;
        }
        Message message = handler.obtainMessage(RELOAD_MESSAGES);
        handler.sendMessage(message);
    }

    private static final int RELOAD_MESSAGES = 0;
    private static final int MESSAGES_JUMP_BOTTOM = 1;
    private static final int MESSAGES_JUMP_POSITION = 2;
    private List<EMMessage> messageList = new ArrayList<>();
    /**
     * Built without a Looper argument, so it binds to the looper of the thread that creates the
     * adapter and handles messages one at a time, in the order they were posted.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RELOAD_MESSAGES:
                    reloadMessages();
                    break;
                case MESSAGES_JUMP_BOTTOM:
                    if (activity instanceof LiveEasyMobActivity) {
                        ListView listView = ((LiveEasyMobActivity) activity).getMessageListView();
                        if (null != listView) {
                            // Skips an empty snapshot, where length - 1 would be -1.
                            if (messages.length > 0) {
                                listView.setSelection(messages.length - 1);
                            }
                        }
                    }

                    break;
                case MESSAGES_JUMP_POSITION:
                    // arg1 carries the target row that scrollToPosition set.
                    int position = msg.arg1;
                    if (activity instanceof LiveEasyMobActivity) {
                        ListView listView = ((LiveEasyMobActivity) activity).getMessageListView();
                        if (null != listView) {
                            listView.setSelection(position);
                        }
                    }

                    break;
            }
        }

        private void reloadMessages() {
            // Swaps in a new array in one step. getMessage reads only the array, so rows bound
            // before notifyDataSetChanged see a consistent list.
            messageList = conversation.getAllMessages();
            messages = messageList.toArray(new EMMessage[messageList.size()]);
            // Everything in the snapshot is marked read at the moment it is taken.
            conversation.markAllMessagesAsRead();
            notifyDataSetChanged();
        }
    };

    public void refreshAll() {
        // Both messages go into the same queue, so the jump runs after the reload and selects the
        // last row of the new snapshot. For example, 12 messages after the reload select row 11.
        handler.sendMessage(handler.obtainMessage(RELOAD_MESSAGES));
        handler.sendMessage(handler.obtainMessage(MESSAGES_JUMP_BOTTOM));
    }

    public void scrollToPosition(int position) {
        // The reload is queued ahead of the jump, so position refers to the refreshed snapshot.
        // The position is not range-checked here.
        handler.sendMessage(handler.obtainMessage(RELOAD_MESSAGES));
        Message message = handler.obtainMessage(MESSAGES_JUMP_POSITION);
        message.arg1 = position;
        handler.sendMessage(message);
    }

    public void refreshMessages() {
        handler.sendMessage(handler.obtainMessage(RELOAD_MESSAGES));
    }

    public EMMessage getMessage(int position) {
        // Returns null for a position at or past the end of the current snapshot.
        if (messages != null && position < messages.length) {
            return messages[position];
        }
        return null;
    }

    private IChatRoomAdapter listener;

    public interface IChatRoomAdapter {
        void onUserClicked(String memberId);

        void onActiveClicked(String activeNewsId, String activeContentType);

        MAward getAward(String awardId);
    }

    @Override
    public int getItemViewType(int position) {
        // A message without msg_type makes the SDK call throw. The exception is logged and the
        // default 0 turns the message into a TYPE_CHAT row.
        EMMessage message = getMessage(position);
        int type = 0;
        try {
            type = message.getIntAttribute(KEY_MSG_TYPE);
        } catch (EaseMobException e) {
            LogUtil.debug(e.getMessage());
        }
        return type;
    }

    @SuppressLint("InflateParams")
    private View createRowView(int type) {
        // Rows are inflated without a parent, so the root's layout_ params from XML are not
        // applied and the ListView supplies its own.
        if (TYPE_AWARD == type) {
            return inflater.inflate(R.layout.row_live_award_msg, null);
        }

        if (TYPE_NOTIFY == type || TYPE_NOTIFY_6 == type || TYPE_NOTIFY_7 == type) {
            return inflater.inflate(R.layout.row_live_notify_msg, null);
        }

        if (TYPE_SHARE == type) {
            return inflater.inflate(R.layout.row_live_share_msg, null);
        }

        if (TYPE_ENTRY_EXIT == type) {
            return inflater.inflate(R.layout.row_live_entry_exit_msg, null);
        }

        if (TYPE_ACTIVE == type) {
            return inflater.inflate(R.layout.row_live_active_msg, null);
        }

        if (type == TYPE_CHAT) {
            return inflater.inflate(R.layout.row_live_chat_msg, null);
        } else {
            // Every type not matched above, including 8, 9 and unknown values, uses the praise
            // layout.
            return inflater.inflate(R.layout.row_live_praise_msg, null);


        }
    }


    /**
     * ClickableSpan.onClick and View.OnClickListener.onClick share the same signature, so this one
     * override forwards a click from either a span or a view to the wrapped listener.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener listener;

        public Clickable(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            listener.onClick(v);
        }
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type decides both the layout and the bind method. ListView only hands back
        // convertView rows built for the same view type, so the recycled ViewHolder's filled
        // fields match what the bind method uses.
        final int type = getItemViewType(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = createRowView(type);

            // Only award rows fill nameView and awardImageView, and only chat and award rows fill
            // tagView. Every branch sets contentView, which the shadow code below relies on.
            switch (type) {
                case TYPE_CHAT:
                    holder.contentView = (TextView) convertView.findViewById(R.id.textView);
                    holder.tagView = (TextView) convertView.findViewById(R.id.tag_view);
                    if (whiteText) {
                        holder.contentView.setTextColor(ContextCompat.getColor(context, android.R.color.white));
                    } else {
                        holder.contentView.setTextColor(ContextCompat.getColor(context, R.color.write_grey_rank_3));
                    }

                    break;
                case TYPE_AWARD:
                    holder.nameView = (TextView) convertView.findViewById(R.id.nameView);
                    holder.contentView = (TextView) convertView.findViewById(R.id.textView);
                    holder.tagView = (TextView) convertView.findViewById(R.id.tag_view);
                    if (whiteText) {
                        holder.contentView.setTextColor(ContextCompat.getColor(context, android.R.color.white));
                    } else {
                        holder.contentView.setTextColor(ContextCompat.getColor(context, R.color.write_grey_rank_3));
                    }

                    holder.awardImageView = (ImageView) convertView.findViewById(R.id.award_image_view);
                    break;
                case TYPE_NOTIFY:
                case TYPE_NOTIFY_6:
                case TYPE_NOTIFY_7:
                    holder.contentView = (TextView) convertView.findViewById(R.id.textView);
                    break;
                case TYPE_SHARE:
                    holder.contentView = (TextView) convertView.findViewById(R.id.textView);
                    break;
                case TYPE_ENTRY_EXIT:
                    holder.contentView = (TextView) convertView.findViewById(R.id.textView);
                    break;
                case TYPE_ACTIVE:
                    holder.contentView = (TextView) convertView.findViewById(R.id.textView);
                    break;

                default:
                    holder.contentView = (TextView) convertView.findViewById(R.id.textView);
                    break;
            }


            // whiteText picks this shadow color as well as the chat and award text colors set
            // above.
            if (whiteText) {
                holder.contentView.setShadowLayer(5, 2, 2, ContextCompat.getColor(context, R.color.animation_background_2));
            } else {
                holder.contentView.setShadowLayer(5, 2, 2, ContextCompat.getColor(context, R.color.alpha));
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final EMMessage message = getMessage(position);
        // Writes the row's current index into the message's attributes on every bind, so the
        // attribute holds the most recent position where the message was shown.
        message.setAttribute("position", position);

        switch (type) {
            case TYPE_CHAT: {
                bindChatMessage(message, holder);
                break;
            }
            case TYPE_NOTIFY:
            case TYPE_NOTIFY_6:
            case TYPE_NOTIFY_7: {
                bindTextMessage(message, holder);
                break;
            }
            case TYPE_AWARD: {
                bindAwardMessage(message, holder);
                break;
            }
            case TYPE_SHARE: {
                bindShareMessage(message, holder);
                break;
            }
            case TYPE_ENTRY_EXIT: {
                bindEntryExitMessage(message, holder);
                break;
            }
            case TYPE_ACTIVE: {
                bindActiveMessage(message, holder);
                break;
            }

            default:
                bindTextMessage(message, holder);
                break;
        }
        return convertView;
    }

    private void bindTextMessage(EMMessage message, ViewHolder holder) {
        EMMessage msgTmp = message;
        TextMessageBody body = (TextMessageBody) msgTmp.getBody();
        Spannable span = SmileUtils.getSmiledText(context, body.getMessage());
        holder.contentView.setText(span);
    }

    /**
     * Builds "nickname:message" and turns the nickname plus its colon into a yellow link. For
     * example, nickname "Bo" gives spans over 0..3, covering "Bo:". If the nickname attribute is
     * missing, the SDK throws, nickName stays empty and the spans cover only the leading colon
     * (0..1).
     */
    private void bindChatMessage(EMMessage message, ViewHolder holder) {
        EMMessage msgTmp = message;
        TextMessageBody body = (TextMessageBody) msgTmp.getBody();
        Spannable span = null;
        SpannableString ss;
        String nickName = "";
        try {
            span = SmileUtils.getSmiledText(context, body.getMessage());
            nickName = msgTmp.getStringAttribute(KEY_FROM_NICK_NAME);
            ss = new SpannableString(TextUtils.concat(nickName, ":", span));
        } catch (EaseMobException e) {
            e.printStackTrace();
            ss = new SpannableString(TextUtils.concat("", ":", span));
        }
        final String tempNickName = nickName;
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The member id is read from the TextView tag, which is set below to the
                // upper-cased sender. Because it is read at click time, it reflects the row's
                // latest binding.
                String memberId = (String) widget.getTag();
                if (null != listener) {
                    listener.onUserClicked(memberId);
                }
            }

            public void updateDrawState(TextPaint p) {
                p.setUnderlineText(false);
            }
        }, 0, tempNickName.length() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.common_yellow)), 0, tempNickName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        holder.contentView.setText(ss, TextView.BufferType.SPANNABLE);
        holder.contentView.setTag(msgTmp.getFrom().toUpperCase());
        // The sender is upper-cased before the comparison, so anchorId must be upper case to
        // match.
        if (anchorId.equals(msgTmp.getFrom().toUpperCase())) {
            holder.tagView.setText("主播");
            holder.tagView.setBackgroundResource(R.drawable.shape_bg_common_blue);
        } else {
            holder.tagView.setBackgroundResource(R.drawable.shape_bg_common_indigo);
            // The two-argument getStringAttribute returns the default instead of throwing, so a
            // missing variety shows the fallback label.
            String dogVarietyEn = msgTmp.getStringAttribute(KEY_DOG_VARIETY, "");
            if (TextUtils.isEmpty(dogVarietyEn)) {
                holder.tagView.setText("没有狗");
            } else {
                holder.tagView.setText(dogVarietyEn);
            }
        }
    }

    /**
     * Award rows show "nickname:" in nameView and the gift text in contentView. A missing award id
     * throws before the nickname is read, leaving both empty. An award id that getAward does not
     * know leaves description and avatar as empty strings.
     */
    @SuppressLint("SetTextI18n")
    private void bindAwardMessage(EMMessage message, ViewHolder holder) {
        EMMessage msgTmp = message;
        String description = "";
        String avatar = "";
        String nickName = "";
        try {
            String awardId = msgTmp.getStringAttribute(KEY_AWARD_ID);
            nickName = msgTmp.getStringAttribute(KEY_FROM_NICK_NAME);
            MAward award = listener.getAward(awardId);
            if (award != null) {
                description = award.getDescription();
                avatar = award.getImageName();
            }
        } catch (EaseMobException e) {
            e.printStackTrace();
        }

        if (whiteText) {
            holder.nameView.setShadowLayer(0.5f, 0.5f, 0.5f, ContextCompat.getColor(context, R.color.black));
        } else {
            holder.nameView.setShadowLayer(0.5f, 0.5f, 0.5f, ContextCompat.getColor(context, R.color.alpha));
        }
        holder.nameView.setText(nickName + ":");
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nameView and contentView both carry the upper-cased sender id as their tag, so a
                // tap here gives the same member id as a tap on a chat nickname.
                String memberId = (String) v.getTag();
                if (null != listener) {
                    listener.onUserClicked(memberId);
                }
            }
        });
        String text = String.format("送给主播%s", description);
        SpannableString ss = new SpannableString(text);
        // Colors only the description. The fixed prefix is 4 characters and indexOf of its last
        // character plus 1 is 4, so with description "Rose" the span runs from 4 to 8. An empty
        // description gives an empty span at 4..4.
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.common_theme)), text.indexOf("播") + 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        holder.contentView.setText(ss, TextView.BufferType.SPANNABLE);
        holder.contentView.setTag(msgTmp.getFrom().toUpperCase());
        holder.nameView.setTag(msgTmp.getFrom().toUpperCase());
        // The image is set only when avatar is non-null. An unknown award leaves avatar as the
        // empty string, which is still passed to loadByName along with default_image.
        if (null != avatar) {
            holder.awardImageView.setImageResource(LoadResUtil.loadByName(context, avatar, "drawable", context.getPackageName(), R.drawable.default_image));
        }
        // Here the upper-cased sender id is compared, the same one used for the tags.
        if (anchorId.equals(msgTmp.getFrom().toUpperCase())) {
            holder.tagView.setText("主播");
            holder.tagView.setBackgroundResource(R.drawable.shape_bg_common_blue);
        } else {
            holder.tagView.setBackgroundResource(R.drawable.shape_bg_common_indigo);
            String dogVarietyEn = msgTmp.getStringAttribute(KEY_DOG_VARIETY, "");
            if (TextUtils.isEmpty(dogVarietyEn)) {
                holder.tagView.setText("没有狗");
            } else {
                holder.tagView.setText(dogVarietyEn);
            }
        }
    }

    /**
     * Share rows show the message body with smileys substituted and have no tap handling.
     */
    private void bindShareMessage(EMMessage message, ViewHolder holder) {
        EMMessage msgTmp = message;
        TextMessageBody body = (TextMessageBody) msgTmp.getBody();
        Spannable span = SmileUtils.getSmiledText(context, body.getMessage());
        holder.contentView.setText(span, TextView.BufferType.SPANNABLE);
    }

    /**
     * Entry and exit rows are bound the same way as share rows, with smiley text only.
     */
    private void bindEntryExitMessage(EMMessage message, ViewHolder holder) {
        EMMessage msgTmp = message;
        TextMessageBody body = (TextMessageBody) msgTmp.getBody();
        Spannable span = SmileUtils.getSmiledText(context, body.getMessage());
        holder.contentView.setText(span, TextView.BufferType.SPANNABLE);
    }

    // 活动对话
    private void bindActiveMessage(EMMessage message, ViewHolder holder) {
        EMMessage msgTmp = message;
        TextMessageBody body = (TextMessageBody) msgTmp.getBody();
        Spannable span = SmileUtils.getSmiledText(context, body.getMessage());

        // Missing attributes default to empty strings, which the click handler passes on
        // unchanged. They are captured as finals because the listener runs after this method
        // returns.
        final String activeNewsId = msgTmp.getStringAttribute(KEY_ACTIVE_NEWS_ID, "");
        final String activeContentType = msgTmp.getStringAttribute(KEY_ACTIVE_CONTENT_TYPE, "");

        holder.contentView.setText(span, TextView.BufferType.SPANNABLE);
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onActiveClicked(activeNewsId, activeContentType);
                }
            }
        });
        // The ids are also stored as keyed view tags, separate from the plain tag that chat and
        // award rows use for the sender.
        holder.contentView.setTag(R.id.tag_first, activeNewsId);
        holder.contentView.setTag(R.id.tag_second, activeContentType);
    }


    private void notifySendFailure(final EMMessage message, final ViewHolder holder) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (message.getType() == EMMessage.Type.VIDEO) {
                    holder.contentView.setVisibility(View.GONE);
                }
                if (message.status == EMMessage.Status.SUCCESS) {
                } else if (message.status == EMMessage.Status.FAIL) {
                    Toast.makeText(activity, activity.getString(R.string.send_fail) +
                            activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT).show();
                }
                notifyDataSetChanged();
            }
        });

    }

    /**
     * Holds the child views that one row layout exposes. Fields that a type's branch in getView
     * does not assign stay null for rows of that type.
     */
    public static class ViewHolder {
        TextView nameView;
        TextView contentView;
        ImageView awardImageView;
        TextView extraView;
        TextView tagView;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they change when a reload shifts the snapshot.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Ten slots, one for each type constant from 0 to 9. getItemViewType must return a value
        // below this count for ListView recycling to work.
        return 10;
    }


}
