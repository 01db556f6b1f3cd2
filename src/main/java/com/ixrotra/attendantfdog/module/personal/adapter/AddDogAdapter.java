/*
 * Shows the current member's dogs, followed by one extra add cell while fewer than maxCount dogs
 * are held. Both cell kinds share one item layout and holder; getItemViewType marks the position
 * just past the last dog as the add cell, and onBindViewHolder fills it with the add picture and
 * label. Tapping a dog makes it the session's current dog and opens DogInfoActivity as its owner,
 * while tapping the add cell opens PerfectDogInfoActivity.
 */
package com.ixrotra.attendantfdog.module.personal.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.doginfo.DogInfoActivity;
import com.ixrotra.attendantfdog.module.doginfo.PerfectDogInfoActivity;
import com.ixrotra.attendantfdog.module.personal.bean.MBaseDogModel;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.UserUtils;
import com.ixrotra.attendantfdog.session.Session;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的狗狗列表, 少于maxCount只时最后一格是添加狗狗
 */
public class AddDogAdapter extends RecyclerView.Adapter<AddDogAdapter.DogViewHolder> {
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_ADD = 1;

    private List<MBaseDogModel> dogList = new ArrayList<>();
    private int maxCount;
    private Context context;

    public AddDogAdapter(int maxCount, Context context) {
        this.maxCount = maxCount;
        this.context = context;
    }

    /**
     * Only swaps the list reference; the caller must notify the adapter afterwards for the rows to
     * change.
     */
    public void setDogList(List<MBaseDogModel> dogList) {
        this.dogList = dogList;
    }

    @Override
    public int getItemViewType(int position) {
        // The add cell sits at index dogList.size(); when the list is full, getItemCount never
        // reaches that index, so no add cell appears.
        return position == dogList.size() ? VIEW_TYPE_ADD : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        int count = dogList.size();
        // With maxCount 3: two dogs give three rows, the third being the add cell; three or more
        // dogs give exactly their own count.
        return count >= maxCount ? count : count + 1;
    }

    @Override
    public DogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pic_dog, parent, false);
        return new DogViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DogViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_ADD) {
            holder.avatarView.setImageResource(R.drawable.debunk_add_pic);
            holder.nameView.setText("添加狗狗");
            // Listeners are reset on every bind because one holder can be reused for both the add
            // cell and dog cells.
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, PerfectDogInfoActivity.class));
                }
            });
            return;
        }
        final MBaseDogModel dog = dogList.get(position);
        holder.nameView.setText(dog.getNickname());
        // The avatar is loaded through UserUtils with the logged-in member's id, not an id taken
        // from the dog.
        UserUtils.setUserAvatar(context, Session.getInstance().getMemberId2(), dog.getAvatar(), holder.avatarView);
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 自己的狗: 设为当前狗, 以主人身份打开
                Session.getInstance().setCurDogAndSave(dog, null);
                Intent intent = new Intent(context, DogInfoActivity.class);
                intent.putExtra(DogInfoActivity.KEY_DOG_INFO, new Gson().toJson(dog));
                intent.putExtra(DogInfoActivity.KEY_OWNER_ID, Session.getInstance().getMemberId2());
                intent.putExtra(DogInfoActivity.KEY_IS_OWNER, true);
                context.startActivity(intent);
            }
        });
    }

    class DogViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameView;

        public DogViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.picItem);
            nameView = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
