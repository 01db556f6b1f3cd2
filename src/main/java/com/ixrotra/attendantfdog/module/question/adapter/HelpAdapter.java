/*
 * Builds a RecyclerView whose row 0 is a header holding an auto-rotating ViewPager of topics
 * backed by HelpHeadAdapter. Each later row shows one item topic with its picture, name,
 * description and slash-joined tags. The nested ImageHandler drives the rotation: the header
 * holder schedules a scroll message, and the pager callbacks pause it on drag, reschedule it when
 * idle and record the selected page. Taps on item rows open SpecialTopicDetailImpActivity with a
 * column URL built from the member id and topic id, plus extra fields when hasSend is set.
 */
package com.ixrotra.attendantfdog.module.question.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.module.question.bean.MSpecialTopic;
import com.ixrotra.attendantfdog.module.question.view.SpecialTopicDetailImpActivity;
import com.ixrotra.attendantfdog.session.Session;
import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shizhefei.view.indicator.Indicator;

import java.lang.ref.WeakReference;
import java.util.List;

public class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.ViewHolder> implements View.OnClickListener {

    private static final int TYPE_HEAD = 0;
    private static final int TYPE_ITEM = 1;


    private ViewPager viewPager;
    /**
     * When true, detail intents also carry the hasSend flag, the topic's problem text and its
     * picture value. The same flag is passed unchanged to the header adapter.
     */
    private boolean hasSend;

    /**
     * The no-argument Handler uses the looper of the constructing thread, so the adapter must be
     * built on a thread that has one.
     */
    private ImageHandler imageHandler = new ImageHandler(new WeakReference<HelpAdapter>(this));
    private HelpHeadAdapter headAdapter;

    private static class ImageHandler extends Handler {

        /**
         * 请求更新显示的View。
         */
        protected static final int MSG_SCROLL = 1;
        /**
         * 请求暂停轮播。
         */
        protected static final int MSG_PAUSE = 2;
        /**
         * 请求恢复轮播。
         */
        protected static final int MSG_RESUME = 3;

        /**
         * 记录最新的页号，当用户手动滑动时需要记录新页号，否则会使轮播的页面出错。
         * 例如当前如果在第一页，本来准备播第二页，此时用户划到了最后一页，
         * 不记录新位置会导致轮播从第一页的位置再开始。
         */
        protected static final int MSG_SET_POSITION = 4;

        /**
         * 轮播间隔时间
         */
        protected static final long SCROLL_DELAY = 3000;


        /**
         * 使用弱引用避免Handler泄露.
         */
        private WeakReference<HelpAdapter> adapterRef;
        /**
         * Page index that the next MSG_SCROLL advances from. It only grows, or is overwritten by
         * MSG_SET_POSITION, and the header pager maps any index onto the topics by remainder.
         */
        private int currentPosition = 0;


        protected ImageHandler(WeakReference<HelpAdapter> adapterRef) {
            this.adapterRef = adapterRef;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Once the adapter has been collected, messages are dropped and rotation stops.
            HelpAdapter adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }
            //清除待处理的滚动消息
            if (adapter.imageHandler.hasMessages(MSG_SCROLL)) {
                adapter.imageHandler.removeMessages(MSG_SCROLL);
            }

