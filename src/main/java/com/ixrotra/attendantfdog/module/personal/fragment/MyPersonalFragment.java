/*
 * Shows the signed-in member's personal centre. It asks PersonalPresenter to load data for the
 * session's member id, and when refresh runs it fills the avatar, name, job, age, counters,
 * certification text and a horizontal dog list from presenter.getModel(). Clicks on the bound
 * views open the matching activities, some passing the member id or profile fields as extras. It
 * also measures and deletes the app's internal and external cache directories and shows their
 * total in megabytes. The model can be null before loading, and refresh, the options menu, the
 * avatar click and the days click all return early while it is null.
 */
package com.ixrotra.attendantfdog.module.personal.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.common.bean.MPersonalModel;
import com.ixrotra.attendantfdog.module.doginfo.PerfectDogInfoActivity;
import com.ixrotra.attendantfdog.module.personal.activity.MemberSettingActivity;
import com.ixrotra.attendantfdog.module.personal.activity.MyBookActivity;
import com.ixrotra.attendantfdog.module.personal.activity.MyContributeActivity;
import com.ixrotra.attendantfdog.module.personal.activity.MyLiveActivity;
import com.ixrotra.attendantfdog.module.personal.activity.MyPartyTopicActivity;
import com.ixrotra.attendantfdog.module.personal.activity.MyStoreActivity;
import com.ixrotra.attendantfdog.module.personal.activity.MyWalletActivity;
import com.ixrotra.attendantfdog.module.personal.adapter.AddDogAdapter;
import com.ixrotra.attendantfdog.module.personal.presenter.PersonalPresenter;
import com.ixrotra.attendantfdog.module.personal.view.MyDiaryActivity;
import com.ixrotra.attendantfdog.module.personal.view.MyQuestionActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ContactisActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.InviteActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.UserUtils;
import com.ixrotra.attendantfdog.module.square.activity.TopicAttentionActivity;
import com.ixrotra.attendantfdog.module.video.activity.MyVideoActivity;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.BaseToolBarFragment;
import com.ixrotra.attendantfdog.ui.activity.SettingActivity;
import com.ixrotra.attendantfdog.ui.interf.IBaseRefresh;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * 我的界面
 */
