/*
 * Renders memorial rows in a RecyclerView and sends taps on them to a detail, web or editor
 * screen. bindMemorial picks one of two looks per row. An unadded system memorial shows its title,
 * a description and a grey background. Any other memorial shows a day count whose wording and
 * color follow the sign of getPassDays. The ViewHolder reads the same memorials list at click
 * time, so that list must still match what is on screen, and the activity reference supplies
 * colors and starts the target screens.
 */
package com.ixrotra.attendantfdog.module.square.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.module.homepage.activity.MemorialDetailActivity;
import com.ixrotra.attendantfdog.module.homepage.activity.MemorialEditorActivity;
import com.ixrotra.attendantfdog.module.homepage.activity.WebMemorialActivity;
import com.ixrotra.attendantfdog.module.square.bean.MMemorial;
import com.ixrotra.attendantfdog.utils.StringSetColorUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DogMemorialAdapter extends RecyclerView.Adapter<DogMemorialAdapter.ViewHolder> {

    private ImageLoader imageLoader;
    /**
     * Held by reference; the row count, binding and click lookups all read this one list.
     */
    private List<MMemorial> memorials;
    private Activity activity;

    public DogMemorialAdapter(Activity activity, List<MMemorial> memorials) {
        this.memorials = memorials;
        this.activity = activity;
        imageLoader = ImageLoader.getInstance();
    }

    public List<MMemorial> getMemorials() {
        return memorials;
    }

    public void setMemorials(List<MMemorial> memorials) {
        // Swaps only the reference; rows redraw only after the caller sends the adapter a notify
        // call.
        this.memorials = memorials;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the superclass value, so every row shares one view type and the single
        // row_dog_memorial layout.
        return super.getItemViewType(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        bindMemorial(viewHolder, i);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_dog_memorial, parent, false);
        return new ViewHolder(view);
    }

    public void bindMemorial(ViewHolder holder, int i) {

        MMemorial memorial = memorials.get(i);


        // Both branches set visibility explicitly because recycled holders keep the state of their
        // previous row. With three pictures, the first is loaded from IMAGE_BASE_URL plus its path
        // and numText shows 3.
        if (memorial.getPicList() != null && memorial.getPicList().size() != 0) {
            holder.picImage.setVisibility(View.VISIBLE);
            holder.numText.setVisibility(View.VISIBLE);
            imageLoader.displayImage(CommConstants.IMAGE_BASE_URL + memorial.getPicList().get(0), holder.picImage);
            holder.numText.setText(String.valueOf(memorial.getPicList().size()));
        } else {
            holder.picImage.setVisibility(View.GONE);
            holder.numText.setVisibility(View.GONE);
        }

        // An unadded memorial with a nonzero systemId is shown as a template; an unadded one with
        // systemId 0 takes the countdown branch below.
        if (!memorial.isAdded() && memorial.getSystemId() != 0) {
            holder.daysText.setVisibility(View.GONE);
            holder.nameText.setText(memorial.getTitle());
            holder.descText.setVisibility(View.VISIBLE);
            // The background is set in each branch so a recycled row never keeps the other
            // branch's color.
            holder.memorialArea.setBackgroundColor(activity.getResources().getColor(R.color.write_grey_rank_4));
        } else {
            holder.descText.setVisibility(View.GONE);
            // getPassDays must hold an integer string, since parseInt throws NumberFormatException
            // otherwise; its sign selects the past, future or today wording.
            if (Integer.parseInt(memorial.getPassDays()) > 0) {
                Spannable span = SpannableString.valueOf("距离" + memorial.getTitle() + "已经");
                // The blue span starts at 2 to skip the two-character 距离 prefix and covers the
                // title; for the title 生日 it spans indices 2 to 4.
                span.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.common_blue)), 2, 2 + memorial.getTitle().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                holder.nameText.setText(span);
                // The range 0 to the digit count passed to setAbsoluteSize covers only the number,
                // not the trailing 天; for 15 it is 0 to 2.
                holder.daysText.setText(StringSetColorUtil.setAbsoluteSize(memorial.getPassDays() + "天", 35, 0, memorial.getPassDays().length()));
                holder.daysText.setTextColor(activity.getResources().getColor(R.color.common_red));
            } else if (Integer.parseInt(memorial.getPassDays()) < 0) {
                Spannable span = SpannableString.valueOf("距离" + memorial.getTitle() + "还剩");
                span.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.common_blue)), 2, 2 + memorial.getTitle().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                holder.nameText.setText(span);
                // substring(1) drops the leading minus sign, so -12 becomes 12天, and the range 0
                // to length-1, here 0 to 2, covers the two digits.
                holder.daysText.setText(StringSetColorUtil.setAbsoluteSize(memorial.getPassDays().substring(1, memorial.getPassDays().length()) + "天", 35, 0, memorial.getPassDays().length() - 1));
                holder.daysText.setTextColor(activity.getResources().getColor(R.color.common_green));
            } else {
                holder.nameText.setText(memorial.getTitle());
                holder.daysText.setTextColor(activity.getResources().getColor(R.color.common_green));
                // Zero days shows 今天, with the range 0 to 2 spanning both characters.
                holder.daysText.setText(StringSetColorUtil.setAbsoluteSize("今天", 35, 0, 2));
            }
            // Shown again here because the template branch hides daysText, and recycled rows keep
            // that state.
            holder.daysText.setVisibility(View.VISIBLE);
            holder.memorialArea.setBackgroundColor(activity.getResources().getColor(R.color.white));
        }

    }


    @Override
    public int getItemCount() {
        return memorials.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View memorialArea;
        TextView descText;
        ImageView picImage;
        TextView nameText;
        TextView daysText;
        ImageView addButton;
        TextView numText;

        public ViewHolder(View itemView) {
            super(itemView);
            // The listener is set on the whole row, so this holder handles its taps.
            itemView.setOnClickListener(this);
            memorialArea = itemView.findViewById(R.id.memorialArea);
            descText = (TextView) itemView.findViewById(R.id.desc);
            picImage = (ImageView) itemView.findViewById(R.id.picImage);
            nameText = (TextView) itemView.findViewById(R.id.nameText);
            daysText = (TextView) itemView.findViewById(R.id.daysText);
            addButton = (ImageView) itemView.findViewById(R.id.addBtn);
            numText = (TextView) itemView.findViewById(R.id.numText);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // The addBtn case does nothing; every other id goes to the default branch.
                case R.id.addBtn:
                    break;
                default:
                    // The position is read at tap time so the memorial matches the row as it is
                    // currently laid out.
                    MMemorial memorial = memorials.get(getLayoutPosition());


                    if (memorial.isAdded()) {

                        // An added memorial with no pictures and empty content goes to the plain
                        // detail screen, which gets is_add false along with the title, days, date,
                        // id and systemId.
                        if ((memorial.getPicList() == null || memorial.getPicList().size() == 0)
                                && TextUtils.isEmpty(memorial.getContent())) {
                            Intent intent = new Intent(activity, MemorialDetailActivity.class);
                            intent.putExtra("title", memorial.getTitle());
                            intent.putExtra("days", memorial.getPassDays());
                            intent.putExtra("date", memorial.getMemorialDate());
                            intent.putExtra("id", memorial.getId());
                            intent.putExtra("is_add", false);
                            intent.putExtra("systemId", memorial.getSystemId());
                            activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(activity, WebMemorialActivity.class);
                            intent.putExtra("title",memorial.getTitle());
                            intent.putExtra("id", memorial.getId());
                            // The whole memorial is serialized to JSON with Gson, so the web
                            // screen gets every field in one string extra.
                            intent.putExtra("memorial", new Gson().toJson(memorial));
                            activity.startActivity(intent);
                        }

                    } else {
                        // An unadded memorial opens the editor with is_add true, its title, date
                        // and systemId, and request code 4; the result comes back to the hosting
                        // activity's onActivityResult.
                        Intent intent = new Intent(activity, MemorialEditorActivity.class);
                        intent.putExtra("title", memorial.getTitle());
                        intent.putExtra("date", memorial.getMemorialDate());
                        intent.putExtra("is_add", true);
                        intent.putExtra("systemId",memorial.getSystemId());
                        activity.startActivityForResult(intent, 4);


                    }
                    break;
            }
        }
    }


}
