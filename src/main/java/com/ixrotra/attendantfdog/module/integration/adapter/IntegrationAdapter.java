/*
 * Builds the points-task list as one flat RecyclerView sequence: a tip header, then a daily-reward
 * heading followed by the diary tasks, a one-off heading followed by the task modes, and an
 * other-reward heading followed by the reward modes. getItemViewType turns a position into a row
 * type by subtracting the header and section offsets. createRow inflates one of four layouts for
 * that type, and bindRow repeats the same offset arithmetic to pick the list entry to show. The
 * lists are held by reference and swapped through the setters, and headModes must hold at least
 * three entries before the header row is bound. While diaryTasks is empty, every row becomes a
 * blank placeholder.
 */
package com.ixrotra.attendantfdog.module.integration.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortaza.wick.tools.StringUtils;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.QupaiServiceAndQiniuManager;
import com.ixrotra.attendantfdog.module.integration.bean.MGradeMode;
import com.ixrotra.attendantfdog.module.square.activity.PublicStoryListActivity;
import com.ixrotra.attendantfdog.module.square.activity.QuestionListActivity;
import com.ixrotra.attendantfdog.ui.activity.TabMainActivity;

import java.util.ArrayList;
import java.util.List;

public class IntegrationAdapter extends RecyclerView.Adapter {

    private Context context;
    private QupaiServiceAndQiniuManager qupaiManager;
    public static final int TYPE_DAILY_REWARD = 0;
    public static final int TYPE_POST_DIARY = 1;
    public static final int TYPE_REPLY_DIARY = 2;
    public static final int TYPE_LIKE = 3;
    public static final int TYPE_SHARE = 4;
    public static final int TYPE_ONCE_REWARD = 5;
    public static final int TYPE_TASK = 6;
    public static final int TYPE_OTHER_REWARD = 9;
    public static final int TYPE_BIRTHDAY_REWARD = 10;
    public static final int TYPE_PURCHASE_REWARD = 11;
    public static final int TYPE_GENERIC_REWARD = 13;
    public static final int TYPE_HEADER = 12;
    /**
     * Returned for positions that fall in no section, such as a diary row after the fourth or one
     * whose name matches none of the four checked names; createRow gives such rows the plain task
     * layout.
     */
    private static final int NO_TYPE = -1;
    /**
     * Used for every position while diaryTasks is empty; bindRow binds nothing to its row.
     */
    private static final int TYPE_EMPTY = 100;
    public static final int BASE_CODE = 1240;
    /**
     * These lists start empty so getItemCount works before data arrives; headModes alone starts
     * null.
     */
    private List<MGradeMode> diaryTasks = new ArrayList<>();
    private List<MGradeMode> taskModes = new ArrayList<>();
    private List<MGradeMode> rewardModes = new ArrayList<>();
    /**
     * Read only by the header row, which takes entries 0, 1 and 2 without a size check.
     */
    private List<MGradeMode> headModes;


    public IntegrationAdapter(Context context) {
        qupaiManager = QupaiServiceAndQiniuManager.getInstance();
        this.context = context;
    }

    public List<MGradeMode> getHeadModes() {
        return headModes;
    }

    /**
     * This and the other setters only replace the list reference; the adapter never notifies
     * itself, so the caller must do so after changing data.
     */
    public void setHeadModes(List<MGradeMode> headModes) {
        this.headModes = headModes;
    }

    public List<MGradeMode> getDiaryTasks() {
        return diaryTasks;
    }

    public void setDiaryTasks(List<MGradeMode> diaryTasks) {
        this.diaryTasks = diaryTasks;
    }

    public List<MGradeMode> getTaskModes() {
        return taskModes;
    }

    public void setTaskModes(List<MGradeMode> taskModes) {
        this.taskModes = taskModes;
    }

    public List<MGradeMode> getRewardModes() {
        return rewardModes;
    }

    public void setRewardModes(List<MGradeMode> rewardModes) {
        this.rewardModes = rewardModes;
    }

