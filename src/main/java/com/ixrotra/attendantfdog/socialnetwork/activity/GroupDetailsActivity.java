/*
 * Shows one chat group's details and lets the user act on it. It reads the group from the chat
 * SDK's local cache using the "groupId" intent extra, and shapes the screen by whether the current
 * user owns the group. Rows and buttons open dialogs or sub-screens with startActivityForResult,
 * each under its own request code. onActivityResult then, only on RESULT_OK, puts a step-specific
 * message on one shared progress dialog and starts the matching task on a new thread, handing it
 * this activity. The static instance field exposes the live screen from initSystemServices until
 * onDestroy, and the receive-messages toggle is driven from onTouch rather than a click listener.
 */
package com.ixrotra.attendantfdog.socialnetwork.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortaza.wick.ui.view.toggle.ToggleButton;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.AlertDialog;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.UserUtils;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.BaseActionbarActivity;

import java.util.List;

/**
 * 群组详情
 *
 */
public class GroupDetailsActivity extends BaseActionbarActivity implements View.OnClickListener, View.OnTouchListener {
	private static final String TAG = "GroupDetailsActivity";
	TextView membersCountView;
	private TextView descriptionView;
	TextView groupNameView;
	private RelativeLayout groupNameLayout;
	private RelativeLayout clearHistoryLayout;
	private RelativeLayout groupMembersLayout;
	private RelativeLayout groupManageLayout;
	private TextView groupCardView;
	private RelativeLayout groupPersonalizedLayout;
	//退群
	Button exitBtn;
	//解散群
	Button exitDeleteBtn;
	String groupId;
	/**
	 * Created lazily on the first RESULT_OK in onActivityResult and then reused, with only its
	 * message changed for each request.
	 */
	ProgressDialog progressDialog;
	/**
	 * Taken from the group manager's local cache; initViews dereferences it without a null check,
	 * so the group must already be cached when this screen opens.
	 */
	EMGroup group;
	ToggleButton receiveMsgToggle;
	/**
	 * Intrinsic pixel size of the add-member drawable, measured once in initViews.
	 */
	private int iconWidth;
	private int iconHeight;
	/**
	 * Points at the live screen from initSystemServices until onDestroy sets it back to null, so
	 * other code can reach it only while it exists.
	 */
	public static GroupDetailsActivity instance;
	/**
	 * Request codes are distinct so onActivityResult can tell which launch returned;
	 * REQUEST_MEMBERS and REQUEST_MANAGE have no case there, so their results fall through to
	 * default.
	 */
	private static final int REQUEST_ADD_MEMBERS = 0;
	private static final int REQUEST_EXIT_GROUP = 1;
	private static final int REQUEST_DISSOLVE_GROUP = 2;
	private static final int REQUEST_CLEAR_HISTORY = 3;
	private static final int REQUEST_BLACKLIST = 4;
	private static final int REQUEST_RENAME = 5;
	private static final int REQUEST_MEMBERS = 6;
    private static final int REQUEST_MANAGE = 7;
	String pendingValue = null;
	/**
	 * Filled from R.string.people in initSystemServices.
	 */
	String peopleLabel = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_group_details;
    }

    @Override
    protected void initSystemServices() {
        super.initSystemServices();
        // The id must be read before the cache lookup on the next line; initViews later renders
        // this cached group, while loadGroup separately starts a background GroupLoadTask.
        groupId = getIntent().getStringExtra("groupId");
        group = EMGroupManager.getInstance().getGroup(groupId);
        loadGroup();
        instance = this;
        peopleLabel = getResources().getString(R.string.people);
    }

    @Override
    protected void initViews() {
        super.initViews();
        initToolbar();

        clearHistoryLayout = (RelativeLayout)findViewById(R.id.groupClearHistory);
        clearHistoryLayout.setOnClickListener(this);

        exitBtn = (Button) findViewById(R.id.btn_exit_grp);
        exitDeleteBtn = (Button) findViewById(R.id.btn_exitdel_grp);
        // The toggle gets a touch listener instead of a click listener, so onTouch decides what
        // happens on ACTION_DOWN.
        receiveMsgToggle = (ToggleButton) findViewById(R.id.groupReceiveMsgValue);
        // 设置onTouch监听
        receiveMsgToggle.setOnTouchListener(this);

        groupMembersLayout = (RelativeLayout)findViewById(R.id.groupMembers);
        groupMembersLayout.setOnClickListener(this);

        membersCountView = (TextView) findViewById(R.id.groupMembersValue);
        // Shows the affiliation count from the cached group, not the size of a member list.
        membersCountView.setText(String.valueOf(group.getAffiliationsCount()));

        groupManageLayout = (RelativeLayout)findViewById(R.id.groupManage);
        groupManageLayout.setOnClickListener(this);

        groupCardView = (TextView) findViewById(R.id.groupCardValue);
        // The group card shows the session's display name.
        groupCardView.setText(Session.getInstance().getDisplayName());

        groupPersonalizedLayout = (RelativeLayout)findViewById(R.id.groupProfile);
        descriptionView = (TextView) findViewById(R.id.groupProfileContent);
        descriptionView.setText(group.getDescription());

        groupNameLayout = (RelativeLayout)findViewById(R.id.groupName);
        groupNameView = (TextView)findViewById(R.id.groupNameValue);
        groupNameView.setText(group.getGroupName());

        
        // Only the drawable's intrinsic size is kept; the drawable itself is not attached to any
        // view here.
        final Drawable d = getResources().getDrawable(R.drawable.smiley_add_btn);
        iconWidth = d.getIntrinsicWidth();
        iconHeight = d.getIntrinsicHeight();

        // 如果我不是群主，隐藏退群、解散按钮和群管理
        if (group.getOwner() == null || "".equals(group.getOwner())
                || !group.getOwner().equals(EMChatManager.getInstance().getCurrentUser())) {
            exitBtn.setVisibility(View.GONE);
            exitDeleteBtn.setVisibility(View.GONE);
            groupManageLayout.setVisibility(View.GONE);
        }


        // 如果自己是群主，显示解散按钮
        if (EMChatManager.getInstance().getCurrentUser().equals(group.getOwner())) {
            exitBtn.setVisibility(View.GONE);
            exitDeleteBtn.setVisibility(View.VISIBLE);
            groupManageLayout.setVisibility(View.VISIBLE);
            groupPersonalizedLayout.setOnClickListener(this);
            groupNameLayout.setOnClickListener(this);
            groupNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.ic_action_next_item, 0);
        }

        List<String> tempMembers = group.getMembers();
        if(tempMembers.size() > 3) {
            tempMembers.subList(0,3);
        }


    }

    /**
     * All strings are loaded up front, before the result code is checked; any result other than
     * RESULT_OK returns before any dialog or task is touched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String st = getResources().getString(R.string.being_added);
        String st3 = getResources().getString(R.string.is_quit_the_group_chat);
        String st4 = getResources().getString(R.string.chatting_is_dissolution);
        String st5 = getResources().getString(R.string.are_empty_group_of_news);
        String st6 = getResources().getString(R.string.is_modify_the_group_name);
        String st7 = getResources().getString(R.string.Modify_the_group_name_successful);
        final String st8 = getResources().getString(R.string.change_the_group_name_failed_please);
        final String st9 = getResources().getString(R.string.Are_moving_to_blacklist);
        final String st10 = getResources().getString(R.string.failed_to_move_into);
        final String st11 = getResources().getString(R.string.Move_into_blacklist_success);
        if (resultCode != RESULT_OK)
            return;
        // The dialog cannot be dismissed by tapping outside it, so it stays up until code
        // dismisses it.
        if(progressDialog == null){
            progressDialog = new ProgressDialog(GroupDetailsActivity.this);
            progressDialog.setMessage(st);
            progressDialog.setCanceledOnTouchOutside(false);
            
        }
        
        switch (requestCode) {
        case REQUEST_ADD_MEMBERS:
            // 添加群成员
            final String[] newmembers = data
                    .getStringArrayExtra("newmembers");
            progressDialog.setMessage(st);
            progressDialog.show();
            
            addMembers(newmembers);
            break;
        case REQUEST_EXIT_GROUP:
            // 退出群
            progressDialog.setMessage(st3);
            progressDialog.show();
            exitGroupChat();
            break;

        case REQUEST_DISSOLVE_GROUP:
            // 解散群
            progressDialog.setMessage(st4);
            progressDialog.show();
            dissolveGroup();
            break;

        case REQUEST_BLACKLIST:
            // 黑名单选人返回
            progressDialog.setMessage(st9);
            progressDialog.show();
            // The blacklist task gets the success message first and the failure message second.
            new Thread(new AddBlacklistTask(this,st11,st10)).start();
            break;

        case REQUEST_CLEAR_HISTORY:
            // 清空群聊天记录
            progressDialog.setMessage(st5);
            progressDialog.show();
            // Runs synchronously on the UI thread and dismisses the dialog itself, unlike the
            // cases that start threads.
            clearChatHistory();
            break;

        case REQUEST_RENAME:
            // 修改群名称
            final String returnData = data.getStringExtra("data");
            // TextUtils.isEmpty is true for both null and "", so an empty or missing new name
            // shows no dialog and starts no rename.
            if (!TextUtils.isEmpty(returnData)) {
                progressDialog.setMessage(st6);
                progressDialog.show();
               
                new Thread(new RenameGroupTask(this,returnData,st7,st8)).start();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home action finishes without calling setResult, whereas back() and onBackPressed
        // both set RESULT_OK first.
        if(item.getItemId() == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 点击退群按钮
     * @param view
     */
    public void exitGroup(View view) {
        // A RESULT_OK from ExitGroupDialog leads onActivityResult to exitGroupChat.
        startActivityForResult(new Intent(this, ExitGroupDialog.class), REQUEST_EXIT_GROUP);

    }

    /**
     * 点击解散群按钮
     * @param view
     */
    public void exitDeleteGroup(View view) {
        // Reuses ExitGroupDialog and passes the dissolution hint under "deleteToast"; confirming
        // leads to dissolveGroup.
        startActivityForResult(new Intent(this, ExitGroupDialog.class).putExtra("deleteToast", getString(R.string.dissolution_group_hint)), REQUEST_DISSOLVE_GROUP);

    }

    /**
     * 清空群聊天记录
     */
    public void clearChatHistory() {
        // Dismisses progressDialog without a null check, so it may only be called after
        // onActivityResult has created the dialog.
        EMChatManager.getInstance().clearConversation(group.getGroupId());
        progressDialog.dismiss();
    }

    /**
     * 退出群聊
     */
    private void exitGroupChat() {
        final String st = getResources().getString(R.string.Exit_the_group_chat_failure);
        
        // Only the activity is passed to ExitGroupTask.
        new Thread(new ExitGroupTask(this)).start();
    }


    /**
     * 解散群
     */
    private void dissolveGroup() {
        final String st = getResources().getString(R.string.Dissolve_group_chat_tofail);
        
        // The failure message is passed to DissolveGroupTask along with the activity.
        new Thread(new DissolveGroupTask(this,st)).start();
    }


	
	
    private void addMembers(String[] newmembers) {
        final String st = getResources().getString(R.string.Add_group_members_fail);
       
        // The new ids and the failure message go to a task on a new thread, so the UI thread is
        // not blocked.
        new Thread(new GroupDetailsAddMembersTask(this,newmembers,st)).start();
    }


    @Override
    public void onClick(View v) {
        // Only the owner's name row has this listener, so the rename case is reached only by the
        // owner.
        switch (v.getId()) {
           case R.id.groupName:
               // Passes the current name under "data", the same key onActivityResult reads the new
               // name from.
               startActivityForResult(
                       (new Intent(this, ModifyGroupNameActivity.class).putExtra("data", group.getGroupName()))

                               .putExtra("title", getString(R.string.modify_the_group_name)), REQUEST_RENAME);
               break;
	       case R.id.groupMembers:
               // 进入群成员
               startActivityForResult((new Intent(this, GroupMembersActivity.class).putExtra(
                       "groupId", groupId)), REQUEST_MEMBERS);
               break;
            case R.id.groupManage:
                // 进入群管理
                startActivityForResult((new Intent(this, GroupManageActivity.class).putExtra(
                        "groupId", groupId)), REQUEST_MANAGE);
                break;


            case R.id.groupClearHistory:
                String clearHistoryDialog1 = getResources().getString(R.string.sure_to_empty_this);
                // Confirmation goes through AlertDialog; only its RESULT_OK makes onActivityResult
                // clear the history.
                startActivityForResult((new Intent(this, AlertDialog.class).putExtra(
                        "cancel", true).putExtra("titleIsCancel", true).putExtra("msg",clearHistoryDialog1)),REQUEST_CLEAR_HISTORY);
                break;

            default:
                break;
        }

    }

    /**
     * 获取群组详情
     */
	protected void loadGroup() {
        // Starts a GroupLoadTask with this activity on a new thread and returns at once.
        new Thread(new GroupLoadTask(this)).start();

    }
	
	public void back(View view) {
		// Reports RESULT_OK to whichever screen started this one.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference so it does not keep pointing at a destroyed activity.
		instance = null;
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN is handled and consumed by returning true; other actions return false
        // and are left to the view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            final String st5 = getResources().getString(R.string.remove_group_of);

            // If the app's shielded-groups collection already holds this id, RemoveGroupTask is
            // started; otherwise ShieldGroupTask. Each task gets its own message string.
            if (AttendantFDogApp.getInstance().getShieldedGroups().contains(groupId)) {
                new Thread(new RemoveGroupTask(this,st5)).start();
            } else {
                final String st6 = getResources().getString(R.string.group_of_shielding);
                new Thread(new ShieldGroupTask(this,st6)).start();
            }
            return true;
        }
        return false;
	}


    /**
     * 群成员gridadapter
     *
     */
    class MemberAdapter extends ArrayAdapter<String> {

        private List<String> members;
        private int res;
        /**
         * When true, the add and remove slots are hidden and every member cell shows its delete
         * badge.
         */
        public boolean inEditMode;

        public MemberAdapter(Context context, int textViewResourceId, List<String> objects) {
        	super(context, textViewResourceId, objects);
            members = objects;
            res = textViewResourceId;
            inEditMode = false;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(res, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.iv_avatar);
                holder.textView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.badgeDeleteView = (ImageView)convertView.findViewById(R.id.badge_delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final LinearLayout button = (LinearLayout) convertView.findViewById(R.id.button_avatar);
            // 最后一个item，减人按钮
            if (position == getCount() - 1) {
                // Last slot: the remove button, visible only to the owner and only outside edit
                // mode, though its listener is attached for the owner in either mode.
                holder.textView.setText("");
                holder.imageView.setImageResource(R.drawable.smiley_minus_btn);
                // 设置成删除按钮
                if (!group.getOwner().equals(EMChatManager.getInstance().getCurrentUser())) {
                    // 如果不是群主，隐藏减人按钮
                    convertView.setVisibility(View.INVISIBLE);
                } else {
                    if (inEditMode) {
                        // 如果是删除模式下，显示减人图标不可见
                        convertView.setVisibility(View.INVISIBLE);
                    } else {
                        // 正常模式
                        convertView.setVisibility(View.VISIBLE);
                        convertView.findViewById(R.id.badge_delete).setVisibility(View.INVISIBLE);
                    }
                    final String st6 = getResources().getString(R.string.The_delete_button_is_clicked);
                    button.setOnClickListener(new DeleteButtonListener(this,st6));
                }
            } else if (position == getCount() - 2) { // 添加群组成员按钮
                // Second-to-last slot: the add button, hidden only when the group disallows
                // invites and the user is not the owner.
                holder.textView.setText("");
                holder.imageView.setImageResource(R.drawable.smiley_add_btn);
                // 如果不是创建者或者没有相关权限
                if (!group.isAllowInvites() && !group.getOwner().equals(EMChatManager.getInstance().getCurrentUser())) {
                    // if current user is not group admin, hide add/remove btn
                    convertView.setVisibility(View.INVISIBLE);
                } else {
                    // 正常情况下显示
                    if (inEditMode) {
                        // 如果是删除模式下，隐藏加人按钮
                        convertView.setVisibility(View.INVISIBLE);
                    } else {
                        convertView.setVisibility(View.VISIBLE);
                        convertView.findViewById(R.id.badge_delete).setVisibility(View.INVISIBLE);
                    }
                    final String st8 = getResources().getString(R.string.Add_a_button_was_clicked);
                    button.setOnClickListener(new AddButtonListener(this,st8));

                }
            } else { // 普通item，显示群成员
                // Positions below getCount() - 2 are always within the underlying list, so getItem
                // is in range here.
                final String username = getItem(position);
                convertView.setVisibility(View.VISIBLE);
                button.setVisibility(View.VISIBLE);
                holder.textView.setText(username);

                // The avatar is loaded through UserUtils into the holder's image view.
                UserUtils.setUserAvatar(getContext(),username,null,holder.imageView);


                if (inEditMode) {// 如果是删除模式
                    convertView.findViewById(R.id.badge_delete).setVisibility(
                                    View.VISIBLE);
                } else {
                    convertView.findViewById(R.id.badge_delete).setVisibility(
                            View.INVISIBLE);
                }
               final String st9 = getResources().getString(R.string.not_delete_myself);
                final String st10 = getResources().getString(R.string.Are_removed);
                final String st11 = getResources().getString(R.string.Delete_failed);
                final String st12 = getResources().getString(R.string.confirm_the_members);
            	// A tap and a long press get separate listeners, each given the adapter, the
            	// username and its own messages.
            	button.setOnClickListener(new MemberClickListener(
						this, username, st9, st10,
						st11));
                button.setOnLongClickListener(new MemberLongClickListener(this, username, st12));
                
                
            }
            return convertView;
        }

		@Override
		public int getCount() {
			// Adds two slots after the members for the add and remove buttons; for example, 3
			// members give a count of 5, where positions 0 to 2 are members, 3 is add and 4 is
			// remove.
			return super.getCount() + 2;
		}

    }

    /**
     * Caches the three child lookups per cell so recycled cells skip findViewById.
     */
    private static class ViewHolder {
        ImageView imageView;
        TextView textView;
        ImageView badgeDeleteView;
    }

}
