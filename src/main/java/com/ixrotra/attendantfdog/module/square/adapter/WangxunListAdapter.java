/*
 * Binds a list of news models to RecyclerView rows. getItemViewType picks a row type from the
 * picture count, createItemViewHolder inflates the matching layout and looks up views for that
 * type, and bindItemViewHolder fills in the text and starts image loads. When highlighting is on,
 * the title and abstract are passed with the search keyword through Utility.replceToMyNeedNews,
 * and the result is rendered with Html.fromHtml. All image views share one loading listener, which
 * stores each completed URI in the view's tag; bind checks that tag to skip reloading. A row click
 * opens a detail screen through an implicit intent carrying the item's newsId and contentType.
 */
package com.ixrotra.attendantfdog.module.square.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortaza.wick.tools.Utility;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.module.recommand.bean.MNewsModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * Shows MNewsModel items in one of three row layouts, chosen by picture count. It keeps the caller's
 * list reference and reads it on every count, bind and click.
 */
public class WangxunListAdapter extends RecyclerView.Adapter {

    /**
     * Used to read the read and comment label strings, and to start the detail screen when a row
     * is clicked.
     */
    private Context context;
    /**
     * The list is not copied, so a change the caller makes shows on the next count or bind, and
     * RecyclerView must be told of it through a notify call.
     */
    private List<MNewsModel> wangxunList;
    private ImageLoader imageLoader;
    /**
     * This flag is read only during bind, so changing it affects only the rows bound afterwards.
     */
    private boolean highlightEnabled=false;
    /**
     * This value is passed as given, null included, and is read only while highlightEnabled is
     * true.
     */
    private String searchKeyword;

    public WangxunListAdapter(Context context, List<MNewsModel> wangxunList) {
        this.context = context;
        this.wangxunList = wangxunList;
        // This is the library's shared instance, which must be initialized with a configuration
        // before the first displayImage call.
        imageLoader=ImageLoader.getInstance();
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    public void setHighlightEnabled(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }

    public String getSearchKeyword() {
        return searchKeyword;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public List<MNewsModel> getWangxunList() {
        return wangxunList;
    }

    /**
     * This only swaps the reference and does not notify RecyclerView.
     */
    public void setWangxunList(List<MNewsModel> wangxunList) {
        this.wangxunList = wangxunList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    // 1: no picture, 2: one or two pictures, 3: three or more pictures
    @Override
    public int getItemViewType(int position) {

        int retVal=3;

        // getPicList() must return a non-null list, because size() is called on it directly.
        int numOfPics=wangxunList.get(position).getPicList().size();

        // For example, 2 pictures fail the first test and pass the second, giving type 2, while 4
        // pictures reach the else and give type 3.
        if (numOfPics==0){
            retVal=1;
        }else if (numOfPics>0&&numOfPics<3){
            retVal=2;
        }else {
            retVal=3;
        }

        return retVal;
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType){
        View layout=null;

        // A type other than 1 or 2 falls through to the triple layout.
        if (viewType==1){
            layout=LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_news_no_item,parent,false);
        }else if (viewType==2){
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_news_one_item, parent, false);
        }else {
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_news_triple_item, parent, false);
        }

        // The view type is passed so the holder looks up only the picture views that this layout
        // contains.
        ViewHolder vh = new ViewHolder(layout,viewType);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindItemViewHolder((ViewHolder) holder,position);
    }

