/*
 * Turns a list of MInterlocution question records into RecyclerView rows. Each row shows the
 * asker's avatar and name, a status tag or credit amount, the question text with a coloured
 * highlight, an optional answer and up to three pictures. getItemViewType sorts each row by
 * picture count, and bindQuestionItem uses that type to decide how many pictures to load. Every
 * row is inflated from the same three-picture layout. Callers share the question list and the
 * search keyword through getters and setters, and each ViewHolder's click handler reads the list
 * at click time to open the detail screen for the tapped question.
 */
package com.ixrotra.attendantfdog.module.square.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortaza.wick.tools.StringUtils;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.module.homepage.bean.MInterlocution;
import com.ixrotra.attendantfdog.module.question.activity.NewQuestionDetailActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.UserUtils;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.utils.StringSetColorUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class QuestionListAdapter extends RecyclerView.Adapter {

    /**
     * Row types are keyed by picture count, and any count above two maps to TYPE_THREE_PIC, so a
     * question with five pictures shows only its first three.
     */
    private final static int TYPE_NO_PIC = 0;
    private final static int TYPE_ONE_PIC = 1;
    private final static int TYPE_TWO_PIC = 2;
    private final static int TYPE_THREE_PIC = 3;

    private Context context;

    private List<MInterlocution> questions;

    private String searchKeyword;

    /**
     * Universal Image Loader singleton used for every picture download in bindQuestionItem.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public QuestionListAdapter(Context context, List<MInterlocution> questions,
            String searchKeyword) {
        this.context = context;
        // The list is kept by reference, so changes the caller makes to it appear here once the
        // RecyclerView is told the data changed.
        this.questions = questions;
        this.searchKeyword = searchKeyword;
    }

    public List<MInterlocution> getQuestions() {
        return questions;
    }

    public void setQuestions(List<MInterlocution> questions) {
        // Only swaps the reference and refreshes no rows, so the caller must signal a data change
        // afterwards.
        this.questions = questions;
    }

    public String getSearchKeyword() {
        return searchKeyword;
    }

    public void setSearchKeyword(String searchKeyword) {
        // An empty or null keyword makes bindQuestionItem highlight the tag prefix instead of
        // search matches; rows already bound keep their old colouring until they are bound again.
        this.searchKeyword = searchKeyword;
    }

    @Override
    public int getItemViewType(int position) {
        // A count of 0, 1 or 2 maps to its own type, and 3 or more falls into TYPE_THREE_PIC.
        MInterlocution question = questions.get(position);
        if (question.getPicList().size() == 0) {
            return TYPE_NO_PIC;
        } else if (question.getPicList().size() == 1) {
            return TYPE_ONE_PIC;
        } else if (question.getPicList().size() == 2) {
            return TYPE_TWO_PIC;
        } else {
            return TYPE_THREE_PIC;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = createItemViewHolder(parent, viewType);
        return holder;
    }

    /**
     * View.setBackground, called while binding, needs API 16 (Jelly Bean).
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because createItemViewHolder is the only factory and returns this
        // adapter's ViewHolder.
        bindQuestionItem((ViewHolder) viewHolder, position);
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    /**
     * itemViewType is not used, so every type gets the same row layout, and binding toggles
     * visibility to make the types differ.
     */
    public ViewHolder createItemViewHolder(ViewGroup parent, int itemViewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.row_question_item_three_pic,
                parent, false);

        return new ViewHolder(view);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void bindQuestionItem(ViewHolder holder, int position) {
        // Recomputed from the data rather than read from the holder, so it matches the question
        // now at this position.
        int type = getItemViewType(position);
        MInterlocution question = questions.get(position);

        // 初始化用户头像
        UserUtils.setUserAvatar(context, question.getMemberId(), question.getAvatar(), holder.avatarView);

        // 初始化用户名
        holder.userNameView.setText(question.getDogName());

        // 初始化标签和管家币
        if ("D".equals(question.getStatus())) {
            // Status "D" restores the tag text and background that the holder captured from the
            // layout when it was created, undoing any "已结束" grey styling left by an earlier
            // binding of this recycled holder. Each branch also sets the credit view's visibility
            // so no stale state survives recycling.
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.setText(holder.defaultTagText);
            holder.tagView.setBackground(holder.defaultTagBackground);
            holder.creditView.setVisibility(View.GONE);
        } else if ("F".equals(question.getStatus())) {
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.setText("已结束");
            holder.tagView.setBackground(context.getResources().getDrawable(
                    R.drawable.shape_bg_common_grey));
            holder.creditView.setVisibility(View.GONE);
        } else {
            holder.tagView.setVisibility(View.GONE);
            // Any status other than "D" or "F", including null, shows the credit: a credit of 20
            // reads "20管家币".
            holder.creditView.setVisibility(View.VISIBLE);
            holder.creditView.setText(question.getCredit() + "管家币");
        }

        // 初始化问题文字
        if (!StringUtils.isEmptyString(searchKeyword)) {
            // The bracketed tag is put in front of the question, so tag "训练" and question "怎么喂"
            // give "【训练】怎么喂", and with a search keyword the keyword matches are coloured
            // common_red.
            holder.questionView.setText(StringSetColorUtil.highlightText("【" + question.getTagDesc() + "】"
                    + question.getQuestion(), searchKeyword, context.getResources().getColor(
                    R.color.common_red)));
        } else {
            // Without a keyword, the "【训练】" prefix itself is coloured with the theme colour.
            holder.questionView.setText(StringSetColorUtil.highlightText("【" + question.getTagDesc() + "】"
                    + question.getQuestion(), "【" + question.getTagDesc() + "】", context
                    .getResources().getColor(R.color.common_theme)));
        }

        // 初始化答案
        if (StringUtils.isEmptyString(question.getAnswer())) {
            // An empty answer hides the view; otherwise "答: " is prefixed, so answer "每天两次" shows
            // as "答: 每天两次".
            holder.answerView.setVisibility(View.GONE);
        } else {
            holder.answerView.setVisibility(View.VISIBLE);
            holder.answerView.setText("答: " + question.getAnswer());
        }

        // 初始化图片
        switch (type) {
            // imageArea is hidden explicitly because a recycled holder may have shown pictures for
            // an earlier question.
            case TYPE_NO_PIC:
                // 隐藏图片容器区域
                holder.imageArea.setVisibility(View.GONE);
                break;
            // Each picture URL is built by formatting the list entry into
            // CommConstants.imageUrl640Format, and the image loader loads it into the view in the
            // background.
            case TYPE_ONE_PIC:
                // 显示图片容器区域
                holder.imageArea.setVisibility(View.VISIBLE);
                // 设置图片1
                imageLoader.displayImage(
                        String.format(CommConstants.imageUrl640Format, question.getPicList()
                                .get(0)), holder.pictureOneView);
                // In every picture case all three image views are made visible, while only the
                // pictures loaded above are set for this question.
                holder.pictureOneView.setVisibility(View.VISIBLE);
                holder.pictureTwoView.setVisibility(View.VISIBLE);
                holder.pictureThreeView.setVisibility(View.VISIBLE);
                break;
            case TYPE_TWO_PIC:
                // 显示图片容器区域
                holder.imageArea.setVisibility(View.VISIBLE);
                // 设置图片1
                imageLoader.displayImage(
                        String.format(CommConstants.imageUrl640Format, question.getPicList()
                                .get(0)), holder.pictureOneView);
                // 设置图片2
                imageLoader.displayImage(
                        String.format(CommConstants.imageUrl640Format, question.getPicList()
                                .get(1)), holder.pictureTwoView);
                holder.pictureOneView.setVisibility(View.VISIBLE);
                holder.pictureTwoView.setVisibility(View.VISIBLE);
                holder.pictureThreeView.setVisibility(View.VISIBLE);
                break;
            // Indices 0 to 2 are in range here because this type means the list has at least three
            // entries; any further entries are ignored.
            case TYPE_THREE_PIC:
                // 显示图片容器区域
                holder.imageArea.setVisibility(View.VISIBLE);
                // 设置图片1
                imageLoader.displayImage(
                        String.format(CommConstants.imageUrl640Format, question.getPicList()
                                .get(0)), holder.pictureOneView);
                // 设置图片2
                imageLoader.displayImage(
                        String.format(CommConstants.imageUrl640Format, question.getPicList()
                                .get(1)), holder.pictureTwoView);
                // 设置图片3
                imageLoader.displayImage(
                        String.format(CommConstants.imageUrl640Format, question.getPicList()
                                .get(2)), holder.pictureThreeView);
                holder.pictureOneView.setVisibility(View.VISIBLE);
                holder.pictureTwoView.setVisibility(View.VISIBLE);
                holder.pictureThreeView.setVisibility(View.VISIBLE);
                break;
            default:
                break;

        }

    }

    /**
     * Looks up the row's child views once per inflated row so binding does no lookups, and keeps
     * the layout's initial tag text and background for status "D".
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarView;
        ImageView pictureOneView;
        ImageView pictureTwoView;
        ImageView pictureThreeView;

        TextView tagView;
        TextView userNameView;
        TextView questionView;
        TextView creditView;
        TextView answerView;

        CharSequence defaultTagText;
        Drawable defaultTagBackground;

        View imageArea;

        public ViewHolder(View view) {
            super(view);

            avatarView = (ImageView) view.findViewById(R.id.avatar);
            pictureOneView = (ImageView) view.findViewById(R.id.pic1);
            pictureTwoView = (ImageView) view.findViewById(R.id.pic2);
            pictureThreeView = (ImageView) view.findViewById(R.id.pic3);

            tagView = (TextView) view.findViewById(R.id.tag);
            // Read before any binding changes the tag, so these hold the layout defaults for the
            // life of the holder.
            defaultTagText = tagView.getText();
            defaultTagBackground = tagView.getBackground();
            userNameView = (TextView) view.findViewById(R.id.userName);
            questionView = (TextView) view.findViewById(R.id.question);
            creditView = (TextView) view.findViewById(R.id.credit);
            answerView = (TextView) view.findViewById(R.id.answer);

            imageArea = view.findViewById(R.id.imageArea);

            // 设置item点击事件
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Indexing into questions requires the list to still contain the position that
                    // getPosition reports at click time.
                    MInterlocution question = questions.get(ViewHolder.this.getPosition());
                    Intent intent = new Intent(context, NewQuestionDetailActivity.class);
                    intent.putExtra("question_id", question.getId());
                    // The detail screen receives the question id, the logged-in member id from the
                    // session and the question owner's id as Intent extras.
                    intent.putExtra("access_id", Session.getInstance().getMemberId2());
                    intent.putExtra("owner_id", question.getMemberId());
                    context.startActivity(intent);
                }
            });
        }

    }

}
