/*
 * Lists topic names to pick from. An entry with an empty id is a topic not yet created on the
 * server and is marked with a new badge. Clicking an existing topic returns its name and id to the
 * hosting activity as an OK result and finishes that activity. Clicking a new topic first calls
 * createTopic with the session member id and the name, and returns the name with the id from the
 * reply only after a successful reply. addTopic and setTopics change the list that rows are read
 * from.
 */
package com.ixrotra.attendantfdog.module.show.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.RetrofitAndOKHttpManager;
import com.ixrotra.attendantfdog.module.personal.bean.MTopicModel;
import com.ixrotra.attendantfdog.module.show.bean.MCreateTopicResponse;
import com.ixrotra.attendantfdog.module.square.view.WriteDiaryActivity;
import com.ixrotra.attendantfdog.session.Session;

import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class NewTopicNameListAdapter extends RecyclerView.Adapter<NewTopicNameListAdapter.ViewHolder> {

    private Context context;
    private Activity activity;
    /**
     * Held by reference, so addTopic inserts into the same list the caller passed in. getItemCount
     * reads its size, so the list must not be null.
     */
    private List<MTopicModel> topics;

    private RetrofitAndOKHttpManager httpManager;
    private Call<MCreateTopicResponse> topicCall;

    public void setTopics(List<MTopicModel> topics) {
        this.topics = topics;
    }

    public NewTopicNameListAdapter(Context context,Activity activity, List<MTopicModel> topics) {
        this.topics = topics;
        this.context = context;
        this.activity = activity;

        httpManager = RetrofitAndOKHttpManager.getInstance();
    }

    /**
     * Inserts at the front without notifying, so the caller must refresh the view for positions to
     * match the list again.
     */
    public void addTopic(MTopicModel topic){
        topics.add(0,topic);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_topic_name, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The badge is set in both branches because holders are reused across rows.
        if(StringUtils.isEmptyString(topics.get(position).getId())){
            holder.newTopic.setVisibility(View.VISIBLE);
        }else{
            holder.newTopic.setVisibility(View.GONE);
        }
        holder.topicName.setText(topics.get(position).getTopic());
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView topicName;
        TextView newTopic;

        public ViewHolder(final View itemView) {
            super(itemView);
            topicName = (TextView) itemView.findViewById(R.id.topic_name);
            newTopic = (TextView) itemView.findViewById(R.id.new_topic);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The model is read at tap time from the current layout position and kept
                    // final so the asynchronous callback can use it.
                    final MTopicModel model = topics.get(getLayoutPosition());
                    if(StringUtils.isEmptyString(model.getId())){
                        // 创建新的
                        topicCall = httpManager.httpService.createTopic(Session.getInstance().getMemberId2(), model.getTopic());
                        // The request is sent asynchronously, and the activity stays open until a
                        // reply arrives.
                        topicCall.enqueue(new Callback<MCreateTopicResponse>() {
                            @Override
                            public void onResponse(Response<MCreateTopicResponse> response, Retrofit retrofit) {
                                // Only a body with return code 000 completes the pick. Any other
                                // reply, including an empty body, leaves the screen unchanged and
                                // shows no message.
                                if(response.body()!=null&&response.body().getReturnCode().equals("000")){
                                    // The intent serves only as result data, carrying topic_name
                                    // and topic_id back to the caller; it does not start
                                    // WriteDiaryActivity.
                                    Intent intent = new Intent(context, WriteDiaryActivity.class);
                                    intent.putExtra("topic_name",model.getTopic());
                                    intent.putExtra("topic_id",response.body().getData());
                                    activity.setResult(Activity.RESULT_OK,intent);
                                    activity.finish();
                                }
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                // A request failure shows a toast and leaves the activity open, so
                                // the row can be tapped again.
                                WickToastUtil.customToast(activity, "创建话题失败");
                            }
                        });
                    }else{
                        // An existing topic already has its id, so the result is returned at once
                        // with no request.
                        Intent intent = new Intent(context, WriteDiaryActivity.class);
                        intent.putExtra("topic_name",model.getTopic());
                        intent.putExtra("topic_id",model.getId());
                        activity.setResult(Activity.RESULT_OK,intent);
                        activity.finish();
                    }
                }
            });
        }
    }
}