    public void bindItemViewHolder(ViewHolder holder, int position){

        // The type is recomputed from the current list, so it matches the holder's layout only if
        // the list has not changed since the last notify call.
        final int itemType=getItemViewType(position);

        MNewsModel wangxun=wangxunList.get(position);

        // The label string is concatenated with the number, so a read count of 12 shows the
        // R.string.read text followed directly by 12.
        holder.readCountText.setText(context.getResources().getString(R.string.read)+wangxun.getReadNum());
        holder.titleText.setText(wangxun.getTitle());

        // The plain title is set first and replaced only when highlighting is on, so a recycled
        // row that showed HTML is reset to plain text.
        if (highlightEnabled){
            holder.titleText.setText(Html.fromHtml(Utility.replceToMyNeedNews(wangxun.getTitle(), searchKeyword)));
        }

        holder.sourceText.setText(wangxun.getSrc());
        holder.timeText.setText(wangxun.getPubDateStr());
        holder.commentCountText.setText(context.getResources().getString(R.string.comment)+wangxun.getCommentNum());


        // Calling equals on the literal keeps a null isHot from throwing; null and any value other
        // than Y hide the corner.
        if ("Y".equals(wangxun.getIsHot())){
            holder.hotCorner.setVisibility(View.VISIBLE);
        }else {
            // GONE is set explicitly because a recycled holder may still show the corner from an
            // earlier item.
            holder.hotCorner.setVisibility(View.GONE);
        }

        // Types 1 and 2 set the abstract text. Type 3 only loads images and leaves the abstract
        // text as it was.
        switch(itemType){

            case 1:{

                holder.abstractText.setText(wangxun.getAbstr());
                if (highlightEnabled){
                    holder.abstractText.setText(Html.fromHtml(Utility.replceToMyNeedNews(wangxun.getAbstr(), searchKeyword)));
                }

                break;
            }

            case 2:{

                holder.abstractText.setText(wangxun.getAbstr());
                if (highlightEnabled){
                    holder.abstractText.setText(Html.fromHtml(Utility.replceToMyNeedNews(wangxun.getAbstr(), searchKeyword)));
                }

                String originStr = CommConstants.commImageBaseUrl + wangxun.getPicList().get(0);
                String formatStr = originStr;
                // The tag holds the URI of the last completed load on this view, and is cleared
                // whenever a new load starts. The load is
                // skipped when that URI equals this item's URL, so rebinding the same item does
                // not fetch again. A null tag means no load has finished yet.
                if (holder.firstPic.getTag()==null||!holder.firstPic.getTag().toString().equals(formatStr)) {
                    holder.firstPic.setTag(null);
                    // The URL is built by the same concatenation as formatStr, so the URI the
                    // listener stores equals formatStr, and a later bind of the same item skips
                    // the load.
                    imageLoader.displayImage(CommConstants.commImageBaseUrl + wangxun.getPicList().get(0), holder.firstPic,loadingListener);
                }

                break;
            }

            case 3:{

                // Type 3 means at least three pictures, so indices 0 to 2 exist; any pictures
                // after the third are not shown.
                String originStr1 = CommConstants.commImageBaseUrl + wangxun.getPicList().get(0);
                String formatStr1 = originStr1;

                String originStr2 = CommConstants.commImageBaseUrl + wangxun.getPicList().get(1);
                String formatStr2 = originStr2;

                String originStr3 = CommConstants.commImageBaseUrl + wangxun.getPicList().get(2);
                String formatStr3 = originStr3;

                // Each of the three views is checked on its own, so a recycled row reloads only
                // the pictures that differ.
                if (holder.firstPic.getTag()==null||!holder.firstPic.getTag().toString().equals(formatStr1)) {
                    holder.firstPic.setTag(null);
                    imageLoader.displayImage(CommConstants.commImageBaseUrl + wangxun.getPicList().get(0), holder.firstPic,loadingListener);
                }
                if (holder.secondPic.getTag()==null||!holder.secondPic.getTag().toString().equals(formatStr2)) {
                    holder.secondPic.setTag(null);
                    imageLoader.displayImage(CommConstants.commImageBaseUrl + wangxun.getPicList().get(1), holder.secondPic, loadingListener);
                }
                if (holder.thirdPic.getTag()==null||!holder.thirdPic.getTag().toString().equals(formatStr3)) {
                    holder.thirdPic.setTag(null);
                    imageLoader.displayImage(CommConstants.commImageBaseUrl + wangxun.getPicList().get(2), holder.thirdPic, loadingListener);
                }

                break;
            }

            // getItemViewType returns only 1, 2 or 3, so this branch is not reached.
            default:{
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return wangxunList.size();
    }

    /**
     * A single instance serves every image view in the adapter. Only a completed load changes
     * state; a failed or cancelled load leaves the tag null, so the next bind tries again.
     */
    public ImageLoadingListener loadingListener=new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // The view here is the ImageView given to displayImage, so the tag records which URI
            // that view now shows.
            view.setTag(imageUri);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };

    /**
     * This is an inner class, so it reads the adapter's context and list directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView abstractText;
        TextView titleText;
        TextView commentCountText;
        TextView readCountText;
        TextView timeText;
        TextView sourceText;
        ImageView firstPic;
        ImageView secondPic;
        ImageView thirdPic;

        ImageView hotCorner;

        public ViewHolder(View v,int viewType) {
            super(v);

            abstractText= (TextView) v.findViewById(R.id.userAbstractTv);
            titleText = (TextView) v.findViewById(R.id.headingTv);
            commentCountText = (TextView) v.findViewById(R.id.commentCountsTv);
            readCountText= (TextView) v.findViewById(R.id.readCountsTv);
            hotCorner = (ImageView) v.findViewById(R.id.hotConner);
            timeText= (TextView) v.findViewById(R.id.timeTv);
            sourceText= (TextView) v.findViewById(R.id.pubManTv);

            // Type 1 leaves every picture field null, and type 2 sets only firstPic. Bind reads
            // only the fields that its row type sets.
            if (viewType!=1){
                firstPic = (ImageView) v.findViewById(R.id.newsPic0);
            }

            if (viewType==3){
                firstPic = (ImageView) v.findViewById(R.id.newsPic0);
                secondPic = (ImageView) v.findViewById(R.id.newsPic1);
                thirdPic = (ImageView) v.findViewById(R.id.newsPic2);
            }

            // The listener is attached once per holder, and it reads the position at click time,
            // so it follows recycling.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int itemPosition = getLayoutPosition();

                    // The list is read through the getter, so a list swapped in by setWangxunList
                    // is used.
                    MNewsModel newsItem = getWangxunList().get(itemPosition);

                    // This is an implicit intent addressed by an action string, so an activity
                    // declaring this action must exist or startActivity throws
                    // ActivityNotFoundException.
                    Intent intent = new Intent("com.ixrotra.attendantfdog.NEWS_DETAIL");
                    intent.putExtra("newsId",newsItem.getNewsId());
                    intent.putExtra("contentType",newsItem.getContentType());

                    context.startActivity(intent);
                }
            });
        }
    }
}
