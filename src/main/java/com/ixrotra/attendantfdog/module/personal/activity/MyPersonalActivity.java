/*
 * Shows the signed-in member's own profile page. initData creates the dog list adapter and a
 * PersonalPresenter. initView binds the views, shows the current cache size and asks the presenter
 * to load profile data for the session member. refresh, the IBaseRefresh callback, then fills the
 * avatar, name, counters and dog list from the presenter's model. Clicks open other screens by
 * view id; the cache entry first asks for confirmation, then deletes the internal and external
 * cache folders and measures them again with the static size and delete helpers.
 */
package com.ixrotra.attendantfdog.module.personal.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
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
import com.ixrotra.attendantfdog.app.BaseActionbarActivity;
import com.ixrotra.attendantfdog.common.bean.MPersonalModel;
import com.ixrotra.attendantfdog.module.homepage.adapter.AddRemoveNumberedAdapter;
import com.ixrotra.attendantfdog.module.personal.adapter.AddDogAdapter;
import com.ixrotra.attendantfdog.module.personal.presenter.PersonalPresenter;
import com.ixrotra.attendantfdog.module.personal.view.MyQuestionActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ContactisActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.UserUtils;
import com.ixrotra.attendantfdog.module.square.activity.TopicAttentionActivity;
import com.ixrotra.attendantfdog.module.video.activity.MyVideoActivity;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.activity.SettingActivity;
import com.ixrotra.attendantfdog.ui.interf.IBaseRefresh;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * 我的模块
 */
public class MyPersonalActivity extends BaseActionbarActivity implements View.OnClickListener, AddRemoveNumberedAdapter.IPicModify, IBaseRefresh {

