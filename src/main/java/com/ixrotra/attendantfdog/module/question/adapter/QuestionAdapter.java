/*
 * Adapter for MQuestion items that passes onCreateViewHolder to createHolder and onBindViewHolder
 * to bindHolder, so building and binding rows can be changed by overriding those two methods. The
 * item count is the constant 0, and the constructor does not keep its list.
 */
package com.ixrotra.attendantfdog.module.question.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixrotra.attendantfdog.module.question.bean.MQuestion;

import java.util.List;

public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.ViewHolder> {
    public QuestionAdapter(List<MQuestion> questions) {
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = createHolder(parent, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public ViewHolder createHolder(ViewGroup vg, int viewType) {
        return null;
    }

    public void bindHolder(ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }

}
