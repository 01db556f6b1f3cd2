/*
 * Profile header for a dog. The constructor inflates the layout and lets initViews find the child
 * views and register this object as the click handler for seven of them. bindDog stores the dog
 * info and user id and fills in the name, gender, counts, avatar, breed, constellation and age.
 * onClick later reads those stored fields to build the full-size avatar path. Clicks go to an
 * optional OnTheViewListener. When isSelf is false, avatar clicks open GalleryUrlActivity instead,
 * and friends or statistics clicks show a toast.
 */
package com.ixrotra.attendantfdog.module.personal.widget;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dortaza.wick.tools.LoadResUtil;
import com.dortaza.wick.tools.StringUtils;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.module.personal.bean.MPersonInfo;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.UserUtils;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.activity.GalleryUrlActivity;
import com.joooonho.SelectableRoundedImageView;

public class OwnDogHeadView extends LinearLayout implements View.OnClickListener{
    private Context context;
    private SelectableRoundedImageView sculptureView;//头像
    private TextView nameText;//狗狗名字view
    private TextView growthText;//成长
    private TextView dairyText;//日记
    private View growthLine;
    private View dairyLine;
    private RelativeLayout moveableRelative;
    private RelativeLayout growthDiv;
    private RelativeLayout dairyDiv;
    private RelativeLayout questionDiv;
    /**
     * Null until setOnTheViewListener is called. Every callback is null-checked, so without a
     * listener clicks only restyle the tabs, open the gallery or show toasts.
     */
    OnTheViewListener listener = null;
    private TextView friendsCountText;
    private View friendsCountArea;
    private TextView ageText;
    private TextView breedText;
    private ImageView unreadAlert;
    private ImageView genderIcon;
    private TextView constellationText;
    private TextView statisticsText;
    /**
     * Chooses what avatar, friends and statistics clicks do: forward to the listener when true, or
     * open the image viewer or a "not self" toast when false.
     */
    private boolean isSelf;
    /**
     * Both fields are set only by bindDog. The non-self avatar branch of onClick dereferences
     * dogInfo, so bindDog must run before that click can be handled.
     */
    private MPersonInfo dogInfo;
    private String userId;
    private ImageView titleIcon;

    public OwnDogHeadView(Context context, boolean isSelf){
        super(context);
        this.context = context;
        LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.fragment_settings_myowndog, this);
        // isSelf is read only in onClick, which cannot fire during construction, so assigning it
        // after initViews is enough.
        initViews(isSelf);

