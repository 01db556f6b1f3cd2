/*
 * Lists a group's members with a letter sidebar and lets the user invite, remove or view them.
 * Members load on a background thread at start and again after every RESULT_OK from a launched
 * screen. loadFriendsInfo fetches member profiles over HTTP into FriendsInfoCallback, and
 * setSortLetter gives each user the index letter the sidebar relies on. Removal arrives through
 * the ClickCallback delete method and runs RemoveMemberTask with its own progress dialog, while a
 * tap on a row opens that member's personal page.
 */
package com.ixrotra.attendantfdog.socialnetwork.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dortaza.wick.tools.StringUtils;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.util.HanziToPinyin;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.module.personal.view.PersonalActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.ClickCallback;
import com.ixrotra.attendantfdog.module.socialnetwork.adapter.GroupMembersAdapter;
import com.ixrotra.attendantfdog.module.socialnetwork.domain.User;
import com.ixrotra.attendantfdog.module.socialnetwork.widget.Sidebar;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.BaseActionbarActivity;

import java.util.List;

/**
 * 群成员
 *
 */
@SuppressLint("DefaultLocale")
public class GroupMembersActivity extends BaseActionbarActivity implements AdapterView.OnItemClickListener, ClickCallback {

    /** 群组 */
    EMGroup group;
    String groupId;
    ProgressDialog progressDialog;

    /**
     * Used for the invite screen; onActivityResult handles this code and treats all others as
     * default.
     */
    private static final int REQUEST_ADD_MEMBERS = 0;
    private Sidebar sidebar;
    ListView listView;

