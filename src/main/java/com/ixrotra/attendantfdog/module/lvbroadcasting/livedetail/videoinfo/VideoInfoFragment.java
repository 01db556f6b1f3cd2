/*
 * Inflates fragment_video_info, keeps four of its views, and fills them from an MLiveDetailModel
 * in showLiveDetail. Both onViewCreated and setLiveDetail call showLiveDetail, so the data appears
 * whichever of them comes last.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.livedetail.videoinfo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MLiveDetailModel;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.UserUtils;

/**
 * The "主播" page of the live screen: the anchor, the live's title, place and watcher count.
 * setLiveDetail may come before or after the view exists; the view shows the last one given.
 */
public class VideoInfoFragment extends Fragment {
    private MLiveDetailModel liveDetail;
    private ImageView avatarView;
    private TextView nameView;
    private TextView titleView;
    private TextView descView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_info, container, false);
        avatarView = (ImageView) view.findViewById(R.id.avatar);
        nameView = (TextView) view.findViewById(R.id.name);
        titleView = (TextView) view.findViewById(R.id.title);
        descView = (TextView) view.findViewById(R.id.desc);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills the views with a model that arrived before they existed.
        showLiveDetail();
    }

    public void setLiveDetail(MLiveDetailModel liveDetail) {
        // The model is stored even before the view exists, and each later call replaces it.
        this.liveDetail = liveDetail;
        showLiveDetail();
    }

    private void showLiveDetail() {
        // nameView stands for all four views, because onCreateView sets them together; before
        // that, or with no model yet, nothing is shown.
        if (liveDetail == null || nameView == null) {
            return;
        }
        UserUtils.setUserAvatar(getActivity(), liveDetail.getAnchor().getMemberId(), liveDetail.getAnchor().getAvatar(), avatarView);
        nameView.setText(liveDetail.getAnchor().getNickname());
        titleView.setText(liveDetail.getTitle());
        // With desc "Hangzhou" and 120 watchers this gives "Hangzhou  120人看过", with two spaces
        // between.
        descView.setText(String.format("%s  %d人看过", liveDetail.getLoc().getDesc(), liveDetail.getWatchersCount()));
    }
}
