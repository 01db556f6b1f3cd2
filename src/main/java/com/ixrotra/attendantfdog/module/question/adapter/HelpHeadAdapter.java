/*
 * Supplies the header carousel pages. It reports Integer.MAX_VALUE pages and maps each requested
 * position onto the topics list by remainder, so paging appears endless. Each page is a freshly
 * inflated image of one topic; tapping it opens SpecialTopicDetailImpActivity with the same URL
 * and extras that HelpAdapter builds for item rows. Returning POSITION_NONE makes
 * notifyDataSetChanged rebuild every page, which is how HelpAdapter.refreshHead takes effect.
 */
package com.ixrotra.attendantfdog.module.question.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.module.question.bean.MSpecialTopic;
import com.ixrotra.attendantfdog.module.question.view.SpecialTopicDetailImpActivity;
import com.ixrotra.attendantfdog.session.Session;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HelpHeadAdapter extends PagerAdapter {

    private List<MSpecialTopic> topics;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private Context context;
    private boolean hasSend;

    public HelpHeadAdapter(Context context, List<MSpecialTopic> topics, boolean hasSend) {
        this.topics = topics;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = ImageLoader.getInstance();
        this.hasSend = hasSend;
    }

    /**
     * Goes through instantiateItem, so the page is also added to container. It returns null when
     * topics is empty.
     */
    public View createPageView(ViewGroup container, int position) {
        View view = (View) this.instantiateItem(container, position);
        return view;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE; //循环利用
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every existing page as stale, so notifyDataSetChanged destroys each page and
        // instantiates it again.
        return POSITION_NONE;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With no topics, nothing is added and null is returned. This also avoids the remainder by
        // zero below, which would throw.
        if (topics.size() == 0) {
            return null;
        }
        //返回位置余数实现循环利用
        position %= topics.size();
        // Java's remainder keeps the sign, so this folds negatives back into range: with 3 topics,
        // -1 becomes 2, while 7 becomes 1 on the line above.
        if (position < 0) {
            position = topics.size() + position;
        }

        final MSpecialTopic topic = topics.get(position);
        // A new view is inflated on every call; pages are never reused.
        View view = inflater.inflate(R.layout.row_discovery_head, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.addAlerItemIv);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String memberId = "";
                if (Session.getInstance().getLoginModel() != null)
                    memberId = Session.getInstance().getMemberId2();

                String queryString = "?memberId=" + memberId + "&id=" + topic.getId();
                String url = String.format(CommConstants.columnUrl, queryString);
                Intent intent = new Intent(context, SpecialTopicDetailImpActivity.class);
                if (hasSend) {
                    intent.putExtra("hasSend", true);
                    intent.putExtra("des", topic.getProblem());
                    intent.putExtra("pic", topic.getRecommandAndPic());
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("loadUrl", url);
                intent.putExtra("title", topic.getNoticeName());
                intent.putExtra("id", topic.getId());
                context.startActivity(intent);
            }
        });
        ViewParent parent = view.getParent();
        // A view can have only one parent and addView throws otherwise, so any existing parent is
        // detached first.
        if (parent != null) {
            ((ViewGroup) parent).removeView(view);
        }
        container.addView(view);
        // The header image uses getRecommandPic, whereas the item rows in HelpAdapter use
        // getRecommandAndPic.
        String imageUrl = String.format(CommConstants.noticeTemplateImage640Format, topic.getRecommandPic());
        imageLoader.displayImage(imageUrl, imageView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //在这里移除页面视图
        container.removeView((View) object);
    }
}
