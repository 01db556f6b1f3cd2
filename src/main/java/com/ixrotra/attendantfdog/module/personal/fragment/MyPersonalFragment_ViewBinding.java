/*
 * Binds MyPersonalFragment's view fields to the views in a layout and releases them again. The
 * constructor looks up each id in source and assigns the result to the matching field, casting to
 * the widget type where the field has one. unbind sets every one of those fields back to null and
 * drops the target. The two calls must run in that order, and unbind may run once per binding: a
 * second call throws because target has already been cleared.
 */
package com.ixrotra.attendantfdog.module.personal.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotra.attendantfdog.R;

public class MyPersonalFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled; null after unbind, which is what makes a second unbind
     * fail.
     */
    private MyPersonalFragment target;

    @UiThread
    public MyPersonalFragment_ViewBinding(MyPersonalFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing from source or the view is not of the
        // given class; the quoted field name is used in that error message.
        target.cacheValueTv = Utils.findRequiredViewAsType(source, R.id.cleanValue, "field 'cacheValueTv'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.dog_recycler, "field 'recyclerView'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.avatarIv = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarIv'", ImageView.class);
        target.tagIv = Utils.findRequiredViewAsType(source, R.id.tag, "field 'tagIv'", ImageView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTv'", TextView.class);
        target.ageLocationTv = Utils.findRequiredViewAsType(source, R.id.age_and_gender, "field 'ageLocationTv'", TextView.class);
        target.workTv = Utils.findRequiredViewAsType(source, R.id.work, "field 'workTv'", TextView.class);
        target.descTv = Utils.findRequiredViewAsType(source, R.id.desc, "field 'descTv'", TextView.class);
        target.friendsTv = Utils.findRequiredViewAsType(source, R.id.friends, "field 'friendsTv'", TextView.class);
        target.daysTv = Utils.findRequiredViewAsType(source, R.id.days, "field 'daysTv'", TextView.class);
        target.coinsTv = Utils.findRequiredViewAsType(source, R.id.coins, "field 'coinsTv'", TextView.class);
        target.noDogTv = Utils.findRequiredViewAsType(source, R.id.noDog, "field 'noDogTv'", TextView.class);
        // Fields declared as plain View are looked up without a type check, since any view can
        // serve as their click target.
        target.walletView = Utils.findRequiredView(source, R.id.wallet, "field 'walletView'");
        target.videoView = Utils.findRequiredView(source, R.id.video, "field 'videoView'");
        target.partyView = Utils.findRequiredView(source, R.id.party, "field 'partyView'");
        target.attentionView = Utils.findRequiredView(source, R.id.attention, "field 'attentionView'");
        target.collectView = Utils.findRequiredView(source, R.id.collect, "field 'collectView'");
        target.helpView = Utils.findRequiredView(source, R.id.help, "field 'helpView'");
        target.contributeView = Utils.findRequiredView(source, R.id.contribute, "field 'contributeView'");
        target.cleanView = Utils.findRequiredView(source, R.id.cleanCache, "field 'cleanView'");
        target.configView = Utils.findRequiredView(source, R.id.config, "field 'configView'");
        target.diaryView = Utils.findRequiredView(source, R.id.diary, "field 'diaryView'");
        target.liveView = Utils.findRequiredView(source, R.id.live, "field 'liveView'");
        target.bookView = Utils.findRequiredView(source, R.id.book, "field 'bookView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MyPersonalFragment target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clears the stored target before nulling the fields, so this binding no longer holds the
        // fragment.
        this.target = null;

        // Every field set in the constructor is nulled here, so the fragment keeps no views after
        // unbinding.
        target.cacheValueTv = null;
        target.recyclerView = null;
        target.progressBar = null;
        target.avatarIv = null;
        target.tagIv = null;
        target.nameTv = null;
        target.ageLocationTv = null;
        target.workTv = null;
        target.descTv = null;
        target.friendsTv = null;
        target.daysTv = null;
        target.coinsTv = null;
        target.noDogTv = null;
        target.walletView = null;
        target.videoView = null;
        target.partyView = null;
        target.attentionView = null;
        target.collectView = null;
        target.helpView = null;
        target.contributeView = null;
        target.cleanView = null;
        target.configView = null;
        target.diaryView = null;
        target.liveView = null;
        target.bookView = null;
    }
}
