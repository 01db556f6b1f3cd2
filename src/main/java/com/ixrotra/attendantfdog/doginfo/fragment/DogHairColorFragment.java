/*
 * A SeekBar chooses one dog hair colour. onProgressChanged keeps the position in selectedIndex and
 * refreshes the image, name and memo from resources named or indexed by that position. In the
 * new-entry flow, nextStep2 reports colorValues[selectedIndex] under ModifyStatus.DOG_COLOR. In
 * modify mode, saveAction instead posts an MDogInfo carrying that colour through ApiClient behind
 * a waiting dialog, and saveHandler receives the response. Modify mode also presets the bar from
 * the activity intent's colour extra, matched against colorNames.
 */
package com.ixrotra.attendantfdog.doginfo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dortaza.wick.conner.tools.CtmJsonHttpRespHandler;
import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.doginfo.BaseDogInfoFragment;
import com.ixrotra.attendantfdog.doginfo.modify.ModifyState.ModifyStatus;
import com.ixrotra.attendantfdog.doginfo.entity.MDogInfo;
import com.ixrotra.attendantfdog.net.ApiClient;
import com.ixrotra.attendantfdog.net.ParamsBuilder;
import com.ixrotra.attendantfdog.session.UserSession;
import com.loopj.android.http.RequestParams;

import java.util.Arrays;
import java.util.List;

public class DogHairColorFragment extends BaseDogInfoFragment implements SeekBar.OnSeekBarChangeListener {
    private static final String TAG = "DogHairColorFragment";
    public static final String COLOR_EXTRA = "color";
    private ImageView colorImage;
    private TextView colorNameText;
    private TextView colorMemoText;
    private SeekBar seekBar;
    /**
     * Codes sent to the caller or server, indexed by SeekBar progress; it holds 9 entries paired
     * by position with colorNames.
     */
    private String[] colorValues = {"white", "champagne",  "redbrown", "grey", "chocolate", "black", "iron","mix",  "other"};
    /**
     * Display names in the same order as colorValues, used here only to turn the intent's colour
     * extra back into a position.
     */
    List<String> colorNames = Arrays.asList("白色", "香槟色", "红褐色", "灰色", "巧克力色"
            , "黑色", "铁包金", "花色", "其他");

    /**
     * Defaults to 0, so the first code, "white", is sent if the bar is never moved.
     */
    int selectedIndex = 0;

    @Override
    protected void onInitData() {
        super.onInitData();
        setHasOptionsMenu(true);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentLayout(R.layout.fragment_dog_hair_color);
        setBackButton(true,
                new DogHairColorBackListener(this));

        setTitleText("狗狗毛色");

        colorImage = (ImageView) findView(R.id.dogColorIv);
        colorNameText = (TextView) findView(R.id.dogColorTv);
        colorMemoText = (TextView) findView(R.id.dogColorMemoTv);
        seekBar = (SeekBar) findView(R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(this);
        if (isModify) {
            Intent i = getActivity().getIntent();
            String color = i.getStringExtra(COLOR_EXTRA);
            // indexOf gives -1 when the extra is missing or is not one of colorNames.
            int index = colorNames.indexOf(color);
            // A changed progress triggers onProgressChanged, which updates selectedIndex and the
            // preview.
            seekBar.setProgress(index);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (!isModify) {
            inflater.inflate(R.menu.menu_dog_info_next_step2, menu);
        } else {
            inflater.inflate(R.menu.menu_modify_save, menu);
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Bundle bundle = null;
        switch (item.getItemId()) {
            case R.id.nextStep2:
                bundle = new Bundle();
                bundle.putBoolean("returnCode", true);
                bundle.putString("dogColor", colorValues[selectedIndex]);
                callback.onResult(bundle, ModifyStatus.DOG_COLOR);
                break;
            case R.id.saveAction:
                MDogInfo newInfo = new MDogInfo();
                newInfo.setHairColor(colorValues[selectedIndex]);
                // The request is built from the session's user id and salt, so UserSession must
                // already hold user info when save is tapped.
                RequestParams params = ParamsBuilder.buildParams(UserSession.getInstance().getUserId(), newInfo,
                        "{" + UserSession.getInstance().getUserInfo().getSalt() + "}");
                WaitingDialogUtil.createAndShowWaitingDialog(getActivity(), R.string.wait_please);
                // The request completes asynchronously; saveHandler deals with the reply after the
                // waiting dialog has been shown.
                ApiClient.post("http://www.petapp.example/api/setdoginfo.htm", params, saveHandler);
                break;
            default:

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Built during field initialisation with this fragment and whatever getActivity() returns at
     * that moment.
     */
    private CtmJsonHttpRespHandler saveHandler = new HairColorSaveHandler(this, getActivity());

    /**
     * progress is used both as the colorValues index and as the resource index. For example,
     * progress 3 sets selectedIndex to 3, which sends "grey" and shows the drawable named
     * selectcolor3.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.d(TAG, "seekid:" + seekBar.getId() + ", progess" + progress);

        selectedIndex = progress;
        int level = seekBar.getProgress();
        // The image and texts refresh only for levels 0 through 7, while selectedIndex is stored
        // for any progress.
        if (level >= 0 && level <= 7) {
            String colorName = "drawable/selectcolor" + level;
            int ID = getResources().getIdentifier(colorName, null, activity.getPackageName());

            colorImage.setImageDrawable(getResources().getDrawable(ID));
            colorNameText.setText(getResources().getStringArray(R.array.dog_color_name)[level]);
            colorMemoText.setText(getResources().getStringArray(R.array.dog_color_memo)[level]);
        }
    }

    /**
     * Unused here, because the work is done in onProgressChanged.
     */
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