        this.isSelf = isSelf;
    }


    /**
     * The ids must exist in fragment_settings_myowndog, or the casts and setOnClickListener calls
     * fail. The underline views and text fields are only looked up; only the seven areas
     * registered below receive clicks.
     */
    private void initViews(boolean self) {
        sculptureView = (SelectableRoundedImageView)findViewById(R.id.settingMyOwnDogSculpture);
        nameText = (TextView)findViewById(R.id.settingMyOwnDogName);
        moveableRelative = (RelativeLayout)findViewById(R.id.moveableRelative);
        growthText = (TextView)findViewById(R.id.dog_growth);
        growthLine = findViewById(R.id.dog_growth_line);
        dairyText = (TextView)findViewById(R.id.dog_dairy);
        dairyLine = findViewById(R.id.dog_dairy_line);
        growthDiv = (RelativeLayout)findViewById(R.id.growdiv);
        dairyDiv = (RelativeLayout)findViewById(R.id.dairydiv);
        questionDiv = (RelativeLayout)findViewById(R.id.questiondiv);
        friendsCountText = (TextView)findViewById(R.id.friendsCountTv);
        ageText = (TextView)findViewById(R.id.ageTv);
        unreadAlert = (ImageView)findViewById(R.id.unread_msg_alert);
        genderIcon = (ImageView)findViewById(R.id.genderIv);
        friendsCountArea = findViewById(R.id.friendsCountArea);
        breedText = (TextView)findViewById(R.id.breedTv);
        constellationText = (TextView)findViewById(R.id.constellationTv);
        statisticsText = (TextView)findViewById(R.id.statisticsTv);
        titleIcon = (ImageView)findViewById(R.id.titleIv);

        //注册响应事件
        growthDiv.setOnClickListener(this);
        dairyDiv.setOnClickListener(this);
        questionDiv.setOnClickListener(this);
        sculptureView.setOnClickListener(this);
        friendsCountArea.setOnClickListener(this);
        statisticsText.setOnClickListener(this);
        titleIcon.setOnClickListener(this);
    }

    /**
     * These getters return the inflated layouts themselves, so anything the caller changes on them
     * shows directly in this header.
     */
    public RelativeLayout getMoveableRela(){
        return moveableRelative;
    }

    public RelativeLayout getGrowthDiv(){
        return growthDiv;
    }

    public RelativeLayout getDairyDiv(){
        return dairyDiv;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the ids registered in initViews; any other id falls through without
        // effect.
        switch (v.getId()){
            case R.id.growdiv://成长
                // Growth highlights the growth header. The diary and question cases both call
                // setTheTitle(true), so the question tab also highlights the diary header.
                setTheTitle(false);
                if (listener != null) {
                    listener.onGrowthClick();
                }
                break;
            case R.id.dairydiv://日记
                setTheTitle(true);
                if (listener != null) {
                    listener.onDairyClick();
                }
                break;
            case R.id.questiondiv://题库
                setTheTitle(true);
                if (listener != null) {
                    listener.onQuestionClick();
                }
                break;
            case R.id.settingMyOwnDogSculpture://头像
                if (isSelf) {
                    if (listener != null) {
                        listener.onAvatarClick();
                    }
                }else {//不是自己的狗狗，到看大图界面
                    String path;
                    // Without a user id, the avatar string holds a drawable resource id in
                    // decimal. Integer.valueOf parses it, and a non-numeric value throws
                    // NumberFormatException, before LoadResUtil turns it into a URI path.
                    if (StringUtils.isEmptyString(userId)) {//没有用户id时，头像为本地资源id
                        path = LoadResUtil.getResourceUriPath(Integer.valueOf(dogInfo.getDogAvatar()));
                    }else {
                        // With a user id, an empty avatar falls back to the member avatar URL
                        // built from the upper-cased user id; otherwise the avatar value is
                        // formatted into the image path.
                        if(StringUtils.isEmptyString(dogInfo.getDogAvatar()))
                            path = String.format(CommConstants.memberAvatarFormat, userId.toUpperCase());
                        else
                            path = String.format(CommConstants.imagePathFormat, dogInfo.getDogAvatar());
                    }
                    // The viewer receives the chosen path under the "remotePath" extra, whether it
                    // is a resource URI or a remote URL.
                    Intent picIntent = new Intent(context, GalleryUrlActivity.class);
                    picIntent.putExtra("remotePath", path);
                    context.startActivity(picIntent);
                }
                break;
            case R.id.friendsCountArea://朋友圈根
                if (isSelf) {
                    if (listener != null) {
                        listener.onFriendsClick();
                    }
                }else {
                    Toast.makeText(context, R.string.not_self, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.titleIv://标题
                if (listener != null) {
                    listener.onTitleClick();
                }
                break;
            case R.id.statisticsTv://统计
                if (isSelf) {
                    // Statistics exist only when the session has a current dog id; an empty id
                    // shows a toast instead of calling the listener.
                    if (!StringUtils.isEmptyString(Session.getInstance().getCurDogId())) {//是自己并且有狗狗
                        if (listener != null) {
                            listener.onStatisticsClick();
                        }
                    }else {
                        Toast.makeText(context, "没有狗，就没有统计呀！", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(context, R.string.not_self, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * true makes the diary header yellow_font with its underline visible and resets growth to
     * title_black; false is the mirror. After either call, exactly one underline is visible.
     */
    private void setTheTitle(boolean isDair) {
        if (isDair) {
            dairyText.setTextColor(getResources().getColor(R.color.yellow_font));
            growthLine.setVisibility(View.GONE);
            dairyLine.setVisibility(View.VISIBLE);
            growthText.setTextColor(getResources().getColor(R.color.title_black));
        }else {
            growthText.setTextColor(getResources().getColor(R.color.yellow_font));
            growthLine.setVisibility(View.VISIBLE);
            dairyLine.setVisibility(View.GONE);
            dairyText.setTextColor(getResources().getColor(R.color.title_black));
        }
    }


    public void setOnTheViewListener(OnTheViewListener listener) {
        this.listener = listener;
    }

    /**
     * A count above zero shows the unread dot; zero or negative hides it with INVISIBLE, which
     * keeps its space in the layout.
     */
    public void setUnreadAlertVisible(int num) {
        if (num > 0) {
            unreadAlert.setVisibility(View.VISIBLE);
        }else {
            unreadAlert.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * @Description 把狗狗信息帮定到UI上
     *
     * @param dogInfo
     * @param userId 为空时，头像为本地资源id
     */
    public void bindDog(MPersonInfo dogInfo, String userId) {
        this.dogInfo = dogInfo;
        this.userId = userId;

        nameText.setText(dogInfo.getDogName());
        // "M" shows the male icon and any other non-empty value shows the female one; an empty sex
        // hides the icon entirely.
        if (!StringUtils.isEmptyString(dogInfo.getDogSex())) {
            genderIcon.setVisibility(View.VISIBLE);
            if ("M".equals(dogInfo.getDogSex())) {
                genderIcon.setImageResource(R.drawable.male);
            }else {
                genderIcon.setImageResource(R.drawable.female);
            }
        }else {
            genderIcon.setVisibility(View.GONE);
        }

        // The friends string is formatted with the count. Every character except the last two is
        // drawn at 22dp (the true flag means dip units), so the trailing two-character label keeps
        // the TextView's size. For example, a 5-character result gets the span on characters 0 to
        // 2. The formatted text needs at least two characters, or the span end becomes negative.
        String friendsText = String.format(context.getString(R.string.friends), dogInfo.getFriendsNum());
        Spannable sp = new SpannableString(friendsText);
        AbsoluteSizeSpan textSpan = new AbsoluteSizeSpan(22 , true);
        sp.setSpan(textSpan, 0, sp.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        friendsCountText.setText(sp);

        String statisticsStr;
        // The statistics count is shown only when the age string is non-empty; otherwise the
        // un_known text is substituted into the same format.
        if (StringUtils.isEmptyString(dogInfo.getDogAgeStr())) {
            statisticsStr = String.format(context.getString(R.string.statistics), context.getString(R.string.un_known));
        }else {
            statisticsStr = String.format(context.getString(R.string.statistics), String.valueOf(dogInfo.getStatisticsCount()));
        }
        sp = new SpannableString(statisticsStr);
        // Uses the same 22dp span and the same last-two-characters rule as the friends text.
        sp.setSpan(textSpan, 0, sp.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        statisticsText.setText(sp);

        // An empty user id means the avatar is a local drawable id. Otherwise UserUtils loads the
        // avatar for that user and avatar value.
        if (StringUtils.isEmptyString(userId)) {//没有用户id时，头像为图片的资源id
            sculptureView.setImageResource(Integer.valueOf(dogInfo.getDogAvatar()));
        }else {
            UserUtils.setUserAvatar(context, userId, dogInfo.getDogAvatar(), sculptureView);
        }

        // Breed, constellation and age are each hidden with GONE when empty, so the remaining
        // items close up the gap.
        if (!StringUtils.isEmptyString(dogInfo.getDogBreed())) {
            breedText.setVisibility(View.VISIBLE);
            breedText.setText(dogInfo.getDogBreed());
        }else {
            breedText.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmptyString(dogInfo.getConstellation())) {
            constellationText.setVisibility(View.VISIBLE);
            constellationText.setText(dogInfo.getConstellation());
        }else {
            constellationText.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmptyString(dogInfo.getDogAgeStr())) {
            ageText.setVisibility(View.VISIBLE);
            ageText.setText(dogInfo.getDogAgeStr());
        }else {
            ageText.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds only the friends text, with the same formatting and 22dp span as bindDog, without
     * rebinding the rest of the dog.
     */
    public void setFriendsCount(int friendsCount) {
        String friendsText = String.format(context.getString(R.string.friends), friendsCount);
        Spannable sp = new SpannableString(friendsText);
        AbsoluteSizeSpan textSpan = new AbsoluteSizeSpan(22 , true);
        sp.setSpan(textSpan, 0, sp.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        friendsCountText.setText(sp);
    }


    /**
     * onAvatarClick, onFriendsClick and onStatisticsClick are called only when isSelf is true; the
     * other four fire for any dog.
     */
    public interface OnTheViewListener {
        void onGrowthClick();
        void onDairyClick();

        void onTitleClick();

        void onStatisticsClick();//统计

        void onAvatarClick();//头像

        void onFriendsClick();//朋友圈

        void onQuestionClick();//题库
    }

}