    /**
     * Holds the "<megabytes>M" text from getCacheSize, set once in initView and again after each
     * clearing.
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

    @BindView(R.id.age_and_gender)
    TextView ageLocationTv;

    @BindView(R.id.desc)
    TextView descTv;

    @BindView(R.id.friends)
    TextView friendsTv;

    @BindView(R.id.days)
    TextView daysTv;

    @BindView(R.id.coins)
    TextView coinsTv;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    private AddDogAdapter dogAdapter;

    private PersonalPresenter presenter;

    @Override
    protected void initData() {
        super.initData();
        // The activity passes itself to the adapter; it implements
        // AddRemoveNumberedAdapter.IPicModify.
        dogAdapter = new AddDogAdapter(10, this);
        // initView uses both the adapter and the presenter created here, so this method has to run
        // before it.
        presenter=new PersonalPresenter(this,this);
    }

    @Override
    protected void initView() {
        super.initView();
        showBackButton(true);
        // Binding must come before every view access below; the views are looked up inside
        // rootView.
        ButterKnife.bind(this, rootView);
        // The directory walk runs on the UI thread, so a large cache slows this call.
        cacheValueTv.setText(getCacheSize());
        recyclerView.setAdapter(dogAdapter);
        avatarIv.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The load starts only after the adapter and the bound views are ready, because refresh
        // writes to both.
        presenter.loadPersonalData(Session.getInstance().getMemberId2());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_personal;
    }

    @Override
    public void onClick(View view) {
        // Views are matched by id; an id with no case does nothing.
        switch (view.getId()) {
            case R.id.friends:
                startActivity(new Intent(MyPersonalActivity.this, ContactisActivity.class));
                break;
            case R.id.party:
                startActivity(new Intent(MyPersonalActivity.this, MyPartyTopicActivity.class));
                break;
            case R.id.help:
                // Visitor and owner are both set to the session member id.
                Intent intent2=new Intent(this,MyQuestionActivity.class);
                intent2.putExtra("visiterMemberId",Session.getInstance().getMemberId2());
                intent2.putExtra("ownerMemberId",Session.getInstance().getMemberId2());
                startActivity(intent2);
                break;
            case R.id.contribute:
                startActivity(new Intent(MyPersonalActivity.this, MyContributeActivity.class));
                break;
            case R.id.collect:
                startActivity(new Intent(MyPersonalActivity.this, MyStoreActivity.class));
                break;
            case R.id.video:
                startActivity(new Intent(MyPersonalActivity.this, MyVideoActivity.class));
                break;
            case R.id.attention:
                startActivity(new Intent(MyPersonalActivity.this, TopicAttentionActivity.class));
                break;
            case R.id.wallet:
                startActivity(new Intent(MyPersonalActivity.this, MyWalletActivity.class));
                break;
            case R.id.cleanCache:
                final MaterialDialog dialog = new MaterialDialog(this);
                dialog.setTitle("提醒").setMessage("主人主人，清除缓存后图片需要重新加载哦！").setPositiveButton(R.string.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // Deletion runs on the UI thread between showing and closing the waiting
                        // dialog; the label is then measured again from disk, so it shows what
                        // could not be deleted.
                        WaitingDialogUtil.createAndShowWaitingDialog(MyPersonalActivity.this, "清除中，请等待...");
                        clearCache(getApplicationContext());
                        cacheValueTv.setText(getCacheSize());
                        WaitingDialogUtil.closeWaitingDialog();
                        WickToastUtil.customToast(MyPersonalActivity.this, "缓存清除成功啦!");
                    }
                }).setNegativeButton(R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                dialog.setBackgroundResource(R.color.alpha);
                break;
            case R.id.config:
                startActivity(new Intent(MyPersonalActivity.this, SettingActivity.class));
                break;
            case R.id.avatar:
                // Profile fields for the settings screen come from the presenter's model, which
                // stays null until the load completes.
                MPersonalModel model = presenter.getModel();
                // 资料尚未加载完成
                if (model == null) {
                    break;
                }
                Intent intent1 = new Intent(this, MemberSettingActivity.class);
                intent1.putExtra("avatar", model.getUser().getAvatar());
                intent1.putExtra("name", model.getUser().getNickname());
                intent1.putExtra("sex", model.getUser().getSex());
                intent1.putExtra("age", model.getUser().getAge());
                intent1.putExtra("work", model.getUser().getJobType());
                startActivity(intent1);
                break;

        }
    }

    /**
     * 获取缓存大小
     */
    public String getCacheSize() {
        File file = getApplicationContext().getCacheDir();
        try {
            // Bytes of both cache dirs are summed and divided by 1,000,000 with integer division,
            // so 2,500,000 + 600,000 bytes gives "3M" and anything under a million shows "0M". A
            // null external dir counts as 0 because calculateDirSize catches the failure itself.
            return String.valueOf((calculateDirSize(file) + calculateDirSize(getApplicationContext().getExternalCacheDir())) / 1000000) + "M";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Adds up file lengths recursively; directories count only through their contents. Any
     * exception, such as a null dir or a null listFiles result, is caught, and the sum reached so
     * far is returned. A failure deep in the tree therefore only drops the rest of that subtree.
     */
    public static long calculateDirSize(File dir) throws Exception {
        long value = 0L;
        try {
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    value = value + calculateDirSize(files[i]);
                } else {
                    value = value + files[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 清除本应用的缓存
     */
    public static void clearCache(Context context) {
        // 删除内部缓存目录
        deleteDir(context.getCacheDir());
        // 外部存储已挂载时删除外部缓存目录
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }

    }

    // 递归删除所有子项目及目录本身
    private static boolean deleteDir(File dir) {
        // Children are deleted depth first, and the walk stops at the first child that fails,
        // leaving its later siblings and the parent in place. A null dir returns false.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        if (dir != null) {
            return dir.delete();
        } else {
            return false;
        }
    }

    @Override
    public void onItemRemoved() {

    }

    @Override
    public void onAddItem(View view) {

    }

    @Override
    @SuppressLint("SetTextI18n")
    public void refresh() {
        // The spinner is hidden even when no model has arrived, leaving the layout's default
        // texts.
        progressBar.setVisibility(View.GONE);
        if (presenter.getModel() != null) {
            MPersonalModel model = presenter.getModel();
            UserUtils.setUserAvatar(this, Session.getInstance().getMemberId2(), model.getUser().getAvatar(), avatarIv);
            // ageLocationTv is written only in this branch, so a filled nickname leaves it with
            // its layout text.
            if (StringUtils.isEmptyString(model.getUser().getNickname())) {
                nameTv.setText("暂未填写");
                ageLocationTv.setText("点击去填写");
            } else {
                nameTv.setText(model.getUser().getNickname());
            }

            // The counter is formatted into the string resource. Sizes are counted from the end,
            // so the 22dp size (true means dip units) covers all but the last 6 chars and the
            // theme colour all but the last 4. For a 9-char result, the size covers indices 0–2
            // and the colour 0–4.
            String values = String.format(getResources().getString(R.string.friends), model.getUser().getFriendsNum());
            Spannable spannable = new SpannableString(values);
            AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(22, true);
            spannable.setSpan(sizeSpan1, 0, spannable.length() - 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.common_theme));
            spannable.setSpan(foregroundColorSpan, 0, spannable.length() - 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            friendsTv.setText(spannable);

            values=  String.format(getResources().getString(R.string.days), model.getUser().getJoinDays());
            spannable = new SpannableString(values);
            // The same AbsoluteSizeSpan object is reused on a new Spannable. Here the size stops 7
            // chars from the end and the grey colour 5 chars from the end.
            spannable.setSpan(sizeSpan1, 0, spannable.length() - 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.grey_btn_bg)), 0, spannable.length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            daysTv.setText(spannable);

            // The coins line shows getGrade. Size and grey colour both stop 5 chars from the end.
            values=String.format(getResources().getString(R.string.coins), model.getUser().getGrade());
            spannable = new SpannableString(values);
            spannable.setSpan(sizeSpan1, 0, spannable.length() - 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.grey_btn_bg)), 0, spannable.length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            coinsTv.setText(spannable);

            // The whole dog list is replaced and the full list redrawn.
            dogAdapter.setDogList(presenter.getModel().getUser().getDogList());
            dogAdapter.notifyDataSetChanged();
        }
    }
}
