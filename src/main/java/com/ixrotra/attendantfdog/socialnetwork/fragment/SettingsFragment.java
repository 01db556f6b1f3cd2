package com.ixrotra.attendantfdog.socialnetwork.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.socialnetwork.activity.BlacklistActivity;
import com.ixrotra.attendantfdog.socialnetwork.activity.DiagnoseActivity;
import com.ixrotra.attendantfdog.socialnetwork.helper.HXSDKHelper;
import com.ixrotra.attendantfdog.socialnetwork.entity.HXSDKModel;
import com.ixrotra.attendantfdog.ui.activity.TabMainActivity;

/**
 * 设置界面
 * 
 */
public class SettingsFragment extends Fragment implements View.OnClickListener{

    /**
     * Each switch row has an open icon and a close icon, and exactly one of the pair is visible.
     * onClick reads the open icon's visibility as the current state, so both icons of a pair must
     * always be changed together.
     */
    private RelativeLayout notificationLayout;
    private RelativeLayout soundLayout;
    private RelativeLayout vibrateLayout;
    private RelativeLayout speakerLayout;

    private ImageView openNotificationIcon;
    private ImageView closeNotificationIcon;
    private ImageView openSoundIcon;
    private ImageView closeSoundIcon;
    private ImageView openVibrateIcon;
    private ImageView closeVibrateIcon;
    private ImageView openSpeakerIcon;
    private ImageView closeSpeakerIcon;

    private TextView notifyTipView1,notifyTipView2;

    private LinearLayout blacklistLayout;
    private Button logoutButton;
    /**
     * This is the chat manager's options object. Each toggle changes it and then pushes it back
     * with setChatOptions.
     */
    private EMChatOptions chatOptions;

