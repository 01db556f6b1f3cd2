/*
 * Builds the settings screen: it wires each row to a click handler, shows the session account and
 * the current cache size, and loads the owner's avatar. initFragmentManagers must run first,
 * because it creates the two JSON response handlers that onClick later passes to HttpUtil.post for
 * logout and dog removal. Session is the shared state that every part reads: the current dog id
 * decides whether the dog can be removed or opened, and the member id and salt go into the
 * requests. onClick sends each row to its own screen, dialog, share board, cache clearing or
 * logout chain, and onActivityResult passes an avatar change from the dog-info screen up to the
 * hosting activity.
 */
package com.ixrotra.attendantfdog.module.personal.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.easemob.EMCallBack;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.comm.UMShareUtil;
import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.module.doginfo.Activity_NewUserHelps;
import com.ixrotra.attendantfdog.module.doginfo.DogInfoActivity;
import com.ixrotra.attendantfdog.module.doginfo.MyMessagesActivity;
import com.ixrotra.attendantfdog.module.doginfo.entity.MShareHelper;
import com.ixrotra.attendantfdog.module.personal.activity.MyStoreActivity;
import com.ixrotra.attendantfdog.module.personal.bean.MRemoveDogResp;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.UserUtils;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.BaseToolBarFragment;
import com.ixrotra.attendantfdog.ui.activity.LoginActivity;
import com.ixrotra.attendantfdog.ui.activity.TabMainActivity;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.loopj.android.http.RequestParams;
import com.youzan.androidsdk.YouzanSDK;

import cz.msebera.android.httpclient.Header;

import java.io.File;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONObject;

public class SettingsFragment extends BaseToolBarFragment implements View.OnClickListener {

    /**
     * Request code for the dog-info screen, so onActivityResult can tell its result apart from any
     * other.
     */
    public static final int REQUEST_DOG_INFO = 1;

    private View personRow;
    private View placeholderRow;
    private View myCollectionsRow;
    private View myMessagesRow;
    private View myAccountRow;
    private View removeDogRow;
    private View newHandGuideRow;//新手指南
    private View aboutUsRow;
    private View logoutRow;
    private ImageView personAvatarView;

    private TextView cleanValueText;
    /**
     * Both handlers are built once in initFragmentManagers and reused on every logout or removal
     * click. They stay null until that method has run.
     */
    private CtmJsonHttpRespHandler logoutResponseHandler;
    private CtmJsonHttpRespHandler removeDogResponseHandler;
    private View shareRow;
    private View cleanCacheRow;

    /**
     * <b>function:</b> set up the option menu and the network response handlers
     */
    @Override
    protected void initFragmentManagers() {
        super.initFragmentManagers();

        // Without this call the fragment does not receive onPrepareOptionsMenu and
        // onOptionsItemSelected.
        setHasOptionsMenu(true);

        logoutResponseHandler = new CtmJsonHttpRespHandler(activity) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // A transport failure only shows a toast, and the session stays logged in.
                WickToastUtil.customToast(getActivity(), R.string.network_error);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                MBaseResponse baseResponse = gson.fromJson(response.toString(), MBaseResponse.class);
                // Only the return code "000" counts as success. Any other code leaves the session
                // untouched and causes no navigation.
                if ("000".equals(baseResponse.getReturnCode())) {
                    Session.getInstance().logout();

                    //close the open activities before returning to login
                    AttendantFDogApp.getInstance().addSecondaryActivity(getActivity());
                    AttendantFDogApp.getInstance().finishSecondaryActivities();

                    Intent intent = new Intent(activity, LoginActivity.class);
                    // CLEAR_TASK together with NEW_TASK drops the whole back stack, so Back from
                    // the login screen cannot return to logged-in screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        };

        removeDogResponseHandler = new CtmJsonHttpRespHandler(activity){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The response is parsed a second time as MRemoveDogResp, because it carries the
                // removed dog's name that clearCurDog needs.
                MRemoveDogResp mRemoveDogResp = gson.fromJson(response.toString(), MRemoveDogResp.class);
                if ("000".equals(mRemoveDogResp.getReturnCode())){
                    Session.getInstance().clearCurDog(mRemoveDogResp.getDogName());
                    Intent intent = new Intent(activity, TabMainActivity.class);
                    intent.putExtra("task", 4);
                    // The main tab screen is started and this host activity is finished, so this
                    // settings screen does not stay above it.
                    activity.startActivity(intent);
                    activity.finish();
                    WaitingDialogUtil.closeWaitingDialog();
                }
            }
        };
    }

