/*
 * Shows one row per recharge option with its coin amount, an optional bonus text and a price, and
 * opens WelfareActivity with that option's URL when a row is tapped. bindRow and the click handler
 * both read the same models list by position, so the list must match what the view currently
 * shows.
 */
package com.ixrotra.attendantfdog.module.integration.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortaza.wick.tools.StringUtils;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.integration.activity.WelfareActivity;
import com.ixrotra.attendantfdog.module.integration.bean.MRechargeModel;

import java.util.List;

public class RechargeCoinAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Must be non-null, because getItemCount calls size on it directly.
     */
    private List<MRechargeModel> models;

    public RechargeCoinAdapter(List<MRechargeModel> models, Context context) {
        this.models = models;
        this.context = context;
    }

    public List<MRechargeModel> getModels() {
        return models;
    }

    /**
     * Only replaces the reference; the caller must notify the adapter afterwards.
     */
    public void setModels(List<MRechargeModel> models) {
        this.models = models;
    }

    public ViewHolder createRow(ViewGroup parent, int viewType) {
        View view;
        // Every row uses this single layout, inflated from the adapter's context.
        view = LayoutInflater.from(context).inflate(R.layout.row_recharge_item, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    public void bindRow(ViewHolder holder, int position) {
        MRechargeModel model = models.get(position);
        holder.coinsView.setText(String.valueOf(model.getCoins()));
        // Both branches set visibility because a recycled row may still be hidden or shown from
        // its previous model.
        if (StringUtils.isEmptyString(model.getAdded())) {
            holder.addedView.setVisibility(View.GONE);
        } else {
            holder.addedView.setVisibility(View.VISIBLE);
            holder.addedView.setText(model.getAdded());
        }
        // The price is shown with the ¥ sign in front, so money 6 shows ¥6.
        holder.moneyView.setText("¥" + String.valueOf(model.getMoney()));
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRow((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRow(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView coinsView;
        TextView addedView;
        TextView moneyView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The ids key, desc and value hold the coins, bonus text and price respectively.
            coinsView = (TextView) itemView.findViewById(R.id.key);
            addedView = (TextView) itemView.findViewById(R.id.desc);
            moneyView = (TextView) itemView.findViewById(R.id.value);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time, so the row opens the model at its current
                    // place in the list; its getDuibaUrl value is passed to WelfareActivity under
                    // the extra loadUrl.
                    MRechargeModel model = models.get(getLayoutPosition());
                    Intent intent = new Intent(context, WelfareActivity.class);
                    intent.putExtra("loadUrl", model.getDuibaUrl());
                    context.startActivity(intent);
                }
            });
        }
    }
}
