/*
 * Lists questions as RecyclerView rows, each showing its number, the tagged question text, the
 * asker's name, the time and the reward, with the reward digits drawn at a larger size. Tapping a
 * row opens NewQuestionDetailActivity for that question. It passes the current session member as
 * the viewer and the question's member id as the owner. The list is held by reference and can be
 * swapped with setInterlocutions.
 */
package com.ixrotra.attendantfdog.module.question.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.homepage.bean.MInterlocution;
import com.ixrotra.attendantfdog.module.question.activity.NewQuestionDetailActivity;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.utils.StringSetColorUtil;

import java.util.List;

public class ChatQuestionAdapter extends RecyclerView.Adapter<ChatQuestionAdapter.ViewHolder>{
    private List<MInterlocution> interlocutions;
    private Context context;

    public ChatQuestionAdapter(List<MInterlocution> interlocutions, Context context) {
        this.interlocutions = interlocutions;
        this.context = context;
    }

    public List<MInterlocution> getInterlocutions() {
        return interlocutions;
    }

    /**
     * Replaces the list reference only. The caller must then notify the adapter so the row count
     * and contents are refreshed.
     */
    public void setInterlocutions(List<MInterlocution> interlocutions) {
        this.interlocutions = interlocutions;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_question_in_chat, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh ;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MInterlocution interlocution=interlocutions.get(position);
        // Only the leading digits get size 18, because the range runs from 0 to the credit's digit
        // count. For example, credit 50 gives "50管家币奖励" with range 0 to 2, which covers exactly
        // "50".
        holder.creditView.setText(StringSetColorUtil.setAbsoluteSize(interlocution.getCredit()+"管家币奖励", 18, 0, String.valueOf(interlocution.getCredit()).length()));
        holder.numberView.setText("No."+String.valueOf(interlocution.getNum()));
        // The tag description is wrapped in corner brackets ahead of the question, so tag A and
        // question Q show as 【A】Q.
        holder.questionView.setText("【"+interlocution.getTagDesc()+"】"+interlocution.getQuestion());
        holder.userNameView.setText(interlocution.getDogName());
        holder.timeView.setText(interlocution.getTimeDesc());
    }

    @Override
    public int getItemCount() {
        return interlocutions.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView  numberView,userNameView, questionView,creditView,timeView;
        public ViewHolder(View view) {
            super(view);
            numberView= (TextView) view.findViewById(R.id.questionId);
            userNameView= (TextView) view.findViewById(R.id.userName);
            questionView = (TextView) view.findViewById(R.id.question);
            creditView= (TextView) view.findViewById(R.id.credit);
            timeView= (TextView) view.findViewById(R.id.time);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so a recycled holder opens the question
                    // it now shows.
                    MInterlocution interlocution=interlocutions.get(getPosition());
                    Intent intent = new Intent(context,NewQuestionDetailActivity.class);
                    intent.putExtra("question_id",interlocution.getId());
                    // access_id comes from the session's current member, while owner_id comes from
                    // the question itself.
                    intent.putExtra("access_id",Session.getInstance().getMemberId2());
                    intent.putExtra("owner_id",interlocution.getMemberId());
                    context.startActivity(intent);
                }
            });
        }
    }
}
