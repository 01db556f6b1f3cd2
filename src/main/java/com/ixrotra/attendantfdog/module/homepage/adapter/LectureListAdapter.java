/*
 * Feeds a RecyclerView of lectures. When the current-lecture list is non-empty, row 0 is a header
 * built from its first entry and later rows map to the upcoming-lecture list shifted by one;
 * otherwise every row is an upcoming lecture. getItemViewType, getItemCount and getNextLecture all
 * apply the same emptiness test, so they agree on that offset. The header's button registers the
 * adapter as listener on the EasyMobManager singleton and then asks it to join the lecture's
 * group; the join callbacks show a toast and, on success, open the group chat. Clicking any other
 * row launches a detail screen by intent action.
 */
package com.ixrotra.attendantfdog.module.homepage.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dortaza.wick.ui.tools.WickToastUtil;
import com.easemob.exceptions.EaseMobException;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.module.homepage.bean.MLecture;
import com.ixrotra.attendantfdog.module.homepage.bean.MLectureNext;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ChatActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.GroupSimpleDetailActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.manager.EasyMobManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LectureListAdapter extends RecyclerView.Adapter implements EasyMobManager.IEasyMob{

    /**
     * Current lectures; only the first entry is rendered, as the header, and a null or empty list
     * removes the header row.
     */
    private List<MLecture> lectures;
    /**
     * Upcoming lectures, one body row each; unlike lectures it is dereferenced without a null
     * check in getItemCount and getNextLecture, so it must not be null.
     */
    private List<MLectureNext> nextLectures;

    /**
     * Used to load resource strings, show toasts and start every activity this adapter launches.
     */
    private Activity activity;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    private static final int TYPE_HEAD = 0;
    private static final int TYPE_BODY = 1;

    public LectureListAdapter(Activity activity, List<MLectureNext> nextLectures, List<MLecture> lectures){
        this.activity = activity;
        this.nextLectures = nextLectures;
        this.lectures = lectures;
    }

    /**
     * Replaces both lists by reference and redraws every row, since the header may appear or
     * vanish and shift all body positions.
     */
    public void updateData(List<MLecture> lectures, List<MLectureNext> nextLectures){
        this.lectures = lectures;
        this.nextLectures = nextLectures;
        notifyDataSetChanged();
    }

    // The first row is a header only when there is a current lecture
    @Override
    public int getItemViewType(int position) {
        if(lectures != null && lectures.size() != 0){
            return position == 0 ? TYPE_HEAD : TYPE_BODY;
        }else{
            return TYPE_BODY;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        fillHolder((ViewHolder)viewHolder, i);
    }

    /**
     * Maps an adapter position to an upcoming lecture, subtracting one when the header occupies
     * row 0; e.g. with one current lecture and three upcoming ones, position 1 returns index 0 and
     * position 3 returns index 2.
     */
    public MLectureNext getNextLecture(int position){
        if(lectures != null && lectures.size() != 0){
            return nextLectures.get(position - 1);
        }else{
            return nextLectures.get(position);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView titleView;
        TextView timeView;

        TextView seatView;
        TextView masterView;

        Button addButton;

        ImageView imageView;

        View rootView;

        /**
         * Original seat text colors, captured only for header holders so a recycled header shown
         * in red can be reset; stays null for body holders, whose binding never reads it.
         */
        ColorStateList seatColors;

        public ViewHolder(View itemView, int itemType) {
            super(itemView);

            titleView = (TextView)itemView.findViewById(R.id.lectureTitle);
            timeView = (TextView)itemView.findViewById(R.id.lectureTime);

            seatView = (TextView)itemView.findViewById(R.id.lectureSeat);
            masterView = (TextView)itemView.findViewById(R.id.lectureMaster);

            addButton = (Button)itemView.findViewById(R.id.addBtn);

            imageView = (ImageView)itemView.findViewById(R.id.lectureImage);

            // Whole-row clicks go to onClick; only the header also routes its add button there,
            // and onClick tells the two apart by view id.
            itemView.setOnClickListener(this);
            if(itemType == TYPE_HEAD){
                seatColors = seatView.getTextColors();
                addButton.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.addBtn:
                    MLecture lecture = lectures.get(getPosition());
                    if(lecture.getGroupInfo() != null){
                        // The listener is set before addToGroup so the join outcome reaches this
                        // adapter's callbacks.
                        EasyMobManager.getInstance(activity).setEasyMobListener(LectureListAdapter.this);
                        EasyMobManager.getInstance(activity).
                                addToGroup(lecture.getGroupInfo().isMember(), lecture.getGroupInfo().getGroupId(), false);
                    }else{
                        // Without group info no join is attempted; a fixed notice is toasted
                        // instead.
                        WickToastUtil.customToast(activity, "大讲堂已结束，敬请期待下一次");
                    }
                    break;
                default:
                    // Body rows open the news detail screen through an implicit intent action,
                    // passing the news id as a string plus the content type.
                    if(LectureListAdapter.this.getItemViewType(getPosition()) != TYPE_HEAD){
                        MLectureNext next = getNextLecture(getPosition());
                        Intent intent = new Intent("com.ixrotra.attendantfdog.NEWS_DETAIL");
                        intent.putExtra("newsId", String.valueOf(next.getNewsId()));
                        intent.putExtra("contentType",next.getContentType());
                        activity.startActivity(intent);
                    }else{
                        MLecture itemLecture = lectures.get(getPosition());

                        String title;
                        // No group info means there is no group to show, so the click is ignored.
                        if(itemLecture.getGroupInfo() == null)
                            break;

                        // The button text passed to the detail screen depends on membership; group
                        // name and id come from lectures.get(0), the same entry, since the header
                        // is always position 0.
                        if(itemLecture.getGroupInfo().isMember()){
                            title = "已预约，点击前往";
                        }else{
                            title = "预约大讲堂";
                        }

                        Intent intent = new Intent(activity, GroupSimpleDetailActivity.class);
                        intent.putExtra("group_name", lectures.get(0).getGroupInfo().getGroupName());
                        intent.putExtra("group_id", lectures.get(0).getGroupInfo().getGroupId());
                        intent.putExtra("button_text", title);
                        activity.startActivity(intent);
                    }
                    break;
            }
        }

    }

    /**
     * Chooses the header or body layout by view type; both go into the same holder class, and ids
     * a layout lacks leave fields null, which body binding tolerates because it touches only
     * title, time, lecturer and image views.
     */
    public ViewHolder inflateViewHolder(ViewGroup viewGroup, int itemType){
        View itemView;
        if(itemType == TYPE_HEAD){
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_lecture_head, viewGroup, false);
        }else{
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_lecture_body, viewGroup, false);
        }
        return new ViewHolder(itemView, itemType);
    }

    public void fillHolder(ViewHolder viewHolder, int position){
        // Header binding reads only the first current lecture, regardless of how many the list
        // holds.
        if(getItemViewType(position) == TYPE_HEAD){
            MLecture lecture = lectures.get(0);
            viewHolder.titleView.setText(lecture.getSubject());
            viewHolder.timeView.setText("开讲时间：" + lecture.getLectureTimeDesc());

            // With group info the button is blue either way and only its text reflects membership.
            if(lecture.getGroupInfo() != null){
                if(lecture.getGroupInfo().isMember()){
                    viewHolder.addButton.setText("已预约，点击进入");
                    viewHolder.addButton.setBackgroundResource(R.color.common_blue);
                }else{
                    viewHolder.addButton.setText(R.string.order_lecture);
                    viewHolder.addButton.setBackgroundResource(R.color.common_blue);
                }

                // Seats count as full when online number equals member count, shown in red;
                // otherwise the saved colors are restored, because a recycled holder may still
                // carry red from an earlier binding. E.g. 12 online of 50 members shows 12/50 in
                // the normal color.
                if(lecture.getGroupInfo().getOnlineNum() == lecture.getGroupInfo().getMemberCount()){
                    viewHolder.seatView.setText("已满，无空余位置");
                    viewHolder.seatView.setTextColor(Color.RED);
                }else {
                    viewHolder.seatView.setTextColor(viewHolder.seatColors);
                    viewHolder.seatView.setText("空余位置：" + String.valueOf(lecture.getGroupInfo().getOnlineNum()) + "/" + String.valueOf(lecture.getGroupInfo().getMemberCount()));
                }
            }else{
                // Without group info the seat line is cleared and the button is greyed with an
                // ended notice.
                viewHolder.seatView.setText("");
                viewHolder.addButton.setText("大讲堂已结束，敬请期待下次");
                viewHolder.addButton.setBackgroundResource(R.color.write_grey_rank_1);
            }

            viewHolder.masterView.setText("主讲人：" + lecture.getLecturer());
            // The header uses its first picture in the 640 format and body rows their first in the
            // 184 format, so each lecture must carry at least one picture.
            imageLoader.displayImage(String.format(CommConstants.commImageApp640Format, lecture.getPics().get(0)), viewHolder.imageView);
        }else{
            MLectureNext next = getNextLecture(position);
            viewHolder.titleView.setText(next.getTitle());
            viewHolder.timeView.setText(next.getPubDateStr());
            viewHolder.masterView.setText("主讲人：" + next.getLecturer());

            imageLoader.displayImage(String.format(CommConstants.commImageApp184Format, next.getPicList().get(0)), viewHolder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header when current lectures exist: e.g. 1 current and 3 upcoming
        // give 4 rows, while no current lectures give 3.
        if(lectures != null && lectures.size() != 0){
            return nextLectures.size() + 1;
        }else{
            return nextLectures.size();
        }
    }

    /**
     * Called after addToGroup succeeds: toasts a localized confirmation and goes straight into the
     * chat.
     */
    @Override
    public void onJoinGroupSuccess(String groupId) {
        String st = activity.getResources().getString(R.string.Join_the_group_chat);
        Toast.makeText(activity, st, Toast.LENGTH_SHORT).show();
        openGroupChat(groupId);
    }

    @Override
    public void onJoinGroupFailed(EaseMobException e) {
        String st2 = activity.getResources().getString(R.string.Failed_to_join_the_group_chat);
        // Appends the exception message to the localized failure text.
        Toast.makeText(activity, st2 + e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestSent() {
        String st3 = activity.getResources().getString(R.string.send_the_request_is);
        Toast.makeText(activity, st3, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void openGroupChat(String groupId) {
        Intent intent = new Intent(activity, ChatActivity.class);
        // Starts ChatActivity with a fixed chatType of 2 and the group's id; also reached directly
        // from onJoinGroupSuccess.
        intent.putExtra("chatType", 2);
        intent.putExtra("groupId", groupId);
        activity.startActivity(intent);
    }
}
