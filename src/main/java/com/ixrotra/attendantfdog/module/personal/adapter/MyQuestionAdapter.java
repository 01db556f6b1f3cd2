/*
 * Lists a member's questions, with each row showing the type, time, text, an answered or
 * unanswered label, and either one picture or a grid of pictures. getItemViewType picks the layout
 * from the picture count, buildViewHolder inflates it, and the ViewHolder looks up only the views
 * that layout holds, giving grid rows their own GridViewAdapter. fillViewHolder then fills the
 * common fields and, by type, either the single image or the grid's adapter. Tapping a row or any
 * grid picture opens NewQuestionDetailActivity with the question id, the session member id and the
 * owner id given to the constructor.
 */
package com.ixrotra.attendantfdog.module.personal.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortaza.wick.tools.DateFormatUtil;
import com.dortaza.wick.tools.ScreenUtils;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.view.MyGridView;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.module.question.activity.NewQuestionDetailActivity;
import com.ixrotra.attendantfdog.module.question.bean.MQuestion;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.utils.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyQuestionAdapter extends RecyclerView.Adapter<MyQuestionAdapter.ViewHolder> {
    /**
     * The caller's list is kept by reference, so changes to it appear once the caller notifies the
     * adapter.
     */
    private List<MQuestion> questions;
    private LayoutInflater inflater;

    private Activity activity;
    private String ownerId;

    private ImageLoader imageLoader;
    private ImageLoaderHelper imageHelper;

    /**
     * Reassigned whenever a grid holder is built or bound. Each grid row's own adapter lives on
     * its grid, which is where fillViewHolder reads it from.
     */
    private GridViewAdapter gridAdapter;

    public MyQuestionAdapter(Activity activity, List<MQuestion> questions, String ownerId) {
        this.activity = activity;
        this.questions = questions;
        this.ownerId = ownerId;
        inflater = LayoutInflater.from(activity);
        imageLoader = ImageLoader.getInstance();
        imageHelper = ImageLoaderHelper.getInstance();
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        fillViewHolder(holder, position);
    }

    public void fillViewHolder(ViewHolder holder, int position) {
        MQuestion question = questions.get(position);
        // This is the same type that chose the layout, so the switch below only touches views this
        // holder found: diaryPic for type 0 and grid for type 1.
        int viewType = getItemViewType(position);
        holder.typeText.setText(question.getType());
        // The row's click handler reads this tag to find the question, so it must be refreshed on
        // every bind as holders move between positions.
        holder.rowView.setTag(R.id.tag_first, position);
        // The time is shown as month/day followed by hour:minute.
        holder.timeText.setText(DateFormatUtil.formatTimeStr("MM/dd HH:mm", question.getTime()));
        if (StringUtils.isEmptyString(question.getQuestion())) {
            holder.contentText.setVisibility(View.GONE);
        } else {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentText.setText(question.getQuestion());
        }
        // Only status "A" counts as answered; any other value, including null, shows the
        // unanswered label.
        if ("A".equals(question.getStatus())) {
            holder.hasAnswerText.setVisibility(View.VISIBLE);
            holder.notAnswerText.setVisibility(View.GONE);
        } else {
            holder.hasAnswerText.setVisibility(View.GONE);
            holder.notAnswerText.setVisibility(View.VISIBLE);
        }
        switch (viewType) {
            case 0:
                // Type 0 covers both no pictures and exactly one picture, so a null or empty list
                // hides the image and otherwise the only picture is shown.
                if (question.getPics() == null || question.getPics().size() == 0) {
                    holder.diaryPic.setVisibility(View.GONE);
                } else {
                    holder.diaryPic.setVisibility(View.VISIBLE);
                    holder.diaryPic.setTag(R.id.tag_first, position);

                    // The stored picture value is placed into CommConstants' 640 URL template.
                    String url = String.format(CommConstants.imageUrl640Format, question.getPics().get(0));
                    if (holder.diaryPic.getTag() == null || !holder.diaryPic.getTag().toString().equals(url)) {
                        imageHelper.displayImageWithDefaults(String.format(CommConstants.imageUrl640Format, question.getPics().get(0)), holder.diaryPic);
                    }
                }
                break;
            case 1:
                // Every type 1 row got a GridViewAdapter on its grid in the ViewHolder
                // constructor, so the cast holds. The adapter copies the URLs, keeps the question
                // id for its own clicks, and is then told to redraw.
                gridAdapter = (GridViewAdapter) holder.grid.getAdapter();
                gridAdapter.setPicUrls(question.getPics());
                gridAdapter.setQuestionId(question.getId());
                gridAdapter.notifyDataSetChanged();
                break;
        }
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public ViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.row_my_question_one, parent, false);
                break;
            case 1:
                view = inflater.inflate(R.layout.row_my_question_unsteady, parent, false);
                break;
            default:
                view = inflater.inflate(R.layout.row_my_question_unsteady, parent, false);
                break;
        }
        return new ViewHolder(view, viewType);
    }


    @Override
    public int getItemViewType(int position) {
        // RecyclerView calls this to choose a layout before onCreateViewHolder, and fillViewHolder
        // calls it again. A null list or zero or one picture gives 0, the single-image layout; two
        // or more pictures give 1, the grid layout, so three pictures give 1.
        MQuestion question = questions.get(position);
        List<String> picUrls = question.getPics();
        if (picUrls == null || picUrls.size() == 0 || question.getPics().size() == 1)
            return 0;
        return 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View rowView;

        ImageView diaryPic;
        TextView typeText;
        TextView timeText;
        TextView contentText;
        TextView hasAnswerText;
        TextView notAnswerText;
        ImageView trashButton;
        MyGridView grid;

        public ViewHolder(View rowView, int viewType) {
            super(rowView);
            this.rowView = rowView;
            // The row listens for its own clicks, so onClick receives the row view and can read
            // the position tag that fillViewHolder set on it.
            rowView.setOnClickListener(this);
            switch (viewType) {
                case 0:
                    diaryPic = (ImageView) rowView.findViewById(R.id.diaryPic);
                    break;
                case 1:
                    grid = (MyGridView) rowView.findViewById(R.id.unsteadyArea);
                    // Each grid row gets a new adapter when it is created, and later binds reuse
                    // it by reading it back from the grid.
                    gridAdapter = new GridViewAdapter(activity);
                    grid.setAdapter(gridAdapter);
                    break;
            }
            typeText = (TextView) rowView.findViewById(R.id.type_tv);
            timeText = (TextView) rowView.findViewById(R.id.time_tv);

            hasAnswerText = (TextView) rowView.findViewById(R.id.has_answer_tv);
            notAnswerText = (TextView) rowView.findViewById(R.id.not_answer_tv);
            contentText = (TextView) rowView.findViewById(R.id.contentTv);
            trashButton = (ImageView) rowView.findViewById(R.id.trushBtn);
        }

        @Override
        public void onClick(View view) {
            // The tag is the Integer position set on rowView in fillViewHolder, unboxed here to
            // index the question list.
            int position = (int) view.getTag(R.id.tag_first);
            MQuestion question = questions.get(position);
            Intent intent = new Intent(activity, NewQuestionDetailActivity.class);
            intent.putExtra("question_id", question.getId());
            intent.putExtra("access_id", Session.getInstance().getMemberId2());
            intent.putExtra("owner_id", ownerId);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    /**
     * Feeds one question's picture URLs into a grid row. It keeps its own list, so rebinding the
     * row replaces the contents without touching the question's list. Every cell opens the same
     * question.
     */
    public class GridViewAdapter extends BaseAdapter implements View.OnClickListener {
        private LayoutInflater inflater;
        private ArrayList<String> picUrls = new ArrayList<String>();

        private Context context;

        private long questionId;

        private ImageLoader imageLoader;
        private ImageLoaderHelper imageHelper;

        public GridViewAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);

            imageLoader = ImageLoader.getInstance();
            imageHelper = ImageLoaderHelper.getInstance();
        }

        public long getQuestionId() {
            return questionId;
        }

        public void setQuestionId(long questionId) {
            this.questionId = questionId;
        }

        @Override
        public int getCount() {
            return picUrls.size();
        }

        @Override
        public Object getItem(int pisition) {
            return getPicUrl(pisition);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public List<String> getPicUrls() {
            return this.picUrls;
        }

        public void setPicUrls(List<String> picUrls) {
            // Clear-then-add keeps the same list object. A null argument is not reached from
            // fillViewHolder, because type 1 is chosen only when the question has two or more
            // pictures.
            this.picUrls.clear();
            this.picUrls.addAll(picUrls);
        }

        public String getPicUrl(int position) {
            return picUrls.get(position);
        }

        public View getView(int position, View convertView, ViewGroup grid) {
            DiaryImageHolder holder;
            // A cell is inflated only when the grid has no view to recycle, so the holder and its
            // click listener are attached once and then reused.
            if (convertView == null) {
                holder = new DiaryImageHolder();
                convertView = inflater.inflate(R.layout.imageview_diary, grid, false);
                ViewGroup.LayoutParams params = convertView.getLayoutParams();
                // Sets each cell's height to ScreenUtils.dp2px(80) whatever height the layout file
                // gives it.
                params.height = ScreenUtils.dp2px(80.0F);
                convertView.setLayoutParams(params);
                holder.imageView = (ImageView) convertView.findViewById(R.id.gridViewItem);
                holder.imageView.setOnClickListener(this);
                convertView.setTag(holder);
            } else {
                holder = (DiaryImageHolder) convertView.getTag();
            }

            String url = picUrls.get(position);
            // The position tag is set on each bind, though onClick only checks the view id and
            // uses the adapter's question id.
            holder.imageView.setTag(R.id.tag_first, position);

            // Grid cells use the 184 URL template, which differs from the template used for the
            // single-image row.
            imageHelper.displayImageWithDefaults(String.format(CommConstants.imageApp184Format, url), holder.imageView);

            return convertView;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.gridViewItem:
                    // All cells share one handler, so any picture in the grid opens the whole
                    // question rather than a single image.
                    Intent intent = new Intent(context, NewQuestionDetailActivity.class);
                    intent.putExtra("question_id", questionId);
                    intent.putExtra("access_id", Session.getInstance().getMemberId2());
                    intent.putExtra("owner_id", ownerId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
            }
        }

        private ArrayList<String> buildPicUrls(ArrayList<String> picUrls) {
            ArrayList<String> urls = new ArrayList<String>();
            for (int i = 0; i < picUrls.size(); i++) {
                urls.add(CommConstants.IMAGE_BASE_URL + picUrls.get(i));
            }
            return urls;
        }

        class DiaryImageHolder {
            ImageView imageView;
        }
    }
}