            switch (msg.what) {
                case MSG_SCROLL:
                    //继续滚动
                    currentPosition++;
                    // For example, from page 4 this moves to page 5 and posts the next step 3000
                    // ms later.
                    adapter.viewPager.setCurrentItem(currentPosition);
                    adapter.imageHandler.sendEmptyMessageDelayed(MSG_SCROLL, SCROLL_DELAY);
                    break;
                case MSG_PAUSE:
                    break;
                case MSG_RESUME:
                    adapter.imageHandler.sendEmptyMessageDelayed(MSG_SCROLL, SCROLL_DELAY);
                    break;
                case MSG_SET_POSITION:
                    currentPosition = msg.arg1;
                    break;
            }
        }
    }

    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private List<MSpecialTopic> topics;
    private List<MSpecialTopic> items;
    private Context context;


    public HelpAdapter(Context context, List<MSpecialTopic> topics, List<MSpecialTopic> items, boolean hasSend) {
        this.topics = topics;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
        this.hasSend = hasSend;
        this.imageLoader = ImageLoader.getInstance();
        this.headAdapter = new HelpHeadAdapter(this.context, this.topics, hasSend);
    }

    @Override
    public void onClick(View v) {
        // Stays empty when nobody is logged in, which gives a query such as "?memberId=&id=12".
        String memberId = "";
        if (Session.getInstance().getLoginModel() != null)
            memberId = Session.getInstance().getMemberId2();

        // The tag is the topic set in onBindViewHolder. The header row gets this listener too but
        // is never given a tag, so its clicks return here.
        MSpecialTopic mSpecialTopic = (MSpecialTopic) v.getTag();
        if (mSpecialTopic == null) {
            return;
        }
        String queryString = "?memberId=" + memberId + "&id=" + mSpecialTopic.getId();
        String url = String.format(CommConstants.columnUrl, queryString);
        Intent intent = new Intent(context, SpecialTopicDetailImpActivity.class);
        if (hasSend) {
            intent.putExtra("hasSend", true);
            intent.putExtra("des", mSpecialTopic.getProblem());
            intent.putExtra("pic", mSpecialTopic.getRecommandAndPic());
        }
        // Lets the activity start even when context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("loadUrl", url);
        intent.putExtra("title", mSpecialTopic.getNoticeName());
        intent.putExtra("id", mSpecialTopic.getId());
        context.startActivity(intent);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, nameView, descView, tagsView;
        ViewPager pagerView;
        Indicator indicatorView;
        SelectableRoundedImageView pictureView;

        public ViewHolder(int viewType, View itemView) {
            super(itemView);
            if (viewType == TYPE_HEAD) {
                pagerView = (ViewPager) itemView.findViewById(R.id.help_head_viewPager);
                indicatorView = (Indicator) itemView.findViewById(R.id.indicator);
                // Hands the header pager to the adapter so ImageHandler can move it. The first
                // scroll is scheduled only after this assignment.
                viewPager = pagerView;
                pagerView.setAdapter(headAdapter);
                pagerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        //发送页面改变消息，记录最新位置
                        imageHandler.sendMessage(Message.obtain(imageHandler, ImageHandler.MSG_SET_POSITION, position, 0));
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        switch (state) {
                            case ViewPager.SCROLL_STATE_DRAGGING:
                                // Dragging cancels the pending step, because any handled message
                                // removes a queued MSG_SCROLL.
                                imageHandler.sendEmptyMessage(ImageHandler.MSG_PAUSE);
                                break;
                            case ViewPager.SCROLL_STATE_IDLE:
                                // Rotation resumes 3000 ms after any scroll, manual or automatic,
                                // comes to rest.
                                imageHandler.sendEmptyMessageDelayed(ImageHandler.MSG_SCROLL, ImageHandler.SCROLL_DELAY);
                                break;
                        }
                    }
                });
                imageHandler.sendEmptyMessageDelayed(ImageHandler.MSG_SCROLL, ImageHandler.SCROLL_DELAY);

            } else {
                pictureView = (SelectableRoundedImageView) itemView.findViewById(R.id.addAlerItemIv);
                nameView = (TextView) itemView.findViewById(R.id.mainDespTv);
                descView = (TextView) itemView.findViewById(R.id.subDespTv);
                tagsView = (TextView) itemView.findViewById(R.id.tag_textview);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both row kinds get the same click listener, and onClick tells them apart by the view's
        // tag.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType == TYPE_HEAD ? R.layout.row_help_head : R.layout.layout_add_alert_item, parent, false);
        view.setOnClickListener(this);
        ViewHolder vh = new ViewHolder(viewType, view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        switch (getItemViewType(position)) {
            case TYPE_HEAD:
                break;
            case TYPE_ITEM:
                // Item rows are offset by one because row 0 is the header, so row 3 shows
                // items.get(2).
                MSpecialTopic topic = items.get(position - 1);
                holder.itemView.setTag(topic);
                holder.nameView.setText(topic.getNoticeName());
                holder.descView.setText(topic.getRecommandDesc());
                String imageUrl = String.format(CommConstants.noticeTemplateImage640Format, topic.getRecommandAndPic());
                // The image is loaded only when the picture view has no tag or a tag that differs
                // from this URL.
                if (holder.pictureView.getTag() == null || (holder.pictureView.getTag() != null && !holder.pictureView.getTag().toString().equals(imageUrl))) {
                    imageLoader.displayImage(imageUrl,holder.pictureView);
                }
                String tagString = "";
                // Joins the tags with "/" and no trailing slash: ["a","b","c"] gives "a/b/c", and
                // an empty list gives "".
                for (int i = 0; i < topic.getTagList().size(); i++) {
                    tagString += topic.getTagList().get(i);
                    if (i != topic.getTagList().size() - 1) {
                        tagString += "/";
                    }
                }
                holder.tagsView.setText(tagString);

                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the header, which is present even when items is empty.
        return 1 + items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header, and every other position is an item.
        if (position > 0) {
            return TYPE_ITEM;
        }
        return TYPE_HEAD;
    }

    /**
     * Because HelpHeadAdapter returns POSITION_NONE from getItemPosition, this makes the pager
     * rebuild all its live pages from the current topics list.
     */
    public void refreshHead() {
        headAdapter.notifyDataSetChanged();
    }
}