    /** 获取到的群聊天成员 */
    GroupMembersAdapter adapter;
    private static final int REQUEST_EXTRA = 1;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_group_members;
    }

    @Override
    protected void initSystemServices() {
        super.initSystemServices();
        groupId = getIntent().getStringExtra("groupId");
        // Must run before loadMembers so the background task can use groupId and group.
        group = EMGroupManager.getInstance().getGroup(groupId);
        // 获取此群组的成员列表
        loadMembers();

    }

    @Override
    protected void initViews() {
        super.initViews();
        initToolbar();
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        sidebar = (Sidebar) findViewById(R.id.sidebar);
        // The sidebar's header text and list are set here so its letter index can scroll this
        // list.
        sidebar.setHeaderText(getString(R.string.Group_of_Lord));
        sidebar.setListView(listView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String st = getResources().getString(R.string.being_added);
        String st3 = getResources().getString(R.string.is_quit_the_group_chat);
        String st4 = getResources().getString(R.string.chatting_is_dissolution);
        String st5 = getResources().getString(R.string.are_empty_group_of_news);
        String st6 = getResources().getString(R.string.is_modify_the_group_name);
        String st7 = getResources().getString(R.string.Modify_the_group_name_successful);
        String st8 = getResources().getString(R.string.change_the_group_name_failed_please);
        String st9 = getResources().getString(R.string.Are_moving_to_blacklist);
        String st10 = getResources().getString(R.string.failed_to_move_into);
        String st11 = getResources().getString(R.string.Move_into_blacklist_success);

        // Only RESULT_OK reloads members, and it does so for every request code before the switch
        // runs.
        if (resultCode != RESULT_OK)
            return;
        loadMembers();

        // Created lazily on the first successful result and reused afterwards.
        if(progressDialog == null){
            progressDialog = new ProgressDialog(GroupMembersActivity.this);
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

                // The ids come from the "newmembers" extra that GroupPickContactsActivity returns.
                addMembers(newmembers);
                break;


            default:
                break;
        }
    }


    private void addMembers(String[] newmembers) {
        final String st = getResources().getString(R.string.Add_group_members_fail);

        // Runs on a new thread with the new ids and a failure message.
        new Thread(new GroupMembersAddTask(this,newmembers,st)).start();
    }


    /**
     * 获取群成员方法
     */
    protected void loadMembers() {
        // Starts a LoadMembersTask with this activity and returns at once.
        new Thread(new LoadMembersTask(this)).start();
    }

    /**
     * 获取好友用户信息
     *
     */
    void loadFriendsInfo(List<String> memberIds){
        // Posts the member ids to the friends-info endpoint; the reply goes to
        // FriendsInfoCallback, which gets this activity twice.
        HttpUtil.post(CommConstants.friendsInfoUrl, CommParamsCreateUtil.friendsParams(memberIds), new FriendsInfoCallback(this,this));

    }

    /**
     * 设置hearder属性，汉语有拼音首字母，英语没有
     */
    protected void setSortLetter(String fe, User user) {
        // The index letter is stored in the user's signature field. The nick wins over the
        // username; if both are empty the method returns and leaves the signature as it was.
        String username = null;
        if(!TextUtils.isEmpty(user.getNick())){
            username = user.getNick();
        }else if(!TextUtils.isEmpty(user.getUsername())){
            username = user.getUsername();
        }else {
            return;
        }

        // When the marker string is "item_new_friends", the signature is set to empty and no
        // letter is chosen.
        if (fe.equals("item_new_friends")) {
            user.setSignature("");
            return;
        }
        // A leading digit gives "#", so "9lives" sorts under "#".
        if (Character.isDigit(username.charAt(0))) {
            user.setSignature("#");
        } else {
            // Only the first character is converted with HanziToPinyin, and the first letter of
            // its first token is upper-cased. Anything that does not end up in a to z becomes "#";
            // the class's DefaultLocale suppression covers these toUpperCase and toLowerCase
            // calls.
            String lat = username.substring(0, 1);
            user.setSignature(HanziToPinyin.getInstance().get(lat).get(0).target.substring(0, 1).toUpperCase());
            char header = user.getSignature().toLowerCase().charAt(0);
            if (header < 'a' || header > 'z') {
                user.setSignature("#");
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The invite item opens the contact picker for REQUEST_ADD_MEMBERS; both it and home
        // return true, and other items go to the superclass.
        if (item.getItemId() == R.id.invitedContact) {
            // 进群邀请群成员的邀请函
            startActivityForResult(new Intent(this, GroupPickContactsActivity.class).putExtra("groupId", groupId), REQUEST_ADD_MEMBERS);
        }
        else if(item.getItemId() == android.R.id.home){
            finish();
        }else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected boolean onPrepareOptionsPanel(View view, Menu menu) {

        // 群主不为空时显示成员菜单
        if (!StringUtils.isEmptyString(group.getOwner())) {
            menu.clear();
            getMenuInflater().inflate(R.menu.group_member_normal, menu);
            return true;
        }
        return super.onPrepareOptionsPanel(view, menu);
    }


    /**
     * 移除群成员
     */

    protected void removeMember(final int position) {
        // The position indexes the adapter's member list, so it must match the adapter's current
        // order.
        final String toBeDeletedUser = adapter.getMembers().get(position).getUsername();
        // Each removal gets its own dialog rather than the shared field, and that dialog is passed
        // to RemoveMemberTask.
        final ProgressDialog deleteDialog = new ProgressDialog(GroupMembersActivity.this);
        deleteDialog.setMessage(getResources().getString(R.string.Are_removed));
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.show();


        new Thread(new RemoveMemberTask(this,toBeDeletedUser,position,deleteDialog)).start();
    }

    @Override
    public void delete(int position) {
        // ClickCallback entry point, used by the adapter to request removal of the member at that
        // position.
        removeMember(position);

    }



    /**
     * 成员列表被点击
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        User user = adapter.getUser(position);
        Intent intent = new Intent(this, PersonalActivity.class);
        // The member's username is upper-cased before it is passed as "ownerMemberId", and the
        // session's member id goes in as the visitor.
        intent.putExtra("ownerMemberId", user.getUsername().toUpperCase());
        intent.putExtra("visiterMemberId", Session.getInstance().getMemberId2());
        startActivity(intent);
    }


}
