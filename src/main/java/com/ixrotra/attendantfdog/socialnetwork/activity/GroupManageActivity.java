/*
 * Group management screen: it looks the group up in the local cache by the "groupId" extra and
 * offers two actions. Renaming opens ModifyGroupNameActivity for a result; on RESULT_OK with a
 * non-empty name, it shows a progress dialog and runs GroupManageRenameTask on a new thread. The
 * blacklist opens GroupBlacklistActivity without expecting a result.
 */
package com.ixrotra.attendantfdog.socialnetwork.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.ui.BaseActionbarActivity;

/**
 * 群组管理
 *
 */
public class GroupManageActivity extends BaseActionbarActivity {

	String groupId;
	ProgressDialog progressDialog;
	/**
	 * Read in gotoChangeGroupName without a null check, so the group must already be cached.
	 */
	private EMGroup group;
	private static final int REQUEST_RENAME = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_group_manage;
    }

    @Override
    protected void initSystemServices() {
        super.initSystemServices();
        groupId = getIntent().getStringExtra("groupId");
        group = EMGroupManager.getInstance().getGroup(groupId);


    }

    @Override
    protected void initViews() {
        super.initViews();
        initToolbar();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String st4 = getResources().getString(R.string.being_added);
        String st6 = getResources().getString(R.string.is_modify_the_group_name);
        String st7 = getResources().getString(R.string.Modify_the_group_name_successful);
        String st8 = getResources().getString(R.string.change_the_group_name_failed_please);
        String st9 = getResources().getString(R.string.Are_moving_to_blacklist);
        String st10 = getResources().getString(R.string.failed_to_move_into);
        String st11 = getResources().getString(R.string.Move_into_blacklist_success);
        // Anything other than RESULT_OK returns before the dialog is created.
        if (resultCode != RESULT_OK)
            return;
        // Created once and reused; its message is replaced before it is shown.
        if(progressDialog == null){
            progressDialog = new ProgressDialog(GroupManageActivity.this);
            progressDialog.setMessage(st4);
            progressDialog.setCanceledOnTouchOutside(false);

        }
        switch (requestCode) {
            case REQUEST_RENAME:
                // 修改群名称
                final String returnData = data.getStringExtra("data");
                // A null or empty returned name starts no rename and shows no dialog.
                if (!TextUtils.isEmpty(returnData)) {
                    progressDialog.setMessage(st6);
                    progressDialog.show();

                    // The new name, success message and failure message are passed in that order.
                    new Thread(new GroupManageRenameTask(this,returnData,st7,st8)).start();

                }
                break;

            default:
                break;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }




    /**
     * 修改群名称
     * @param v
     */
    public void gotoChangeGroupName(View v) {

        // The current name goes out under "data", the same key the returned name is read from.
        startActivityForResult((new Intent(this, ModifyGroupNameActivity.class).putExtra("data", group.getGroupName())), REQUEST_RENAME);
    }

    /**
     * 进入群黑名单
     * @param v
     */
    public void gotoBlackList(View v) {
        // Started without a request code, so onActivityResult is not called when the blacklist
        // screen closes.
        startActivity(new Intent(this, GroupBlacklistActivity.class).putExtra("groupId", groupId));

    }



}