    /**
     * <b>function:</b> init ui views and their click listeners
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        setContentLayout(R.layout.fragment_settings);
        initToolbar(true);

        personRow = findContentView(R.id.settingsPerson);
        personRow.setOnClickListener(this);

        myCollectionsRow = findContentView(R.id.settingsMyCollections);
        myCollectionsRow.setOnClickListener(this);

        myMessagesRow = findContentView(R.id.settingsMyMessages);
        // The messages row is hidden when the screen is built, even though its listener is still
        // attached.
        myMessagesRow.setVisibility(View.GONE);
        myMessagesRow.setOnClickListener(this);

        myAccountRow = findContentView(R.id.settingsMyAccount);
        myAccountRow.setOnClickListener(this);

        removeDogRow = findContentView(R.id.setingRemoveDog);
        // The remove row is made visible and clickable only when the session has a current dog id.
        // Otherwise it keeps whatever visibility the layout gives it.
        if (!StringUtils.isEmptyString(Session.getInstance().getCurDogId())){
            removeDogRow.setOnClickListener(this);
            removeDogRow.setVisibility(View.VISIBLE);
        }

        TextView myAccountValueText = (TextView) findContentView(R.id.myAccountValue);
        myAccountValueText.setText(Session.getInstance().getAccount());

        shareRow = findContentView(R.id.settingsShare);
        shareRow.setOnClickListener(this);

        newHandGuideRow = findContentView(R.id.settingsNewHandGuide);
        newHandGuideRow.setOnClickListener(this);

        aboutUsRow = findContentView(R.id.settingsAboutUs);
        aboutUsRow.setOnClickListener(this);

        cleanCacheRow = findContentView(R.id.cleanCache);
        cleanCacheRow.setOnClickListener(this);
        cleanValueText = (TextView) findContentView(R.id.cleanValue);
        // The cache size is measured on the UI thread while the screen is built, so a large cache
        // delays the first draw.
        cleanValueText.setText(getCacheSizeText());

        logoutRow = findContentView(R.id.logoutBtn);
        logoutRow.setOnClickListener(this);

        personAvatarView = (ImageView) findContentView(R.id.settingsPersonView);
        refreshAvatar();
    }

    /**
     * Adds the byte sizes of the internal and external cache directories and divides them by one
     * million with integer division. For example, 1,800,000 + 700,000 bytes gives 2,500,000, which
     * is shown as "2M", and anything under 1,000,000 bytes shows as "0M". It returns an empty
     * string only if an exception escapes the size calls.
     */
    public String getCacheSizeText(){
        File appCacheDir = getActivityContext().getCacheDir();
        try {
            long internalSize = getDirSize(appCacheDir);
            long externalSize = getDirSize(getActivityContext().getExternalCacheDir());
            return String.valueOf((internalSize + externalSize)/1000000) + "M";
        } catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Walks the tree depth first and adds up file lengths; a directory contributes only the sum of
     * its contents. Any exception, including the NullPointerException from listFiles returning
     * null for a null or unreadable directory, is caught and printed. The sum counted so far is
     * then returned, so a missing external cache counts as 0.
     */
    public static long getDirSize(File dir) throws Exception {
        long size = 0;
        try {
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    size += getDirSize(files[i]);
                } else {
                    size += files[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }

    private void refreshAvatar() {
        // The avatar is looked up by the member id and the current dog's avatar from the session,
        // and set into personAvatarView. That view must already exist, so this is called only
        // after initData has found it.
        UserUtils.setUserAvatar(getActivityContext(),Session.getInstance().getMemberId2(),Session.getInstance().getCurDogAvatar(),personAvatarView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settingsPerson:
                // Without a current dog there is no dog profile to open, so the user only gets a
                // prompt to add a dog.
                if (StringUtils.isEmptyString(Session.getInstance().getCurDogId())){
                    WickToastUtil.customToast(activity, R.string.add_dog_please);
                    return;
                }

                Intent intent = new Intent(activity, DogInfoActivity.class);
                intent.putExtra(DogInfoActivity.KEY_OWNER_ID, Session.getInstance().getMemberId2());
                // The screen is started for a result so onActivityResult can refresh the avatar if
                // it was changed there.
                startActivityForResult(intent, REQUEST_DOG_INFO);
                activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.settingsMyCollections:
                startActivity(new Intent(activity, MyStoreActivity.class));
                activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.settingsMyMessages:
                startActivity(new Intent(activity, MyMessagesActivity.class));
                activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.settingsNewHandGuide:
                startActivity(new Intent(activity, Activity_NewUserHelps.class));
                activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.setingRemoveDog:
                // The removal request is sent only from the dialog's confirm button; cancel just
                // closes the dialog.
                final MaterialDialog dialog = new MaterialDialog(activity);
                dialog.setTitle("提醒").setMessage("主人主人，真的要把所有回忆都删掉吗？").setPositiveButton(R.string.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The request is signed with the current dog id and the login salt, and
                        // its reply is handled by removeDogResponseHandler, which closes the
                        // waiting dialog shown on the next line.
                        HttpUtil.post(CommConstants.deleteDogUrl, CommParamsCreateUtil.dogSignParams(Session.getInstance().getCurDogId(), Session.getInstance().getLoginModel().getSalt()), removeDogResponseHandler);
                        WaitingDialogUtil.createAndShowWaitingDialog(getActivity(), "狗狗泪奔中...");
                    }
                }).setNegativeButton(R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                // The background is set after show(), once the dialog's views exist.
                dialog.setBackgroundResource(R.color.alpha);
                break;
            case R.id.settingsShare:
                MShareHelper mShareHelper = new MShareHelper();
                // The share content is built from a fresh MShareHelper each time, and the host
                // activity is cast to Activity for the share board.
                UMShareUtil.getInstance().showShareBoard((Activity) activity,mShareHelper.toDiaryShareInfo(activity),null);
                break;
            case R.id.settingsAboutUs:
                startActivity(new Intent(activity, AboutUsActivity.class));
                activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.cleanCache:
                final MaterialDialog cleanDialog = new MaterialDialog(activity);
                cleanDialog.setTitle("提醒").setMessage("主人主人，清除缓存后图片需要重新加载哦！").setPositiveButton(R.string.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cleanDialog.dismiss();
                        WaitingDialogUtil.createAndShowWaitingDialog(getActivity(), "清除中，请等待...");
                        // Deletion runs synchronously on the UI thread between opening and closing
                        // the waiting dialog. The size label is then measured again, so it shows
                        // whatever was left behind.
                        clearAppCache(getActivityContext());
                        cleanValueText.setText(getCacheSizeText());
                        WaitingDialogUtil.closeWaitingDialog();
                        WickToastUtil.customToast(getActivity(),"缓存清除成功啦!");
                    }
                }).setNegativeButton(R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cleanDialog.dismiss();
                    }
                });
                cleanDialog.show();
                cleanDialog.setBackgroundResource(R.color.alpha);
                break;
            case R.id.logoutBtn:
                // The chat-service logout runs first, and the server logout is posted only from
                // its success callback. That callback is moved to the UI thread before it shows
                // the waiting dialog and posts. On error a toast is shown; on progress nothing is
                // done.
                AttendantFDogApp.getInstance().logout(new EMCallBack() {
                    @Override
                    public void onSuccess() {

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                RequestParams logoutParams = CommParamsCreateUtil.memberParams();

                                WaitingDialogUtil.createAndShowWaitingDialog(activity, R.string.wait_please);
                                HttpUtil.post(CommConstants.logoutUrl, logoutParams, logoutResponseHandler);
                                // The Youzan SDK session is logged out right after the server
                                // logout is posted, without waiting for its reply.
                                YouzanSDK.userLogout(getActivityContext());
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String message) {
                        // Like the success path, the error callback switches to the UI thread
                        // before it shows the toast.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                WickToastUtil.customToast(getActivity(), R.string.network_error);
                            }
                        });
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }
                });
                break;
        }
    }

    /**
     * 清除app缓存
     */
    public static void clearAppCache(Context context) {
        //清除内部缓存
        deleteRecursively(context.getCacheDir());
        // The external cache is cleared only when external storage is mounted, while the internal
        // cache is always cleared.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            deleteRecursively(context.getExternalCacheDir()) ;
        }

    }

    /**
     * 递归删除缓存
     */
    private static boolean deleteRecursively(File dir){
        // Deletes children before their parent, because a directory can only be deleted once it is
        // empty. The first child that cannot be deleted stops the walk and returns false, so later
        // siblings and the parent are kept. The cache directory itself is deleted last, and a null
        // argument returns false.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String child : children) {
                boolean success = deleteRecursively(new File(dir, child));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir!= null) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * 删除文件
     */
    private static void deleteFilesIn(File filePath){
        if (filePath == null || !filePath.exists() || !filePath.isDirectory())
            return;
        for (File file : filePath.listFiles()) {
            file.delete();
        }

    }

    /**
     * <b>function:</b> init the option menu
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Clears the menu so this screen's toolbar shows no option items, keeping only the home
        // button handled below.
        menu.clear();
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * <b>function:</b> callback by select option drop show menu
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's home arrow finishes the host activity, not just this fragment.
            case android.R.id.home:
                getActivity().finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the dog-info request is handled; a cancelled result or any
        // other request code is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_DOG_INFO) {
            // A missing extra reads as false, so the avatar is refreshed only when the dog-info
            // screen explicitly set the flag.
            boolean avatarChanged = data.getBooleanExtra("avatarChanged", false);
            if (avatarChanged) {
                refreshAvatar();

                Intent newIntent = new Intent();
                newIntent.putExtra("avatarChanged", true);

                // The avatar flag is passed on as this activity's own OK result, so the screen
                // that opened settings can also refresh the avatar.
                getActivity().setResult(Activity.RESULT_OK, newIntent);
            }
        }
    }
}
