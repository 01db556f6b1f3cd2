/*
 * Shows one question and its answers as a RecyclerView list. When a question is set, position 0 is
 * a header row built from it and each later position p shows answers.get(p - 1); with no question
 * set, getItemViewType reports every row as a body row. The header shows the question, a picture
 * grid sized by hand, and a dog-info line that buildDogInfo assembles from two JSON strings. Body
 * rows show one answer with an accept button or an accepted icon. Taps on the accept button, the
 * avatar, the row or a picture go to IQuestionDetail, PersonalActivity or the image viewer. The
 * setters only change fields, so callers must call notify methods themselves.
 */
package com.ixrotra.attendantfdog.module.question.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortaza.wick.tools.StringUtils;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.module.homepage.bean.MInterlocution;
import com.ixrotra.attendantfdog.module.personal.view.PersonalActivity;
import com.ixrotra.attendantfdog.module.question.bean.MAnswer;
import com.ixrotra.attendantfdog.module.question.bean.MDogAskInfo;
import com.ixrotra.attendantfdog.module.question.bean.MPhysicalCondition;
import com.ixrotra.attendantfdog.module.question.interf.IQuestionDetail;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.UserUtils;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.activity.ShowBigImagesUtilActivity;
import com.ixrotra.attendantfdog.utils.StringSetColorUtil;
import com.ixrotra.attendantfdog.widget.adapter.GridViewAdapter;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

