/*
 * Supplies pages to a ViewPager from a mixed list of content objects, each page one image that
 * opens a screen for its content when tapped. The types list runs parallel to items. The code at
 * the same index (Q, C, N, T or A) decides which bean class the item is cast to, which base URL
 * builds its image and which screen a tap opens. instantiateItem wraps the position into the list
 * range, inflates and binds the page, adds it to the container and returns the view itself as the
 * page key, which isViewFromObject and destroyItem rely on.
 */
package com.ixrotra.attendantfdog.module.square.adapter;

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
import com.ixrotra.attendantfdog.module.homepage.bean.MColumn;
import com.ixrotra.attendantfdog.module.homepage.bean.MInterlocution;
import com.ixrotra.attendantfdog.module.homepage.bean.MLecture;
import com.ixrotra.attendantfdog.module.integration.activity.CampDetailActivity;
import com.ixrotra.attendantfdog.module.question.activity.NewQuestionDetailActivity;
import com.ixrotra.attendantfdog.module.question.view.SpecialTopicDetailImpActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.GroupSimpleDetailActivity;
import com.ixrotra.attendantfdog.module.square.bean.MDogTest;
import com.ixrotra.attendantfdog.module.recommand.bean.MNewsModel;
import com.ixrotra.attendantfdog.session.Session;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewSquareAdapter extends PagerAdapter {

    /**
     * Type codes parallel to items; they must be set through setTypes with an entry for each item
     * index before any page is created.
     */
    private List<String> types;
    /**
     * Mixed beans; each element's class must match the code at the same index in types, or the
     * cast in instantiateItem throws ClassCastException.
     */
    private List<Object> items;

    private Context context;
    private ImageLoader imageLoader = ImageLoader.getInstance();


    public NewSquareAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }


    /**
     * Goes through instantiateItem, so the returned view is already added to parent.
     */
    public View createItemView(ViewGroup parent, int positions) {
        return (View) instantiateItem(parent, positions);
    }

    public List<String> getTypes() {
        return types;
    }

    public void setTypes(List<String> types) {
        this.types = types;
    }

    public List<Object> getItems() {
        return items;
    }

    public void setItems(List<Object> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        container.removeView((View) obj);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // An empty list yields no page, and the check also keeps the modulo below from throwing
        // ArithmeticException on a zero divisor.
        if (items.size() == 0 ) {
            return null;
        }
        // Positions outside the list wrap around: with 3 items, position 7 maps to 1. Position -1
        // gives -1 in Java, so 3 + (-1) maps it to 2.
        int pos = position % items.size();
        if (pos < 0) {
            pos = items.size() + pos;
        }

        View imgV = null;


        switch (types.get(pos)) {
            case "Q":

                // Each case inflates row_square_viewpager without attaching it, leaving the add to
                // the container at the end of the method.
                imgV = LayoutInflater.from(context).inflate(R.layout.row_square_viewpager, container, false);
                final MInterlocution interlocution = (MInterlocution) items.get(pos);
                ImageView imageView = (ImageView) imgV.findViewById(R.id.viewImage);
                // The Q, N and A cases load the first entry of their picture list, so those lists
                // must be non-empty.
                imageLoader.displayImage(CommConstants.IMAGE_BASE_URL + interlocution.getPicList().get(0), imageView);
                imgV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, NewQuestionDetailActivity.class);
                        intent.putExtra("question_id", interlocution.getId());
                        // The viewer's member id comes from Session at tap time, and the question
                        // owner's id comes from the bean.
                        intent.putExtra("access_id", Session.getInstance().getMemberId2());
                        intent.putExtra("owner_id", interlocution.getMemberId());
                        context.startActivity(intent);

                    }
                });
                break;
            case "C":
                imgV = LayoutInflater.from(context).inflate(R.layout.row_square_viewpager, container, false);
                final MColumn column = (MColumn) items.get(pos);
                ImageView imageView1 = (ImageView) imgV.findViewById(R.id.viewImage);
                imageLoader.displayImage(CommConstants.noticeTemplateBaseUrl + column.getRecommandPic(), imageView1);
                imgV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StringBuilder sb = new StringBuilder();
                        // Builds a query string; for member 5 and column 9 it is ?memberId=5&id=9,
                        // which String.format then places into columnUrl.
                        sb.append("?memberId=").append(Session.getInstance().getMemberId2())
                                .append("&id=").append(column.getId());
                        String url = String.format(CommConstants.columnUrl, sb.toString());
                        Intent intent = new Intent(context, SpecialTopicDetailImpActivity.class);
                        // NEW_TASK lets startActivity work when context is not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("loadUrl", url);
                        intent.putExtra("title", column.getNoticeName());
                        // The id goes through its string form and parseInt, so it arrives as an
                        // int extra; a value outside int range throws NumberFormatException.
                        intent.putExtra("id", Integer.parseInt(String.valueOf(column.getId())));
                        context.startActivity(intent);
                    }
                });
                break;
            case "N":
                imgV = LayoutInflater.from(context).inflate(R.layout.row_square_viewpager, container, false);
                final MNewsModel wangxun = (MNewsModel) items.get(pos);
                ImageView imageViews = (ImageView) imgV.findViewById(R.id.viewImage);
                imageLoader.displayImage(CommConstants.commImageBaseUrl + wangxun.getPicList().get(0), imageViews);
                imgV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opened by an implicit action string rather than a class, so whichever
                        // activity is registered for that action handles it.
                        Intent detailIntent = new Intent("com.ixrotra.attendantfdog.NEWS_DETAIL");
                        detailIntent.putExtra("newsId", wangxun.getNewsId());
                        detailIntent.putExtra("contentType", wangxun.getContentType());
                        context.startActivity(detailIntent);
                    }
                });
                break;

            case "T":
                imgV = LayoutInflater.from(context).inflate(R.layout.row_square_viewpager,container, false);
                final MDogTest test = (MDogTest) items.get(pos);
                ImageView imageViewT = (ImageView) imgV.findViewById(R.id.viewImage);

                // The page image uses IMAGE_BASE_URL plus the path, while a tap passes the
                // imageUrl640Format version of the same path as test_pic.
                String picUrl = CommConstants.IMAGE_BASE_URL + test.getPic();
                imageLoader.displayImage(picUrl, imageViewT);
                imgV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, CampDetailActivity.class);
                        intent.putExtra("loadUrl", test.getUrl());
                        intent.putExtra("has_share", true);
                        intent.putExtra("test_pic", String.format(CommConstants.imageUrl640Format, test.getPic()));
                        intent.putExtra("test_desc", test.getDesc());
                        intent.putExtra("test_title", test.getTestName());
                        context.startActivity(intent);

                    }
                });
                break;
            case "A":

                imgV = LayoutInflater.from(context).inflate(R.layout.row_square_viewpager,container, false);
                final MLecture lecture = (MLecture) items.get(pos);
                ImageView imageViewA = (ImageView) imgV.findViewById(R.id.viewImage);
                imageLoader.displayImage(CommConstants.commImageBaseUrl + lecture.getPics().get(0), imageViewA);
                imgV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button label depends on whether the current user is already a member
                        // of the lecture's group.
                        String buttonText = lecture.getGroupInfo().isMember() ?"已预约，点击前往":"预约大讲堂";
                        Intent intent = new Intent(context,GroupSimpleDetailActivity.class);
                        intent.putExtra("group_name",lecture.getGroupInfo().getGroupName());
                        intent.putExtra("group_id",lecture.getGroupInfo().getGroupId());
                        intent.putExtra("button_text",buttonText);
                        context.startActivity(intent);
                    }
                });
                break;
        }

        // addView throws IllegalStateException for a view that already has a parent, so any
        // existing parent is detached first.
        ViewParent vp = imgV.getParent();

        if (vp != null) {
            ViewGroup parent = (ViewGroup) vp;
            parent.removeView(imgV);
        }
        container.addView(imgV);
        return imgV;
    }
}
