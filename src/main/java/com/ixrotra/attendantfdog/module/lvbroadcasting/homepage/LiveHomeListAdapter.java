/*
 * Feeds a RecyclerView home list with three row kinds: one header row at position 0 holding an
 * auto-scrolling banner pager with dot indicators, then one card per live item, then one card per
 * short video. Positions map to lists by offset: live rows read liveList at position minus one,
 * and video rows read videoList at position minus one minus liveList.size(), both when binding and
 * when clicked. Each header ViewHolder owns a LiveHeadAdapter for its pager and an ImageHandler
 * that advances it every three seconds, pauses it while the user drags, and re-arms it when the
 * pager goes idle. Banner taps are routed by the item's type code, either straight to an activity
 * or after a Retrofit request, while live card taps go to the ILiveListAdapter listener.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.homepage;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.RetrofitAndOKHttpManager;
import com.ixrotra.attendantfdog.module.lvbroadcasting.advancelive.AdvanceLiveActivity;
import com.ixrotra.attendantfdog.module.lvbroadcasting.anchor.AnchorRequestActivity;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MBookModel;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MBookResponse;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MLiveDetailModel;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MLiveHeadModel;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MLivePermissionsModel;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MLivePermissionsResponse;
import com.ixrotra.attendantfdog.module.lvbroadcasting.camerastream.CreateLiveActivity;
import com.ixrotra.attendantfdog.module.lvbroadcasting.camerastream.SWCodecCameraStreamActivity;
import com.ixrotra.attendantfdog.module.lvbroadcasting.livedetail.LiveDetailActivity;
import com.ixrotra.attendantfdog.module.personal.bean.MBaseDogModel;
import com.ixrotra.attendantfdog.module.personal.view.PersonalActivity;
import com.ixrotra.attendantfdog.module.question.activity.NewQuestionDetailActivity;
import com.ixrotra.attendantfdog.module.question.view.SpecialTopicDetailImpActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.UserUtils;
import com.ixrotra.attendantfdog.module.square.activity.WebViewSquareActivity;
import com.ixrotra.attendantfdog.module.video.activity.VideoDetailActivity;
import com.ixrotra.attendantfdog.module.video.bean.MShortVideoModel;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.view.HeadViewPager;
import com.ixrotra.attendantfdog.utils.ImageLoaderHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class LiveHomeListAdapter extends RecyclerView.Adapter<LiveHomeListAdapter.ViewHolder> {

    /**
     * Used to start activities, load drawables, build indicator dots and show toasts; left null by
     * the single-list constructor. The toasts cast it to Activity, so it must be one whenever a
     * banner request ends in a toast.
     */
    private Context context;

    public List<MShortVideoModel> getVideoList() {
        return videoList;
    }

    /**
     * Replaces the list reference without notifying, so callers must call notifyDataSetChanged
     * themselves. The list must not be null, since getItemCount reads its size.
     */
    public void setVideoList(List<MShortVideoModel> videoList) {
        this.videoList = videoList;
    }

    /**
     * Starts empty so the item count is valid before any videos are set; video rows always come
     * after every live row.
     */
    List<MShortVideoModel> videoList = new ArrayList<>();
    /**
     * Its size is the offset between live and video rows, so changing it shifts the position of
     * every video card.
     */
    List<MLiveDetailModel> liveList;
    /**
     * Banner items, read both by the pager adapter and by the dot builder in onBindViewHolder,
     * which keeps the page count and the dot count equal.
     */
    List<MLiveHeadModel> headList;
    /**
     * Receives live card taps; it is null-checked before use, so it may be absent.
     */
    private ILiveListAdapter listener;

    /**
     * Row kinds returned by getItemViewType and passed on to onCreateViewHolder and the ViewHolder
     * constructor, which look up different views for each kind.
     */
    static final int VIEW_TYPE_HEAD = 0;
    static final int VIEW_TYPE_LIVE = 1;
    static final int VIEW_TYPE_VIDEO = 2;

    /**
     * Sets only the live list; headList, listener and context stay null with this constructor.
     */
    public LiveHomeListAdapter(List<MLiveDetailModel> list) {
        liveList = list;
    }

    /**
     * The lists are stored by reference, so later edits by the caller show up after a notify.
     */
    public LiveHomeListAdapter(List<MLiveHeadModel> headList, List<MLiveDetailModel> liveList, ILiveListAdapter listener, Context context) {
        this.headList = headList;
        this.liveList = liveList;
        this.listener = listener;
        this.context = context;
    }

    public List<MLiveDetailModel> getLiveList() {
        return liveList;
    }

    public void setLiveList(List<MLiveDetailModel> liveList) {
        this.liveList = liveList;
    }

    public List<MLiveHeadModel> getHeadList() {
        return headList;
    }

    public void setHeadList(List<MLiveHeadModel> headList) {
        this.headList = headList;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 2 live items, position 0 is the header, positions 1 and 2 are live cards,
        // and position 3 onward are video cards.
        if (position == 0) {
            return VIEW_TYPE_HEAD;
        } else if (position <= liveList.size()) {
            return VIEW_TYPE_LIVE;
        } else {
            return VIEW_TYPE_VIDEO;
        }
    }

    @Override
    public int getItemCount() {
        // The header row is always counted, because position 0 is always the header slot.
        if (headList.size() == 0) {
            // Example: with 2 live items and 3 videos this returns 6, the header plus five cards.
            return liveList.size() + videoList.size() + 1;
        } else {
            return liveList.size() + videoList.size() + 1;
        }
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // The row kind is recomputed from the position, so it has to agree with the kind the
        // holder was created with, or the holder's fields for that kind are null.
        int viewType = getItemViewType(i);
        if (viewType == VIEW_TYPE_LIVE) {
            viewHolder.cardView.setTag(i);
            // Minus one skips the header row at position 0.
            MLiveDetailModel liveModel = liveList.get(i - 1);
            // Avatar and thumbnail values are inserted into URL format strings from CommConstants
            // to build the image URLs.
            ImageLoaderHelper.getInstance().displayImageWithDefaults(String.format(CommConstants.imageApp83Format,
                    liveModel.getAnchor().getAvatar()),
                    viewHolder.avatarView);
            ImageLoaderHelper.getInstance().displayImageWithDefaults(String.format(CommConstants.imageUrl640Format,
                    liveModel.getThumbnail()),
                    viewHolder.coverView);
            viewHolder.nameView.setText(liveModel.getAnchor().getNickname());
            // Each toggle sets both visibility states because holders are recycled and can carry
            // state left over from another row.
            if (liveModel.getAnchor().isAuthenticated()) {
                viewHolder.confirmView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.confirmView.setVisibility(View.GONE);
            }
            if (liveModel.getDog() != null) {
                MBaseDogModel dogModel = liveModel.getDog();
                viewHolder.dogNameView.setText(dogModel.getNickname());
                viewHolder.varietyView.setText(dogModel.getBreed());
                UserUtils.setDogAvatar(context, dogModel.getId(), dogModel.getAvatar(), viewHolder.dogAvatarView);
                // Any sex value other than M shows the female icon, and a null sex throws from
                // equals.
                viewHolder.genderView.setImageResource(dogModel.getSex().equals("M") ? R.drawable.male : R.drawable.female);
                viewHolder.dogNameView.setVisibility(View.VISIBLE);
                viewHolder.dogNameView.setVisibility(View.VISIBLE);
                viewHolder.genderView.setVisibility(View.VISIBLE);
                viewHolder.varietyView.setVisibility(View.VISIBLE);
                viewHolder.dogAvatarView.setVisibility(View.VISIBLE);
            } else {
                // With no dog, only the name view stays visible, showing fixed placeholder text,
                // and the breed, gender and dog avatar are hidden.
                viewHolder.dogNameView.setText("暂时没有狗");
                viewHolder.dogNameView.setVisibility(View.VISIBLE);
                viewHolder.genderView.setVisibility(View.GONE);
                viewHolder.varietyView.setVisibility(View.GONE);
                viewHolder.dogAvatarView.setVisibility(View.GONE);
            }

            viewHolder.titleView.setText(liveModel.getTitle());
            if (liveModel.getStatus().equals("I")) {
                viewHolder.watcherCountView.setVisibility(View.GONE);
                viewHolder.liveStateView.setText("精彩预告");
                viewHolder.liveStateView.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_bg_common_blue));
            } else {
                viewHolder.watcherCountView.setVisibility(View.VISIBLE);
                viewHolder.watcherCountView.setText(String.format("%d人观看  收获%d个爱心", liveModel.getWatchersCount(), liveModel.getPraiseCount()));
                viewHolder.liveStateView.setText("正在直播");
                viewHolder.liveStateView.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_bg_common_green));
            }

            // Live cards never show the play icon, while video cards always do.
            viewHolder.playIcon.setVisibility(View.GONE);
            // Falls back to a fixed place name when there is no location or its description is
            // empty.
            if (liveModel.getLoc() != null && !TextUtils.isEmpty(liveModel.getLoc().getDesc())) {
                viewHolder.locationView.setText(liveModel.getLoc().getDesc());
            } else {
                viewHolder.locationView.setText("汪星");
            }
            viewHolder.locationView.setVisibility(View.VISIBLE);
        } else if (viewType == VIEW_TYPE_VIDEO) {
            viewHolder.cardView.setTag(i);
            // Example: with 2 live items, position 3 gives video index 3 - 1 - 2 = 0.
            MShortVideoModel videoModel = videoList.get(i - 1 - liveList.size());
            ImageLoaderHelper.getInstance().displayImageWithDefaults(String.format(CommConstants.imageApp83Format, videoModel.getPublisher().getAvatar()), viewHolder.avatarView);
            // Video thumbnails are passed to the loader as given, unlike live thumbnails, which go
            // through a URL format.
            ImageLoaderHelper.getInstance().displayImageWithDefaults(videoModel.getThumbnail(), viewHolder.coverView);
            viewHolder.nameView.setText(videoModel.getPublisher().getNickname());
            if (videoModel.getPublisher().isAuthenticated()) {
                viewHolder.confirmView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.confirmView.setVisibility(View.GONE);
            }

            viewHolder.playIcon.setVisibility(View.VISIBLE);

            if (videoModel.getDog() != null) {
                MBaseDogModel dogModel = videoModel.getDog();
                viewHolder.dogNameView.setText(dogModel.getNickname());
                viewHolder.varietyView.setText(dogModel.getBreed());
                UserUtils.setDogAvatar(context, dogModel.getId(), dogModel.getAvatar(), viewHolder.dogAvatarView);
                viewHolder.genderView.setImageResource(dogModel.getSex().equals("M") ? R.drawable.male : R.drawable.female);
                viewHolder.dogNameView.setVisibility(View.VISIBLE);
                viewHolder.dogNameView.setVisibility(View.VISIBLE);
                viewHolder.genderView.setVisibility(View.VISIBLE);
                viewHolder.varietyView.setVisibility(View.VISIBLE);
                viewHolder.dogAvatarView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.dogNameView.setText("暂时没有狗");
                viewHolder.dogNameView.setVisibility(View.VISIBLE);
                viewHolder.genderView.setVisibility(View.GONE);
                viewHolder.varietyView.setVisibility(View.GONE);
                viewHolder.dogAvatarView.setVisibility(View.GONE);
            }
            viewHolder.titleView.setText(videoModel.getContent());
            // Video cards show the star count where live cards show the praise count.
            viewHolder.watcherCountView.setText(String.format("%d人观看  收获%d个爱心", videoModel.getWatchersCount(), videoModel.getStarCount()));
            // Every video card carries the replay label on a grey background.
            viewHolder.liveStateView.setText("直播回放");
            viewHolder.liveStateView.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_bg_common_grey));
            if (TextUtils.isEmpty(videoModel.getLocDesc())) {
                viewHolder.locationView.setText("汪星");
            } else {
                viewHolder.locationView.setText(videoModel.getLocDesc());
            }
        } else
        {
            // headview
            viewHolder.indicatorGroup.removeAllViews();
            // The dots are rebuilt on every bind, after the old ones are removed above, so their
            // count follows headList and dots never pile up across rebinds.
            viewHolder.indicators = new ImageView[headList.size()];

            for (int i0 = 0; i0 < headList.size(); i0++) {
                //循环加入点点
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // LinearLayout.LayoutParams takes raw pixels, so each dot is 20 by 20 pixels with
                // a 10 pixel margin on each side.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
                params.setMargins(10, 0, 10, 0);
                imageView.setLayoutParams(params);
                viewHolder.indicators[i0] = imageView;
                //小圆点的先后顺序
                if (i0 == 0) {
                    // Dot 0 starts highlighted to match the pager's first page, which is also
                    // where the handler's currentPosition starts.
                    viewHolder.indicators[i0].setImageDrawable(context.getResources().getDrawable(R.drawable.indicator_ic_1));
                } else {
                    viewHolder.indicators[i0].setImageDrawable(context.getResources().getDrawable(R.drawable.indicator_ic_2));
                }
                //循环加入底部点点
                viewHolder.indicatorGroup.addView(viewHolder.indicators[i0]);
            }
            // Makes the pager re-read its page count, since LiveHeadAdapter reads headList
            // directly.
            viewHolder.headAdapter.notifyDataSetChanged();
            // The value 1 is MSG_SCROLL_NEXT and 3000 equals DELAY_MS. Duplicate pending scroll
            // messages do no harm, because the handler removes all pending ones before it handles
            // any message.
            viewHolder.imageHandler.sendEmptyMessageDelayed(1, 3000);
        }
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only header holders have an imageHandler, so this restarts auto scrolling when the
        // banner row is attached again; the loop stops re-arming itself once the pager loses its
        // window token.
        if (holder.imageHandler != null) {
            holder.imageHandler.sendEmptyMessageDelayed(ViewHolder.ImageHandler.MSG_SCROLL_NEXT, ViewHolder.ImageHandler.DELAY_MS);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView;
        // Header rows inflate their own layout, while live and video rows share one card layout
        // and differ only in binding and click handling.
        if (viewType == VIEW_TYPE_HEAD) {
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_live_head_item, viewGroup, false);
        } else {
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_card_small, viewGroup, false);
        }

        return new ViewHolder(itemView, viewType);
    }


    /**
     * Called for taps on live cards only; video card taps and avatar taps start activities
     * directly in the ViewHolder.
     */
    public interface ILiveListAdapter {
        void onLiveClick(MLiveDetailModel model);
    }


    /**
     * Holds the views for any of the three row kinds. Fields for the other kinds stay null, so
     * code must branch on the row kind before touching them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        ImageView avatarView;
        TextView nameView;
        ImageView coverView;
        TextView dogNameView;
        TextView varietyView;
        ImageView dogAvatarView;
        ImageView genderView;
        TextView titleView;
        TextView watcherCountView;
        TextView liveStateView;
        ImageView confirmView;
        ImageView playIcon;
        TextView locationView;

        /**
         * Header-only fields: the pager, the container for the dots, the pager adapter, the dots
         * themselves and the auto-scroll handler.
         */
        HeadViewPager headViewPager;
        LinearLayout indicatorGroup;
        LiveHeadAdapter headAdapter;
        ImageView[] indicators;
        ImageHandler imageHandler;

        public ViewHolder(View view, int viewType) {
            super(view);
            if (viewType == VIEW_TYPE_LIVE) {
                cardView = (CardView) view.findViewById(R.id.card_view);
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The layout position is read at click time so the item matches the row's
                        // current place, minus one for the header.
                        MLiveDetailModel liveModel = liveList.get(getLayoutPosition() - 1);
                        if (listener != null) {
                            listener.onLiveClick(liveModel);
                        }
                    }
                });
                avatarView = (ImageView) view.findViewById(R.id.avatar_view);
                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MLiveDetailModel liveModel = liveList.get(getLayoutPosition() - 1);
                        Intent intent = new Intent(context, PersonalActivity.class);
                        // Sends the anchor's member id as the owner and the session member id as
                        // the visitor.
                        intent.putExtra("ownerMemberId", liveModel.getAnchor().getMemberId());
                        intent.putExtra("visiterMemberId", Session.getInstance().getMemberId2());
                        context.startActivity(intent);
                    }
                });
                nameView = (TextView) view.findViewById(R.id.name_view);
                coverView = (ImageView) view.findViewById(R.id.live_cover_view);
                dogNameView = (TextView) view.findViewById(R.id.dog_name_view);
                varietyView = (TextView) view.findViewById(R.id.variety_view);
                dogAvatarView = (ImageView) view.findViewById(R.id.dog_avatar_view);
                genderView = (ImageView) view.findViewById(R.id.gender_view);
                titleView = (TextView) view.findViewById(R.id.title_view);
                watcherCountView = (TextView) view.findViewById(R.id.watcher_count_view);
                liveStateView = (TextView) view.findViewById(R.id.live_state_view);
                confirmView = (ImageView) view.findViewById(R.id.confirm);
                playIcon = (ImageView) view.findViewById(R.id.playIcon);
                locationView = (TextView) view.findViewById(R.id.location);
            } else if (viewType == VIEW_TYPE_VIDEO) {
                cardView = (CardView) view.findViewById(R.id.card_view);
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the same offset as binding: the header and every live row come
                        // before the first video.
                        MShortVideoModel videoModel = videoList.get(getLayoutPosition() - 1 - liveList.size());
                        Intent intent = new Intent(context, VideoDetailActivity.class);
                        intent.putExtra("videoId", videoModel.getId());
                        context.startActivity(intent);
                    }
                });
                avatarView = (ImageView) view.findViewById(R.id.avatar_view);
                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MShortVideoModel videoModel = videoList.get(getLayoutPosition() - 1 - liveList.size());
                        Intent intent = new Intent(context, PersonalActivity.class);
                        intent.putExtra("ownerMemberId", videoModel.getPublisher().getMemberId());
                        intent.putExtra("visiterMemberId", Session.getInstance().getMemberId2());
                        context.startActivity(intent);
                    }
                });
                nameView = (TextView) view.findViewById(R.id.name_view);
                coverView = (ImageView) view.findViewById(R.id.live_cover_view);
                dogNameView = (TextView) view.findViewById(R.id.dog_name_view);
                varietyView = (TextView) view.findViewById(R.id.variety_view);
                dogAvatarView = (ImageView) view.findViewById(R.id.dog_avatar_view);
                genderView = (ImageView) view.findViewById(R.id.gender_view);
                titleView = (TextView) view.findViewById(R.id.title_view);
                watcherCountView = (TextView) view.findViewById(R.id.watcher_count_view);
                liveStateView = (TextView) view.findViewById(R.id.live_state_view);
                confirmView = (ImageView) view.findViewById(R.id.confirm);
                playIcon = (ImageView) view.findViewById(R.id.playIcon);
                locationView = (TextView) view.findViewById(R.id.location);
            } else {
                headViewPager = (HeadViewPager) view.findViewById(R.id.head_viewPager);
                indicatorGroup = (LinearLayout) view.findViewById(R.id.viewGroup);
                // Each header holder builds its own pager adapter and handler, but the adapter
                // reads the outer headList, so all of them show the same banners.
                headAdapter = new LiveHeadAdapter();
                headViewPager.setAdapter(headAdapter);
                imageHandler = new ImageHandler();
                headViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    public void onPageSelected(int i1) {
                        if (context != null && context.getResources() != null) {

                            // Tells the handler which page is now shown so the next auto scroll
                            // continues from the page the user swiped to. The dot loop then marks
                            // that page's dot as selected and the rest as unselected. It indexes
                            // indicators by page, which assumes one dot per headList item as built
                            // in binding.
                            imageHandler.sendMessage(Message.obtain(imageHandler, ImageHandler.MSG_SET_POSITION, i1, 0));
                            for (int i0 = 0; i0 < headList.size(); i0++) {
                                indicators[i1].setImageDrawable(context.getResources().getDrawable(R.drawable.indicator_ic_1));
                                if (i1 != i0) {
                                    indicators[i0].setImageDrawable(context.getResources().getDrawable(R.drawable.indicator_ic_2));
                                }
                            }
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        // States 0, 1 and 2 are ViewPager's idle, dragging and settling states.
                        // Dragging sends a pause, which cancels the pending scroll, and going idle
                        // arms the next scroll three seconds later.
                        switch (state) {
                            case 0:
                                imageHandler.sendEmptyMessageDelayed(ImageHandler.MSG_SCROLL_NEXT, 3000);
                                break;
                            case 1:
                                imageHandler.sendEmptyMessage(ImageHandler.MSG_PAUSE);
                                break;
                            case 2:
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        }

        /**
         * Drives the banner's auto scroll through messages, and each handled message reads and
         * updates currentPosition and the pending scroll timer.
         */
        private class ImageHandler extends Handler {
            public static final int MSG_SCROLL_NEXT = 1;
            public static final int MSG_PAUSE = 2;
            public static final int MSG_RESUME = 3;
            public static final int MSG_SET_POSITION = 4;
            public static final long DELAY_MS = 3000;

            /**
             * The page the next scroll advances from, kept in step with swipes through
             * MSG_SET_POSITION.
             */
            private int currentPosition = 0;

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Does nothing while there are no banners, which also ends the scroll loop because
                // nothing re-arms it.
                if (headAdapter == null || headAdapter.getCount() == 0) {
                    return;
                }
                // Clears every pending scroll first, so any message, including pause and
                // set-position, cancels the running timer, and duplicate scroll messages from
                // binding and attaching collapse into one.
                if (hasMessages(MSG_SCROLL_NEXT)) {
                    removeMessages(MSG_SCROLL_NEXT);
                }
                switch (msg.what) {
                    case MSG_SCROLL_NEXT:
                        // Wraps back to the first page. Example: with 3 banners, position 2
                        // becomes 3 % 3 = 0.
                        currentPosition++;
                        currentPosition %= headAdapter.getCount();
                        headViewPager.setCurrentItem(currentPosition);
                        // Re-arms itself, so scrolling continues every DELAY_MS until paused,
                        // out of pages, or the pager leaves the window.
                        if (headViewPager.getWindowToken() != null) {
                            sendEmptyMessageDelayed(MSG_SCROLL_NEXT, DELAY_MS);
                        }
                        break;
                    case MSG_RESUME:
                        // Restarts the timer with a fresh full delay.
                        sendEmptyMessageDelayed(MSG_SCROLL_NEXT, DELAY_MS);
                        break;
                    case MSG_SET_POSITION:
                        currentPosition = msg.arg1;
                        break;
                    case MSG_PAUSE:
                        // A pause needs no action beyond the removal of pending scrolls above.
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Shared by every banner page, so each new tap on a banner of type R or P replaces the stored
     * call.
     */
    private Call<MBookResponse> bookCall;
    /**
     * The single shared manager whose httpService issues the booking and permission requests.
     */
    private RetrofitAndOKHttpManager httpManager = RetrofitAndOKHttpManager.getInstance();
    private Call<MLivePermissionsResponse> permissionsCall;

    /**
     * Supplies the banner pages, one for each headList item, each built fresh in instantiateItem.
     */
    public class LiveHeadAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return headList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as its key, so an identity check
            // matches page to key.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added to the container.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The modulo keeps the index inside headList; since getCount equals the list size, it
            // leaves the position unchanged.
            final MLiveHeadModel headModel = headList.get(position % headList.size());
            View v = LayoutInflater.from(context).inflate(R.layout.row_live_list_viewpager, container, false);
            ImageView imageView = (ImageView) v.findViewById(R.id.viewImage);
            String type = headModel.getType();
            int urlKind = -1;
            // The type code picks the image URL prefix: N, C and Q each get a different base URL,
            // B and P use pic as the full URL, and any other type, including R and L, gets
            // IMAGE_BASE_URL. A null type throws from the string switch.
            switch (type) {
                case "P": urlKind = 4; break;
                case "N": urlKind = 0;
                    break;
                case "C":
                    urlKind = 1;
                    break;
                case "Q":
                    urlKind = 2;
                    break;
                case "B":
                    urlKind = 3;
                    break;
                default: urlKind = -1;
            }
            switch (urlKind) {
                case 0:
                    ImageLoaderHelper.getInstance().displayImageWithDefaults(CommConstants.commImageBaseUrl + headModel.getPic(), imageView);
                    break;
                case 1:
                    ImageLoaderHelper.getInstance().displayImageWithDefaults(CommConstants.noticeTemplateBaseUrl + headModel.getPic(), imageView);
                    break;
                case 2:
                    ImageLoaderHelper.getInstance().displayImageWithDefaults(CommConstants.IMAGE_BASE_URL + headModel.getPic(), imageView);
                    break;
                case 3:
                    ImageLoaderHelper.getInstance().displayImageWithDefaults(headModel.getPic(), imageView);
                    break;
                case 4:
                    ImageLoaderHelper.getInstance().displayImageWithDefaults(headModel.getPic(), imageView);
                    break;
                default:
                    ImageLoaderHelper.getInstance().displayImageWithDefaults(CommConstants.IMAGE_BASE_URL + headModel.getPic(), imageView);
                    break;
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The type is read again when the banner is tapped, and each branch opens a
                    // different screen, the R and P branches only after a network request.
                    String type = headModel.getType();
                    switch (type) {
                        case "R"://公告预约
                            bookCall = httpManager.httpService.getBookInfo(headModel.getId(), Session.getInstance().getMemberId2());
                            bookCall.enqueue(new Callback<MBookResponse>() {
                                @Override
                                public void onResponse(Response<MBookResponse> response, Retrofit retrofit) {
                                    if (response.body() != null && "000".equals(response.body().getReturnCode())) {
                                        MBookModel bookModel = response.body().getData();
                                        if ("I".equals(bookModel.getStatus())) {
                                            Intent intent = new Intent(context, AdvanceLiveActivity.class);
                                            intent.putExtra("advanceLiveJson", new Gson().toJson(bookModel));
                                            context.startActivity(intent);
                                        } else if ("E".equals(bookModel.getStatus())
                                                || "L".equals(bookModel.getStatus())) {
                                            Intent intent = new Intent(context, LiveDetailActivity.class);
                                            intent.putExtra("liveId", bookModel.getId());
                                            context.startActivity(intent);
                                        } else {
                                            WickToastUtil.customToast((Activity) context, "该直播已结束了哦，可以观看其他精彩直播!");
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Throwable t) {
                                    WickToastUtil.customToast((Activity) context, "暂时无法预约，请稍后再试！");
                                }
                            });
                            break;
                        case "N":// 公告新闻
                            // Started by action string alone, so the target is whichever activity
                            // declares that action.
                            Intent intent = new Intent("com.ixrotra.attendantfdog.NEWS_DETAIL");
                            intent.putExtra("newsId", String.valueOf(headModel.getExt().getNewsId()));
                            intent.putExtra("contentType", headModel.getExt().getContentType());
                            context.startActivity(intent);
                            break;
                        case "Q"://问问
                            Intent intent2 = new Intent(context, NewQuestionDetailActivity.class);
                            // The banner id must parse as a long here, or this throws
                            // NumberFormatException.
                            intent2.putExtra("question_id", Long.parseLong(headModel.getId()));
                            intent2.putExtra("access_id", Session.getInstance().getMemberId2());
                            intent2.putExtra("owner_id", headModel.getExt().getMemberId());
                            context.startActivity(intent2);
                            break;
                        case "C"://专栏
                            // Example: session member 7 and banner id 12 give ?memberId=7&id=12,
                            // which is placed into the columnUrl format.
                            String str = "?memberId=" + Session.getInstance().getMemberId2() + "&id=" + headModel.getId();
                            String loadUrl = String.format(CommConstants.columnUrl, str);
                            Intent intent1 = new Intent(context, SpecialTopicDetailImpActivity.class);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent1.putExtra("loadUrl", loadUrl);
                            intent1.putExtra("title", headModel.getTitle());
                            // The same id must also parse as an int here.
                            intent1.putExtra("id", Integer.parseInt(headModel.getId()));
                            context.startActivity(intent1);
                            break;
                        case "P"://开播权限
                            // Checks whether the session member may broadcast. With the right and
                            // a cover needed, it opens cover setup with the last cover; with the
                            // right and no cover needed, it opens the camera stream for the
                            // returned live id; without the right, it opens the anchor request
                            // screen. A null body or any other return code shows the same toast as
                            // a network failure.
                            permissionsCall = httpManager.httpService.getLivePermissions(Session.getInstance().getMemberId2());
                            permissionsCall.enqueue(new Callback<MLivePermissionsResponse>() {
                                @Override
                                public void onResponse(Response<MLivePermissionsResponse> response, Retrofit retrofit) {
                                    if (response.body() != null && response.body().getReturnCode().equals("000")) {
                                        MLivePermissionsModel permissionsModel = response.body().getData();
                                        if (permissionsModel.isHasRight()) {
                                            if (permissionsModel.isNeedCover()) {
                                                Intent intent = new Intent(context, CreateLiveActivity.class);
                                                intent.putExtra("last_cover", permissionsModel.getLastCover());
                                                context.startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(context, SWCodecCameraStreamActivity.class);
                                                intent.putExtra("liveId", permissionsModel.getLiveId());
                                                context.startActivity(intent);
                                            }
                                        } else {
                                            Intent intent = new Intent(context, AnchorRequestActivity.class);
                                            context.startActivity(intent);
                                        }
                                    } else {
                                        WickToastUtil.customToast((Activity) context, "暂时无法申请，请稍后再试!");
                                    }
                                }

                                @Override
                                public void onFailure(Throwable t) {
                                    WickToastUtil.customToast((Activity) context, "暂时无法申请，请稍后再试!");
                                }
                            });
                            break;
                        case "B":// 视频
                            // Video and live banners pass the banner id unchanged as the target
                            // id.
                            Intent i = new Intent(context, VideoDetailActivity.class);
                            i.putExtra("videoId", headModel.getId());
                            context.startActivity(i);
                            break;
                        case "L":// 直播
                            Intent iLive = new Intent(context, LiveDetailActivity.class);
                            iLive.putExtra("liveId", headModel.getId());
                            context.startActivity(iLive);
                            break;
                        default:
                            // Any type not matched above opens a web page from the item's ext url,
                            // along with its title and picture.
                            Intent intent0 = new Intent(context, WebViewSquareActivity.class);
                            intent0.putExtra("url", headModel.getExt().getUrl());
                            intent0.putExtra("title", headModel.getTitle());
                            intent0.putExtra("image_url", headModel.getPic());
                            context.startActivity(intent0);
                            break;
                    }
                }
            });

            ViewParent vp = imageView.getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(v);
            }
            // The page view is added to the container and returned as its own key, matching
            // isViewFromObject.
            container.addView(v);
            return v;
        }
    }
}
