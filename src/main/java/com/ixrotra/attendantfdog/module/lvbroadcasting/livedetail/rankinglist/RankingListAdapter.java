package com.ixrotra.attendantfdog.module.lvbroadcasting.livedetail.rankinglist;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.utils.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Every row shows placeholder content: the current dog's avatar from the session, plus a fixed
 * name and contribution text.
 */
public class RankingListAdapter extends RecyclerView.Adapter {


    private List<String> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        ViewHolder holder = (ViewHolder) rawHolder;
        bindRankingRow(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * inflate a holder to provide slots for my data
     *
     * @param parent
     * @param viewType
     * @return Holder
     */
    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated against the parent so the row layout's params apply, but they are not
        // attached, because RecyclerView attaches them itself.
        View countryView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ranking_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(countryView);
        return viewHolder;
    }

    /**
     * binding data of one row of recyclerview to my holder layout UI component
     *
     * @param holder The View holder, providing slots in my layout
     * @param i      row index
     */
    public void bindRankingRow(ViewHolder holder, int i) {

        // only the first three rows show the ranking icon
        if(i == 0) {
            holder.rankingIconView.setVisibility(View.VISIBLE);
        } else if(i == 1) {
            holder.rankingIconView.setVisibility(View.VISIBLE);
        } else if(i == 2) {
            holder.rankingIconView.setVisibility(View.VISIBLE);
        } else {
            // Holders are recycled, so rows from 3 on must reset the icon explicitly. INVISIBLE
            // keeps its space, so names stay aligned with the top three.
            holder.rankingIconView.setVisibility(View.INVISIBLE);
        }

        // The same session avatar is loaded into every row.
        ImageLoaderHelper.getInstance().displayImageWithDefaults(String.format(CommConstants.imageApp83Format, Session.getInstance().getCurDogAvatar()), holder.avatarView);
        holder.nameView.setText("西门子吹雪");
        holder.rankingValueView.setText("贡献100000管家币");
    }


    /**
     * Fixed number of placeholder rows
     *
     * @return the row counts
     */

    @Override
    public int getItemCount() {
        return 10;
    }

    /**
     * Standard holder inner class for recyclerView
     */

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView rankingIconView;
        ImageView avatarView;
        TextView nameView;
        TextView rankingValueView;


        public ViewHolder(View itemView) {
            super(itemView);

            // Find all the UI components we need
            rankingIconView = (ImageView) itemView.findViewById(R.id.ranking_icon);
            avatarView = (ImageView) itemView.findViewById(R.id.avatar_view);
            nameView = (TextView) itemView.findViewById(R.id.name_view);
            rankingValueView = (TextView) itemView.findViewById(R.id.ranking_value_view);
        }
    }
}