public class MyPersonalFragment extends BaseToolBarFragment implements View.OnClickListener, IBaseRefresh {
    /**
     * Shows the string from getCacheSize, set once in initData and again after a cache clear.
     */
    @BindView(R.id.cleanValue)
    TextView cacheValueTv;
    @BindView(R.id.dog_recycler)
    RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.avatar)
    ImageView avatarIv;
    @BindView(R.id.tag)
    ImageView tagIv;
    @BindView(R.id.name)
    TextView nameTv;
    /**
     * Shows either a prompt to fill in the profile or the age with a gender icon, depending on
     * whether a job type is set.
     */
    @BindView(R.id.age_and_gender)
    TextView ageLocationTv;
    @BindView(R.id.work)
    TextView workTv;
    @BindView(R.id.desc)
    TextView descTv;
    @BindView(R.id.friends)
    TextView friendsTv;
    @BindView(R.id.days)
    TextView daysTv;
    @BindView(R.id.coins)
    TextView coinsTv;
    /**
     * Visible when the user has no dog list or an empty one; tapping it opens
     * PerfectDogInfoActivity.
     */
    @BindView(R.id.noDog)
    TextView noDogTv;

    /**
     * These rows are bound as plain View because the fragment only uses them as click targets
     * routed through onClick.
     */
    @BindView(R.id.wallet)
    View walletView;
    @BindView(R.id.video)
    View videoView;
    @BindView(R.id.party)
    View partyView;
    @BindView(R.id.attention)
    View attentionView;
    @BindView(R.id.collect)
    View collectView;
    @BindView(R.id.help)
    View helpView;
    @BindView(R.id.contribute)
    View contributeView;
    @BindView(R.id.cleanCache)
    View cleanView;
    @BindView(R.id.config)
    View configView;
    @BindView(R.id.diary)
    View diaryView;
    @BindView(R.id.live)
    View liveView;
    @BindView(R.id.book)
    View bookView;

    /**
     * Holds the loaded MPersonalModel; getModel() is checked for null before use in refresh, the
     * menu and some clicks.
     */
    private PersonalPresenter presenter;
    private AddDogAdapter dogAdapter;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Creates the presenter and the dog adapter that initData and loadData use; the presenter
     * receives this fragment, which implements IBaseRefresh.
     */
    @Override
    protected void initFragmentManagers() {
        super.initFragmentManagers();
        // Required for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
        presenter = new PersonalPresenter(getActivity(), this);
        dogAdapter = new AddDogAdapter(10, getContext());
    }

    /**
     * Builds the screen: sets the layout, binds views, shows the cache size, wires all click
     * targets to onClick and starts the first data load.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_my_personal);
        super.initData(savedInstanceState);
        initToolbar(true);
        setToolbarTitle("个人中心");
        // Binding reads contentView, so it runs only after setContentLayout and super.initData.
        ButterKnife.bind(this, contentView);

        cacheValueTv.setText(getCacheSize());
        recyclerView.setAdapter(dogAdapter);

        coinsTv.setOnClickListener(this);
        daysTv.setOnClickListener(this);
        avatarIv.setOnClickListener(this);
        walletView.setOnClickListener(this);
        videoView.setOnClickListener(this);
        partyView.setOnClickListener(this);
        attentionView.setOnClickListener(this);
        collectView.setOnClickListener(this);
        helpView.setOnClickListener(this);
        contributeView.setOnClickListener(this);
        cleanView.setOnClickListener(this);
        configView.setOnClickListener(this);
        friendsTv.setOnClickListener(this);
        noDogTv.setOnClickListener(this);
        diaryView.setOnClickListener(this);
        liveView.setOnClickListener(this);
        bookView.setOnClickListener(this);

        // A horizontal LinearLayoutManager lays the dog cards out in one scrolling row.
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(lm);
        // Loading last means every view and listener is ready before data can arrive.
        loadData();
    }

    public void loadData() {
        // Uses the session member id, so the page always shows the current user.
        presenter.loadPersonalData(Session.getInstance().getMemberId2());
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (getActivity() != null)
            getActivity().getMenuInflater().inflate(R.menu.menu_setting, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ignores menu taps until the profile has loaded; any item then opens SettingActivity.
        if (presenter.getModel() == null) return false;
        startActivity(new Intent(getContext(), SettingActivity.class));
        return super.onOptionsItemSelected(item);
    }


    /**
     * Adds the byte sizes of the internal and external cache folders and returns whole megabytes,
     * or an empty string if the calculation throws.
     */
    public String getCacheSize() {
        String cacheSize = "";
        long cacheSizel = 0L;
        File cacheDir = getActivityContext().getCacheDir();
        try {
            cacheSizel = calculateFolderSize(cacheDir);
            cacheSizel += calculateFolderSize(getActivityContext().getExternalCacheDir());
            // Integer division truncates: 2,500,000 bytes gives "2M" and anything under 1,000,000
            // bytes gives "0M".
            cacheSize = String.valueOf(cacheSizel / 1000000 + "M");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheSize;
    }

    /**
     * Recursively sums file lengths under a folder, descending into subfolders; if listing fails
     * or the folder is null, the exception is caught and the size summed so far is returned.
     */
    public static long calculateFolderSize(File file) throws Exception {
        long size = 0;
        try {
            File[] files = file.listFiles();
            // listFiles returns both files and folders, so each entry is either recursed into or
            // measured by length.
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    size += calculateFolderSize(files[i]);
                } else {
                    size += files[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Deletes the internal cache folder, and the external one only when external storage is
     * mounted.
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes a folder depth first, removing each child before the folder itself. It stops and
     * returns false at the first child that cannot be deleted; for a plain file it returns the
     * result of delete, and for null it returns false.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String aChildren : children) {
                boolean success = deleteDir(new File(dir, aChildren));
                if (!success) {
                    return false;
                }
            }
            // The folder itself can only be deleted once it is empty, hence after the loop.
            return dir.delete();
        } else if (dir != null) {
            return dir.delete();
        } else {
            return false;
        }
    }


    /**
     * Redraws the profile from the presenter's model. It exits early if the fragment is detached
     * or nothing is loaded, and always hides the progress bar when it runs while attached.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void refresh() {
        if (getActivity() == null) return;
        progressBar.setVisibility(View.GONE);

        if (presenter.getModel() == null) {
            return;
        }

        final MPersonalModel model = presenter.getModel();
        UserUtils.setUserAvatar(getContext(), Session.getInstance().getMemberId2(), model.getUser().getAvatar(), avatarIv);
        // An empty job type is treated as an unfinished profile, so a prompt replaces the name and
        // age and the job line is hidden.
        if (StringUtils.isEmptyString(model.getUser().getJobType())) {
            nameTv.setText("暂未填写");
            ageLocationTv.setText("点击去填写");
            workTv.setVisibility(View.GONE);
        } else {
            workTv.setVisibility(View.VISIBLE);
            workTv.setText(getJobTypeName(model.getUser().getJobType()));
            nameTv.setText(model.getUser().getNickname());
            // Only "M" gives the male icon; any other sex value, including null, shows the female
            // icon.
            ageLocationTv.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable("M".equals(model.getUser().getSex()) ? R.drawable.male : R.drawable.female), null);
            ageLocationTv.setText(model.getUser().getAge() + "岁");
        }

        //是否是加V
        if (model.getUser().isAuthenticated()) {
            tagIv.setVisibility(View.VISIBLE);
        } else {
            tagIv.setVisibility(View.GONE);
        }

        //my friends
        String friendsIns = String.format(getActivity().getResources().getString(R.string.friends), model.getUser().getFriendsNum());
        Spannable sb = new SpannableString(friendsIns);
        // A 25 dip size, applied to the leading number part of each counter; the same span object
        // is reused for all three strings.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(25, true);
        // The size span covers all but the last 6 characters and the white colour all but the last
        // 4, so the formatted count stands out from the trailing label text.
        sb.setSpan(sizeSpan, 0, sb.length() - 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan span = new ForegroundColorSpan(getActivity().getResources().getColor(R.color.white));
        sb.setSpan(span, 0, sb.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        friendsTv.setText(sb);

        //加入天数
        String daysIns = String.format(getResources().getString(R.string.days), model.getUser().getJoinDays());
        Spannable sb1 = new SpannableString(daysIns);
        // For days the size span stops 7 characters from the end and the colour 5 characters from
        // the end.
        sb1.setSpan(sizeSpan, 0, sb1.length() - 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan span1 = new ForegroundColorSpan(getActivity().getResources().getColor(R.color.white));
        sb1.setSpan(span1, 0, sb1.length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        daysTv.setText(sb1);

        //守管币
        String valueIns = String.format(getResources().getString(R.string.coins), model.getUser().getGrade());
        Spannable sb2 = new SpannableString(valueIns);
        // For coins both spans stop 5 characters from the end, so the size and the colour cover
        // the same range.
        sb2.setSpan(sizeSpan, 0, sb2.length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan span2 = new ForegroundColorSpan(getActivity().getResources().getColor(R.color.white));
        sb2.setSpan(span2, 0, sb2.length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        coinsTv.setText(sb2);

        // The certification line is shown only when the text is non-empty, prefixed with a fixed
        // label.
        if (!StringUtils.isEmptyString(model.getUser().getAuthentication())) {
            descTv.setText("狗管家认证：" + model.getUser().getAuthentication());
            descTv.setVisibility(View.VISIBLE);
        } else {
            descTv.setVisibility(View.GONE);
        }

        //dog list
        if (presenter.getModel().getUser().getDogList() != null) {
            // A non-null list is handed to the adapter and redrawn; the empty hint shows when the
            // list is null or has size 0.
            dogAdapter.setDogList(presenter.getModel().getUser().getDogList());
            dogAdapter.notifyDataSetChanged();
            if (presenter.getModel().getUser().getDogList().size() == 0) {
                noDogTv.setVisibility(View.VISIBLE);
            } else {
                noDogTv.setVisibility(View.GONE);
            }
        } else {
            noDogTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 职业类型代码转为显示文字，未知代码按加班一族处理
     */
    public String getJobTypeName(String job) {
        // Empty or null job codes get their own "unknown" text before the switch is reached.
        if (StringUtils.isEmptyString(job)) {
            return "未知神秘职业";
        }
        String jobName = "";
        switch (job) {
            case "B":
                jobName = "日理万机";
                break;
            case "N":
                jobName = "朝九晚五";
                break;
            case "F":
                jobName = "自由职业";
                break;
            // "O" and any unrecognised code both end in the default branch, so they return the
            // same text.
            case "O":
                jobName = "加班一族";
            default:
                jobName = "加班一族";
                break;
        }
        return jobName;
    }

    /**
     * Routes taps by view id, mostly by starting an activity. Avatar and days need the loaded
     * model and return without action while it is null.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //头像点击
            case R.id.avatar:
                // Passes the current avatar, name, sex, age and job code so the settings screen
                // opens pre-filled.
                MPersonalModel model = presenter.getModel();
                if (model == null) return;
                Intent intent = new Intent(getContext(), MemberSettingActivity.class);
                intent.putExtra("avatar", model.getUser().getAvatar());
                intent.putExtra("name", model.getUser().getNickname());
                intent.putExtra("sex", model.getUser().getSex());
                intent.putExtra("age", model.getUser().getAge());
                intent.putExtra("work", model.getUser().getJobType());
                startActivity(intent);
                break;
            //我的钱包
            case R.id.wallet:
                startActivity(new Intent(getContext(), MyWalletActivity.class));
                break;
            //守管币
            case R.id.coins:
                // The coins counter opens the same wallet screen as the wallet row.
                startActivity(new Intent(getContext(), MyWalletActivity.class));
                break;
            //我的视频
            case R.id.video:
                Intent intent2 = new Intent(getContext(), MyVideoActivity.class);
                // "M" is passed as the video type extra.
                intent2.putExtra("type", "M");
                startActivity(intent2);
                break;
            //我的圈子
            case R.id.party:
                startActivity(new Intent(getContext(), MyPartyTopicActivity.class));
                break;
            //关注
            case R.id.attention:
                startActivity(new Intent(getContext(), TopicAttentionActivity.class));
                break;
            //收藏
            case R.id.collect:
                startActivity(new Intent(getContext(), MyStoreActivity.class));
                break;
            //帮助
            case R.id.help:
                Intent intent4 = new Intent(getContext(), MyQuestionActivity.class);
                // Visitor and owner ids are both the current member, so the question list opens as
                // the owner's own view.
                intent4.putExtra("visiterMemberId", Session.getInstance().getMemberId2());
                intent4.putExtra("ownerMemberId", Session.getInstance().getMemberId2());
                startActivity(intent4);
                break;
            //贡献
            case R.id.contribute:
                startActivity(new Intent(getContext(), MyContributeActivity.class));
                break;
            //清除缓存
            case R.id.cleanCache:
                // Asks for confirmation first; only the positive button clears the cache.
                final MaterialDialog dialog = new MaterialDialog(getActivityContext());
                dialog.setTitle("提醒").setMessage("主人主人，清除缓存后图片需要重新加载哦！").setPositiveButton(R.string.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        WaitingDialogUtil.createAndShowWaitingDialog(getActivity(), "清除中，请等待...");
                        // The clear runs on the click thread between showing and closing the
                        // waiting dialog, then the size label is re-measured.
                        clearAllCache(getActivityContext());
                        cacheValueTv.setText(getCacheSize());
                        WickToastUtil.customToast(getActivity(), "缓存清除成功啦!");
                        WaitingDialogUtil.closeWaitingDialog();
                    }
                }).setNegativeButton(R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                dialog.setBackgroundResource(R.color.alpha);
                break;
            //邀请
            case R.id.config:
                startActivity(new Intent(getActivityContext(), InviteActivity.class));
                break;
            //朋友列表
            case R.id.friends:
                startActivity(new Intent(getContext(), ContactisActivity.class));
                break;
            //加入天数
            case R.id.days:
                // The day count comes from the model, so the dialog is skipped until the profile
                // is loaded.
                if (presenter.getModel() == null) return;
                new AlertDialog.Builder(getContext()).setTitle(String.format("主人主人\n您加入狗管家已经%d天了", presenter.getModel().getUser().getJoinDays()))
                        .setNegativeButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                break;
            //去完善狗狗信息
            case R.id.noDog:
                startActivity(new Intent(getContext(), PerfectDogInfoActivity.class));
                break;
            //日记
            case R.id.diary:
                Intent intent6 = new Intent(activity, MyDiaryActivity.class);
                // As with help, visitor and owner are both the current member id.
                intent6.putExtra("visiterMemberId", Session.getInstance().getMemberId2());
                intent6.putExtra("ownerMemberId", Session.getInstance().getMemberId2());
                startActivity(intent6);
                break;
            //直播
            case R.id.live:
                startActivity(new Intent(getContext(), MyLiveActivity.class));
                break;
            //书
            case R.id.book:
                startActivity(new Intent(getContext(), MyBookActivity.class));
                break;

        }
    }

}