    /**
     * The three section headings share one layout, and the placeholder and the tip header each
     * have their own. Every other type uses item_task_list, including the diary, task and reward
     * rows and NO_TYPE. The viewType is passed on so the holder looks up only the views that
     * layout contains.
     */
    public ViewHolder createRow(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == TYPE_DAILY_REWARD || viewType == TYPE_ONCE_REWARD || viewType == TYPE_OTHER_REWARD) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_list_head_first, parent, false);
        } else if (viewType == TYPE_EMPTY) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_list_white_image, parent, false);
        } else if (viewType == TYPE_HEADER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_tip_item, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_list, parent, false);
        }
        return new ViewHolder(viewType, view);
    }

    public void bindRow(final ViewHolder holder, int position) {

        // The type comes from the same offsets used below, so getItemViewType and bindRow must be
        // changed together.
        int type = getItemViewType(position);
        if (type == TYPE_EMPTY) {
            return;
        }

        // After dropping the header, position equals the offset p used in getItemViewType: 0 is
        // the daily heading and 1 to d are the diary rows.
        position--;
        if (type == TYPE_HEADER) {
            // Entry 0 fills the video area, entry 1 the draft area and entry 2 the question area;
            // an empty desc leaves the text the view already shows.
            if(!StringUtils.isEmptyString(getHeadModes().get(0).getDesc())){
                holder.videoDesc.setText(getHeadModes().get(0).getDesc());
            }
            if(!StringUtils.isEmptyString(getHeadModes().get(1).getDesc())){
                holder.draftDesc.setText(getHeadModes().get(1).getDesc());
            }
            if(!StringUtils.isEmptyString(getHeadModes().get(2).getDesc())){
                holder.questionDesc.setText(getHeadModes().get(2).getDesc());
            }
            return;
        }
        if (type == TYPE_DAILY_REWARD) {
            // Heading rows only set their title and read no mode.
            holder.headText.setText("每日奖励");
            return;
        }
        if (type == TYPE_ONCE_REWARD) {
            holder.headText.setText("一次性奖励");
            return;
        }
        if (type == TYPE_OTHER_REWARD) {
            holder.headText.setText("其他奖励");
            return;
        }
        if (type == TYPE_TASK) {
            // The jump arrow is hidden with INVISIBLE, so it still takes up its space in the row.
            holder.jumpIcon.setVisibility(View.INVISIBLE);
            // Task rows begin at p = d + 2, after the daily heading, the d diary rows and the
            // one-off heading; for example, d = 4 puts taskModes[0] at p = 6.
            MGradeMode mode = taskModes.get(position - diaryTasks.size() - 2);
            holder.taskCount.setVisibility(View.VISIBLE);
            holder.taskName.setText(mode.getName());
            Spannable coinSpan = new SpannableString("+" + String.valueOf(mode.getScore()) + " 管家币");
            // The red span runs from 0 to length minus 4, which excludes the trailing space and
            // three-character unit; for score 20 the seven-character text has its first three
            // characters, +20, coloured.
            coinSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.common_red)), 0, coinSpan.length() - 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.taskReward.setText(coinSpan);
            Spannable countSpan = new SpannableString(String.valueOf(mode.getDoneCount()) + "/" + String.valueOf(mode.getTotalCount()));
            // When done differs from total, only the done number is red, so 3/5 colours the 3; a
            // finished 5/5 gets no span.
            if (mode.getDoneCount() != mode.getTotalCount()) {
                countSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.common_red)), 0, String.valueOf(mode.getDoneCount()).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            holder.taskCount.setText(countSpan);
            holder.taskDesc.setText(mode.getDesc());
        } else {
            MGradeMode mode;
            // Diary rows end at d and reward rows start after d. Reward rows start at d+t+3,
            // e.g. 11 for d = 4, t = 4.
            if (position > diaryTasks.size()) {
                mode = rewardModes.get(position - diaryTasks.size() - taskModes.size() - 3);
                // Reward rows hide the count with INVISIBLE so the row keeps its layout, while
                // diary rows set it back to VISIBLE explicitly.
                holder.taskCount.setVisibility(View.INVISIBLE);
            } else {
                // Diary rows are 1-based in p, so p = 1 reads diaryTasks[0].
                mode = diaryTasks.get(position - 1);
                holder.taskCount.setVisibility(View.VISIBLE);
            }
            holder.taskName.setText(mode.getName());
            Spannable coinSpan = new SpannableString("+" + String.valueOf(mode.getScore()) + " 管家币");
            coinSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.common_red)), 0, coinSpan.length() - 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.taskReward.setText(coinSpan);
            Spannable countSpan = new SpannableString(String.valueOf(mode.getDoneCount()) + "/" + String.valueOf(mode.getTotalCount()));
            if (mode.getDoneCount() != mode.getTotalCount()) {
                countSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.common_red)), 0, String.valueOf(mode.getDoneCount()).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            holder.taskCount.setText(countSpan);
            holder.taskDesc.setText(mode.getDesc());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // This check comes before everything else, so an empty diary list makes every row the
        // placeholder, including the header.
        if (diaryTasks.size() == 0) {
            return TYPE_EMPTY;
        }
        if (position == 0) {
            return TYPE_HEADER;
        }
        position--;
        if (position == 0) {
            return TYPE_DAILY_REWARD;
        }
        // Only the first four diary rows, p 1 to 4, are typed by exact name match. A diary row
        // outside that range or with another name falls through, lands in no later range and gets
        // NO_TYPE.
        if (position < 5 && position <= diaryTasks.size()) {
            if (diaryTasks.get(position - 1).getName().equals("发日志")) {
                return TYPE_POST_DIARY;
            } else if (diaryTasks.get(position - 1).getName().equals("回复日志")) {
                return TYPE_REPLY_DIARY;
            } else if (diaryTasks.get(position - 1).getName().equals("点赞")) {
                return TYPE_LIKE;
            } else if (diaryTasks.get(position - 1).getName().equals("分享")) {
                return TYPE_SHARE;
            }
        }
        // With d = 4 and t = 2, p = 5 is the one-off heading, 6 and 7 are tasks, 8 is the other
        // heading, and rewards start at 9.
        if (position == diaryTasks.size() + 1) {
            return TYPE_ONCE_REWARD;
        }
        if (position > diaryTasks.size() + 1 && position <= diaryTasks.size() + 1 + taskModes.size()) {
            return TYPE_TASK;
        }
        if (position == diaryTasks.size() + 2 + taskModes.size()) {
            return TYPE_OTHER_REWARD;
        }
        if (position > diaryTasks.size() + 2 + taskModes.size() && position <= diaryTasks.size() + 2 + taskModes.size() + rewardModes.size()) {
            // The reward index p - d - t - 3 matches the one bindRow uses. The purchase and
            // birthday names get their own types, and any other name gets TYPE_GENERIC_REWARD; all
            // three use the plain task layout.
            MGradeMode mode = rewardModes.get(position - diaryTasks.size() - 3 - taskModes.size());
            if (mode.getName().equals("购买商品成功")) {
                return TYPE_PURCHASE_REWARD;
            } else if (mode.getName().equals("生日奖励")) {
                return TYPE_BIRTHDAY_REWARD;
            } else {
                return TYPE_GENERIC_REWARD;
            }
        }
        return NO_TYPE;
    }

    @Override
    public int getItemCount() {
        // The 4 counts the tip header and the three section headings; for d = 4, t = 2, r = 3 this
        // gives 13 rows, the last at position 12, which is p = 11 = d + 2 + t + r.
        return diaryTasks.size() + taskModes.size() + rewardModes.size() + 4;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRow((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRow(parent, viewType);
    }

    /**
     * The class is inner so its click handlers can use the adapter's context; fields that the
     * row's layout does not use stay null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView taskName;
        public TextView taskReward;
        public TextView taskDesc;
        public TextView taskCount;
        public TextView headText;
        public ImageView jumpIcon;
        public View rootView;
        public View draftArea;
        public View videoArea;
        public View questionArea;

        public TextView draftDesc;
        public TextView videoDesc;
        public TextView questionDesc;

        public ViewHolder(int viewType, View itemView) {
            super(itemView);
            this.rootView = itemView;
            // Each header area opens its own screen: the draft area opens PublicStoryListActivity,
            // the question area QuestionListActivity and the video area TabMainActivity.
            if (viewType  == TYPE_HEADER){
                this.draftArea = itemView.findViewById(R.id.draftArea);
                this.videoArea = itemView.findViewById(R.id.videoArea);
                this.questionArea = itemView.findViewById(R.id.questionArea);

                draftDesc = (TextView) itemView.findViewById(R.id.draftDesc);
                videoDesc = (TextView) itemView.findViewById(R.id.videoDesc);
                questionDesc = (TextView) itemView.findViewById(R.id.questionDesc);

                this.draftArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, PublicStoryListActivity.class);
                        context.startActivity(intent);
                    }
                });

                this.questionArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, QuestionListActivity.class);
                        context.startActivity(intent);
                    }
                });

                this.videoArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, TabMainActivity.class);
                        // Only the video area adds the extra task = 10 and FLAG_ACTIVITY_NEW_TASK,
                        // which lets startActivity succeed even when context is not an Activity.
                        intent.putExtra("task", 10);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
            } else if(viewType == TYPE_DAILY_REWARD || viewType == TYPE_ONCE_REWARD || viewType == TYPE_OTHER_REWARD) {
                // Heading rows hold only the title view that bindRow fills.
                this.headText = (TextView) itemView.findViewById(R.id.head_text);
            } else if(viewType == TYPE_EMPTY){
                // the empty placeholder row has no views to look up
            } else {
                // Diary, task, reward and NO_TYPE rows all end here, matching the item_task_list
                // layout that createRow inflates for them.
                this.taskName = (TextView) itemView.findViewById(R.id.task_name);
                this.taskReward = (TextView) itemView.findViewById(R.id.task_reward);
                this.taskDesc = (TextView) itemView.findViewById(R.id.desc);
                this.taskCount = (TextView) itemView.findViewById(R.id.task_count);
                this.jumpIcon = (ImageView) itemView.findViewById(R.id.jump_icon);
            }
        }
    }
}
