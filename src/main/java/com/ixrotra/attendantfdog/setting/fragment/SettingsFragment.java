/*
 * Runs the settings screen. initView binds a click handler to each row and fills the account text
 * and avatar from UserSession. onClick then routes each row to its target: it opens an activity
 * with a right-to-left slide, shows a share sheet, asks for confirmation before removing the dog,
 * or logs out through the app object. The profile row is started for a result under
 * REQUEST_AVATAR, and onActivityResult shows the Bitmap that comes back, so a changed avatar
 * appears without reloading from the session. The profile and remove-dog rows both depend on a
 * non-empty dog id.
 */
package com.ixrotra.attendantfdog.setting.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortaza.wick.conner.tools.CtmJsonHttpRespHandler;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.about.AboutUsActivity;
import com.ixrotra.attendantfdog.doginfo.Activity_NewUserHelps;
import com.ixrotra.attendantfdog.doginfo.DogInfoActivity;
import com.ixrotra.attendantfdog.doginfo.MyCollectionsActivity;
import com.ixrotra.attendantfdog.doginfo.MyMessagesActivity;
import com.ixrotra.attendantfdog.doginfo.entity.MShareHelper;
import com.ixrotra.attendantfdog.net.ShareHelper;
import com.ixrotra.attendantfdog.session.UserSession;
import com.ixrotra.attendantfdog.socialnetwork.utils.AvatarLoader;
import com.ixrotra.attendantfdog.ui.BaseToolBarFragment;

import me.drakeet.materialdialog.MaterialDialog;

public class SettingsFragment extends BaseToolBarFragment implements View.OnClickListener {

    private View personView;
    private View collectionsView;
    private View messagesView;
    private View accountView;
    private View shareView;
    private View removeDogView;
    private View guideView;
    private View aboutView;
    private View logoutView;
    private ImageView avatarImage;
    private View placeholderView;
    CtmJsonHttpRespHandler uploadHandler;
    CtmJsonHttpRespHandler loadHandler;

    private Bitmap avatarBitmap;
    /**
     * The request code for the profile screen; onActivityResult only acts on results tagged with
     * it.
     */
    public static final int REQUEST_AVATAR = 1;

    @Override
    protected void initData() {
        super.initData();
        setHasOptionsMenu(true);
        uploadHandler = new UploadRespHandler(this, activity);
        loadHandler = new LoadRespHandler(this, activity);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentLayout(R.layout.fragment_settings);
        setupToolbar();
        personView = findView(R.id.settingsPerson);
        personView.setOnClickListener(this);
        collectionsView = findView(R.id.settingsMyCollections);
        collectionsView.setOnClickListener(this);
        messagesView = findView(R.id.settingsMyMessages);
        // The messages row is hidden, though it keeps its click handler and onClick still has a
        // case for it.
        messagesView.setVisibility(View.GONE);
        messagesView.setOnClickListener(this);
        accountView = findView(R.id.settingsMyAccount);
        accountView.setOnClickListener(this);
        removeDogView = findView(R.id.setingRemoveDog);
        // The remove-dog row is made visible and clickable only for a user with a dog; otherwise
        // it keeps whatever state the layout gives it.
        if (!StringUtils.isEmptyString(UserSession.getInstance().getDogId())) {
            removeDogView.setOnClickListener(this);
            removeDogView.setVisibility(View.VISIBLE);
        }
        TextView accountValue = (TextView) findView(R.id.myAccountValue);
        accountValue.setText(UserSession.getInstance().getAccount());
        shareView = findView(R.id.settingsShare);
        shareView.setOnClickListener(this);
        guideView = findView(R.id.settingsNewHandGuide);
        guideView.setOnClickListener(this);
        aboutView = findView(R.id.settingsAboutUs);
        aboutView.setOnClickListener(this);
        logoutView = findView(R.id.logoutBtn);
        logoutView.setOnClickListener(this);
        avatarImage = (ImageView) findView(R.id.settingsPersonView);
        // The avatar is drawn from the session here, and onActivityResult may later replace it
        // with a returned Bitmap.
        loadAvatar();
    }

    private void loadAvatar() {
        AvatarLoader.load(getActivityContext(), UserSession.getInstance().getDogAvatar(),
                UserSession.getInstance().getAvatarStyle(), avatarImage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settingsPerson:
                // With no dog id there is no profile to open, so a toast asks the user to add a
                // dog.
                if (StringUtils.isEmptyString(UserSession.getInstance().getDogId())) {
                    WickToastUtil.customToast(activity, R.string.add_dog_please);
                } else {
                    Intent settingIntent = new Intent(activity, DogInfoActivity.class);
                    // Started for a result so that onActivityResult can pick up a new avatar under
                    // REQUEST_AVATAR.
                    startActivityForResult(settingIntent, REQUEST_AVATAR);
                    activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
                break;
            case R.id.settingsMyCollections:
                Intent collectionsIntent = new Intent(activity, MyCollectionsActivity.class);
                startActivity(collectionsIntent);
                activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.settingsMyMessages:
                Intent messagesIntent = new Intent(activity, MyMessagesActivity.class);
                startActivity(messagesIntent);
                activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.setingRemoveDog:
                // The dialog is final so it can be handed to both button listeners. Its message
                // asks whether to really delete all the dog's memories.
                final MaterialDialog dialog = new MaterialDialog(activity);
                dialog
                        .setTitle("提醒")
                        .setMessage("主人主人，真的要把所有回忆都删掉么？")
                        .setPositiveButton(R.string.confirm, new RemoveDogConfirmListener(this, dialog))
                        .setNegativeButton(R.string.cancel, new RemoveDogCancelListener(this, dialog));
                dialog.show();
                break;
            case R.id.settingsShare:
                MShareHelper shareHelper = new MShareHelper();
                // Shares the diary info built by MShareHelper with a null listener, so no outcome
                // comes back to this fragment.
                ShareHelper.getInstance().share((Activity) activity, shareHelper.toDiaryShareInfo(activity),
                        (ShareHelper.ShareListener) null);
                break;
            case R.id.settingsNewHandGuide:
                Intent helpsIntent = new Intent(activity, Activity_NewUserHelps.class);
                startActivity(helpsIntent);
                activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.settingsAboutUs:
                Intent aboutIntent = new Intent(activity, AboutUsActivity.class);
                startActivity(aboutIntent);
                activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.logoutBtn:
                // Logout is handed to the app object with a LogoutCallback built around this
                // fragment.
                AttendantFDogApp.getInstance().logout(new LogoutCallback(this));
                break;
        }
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Empties the options menu each time it is prepared, before the superclass runs.
        menu.clear();
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home arrow finishes the hosting activity; the superclass result is still
                // returned afterwards.
                getActivity().finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both checks are needed: a cancelled result or a different request code leaves the avatar
        // unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_AVATAR) {
            avatarBitmap = (Bitmap) data.getParcelableExtra("currentAvatar");
            // A result without a "currentAvatar" Bitmap keeps the avatar that loadAvatar drew.
            if (null != avatarBitmap)
                avatarImage.setImageDrawable(new BitmapDrawable(getResources(), avatarBitmap));
        }
    }
}