public class NewQuestionDetailAdapter extends RecyclerView.Adapter<NewQuestionDetailAdapter
        .ViewHolder> {
    /**
     * The ViewHolder constructor tests the literal 0 rather than TYPE_HEAD, so changing this value
     * means changing that test as well.
     */
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_BODY = 1;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private Context context;
    private MInterlocution question;
    private List<MAnswer> answers;
    /**
     * canAccept is one of four conditions, all checked in onBindViewHolder, for showing the accept
     * button on an answer row.
     */
    private boolean canAccept;
    /**
     * detailCallback receives onDetailShown when a body row is tapped and onAnswerEvaluated once
     * the accept dialog is confirmed.
     */
    private IQuestionDetail detailCallback;

    public NewQuestionDetailAdapter(Context context, boolean canAccept, IQuestionDetail
            detailCallback) {
        this.canAccept = canAccept;
        this.detailCallback = detailCallback;
        this.context = context;
        answers = new ArrayList<>();
    }

    public boolean getCanAccept() {
        return canAccept;
    }

    public void setCanAccept(boolean canAccept) {
        this.canAccept = canAccept;
    }

    public MInterlocution getQuestion() {
        return question;
    }

    public void setQuestion(MInterlocution question) {
        this.question = question;
    }

    /**
     * Inserting at index 0 puts the newest answer directly under the header, at adapter position 1
     * when a question is set.
     */
    public void addAnswer(MAnswer answer) {
        answers.add(0, answer);
    }

    public List<MAnswer> getAnswers() {
        return answers;
    }

    /**
     * The list is kept by reference, so the caller and getAnswers share it with this adapter.
     */
    public void setAnswers(List<MAnswer> answers) {
        this.answers = answers;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        if (viewType == TYPE_HEAD) {
            view = inflater.inflate(R.layout.row_question_head, parent, false);
        } else {
            view = inflater.inflate(R.layout.row_question_body, parent, false);
        }
        // viewType decides which child views the holder looks up and which click listeners it
        // installs.
        ViewHolder holder = new ViewHolder(view, viewType, getItemCount());
        return holder;
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // 如果是头部
        if (getItemViewType(position) == TYPE_HEAD) {
            // The header's name line shows the dog's name, while the avatar belongs to the member
            // who asked.
            holder.name.setText(question.getDogName());
            UserUtils.setUserAvatar(this.context, question.getMemberId(), question.getAvatar(), holder
                    .avatar);

            holder.type.setText(question.getTagDesc());
            // 对已结束的问题做标记
            if ("F".equals(question.getStatus())) {
                holder.question.setText(StringSetColorUtil.highlightText("【已结束】" + question
                        .getQuestion(), "【已结束】", context.getResources().getColor(R.color
                        .common_theme)));
            } else {
                holder.question.setText(question.getQuestion());
            }

            holder.picAdapter.setImagePaths(question.getPicList());
            holder.picAdapter.notifyDataSetChanged();

            // 每行三张图，逐行累加高度
            int totalHeight = 0;
            for (int i = 0; i < question.getPicList().size(); i += 3) {
                View listItem = holder.picAdapter.getView(i, null, holder.picGrid);
                // measure(0, 0) passes UNSPECIFIED specs, so each cell reports its natural height.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            // The GridView's height is set to the sum of the row heights so that all of its rows
            // are laid out inside the list row.
            ViewGroup.LayoutParams params = holder.picGrid.getLayoutParams();
            params.height = totalHeight;
            holder.picGrid.setLayoutParams(params);

            holder.dogInfo.setText(StringSetColorUtil.highlightText("狗狗情况：" +
                    buildDogInfo(question.getDogInfo(), question.getPhysicalCondition()), "狗狗情况：", context.getResources().getColor(R.color.write_grey_rank_7)));


            holder.time.setText(question.getTimeDesc());
            holder.credit.setText(question.getCredit());
        } else {
            MAnswer answer = answers.get(position - 1);
            // The accept button shows only when canAccept is true, the question status is neither
            // "D" nor "F", and the answer does not belong to the session member. Otherwise an
            // answer whose status is "D" shows the accepted icon. If canAccept is false, for
            // example, an accepted answer still gets its icon.
            if (canAccept && !question.getStatus().equals("D") &&
                    !Session.getInstance().getMemberId2().equals(answer.getMemberId()) && !"F".equals(question.getStatus())) {
                holder.acceptBtn.setVisibility(View.VISIBLE);
                holder.acceptedIcon.setVisibility(View.GONE);
            } else if ("D".equals(answer.getStatus())) {
                holder.acceptBtn.setVisibility(View.GONE);
                holder.acceptedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.acceptBtn.setVisibility(View.GONE);
                holder.acceptedIcon.setVisibility(View.GONE);
            }
            UserUtils.setUserAvatar(this.context, answer.getMemberId(), answer.getAvatar(), holder.avatar);
            holder.time.setText(answer.getTimeDesc());
            holder.name.setText(answer.getName());
            holder.content.setText(answer.getContent());

            // 是专家
            if ("D".equals(answer.getMemberType())) {
                holder.tag.setVisibility(View.VISIBLE);
            } else {
                holder.tag.setVisibility(View.INVISIBLE);
            }

            // Each body bind creates a new grid adapter, so a recycled row never shows the
            // pictures of the answer it showed before.
            holder.headPicAdapter = new MyGridAdapter(context, R.layout.item_question_pic);
            holder.picGrid.setAdapter(holder.headPicAdapter);

            if (answer.getPics() != null) {
                holder.headPicAdapter.setImagePaths(answer.getPics());
                holder.headPicAdapter.notifyDataSetChanged();
            } else {
                // An answer without pictures gets an empty list rather than null, because getCount
                // calls size() on the stored list.
                holder.headPicAdapter.setImagePaths(new ArrayList<String>());
                holder.headPicAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Both JSON strings are parsed with Gson. If the dog info parses to null, the result is "无".
     * Sex, age, name, breed and hair colour are added only when the name is non-empty. Each of the
     * three health fields is added unless it is empty or "不知道". Sterilisation is added only for
     * the exact strings "true" or "false".
     */
    public String buildDogInfo(String dogInfoJson, String conditionJson) {
        String s = "";
        Gson gson = new Gson();
        MDogAskInfo info = gson.fromJson(dogInfoJson, MDogAskInfo.class);
        MPhysicalCondition condition = gson.fromJson(conditionJson, MPhysicalCondition.class);
        if (info != null) {
            if (!StringUtils.isEmptyString(info.getName())) {
                // Any sex other than "M", null included, gives "母".
                s = "M".equals(info.getSex()) ? "公, " : "母, ";
                s += info.getAgeDesc();
                s += ", " + info.getName();
                s += ", " + info.getBreedDesc();
                s += ", " + info.getHairColor();
            }

            if (condition != null && !"不知道".equals(condition.getImmuneInfo()) && !StringUtils.isEmptyString
                    (condition.getImmuneInfo())) {
                s += ", " + condition.getImmuneInfo();
            }
            if (condition != null && !"不知道".equals(condition.getDewormInfo()) && !StringUtils.isEmptyString
                    (condition.getDewormInfo())) {
                s += ", " + condition.getDewormInfo();
            }
            if (condition != null && !"不知道".equals(condition.getEctoparasiteInfo()) && !StringUtils
                    .isEmptyString(condition.getEctoparasiteInfo())) {
                s += ", " + condition.getEctoparasiteInfo();
            }

            if ("true".equals(info.getIsSterilized())) {
                s += ", 已绝育";
            } else if ("false".equals(info.getIsSterilized())) {
                s += ", 未绝育";
            }
            // Only the leading comma is removed, so the space after it stays. With an empty name
            // and an immune value X, s goes from ", X" to " X".
            if (s.startsWith(",")) {
                s = s.substring(1, s.length());
            }
            if (StringUtils.isEmptyString(s)) {
                s = "无";
            }
        } else {
            s = "无";
        }

        return s;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header only while a question is set.
        if (position == 0 && question != null) {
            return TYPE_HEAD;
        } else {
            return TYPE_BODY;
        }
    }

    /**
     * Subtracting 1 turns an adapter position into an answer index, which assumes the header is at
     * position 0.
     */
    public MAnswer getAnswer(int position) {
        return answers.get(position - 1);
    }

    @Override
    public int getItemCount() {
        if (question != null) {
            return answers.size() + 1;
        } else {
            return answers.size();
        }
    }

    /**
     * Grid adapter over picture paths. Each cell loads its path through
     * CommConstants.imageUrl640Format, and tapping a cell opens ShowBigImagesUtilActivity with the
     * whole list and the index of the tapped cell.
     */
    public class MyGridAdapter extends GridViewAdapter {
        private ImageLoader imageLoader = ImageLoader.getInstance();
        private int layoutId;

        public MyGridAdapter(Context context, int layoutId) {
            super(context);
            this.layoutId = layoutId;
        }

        @Override
        public int getCount() {
            return getImagePaths().size();
        }

        @Override
        public String getPath(int position) {
            return super.getPath(position);
        }

        @Override
        public Object getItem(int position) {
            return getPath(position);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent,
                        false);
                holder.imageView = (ImageView) convertView.findViewById(R.id.picItem);
                holder.position = position;
                convertView.setTag(holder);
                convertView.setOnClickListener(this);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A recycled cell can be reused for another index, so the stored position is refreshed
            // on every call, not only when the cell is first inflated.
            holder.position = position;
            imageLoader.displayImage(String.format(CommConstants.imageUrl640Format, getImagePaths()
                            .get(position)),
                    holder.imageView);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            ViewHolder holder = (ViewHolder) v.getTag();
            Intent intent = new Intent(NewQuestionDetailAdapter.this.context, ShowBigImagesUtilActivity.class);
            Bundle bundle = new Bundle();
            // The cast requires the stored path list to be an ArrayList, or it throws
            // ClassCastException.
            bundle.putStringArrayList("pics", (ArrayList<String>) getImagePaths());
            intent.putExtras(bundle);
            intent.putExtra("curr_image", holder.position);
            NewQuestionDetailAdapter.this.context.startActivity(intent);
        }

        class ViewHolder {
            ImageView imageView;
            int position;
        }
    }

    /**
     * A header holder creates its picture adapter once and attaches it to the grid here. A body
     * holder's grid gets a fresh adapter on each bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView avatar;
        TextView name;
        TextView type;
        TextView question;
        TextView dogInfo;
        TextView time;
        TextView credit;
        GridView picGrid;
        MyGridAdapter picAdapter;

        TextView content;
        ImageView acceptBtn;
        ImageView acceptedIcon;
        MyGridAdapter headPicAdapter;
        TextView tag;

        public ViewHolder(View view, int viewType, int itemCount) {
            super(view);
            if (viewType == 0) {
                picAdapter = new MyGridAdapter(context, R.layout.item_question_pic_100);

                avatar = (ImageView) view.findViewById(R.id.avatar);
                avatar.setOnClickListener(this);

                name = (TextView) view.findViewById(R.id.name);
                type = (TextView) view.findViewById(R.id.type);
                question = (TextView) view.findViewById(R.id.question);
                dogInfo = (TextView) view.findViewById(R.id.dogInfo);
                time = (TextView) view.findViewById(R.id.time);
                credit = (TextView) view.findViewById(R.id.credit);
                picGrid = (GridView) view.findViewById(R.id.gridView);
                picGrid.setAdapter(picAdapter);
            } else {
                avatar = (ImageView) view.findViewById(R.id.avatar);
                avatar.setOnClickListener(this);
                name = (TextView) view.findViewById(R.id.name);
                time = (TextView) view.findViewById(R.id.time);
                content = (TextView) view.findViewById(R.id.content);
                acceptBtn = (ImageView) view.findViewById(R.id.acceptBtn);
                acceptBtn.setOnClickListener(this);
                acceptedIcon = (ImageView) view.findViewById(R.id.acceptedIcon);
                tag = (TextView) view.findViewById(R.id.tag);
                // Tapping a body row sends "//@name:content" together with the answer's member id
                // to the callback.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final MAnswer answer = getAnswer(getPosition());
                        detailCallback.onDetailShown("//@" + answer.getName() + ":" + answer
                                        .getContent(),
                                answer.getMemberId());
                    }
                });
                picGrid = (GridView) view.findViewById(R.id.gridView);
            }
        }

        @Override
        public void onClick(View v) {
            // Handles the accept button and the avatar. The avatar case falls through to default,
            // which only breaks.
            switch (v.getId()) {
                case R.id.acceptBtn:
                    final MaterialDialog dialog = new MaterialDialog(context);
                    String msg = null;
                    // parseInt throws NumberFormatException if the question's credit is not a
                    // whole number. A positive credit changes the dialog to say that amount will
                    // be paid out.
                    int credit = Integer.parseInt(NewQuestionDetailAdapter.this.question.getCredit());
                    if (credit > 0) {
                        msg = String.format("主人确认采纳么？采纳后%s管家币将自动发放给对方哦", NewQuestionDetailAdapter.this.question.getCredit());
                    } else {
                        msg = "主人确认采纳么？采纳后不能更改哦";
                    }
                    dialog.setTitle("提醒").setMessage(msg).setPositiveButton(R.string.confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The answer is looked up when confirm is pressed, using the holder's
                            // position at that moment.
                            MAnswer answer = getAnswer(getPosition());
                            detailCallback.onAnswerEvaluated(answer.getId());
                        }
                    }).setNegativeButton(R.string.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    dialog.setBackgroundResource(context.getResources().getColor(R.color.alpha));
                    break;
                case R.id.avatar:
                    Intent intent = new Intent(context, PersonalActivity.class);
                    // Position 0 is the header, so its avatar opens the question owner's page.
                    // Other positions open the page of that answer's author.
                    if (getPosition() == 0) {
                        intent.putExtra("ownerMemberId", NewQuestionDetailAdapter.this.question.getMemberId());
                    } else {
                        intent.putExtra("ownerMemberId", getAnswer(getLayoutPosition())
                                .getMemberId());
                    }
                    intent.putExtra("visiterMemberId", Session.getInstance()
                            .getMemberId2());
                    context.startActivity(intent);
                default:
                    break;
            }
        }
    }
}
