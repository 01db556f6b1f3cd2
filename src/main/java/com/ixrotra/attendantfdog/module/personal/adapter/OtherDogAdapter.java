/*
 * Shows dogs as avatar pictures with nicknames in a RecyclerView, with every item inflated from
 * item_pic_dog. Binding loads the avatar through UserUtils, passing the current session's member
 * id. It also attaches a click listener that serializes the bound dog to JSON with Gson and opens
 * DogInfoActivity with that JSON and the source string as owner id. setDogs swaps the list without
 * notifying the view.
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

import com.dortaza.wick.tools.ScreenUtils;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.doginfo.DogInfoActivity;
import com.ixrotra.attendantfdog.module.personal.bean.MBaseDogModel;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.UserUtils;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.utils.SDCardImageLoader;
import com.google.gson.Gson;

import java.util.List;

public class OtherDogAdapter extends RecyclerView.Adapter<OtherDogAdapter.DogViewHolder> {
    private List<MBaseDogModel> dogs;
    private Context context;
    private boolean selectable;
    private int viewType;
    /**
     * Sent to DogInfoActivity as the owner id on every avatar click.
     */
    private String source;
    private SDCardImageLoader imageLoader;

    public List<MBaseDogModel> getDogs() {
        return dogs;
    }

    public void setDogs(List<MBaseDogModel> dogs) {
        this.dogs = dogs;
    }

    /**
     * Stores the arguments and creates an SDCardImageLoader sized to the full screen width and
     * height.
     */
    public OtherDogAdapter(int viewType, List<MBaseDogModel> dogs, Context context,boolean selectable,String source) {
        this.dogs = dogs;
        this.viewType = viewType;
        this.context = context;
        this.selectable=selectable;
        this.source=source;
        imageLoader = new SDCardImageLoader(ScreenUtils.getScreenW(), ScreenUtils.getScreenH());
    }

    public boolean getSelectable(){
        return selectable;
    }
    public void setSelectable(boolean selectable){
        this.selectable=selectable;
    }

    @Override
    public int getItemViewType(int position) {
        // Always 0, so every row shares one layout and one holder pool, whatever viewType the
        // constructor received.
        return 0;
    }

    @Override
    public DogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context rather than the stored one.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pic_dog, parent, false);
        DogViewHolder holder = new DogViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(DogViewHolder holder, int position) {

        // Declared final so the click listener captures this entry; each bind replaces the
        // listener left by the holder's previous row.
        final MBaseDogModel dog = dogs.get(position);
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DogInfoActivity.class);
                Gson gson=new Gson();
                // The whole model travels as a JSON string under KEY_DOG_INFO.
                intent.putExtra(DogInfoActivity.KEY_DOG_INFO,gson.toJson(dog));
                intent.putExtra(DogInfoActivity.KEY_OWNER_ID,source);
                context.startActivity(intent);
            }
        });
        holder.nameView.setText(dog.getNickname());
        // Passes the logged-in member's id from the session, not the owner id held in source.
        UserUtils.setUserAvatar(context, Session.getInstance().getMemberId2(),dog.getAvatar(),holder.avatarView);
    }

    @Override
    public int getItemCount() {
        return dogs.size();
    }

    class DogViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;

        public TextView nameView;

        public DogViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.picItem);
            nameView= (TextView) itemView.findViewById(R.id.name);
        }
    }
}
