/*
 * Shows a list of MCollection entries in a RecyclerView. Each row has a title, an optional
 * picture, a time text, a coloured type tag and a checkbox that appears only when checkable is
 * set. The adapter and its ViewHolder share the collections list. Binding reads each entry, the
 * checkbox listener writes its checked state back into the entry at the holder's position, and a
 * row click opens a detail screen chosen by content type. None of the setters or selectAll call a
 * notify method, so callers must refresh the view after changing the list, checkable or the
 * selection.
 */
package com.ixrotra.attendantfdog.module.personal.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortaza.wick.tools.StringUtils;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.module.doginfo.entity.MCollection;
import com.ixrotra.attendantfdog.module.question.view.SpecialTopicDetailImpActivity;
import com.ixrotra.attendantfdog.session.Session;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyStoreAdapter extends RecyclerView.Adapter<MyStoreAdapter.ViewHolder> {
    private Context context;
    /**
     * Row clicks and checkbox changes index into this list by holder position, so it must stay in
     * step with what the RecyclerView currently shows.
     */
    private List<MCollection> collections;
    /**
     * When false, every bound row hides its checkbox; it is read only during binding.
     */
    private boolean checkable;
    /**
     * Set by setSelectAll and selectAll(boolean) and returned by getSelectAll; binding does not
     * read it.
     */
    private boolean selectAll;

    public boolean getSelectAll(){
        return selectAll;
    }

    public void setSelectAll(boolean selectAll){
        this.selectAll=selectAll;
    }

    public boolean getCheckable() {
        return checkable;
    }

    public void setCheckable(boolean checkable){
        this.checkable=checkable;
    }

    public List<MCollection> getCollections() {
        return collections;
    }

    /**
     * Only replaces the reference; the RecyclerView is not told that the data changed.
     */
    public void setCollections(List<MCollection> collections) {
        this.collections = collections;
    }

    public MyStoreAdapter(Context context,List<MCollection> collections) {
        this.context=context;
        this.collections=collections;

    }

    @Override
    public MyStoreAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent so the row gets its layout params, but not attached, because
        // RecyclerView attaches rows itself.
        View item= LayoutInflater.from(context).inflate(R.layout.row_collection_item,parent,false);
        ViewHolder holder=new ViewHolder(item);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyStoreAdapter.ViewHolder holder, int position) {
        MCollection collection=collections.get(position);

        holder.titleView.setText(collection.getTitle());
        // Holders are recycled, so the image view is made VISIBLE again whenever a picture exists,
        // in case an earlier row left it GONE.
        if (!StringUtils.isEmptyString(collection.getPic())) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            // content type "L" is a special topic, "TS" a story
            if("L".equals(collection.getContentType())){
                // Special topics put the picture name into a different URL template than every
                // other content type.
                imageLoader.displayImage(String.format(CommConstants.noticeTemplateImage640Format, collection.getPic()), holder.avatarView);
            }else {
                imageLoader.displayImage(String.format(CommConstants.commImageApp640Format, collection.getPic()), holder.avatarView);
            }
            holder.avatarView.setVisibility(View.VISIBLE);
        } else {
            holder.avatarView.setVisibility(View.GONE);
        }
        holder.timeView.setText(collection.getTimeDesc());
        // Any other content type, including null, falls into the last branch and gets the pink
        // tag.
        if("L".equals(collection.getContentType())){
            holder.tagView.setBackgroundResource(R.drawable.shape_bg_common_blue);
            holder.tagView.setText("专题");
        }else if("TS".equals(collection.getContentType())){
            holder.tagView.setBackgroundResource(R.drawable.shape_bg_common_indigo);
            holder.tagView.setText("故事");
        }else {
            holder.tagView.setText("汪讯");
            holder.tagView.setBackgroundResource(R.drawable.shape_bg_common_pink);
        }
        // The bound position is stored as the tag, but the listener in this adapter uses
        // getPosition() instead.
        holder.checkBox.setTag(position);
        holder.checkBox.setVisibility(checkable?View.VISIBLE:View.GONE);
        // A recycled checkbox keeps the previous row's state, so it is reset from the entry on
        // every bind.
        holder.checkBox.setChecked(collection.isSelect());
    }


    @Override
    public int getItemCount() {
        return collections.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener{
        TextView tagView,timeView,titleView;
        ImageView avatarView;
        CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            tagView= (TextView) itemView.findViewById(R.id.tagText);
            timeView= (TextView) itemView.findViewById(R.id.timeText);
            titleView= (TextView) itemView.findViewById(R.id.titleText);
            avatarView= (ImageView) itemView.findViewById(R.id.avatarImage);
            checkBox= (CheckBox) itemView.findViewById(R.id.checkBoxBtn);
            // The holder is its own listener, so a change is written to whichever entry the holder
            // shows at that moment.
            checkBox.setOnCheckedChangeListener(this);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MCollection collection=collections.get(getPosition());
                    if("L".equals(collection.getContentType())){
                        // The member id from the session and the collection id are built into a
                        // query string and placed into the column URL template. The id extra is
                        // parsed with Integer.parseInt, so a non-numeric collection id throws
                        // NumberFormatException here.
                        String url=String.format(CommConstants.columnUrl,"?memberId="+Session.getInstance().getMemberId2()+"&id="+collection.getCollectionId());
                        Intent intent=new Intent(context, SpecialTopicDetailImpActivity.class);
                        // Starting an activity from a Context that is not an Activity requires
                        // this flag.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("loadUrl",url);
                        intent.putExtra("title",collection.getTitle());
                        intent.putExtra("id",Integer.parseInt(collection.getCollectionId()));
                        context.startActivity(intent);
                    }else {
                        // Content that is not a special topic opens through an implicit intent
                        // action, with the id passed as a string and the content type alongside
                        // it.
                        Intent intent = new Intent("com.ixrotra.attendantfdog.NEWS_DETAIL");
                        intent.putExtra("newsId", String.valueOf(collection.getCollectionId()));
                        intent.putExtra("contentType", collection.getContentType());
                        context.startActivity(intent);
                    }
                }
            });
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            collections.get(getPosition()).setIsSelect(isChecked);
        }
    }

    /**
     * Stores the flag, then calls setSelected on each entry whose state differs from isSelect. It
     * does not notify the view, so the caller must refresh it.
     */
    public void selectAll(boolean isSelect){
        selectAll=isSelect;
        for(MCollection collection:collections){
            if(collection.isSelected()!=isSelect){
                collection.setSelected(isSelect);
            }
        }
    }
}