    private LinearLayout diagnoseLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_conversation_settings,container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // If the state was saved with "isConflict" set, no views are looked up and no listeners
        // are attached. The switches then do nothing, and every field here stays null.
        if (savedInstanceState == null
                || !savedInstanceState.getBoolean("isConflict", false)) {
            notificationLayout = (RelativeLayout) getView().findViewById(R.id.rl_switch_notification);
            soundLayout = (RelativeLayout) getView().findViewById(R.id.rl_switch_sound);
            vibrateLayout = (RelativeLayout) getView().findViewById(R.id.rl_switch_vibrate);
            speakerLayout = (RelativeLayout) getView().findViewById(R.id.rl_switch_speaker);

            openNotificationIcon = (ImageView) getView().findViewById(R.id.iv_switch_open_notification);
            closeNotificationIcon = (ImageView) getView().findViewById(R.id.iv_switch_close_notification);
            openSoundIcon = (ImageView) getView().findViewById(R.id.iv_switch_open_sound);
            closeSoundIcon = (ImageView) getView().findViewById(R.id.iv_switch_close_sound);
            openVibrateIcon = (ImageView) getView().findViewById(R.id.iv_switch_open_vibrate);
            closeVibrateIcon = (ImageView) getView().findViewById(R.id.iv_switch_close_vibrate);
            openSpeakerIcon = (ImageView) getView().findViewById(R.id.iv_switch_open_speaker);
            closeSpeakerIcon = (ImageView) getView().findViewById(R.id.iv_switch_close_speaker);

            logoutButton = (Button) getView().findViewById(R.id.btn_logout);
            // The user name is added to the button text only when the chat manager reports a
            // non-empty current user. Otherwise the button keeps its layout text.
            if(!TextUtils.isEmpty(EMChatManager.getInstance().getCurrentUser())) {
            	logoutButton.setText(getString(R.string.button_logout) + "(" + EMChatManager.getInstance().getCurrentUser() + ")");
            }

            notifyTipView1 = (TextView) getView().findViewById(R.id.textview1);
            notifyTipView2 = (TextView) getView().findViewById(R.id.textview2);

            blacklistLayout = (LinearLayout) getView().findViewById(R.id.ll_black_list);
            diagnoseLayout = (LinearLayout) getView().findViewById(R.id.ll_diagnose);
            blacklistLayout.setOnClickListener(this);
            notificationLayout.setOnClickListener(this);
            soundLayout.setOnClickListener(this);
            vibrateLayout.setOnClickListener(this);
            speakerLayout.setOnClickListener(this);
            logoutButton.setOnClickListener(this);
            diagnoseLayout.setOnClickListener(this);


            // The initial icon state comes from the stored HXSDKModel values, not from
            // chatOptions.
            chatOptions = EMChatManager.getInstance().getChatOptions();
            HXSDKModel hxsdkModel = HXSDKHelper.getInstance().getModel();
            if(hxsdkModel.getSettingMsgNotification()){
                openNotificationIcon.setVisibility(View.VISIBLE);
                closeNotificationIcon.setVisibility(View.INVISIBLE);
            }else{
                openNotificationIcon.setVisibility(View.INVISIBLE);
                closeNotificationIcon.setVisibility(View.VISIBLE);
                soundLayout.setVisibility(View.GONE);
                vibrateLayout.setVisibility(View.GONE);
                notifyTipView1.setVisibility(View.GONE);
                notifyTipView2.setVisibility(View.GONE);
            }
            if(hxsdkModel.getSettingMsgSound()){
                openSoundIcon.setVisibility(View.VISIBLE);
                closeSoundIcon.setVisibility(View.INVISIBLE);
            }else{
                openSoundIcon.setVisibility(View.INVISIBLE);
                closeSoundIcon.setVisibility(View.VISIBLE);
            }
            if(hxsdkModel.getSettingMsgVibrate()){
                openVibrateIcon.setVisibility(View.VISIBLE);
                closeVibrateIcon.setVisibility(View.INVISIBLE);
            }else{
                openVibrateIcon.setVisibility(View.INVISIBLE);
                closeVibrateIcon.setVisibility(View.VISIBLE);
            }

            if(hxsdkModel.getSettingMsgSpeaker()){
                openSpeakerIcon.setVisibility(View.VISIBLE);
                closeSpeakerIcon.setVisibility(View.INVISIBLE);
            }else{
                openSpeakerIcon.setVisibility(View.INVISIBLE);
                closeSpeakerIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 切换开关
     */
    @Override
    public void onClick(View v) {

        // Each switch follows the same order: flip the icons from the open icon's current
        // visibility, apply the new value to chatOptions, then store it in HXSDKModel. Storing it
        // there is what makes the next onActivityCreated show it.
        switch (v.getId()) {
            case R.id.rl_switch_notification:
                // Turning notifications off also hides the sound and vibrate rows and both tip
                // texts. Turning them back on shows all four again.
                if(openNotificationIcon.getVisibility() == View.VISIBLE){
                    openNotificationIcon.setVisibility(View.INVISIBLE);
                    closeNotificationIcon.setVisibility(View.VISIBLE);
                    soundLayout.setVisibility(View.GONE);
                    vibrateLayout.setVisibility(View.GONE);
                    notifyTipView1.setVisibility(View.GONE);
                    notifyTipView2.setVisibility(View.GONE);
                    chatOptions.setNotificationEnable(false);
                    EMChatManager.getInstance().setChatOptions(chatOptions);
                    HXSDKHelper.getInstance().getModel().setSettingMsgNotification(false);
                }else{
                    openNotificationIcon.setVisibility(View.VISIBLE);
                    closeNotificationIcon.setVisibility(View.INVISIBLE);
                    soundLayout.setVisibility(View.VISIBLE);
                    vibrateLayout.setVisibility(View.VISIBLE);
                    notifyTipView1.setVisibility(View.VISIBLE);
                    notifyTipView2.setVisibility(View.VISIBLE);
                    chatOptions.setNotificationEnable(true);
                    EMChatManager.getInstance().setChatOptions(chatOptions);
                    HXSDKHelper.getInstance().getModel().setSettingMsgNotification(true);
                }
                break;
            case R.id.rl_switch_sound:
                if(openSoundIcon.getVisibility() == View.VISIBLE){
                    openSoundIcon.setVisibility(View.INVISIBLE);
                    closeSoundIcon.setVisibility(View.VISIBLE);
                    chatOptions.setNoticeBySound(false);
                    EMChatManager.getInstance().setChatOptions(chatOptions);
                    HXSDKHelper.getInstance().getModel().setSettingMsgSound(false);
                }else{
                    openSoundIcon.setVisibility(View.VISIBLE);
                    closeSoundIcon.setVisibility(View.INVISIBLE);
                    chatOptions.setNoticeBySound(true);
                    EMChatManager.getInstance().setChatOptions(chatOptions);
                    HXSDKHelper.getInstance().getModel().setSettingMsgSound(true);
                }

                break;
            case R.id.rl_switch_vibrate:
                if(openVibrateIcon.getVisibility() == View.VISIBLE){
                    openVibrateIcon.setVisibility(View.INVISIBLE);
                    closeVibrateIcon.setVisibility(View.VISIBLE);
                    chatOptions.setNoticedByVibrate(false);
                    EMChatManager.getInstance().setChatOptions(chatOptions);
                    HXSDKHelper.getInstance().getModel().setSettingMsgVibrate(false);
                }else{
                    openVibrateIcon.setVisibility(View.VISIBLE);
                    closeVibrateIcon.setVisibility(View.INVISIBLE);
                    chatOptions.setNoticedByVibrate(true);
                    EMChatManager.getInstance().setChatOptions(chatOptions);
                    HXSDKHelper.getInstance().getModel().setSettingMsgVibrate(true);
                }

                break;
            case R.id.rl_switch_speaker:
                if(openSpeakerIcon.getVisibility() == View.VISIBLE){
                    openSpeakerIcon.setVisibility(View.INVISIBLE);
                    closeSpeakerIcon.setVisibility(View.VISIBLE);
                    chatOptions.setUseSpeaker(false);
                    EMChatManager.getInstance().setChatOptions(chatOptions);
                    HXSDKHelper.getInstance().getModel().setSettingMsgSpeaker(false);
                }else{
                    openSpeakerIcon.setVisibility(View.VISIBLE);
                    closeSpeakerIcon.setVisibility(View.INVISIBLE);
                    chatOptions.setUseSpeaker(true);
                    EMChatManager.getInstance().setChatOptions(chatOptions);
                    HXSDKHelper.getInstance().getModel().setSettingMsgSpeaker(true);
                }
                break;
            case R.id.ll_black_list:
                startActivity(new Intent(getActivity(), BlacklistActivity.class));
                break;

            case R.id.ll_diagnose:
                startActivity(new Intent(getActivity(), DiagnoseActivity.class));
                break;

            case R.id.btn_logout:
                // 退出按钮
                logout();

                break;

            default:
                break;
        }
    }

    /**
     * Shows a progress dialog that a touch outside it cannot dismiss. The dialog is handed to
     * LogoutCallback together with this fragment, and nothing in this method closes it.
     */
    void logout(){
        final ProgressDialog pd = new ProgressDialog(getActivity());
        String st = getResources().getString(R.string.Are_logged_out);
        pd.setMessage(st);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        AttendantFDogApp.getInstance().logout(new LogoutCallback(this,pd));
    }


	/**
	 * The host is cast to TabMainActivity, so any other host throws ClassCastException.
	 * "isConflict" takes priority: when both conditions hold, only it is written. Only
	 * "isConflict" is read back in this fragment.
	 */
	@Override
    public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
        if(((TabMainActivity)getActivity()).isConflict){
         	outState.putBoolean("isConflict", true);
        }else if(((TabMainActivity)getActivity()).isAccountRemoved()){
            outState.putBoolean("account_removed", true);
        }
	}

}
