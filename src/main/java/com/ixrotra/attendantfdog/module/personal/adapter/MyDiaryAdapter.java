/*
 * Lists diary posts (MNews) in a RecyclerView, with per-row share, praise, delete and profile
 * actions. getItemViewType splits rows into type 4, with zero or one picture, and type 5, with two
 * or more; buildViewHolder inflates the matching layout, and each ViewHolder both caches its views
 * and handles their clicks. bindView writes a post into the views and stores the row position
 * under tag_first, while onClick takes the position from getPosition and acts on the list entry
 * there. Type 5 rows show their pictures through a GridViewAdapter owned by the holder, which is
 * refilled on every bind. Deleting and praising post to the server and change the list in place: a
 * deleted post is removed only after a success code, while a praise is counted locally before the
 * reply arrives.
 */
package com.ixrotra.attendantfdog.module.personal.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortaza.wick.tools.ScreenUtils;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.dortaza.wick.ui.view.MyGridView;
import com.dortaza.wick.ui.view.MyPopupWindow;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.comm.UMShareUtil;
import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.entity.MNews;
import com.ixrotra.attendantfdog.module.alert.TopicDetailActivity;
import com.ixrotra.attendantfdog.module.integration.model.IntegrationModel;
import com.ixrotra.attendantfdog.module.personal.view.PersonalActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.UserUtils;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.activity.GalleryUrlActivity;
import com.ixrotra.attendantfdog.ui.view.CommendPopupWindow;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyDiaryAdapter extends RecyclerView.Adapter {
    /**
     * Kept at adapter level because the trash click that opens the popup and the confirm or cancel
     * click that closes it arrive in separate onClick calls; only the most recently opened popup
     * is tracked.
     */
    private MyPopupWindow popupWindow;
    /**
     * When false, bindView hides the trash button on every row, so posts cannot be deleted from
     * this list.
     */
    private boolean showTrash;
    private Activity activity;
    /**
     * Held by reference and changed in place by deletion and praise, so the caller's list sees
     * those changes.
     */
    private List<MNews> news;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    public MyDiaryAdapter(Activity activity, List<MNews> news, boolean showTrash) {
        this.showTrash = showTrash;
        this.activity = activity;
        this.news = news;
        this.inflater = LayoutInflater.from(activity);
        this.imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getItemViewType(int position) {
        // A null, empty or one-item picture list gives type 4, and two or more gives type 5; for
        // example, three pictures give 5. buildViewHolder and the ViewHolder constructor switch on
        // the same numbers, so all three must change together.
        MNews diary = this.news.get(position);
        List<String> pic = diary.getPic();
        if (pic == null || pic.size() == 0 || diary.getPic().size() == 1) {
            return 4;
        } else {
            return 5;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = buildViewHolder(parent, viewType);
        return holder;
    }

    @Override
    public int getItemCount() {
        return this.news.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView((ViewHolder) holder, position);
    }

    public void bindView(ViewHolder holder, int position) {
        MNews diary = this.news.get(position);
        int viewType = getItemViewType(position);
        holder.timeText.setText(diary.getPubTimeStr());
        holder.pubManText.setText(diary.getPubMan());

        // Empty content hides the text view, and it is made visible again otherwise, because
        // recycled rows keep their old visibility.
        if (StringUtils.isEmptyString(diary.getContent())) {
            holder.contentText.setVisibility(View.GONE);
        } else {
            String content = diary.getContent();
            holder.contentText.setVisibility(View.VISIBLE);
            // Highlighting applies only when content starts with '#' and has a second '#' after
            // the keyword. "#walk#today" splits into "", "walk", "today" (three parts) and takes
            // the outer else. "#walk#" splits into two parts, since the trailing empty part is
            // dropped, so it needs the inner check. "#walk" or "hi #walk#" is shown as plain text.
            if (!(content.split("#").length >= 3) || !content.startsWith("#")) {
                if (content.startsWith("#") && content.endsWith("#") && content.split("#").length >= 2) {
                    holder.contentText.setText(highlightKeyword(content, content.split("#")[1]));
                } else {
                    holder.contentText.setText(diary.getContent());
                }
            } else {
                holder.contentText.setText(highlightKeyword(content, content.split("#")[1]));
            }
        }

        // tag_first records the row position on each clickable view at bind time, so the value
        // follows the row when views are recycled.
        holder.avatarView.setTag(R.id.tag_first, position);
        UserUtils.setUserAvatar(activity, diary.getPubMemberId(), diary.getAvatar(), holder.avatarView);

        // tag_second carries the row's own count text view, so onClick can update the clicked
        // row's label without looking it up again.
        holder.shareView.setTag(R.id.tag_first, position);
        holder.shareView.setTag(R.id.tag_second, holder.shareText);

        holder.praiseView.setTag(R.id.tag_first, position);
        holder.praiseView.setTag(R.id.tag_second, holder.praiseText);
        holder.praiseText.setText(diary.getPraiseNum());
        // The praised look comes from the text view's selected state, which is true only when the
        // flag is exactly "Y".
        holder.praiseText.setSelected("Y".equals(diary.getIsPraised()));

        holder.commentView.setTag(R.id.tag_first, position);
        holder.commentText.setText(diary.getCommentNum());

        // The listener is attached in the constructor whatever the flag is, so visibility alone
        // decides whether deletion can be reached.
        if (showTrash) {
            holder.trashButton.setTag(R.id.tag_first, position);
            holder.trashButton.setVisibility(View.VISIBLE);
        } else {
            holder.trashButton.setVisibility(View.GONE);
        }

        switch (viewType) {
            case 4:
                // With no picture, the image is hidden. With one picture, it is shown as a square
                // as wide as the screen and loaded from the 640 URL format filled with the first
                // path.
                if (diary.getPic() == null || diary.getPic().size() == 0) {
                    holder.pic.setVisibility(View.GONE);
                } else {
                    holder.pic.setVisibility(View.VISIBLE);
                    holder.pic.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenW(), ScreenUtils.getScreenW()));
                    holder.pic.setTag(R.id.tag_first, position);
                    String picUrl = String.format(CommConstants.imageUrl640Format, diary.getPic().get(0));
                    // The load is skipped when the view's plain tag already equals the URL; the
                    // position stored above uses the separate tag_first key and does not affect
                    // this check.
                    boolean loaded = holder.pic.getTag() != null && holder.pic.getTag().toString().equals(picUrl);
                    if (!loaded) {
                        imageLoader.displayImage(String.format(CommConstants.imageUrl640Format, diary.getPic().get(0)), holder.pic);
                    }
                }
                break;
            case 5:
                // Type 5 holders always carry the GridViewAdapter set in the constructor. It is
                // refilled with this post's pictures, id and avatar and redrawn, since a recycled
                // holder still shows the previous post.
                GridViewAdapter adapter = (GridViewAdapter) holder.gridView.getAdapter();
                adapter.setPics(diary.getPic());
                adapter.setNewsId(diary.getNewsId());
                adapter.setAvatar(diary.getAvatar());
                adapter.notifyDataSetChanged();
                break;
        }

    }

    /**
     * Type 4 inflates the one-picture layout, and any other type inflates the multi-picture
     * layout. The row is not attached to parent here, because RecyclerView attaches it itself.
     */
    public ViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        switch (viewType) {
            case 4:
                view = inflater.inflate(R.layout.layout_diary_one_item, parent, false);
                break;
            default:
                view = inflater.inflate(R.layout.layout_diary_unsteady_item, parent, false);
                break;
        }

        return new ViewHolder(view, viewType);
    }

    /**
     * Colours the first keyword.length()+2 characters green, which covers the keyword and the '#'
     * on each side when content begins "#keyword#". For example, "#walk#today" with "walk" colours
     * indices 0 to 5, that is "#walk#". bindView only calls this on content of that form, so the
     * end index stays within the text.
     */
    public Spannable highlightKeyword(String content, String keyword) {
        Spannable sp = SpannableString.valueOf(content);
        sp.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.common_green)),
                0, keyword.length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * Besides caching views, each holder is the click listener for its own row, its buttons and
     * the delete popup it opens.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CommendPopupWindow.CommentCallBack {
        View itemView;
        TextView timeText;
        MyGridView gridView;
        ImageView pic;
        TextView pubManText;
        TextView contentText;
        ImageView avatarView;
        TextView shareText;
        TextView commentText;
        TextView praiseText;
        View shareView;
        View praiseView;
        View commentView;
        ImageView trashButton;


        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            this.itemView = itemView;

            // Taps on the row background fall through to the default case in onClick and open the
            // post's detail screen.
            itemView.setOnClickListener(this);

            switch (viewType) {
                case 4:
                    pic = (ImageView) itemView.findViewById(R.id.diaryPic);
                    pic.setOnClickListener(this);
                    break;
                case 5:
                    gridView = (MyGridView) itemView.findViewById(R.id.unsteadyArea);
                    // One grid adapter is created per holder and reused for every post the holder
                    // shows later.
                    GridViewAdapter adapter = new GridViewAdapter();
                    gridView.setAdapter(adapter);
                    break;
            }

            timeText = (TextView) itemView.findViewById(R.id.timeTv);
            pubManText = (TextView) itemView.findViewById(R.id.pubManTv);
            contentText = (TextView) itemView.findViewById(R.id.contentTv);
            avatarView = (ImageView) itemView.findViewById(R.id.photoIv);
            avatarView.setOnClickListener(this);
            shareText = (TextView) itemView.findViewById(R.id.diaryShareBtn);
            shareView = itemView.findViewById(R.id.diaryShare);
            shareView.setOnClickListener(this);
            praiseText = (TextView) itemView.findViewById(R.id.diaryPraiseCountsBtn);
            praiseView = itemView.findViewById(R.id.diaryPraise);
            praiseView.setOnClickListener(this);
            commentText = (TextView) itemView.findViewById(R.id.diaryCommentCountsBtn);
            commentView = itemView.findViewById(R.id.diaryComment);
            trashButton = (ImageView) itemView.findViewById(R.id.trushBtn);
            trashButton.setOnClickListener(this);
        }

        /**
         * getPosition gives the holder's position at click time, and the diary taken from it is
         * captured as final for use in the network callbacks.
         */
        public void onClick(View view) {
            final int position = getPosition();
            final MNews diary = news.get(position);

            switch (view.getId()) {
                case R.id.cancelBtn:
                    popupWindow.dismiss();
                    break;
                // Confirming dismisses the popup, shows a waiting dialog and posts the delete with
                // the post id and the login salt. Only the return code "000" removes the post; any
                // other code leaves the list as it is. The index removed is the one captured when
                // confirm was tapped, and the whole list is redrawn afterwards.
                case R.id.confirmBtn:
                    popupWindow.dismiss();
                    WaitingDialogUtil.createAndShowWaitingDialog(activity, R.string.wait_please);
                    HttpUtil.post(CommConstants.deleteDairyUrl,
                            CommParamsCreateUtil.newsSignParams(diary.getNewsId(), Session.getInstance().getLoginModel().getSalt()),
                            new CtmJsonHttpRespHandler(activity) {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                    super.onSuccess(statusCode, headers, response);
                                    MBaseResponse baseResponse = new Gson().fromJson(response.toString(), MBaseResponse.class);
                                    if ("000".equals(baseResponse.getReturnCode())) {
                                        news.remove(position);
                                        notifyDataSetChanged();
                                    }
                                }
                            });
                    break;
                case R.id.trushBtn:
                    // Reuses a confirmation layout, replaces its warning text with the delete
                    // question, and shows the popup at the bottom with this holder as its listener
                    // and two button labels.
                    View deleteDiaryView = LayoutInflater.from(activity).inflate(R.layout.layout_immunize_confirm_completed_2, null);
                    TextView contents = (TextView) deleteDiaryView.findViewById(R.id.birthday_warning);
                    contents.setText("确定要删除这篇日志嘛？");

                    popupWindow = new MyPopupWindow(activity, this, deleteDiaryView, 2, "考虑考虑", "删除日志");
                    popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
                    popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    popupWindow.showAtLocation(deleteDiaryView, Gravity.BOTTOM, 0, 0);
                    break;
                // Opens the poster's personal page, passing the current member as the visitor.
                case R.id.photoIv:
                    Intent intent = new Intent(activity, PersonalActivity.class);
                    intent.putExtra("ownerMemberId", diary.getPubMemberId());
                    intent.putExtra("visiterMemberId", Session.getInstance().getMemberId2());
                    activity.startActivity(intent);
                    break;
                // Opens the share board with the post's share info and no listener for the result.
                case R.id.diaryShare:
                    TextView shareBtn = (TextView) view.getTag(R.id.tag_second);

                    UMShareUtil.getInstance().showShareBoard(activity,
                            diary.toDiaryShareInfo(activity),
                            (UMShareUtil.UMShareBoardlistener) null);
                    break;
                case R.id.diaryPraise:
                    // A praise can only be added, never withdrawn; a second tap just shows a
                    // toast. The request is sent and the local count and flag are updated at once,
                    // without waiting for the reply. The reply only adds the score animation and
                    // toast when the code is "000".
                    if (!diary.getIsPraised().equals("Y")) {
                        HttpUtil.post(CommConstants.operateDiaryUrl,
                                CommParamsCreateUtil.operateNewsParams(diary.getNewsId(),
                                        Session.getInstance().getMemberId2(), "P"), new CtmJsonHttpRespHandler(activity) {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                        super.onSuccess(statusCode, headers, response);
                                        MBaseResponse baseResponse = new Gson().fromJson(response.toString(), MBaseResponse.class);
                                        if ("000".equals(baseResponse.getReturnCode())) {
                                            IntegrationModel.showScoreAnimation(activity,
                                                    "anim_praise_success", baseResponse.getScore());
                                            WickToastUtil.customToast(activity,
                                                    R.string.praise_success);
                                        }
                                    }
                                });
                        // This branch runs only while the post is not yet praised, so the +1 side
                        // is the one taken; for example, "3" becomes "4". The count must be a
                        // decimal string, or Integer.valueOf throws NumberFormatException.
                        diary.setPraiseNum("Y".equals(diary.getIsPraised()) ? "" + Integer
                                .valueOf(diary.getPraiseNum())
                                : ""
                                + (Integer.valueOf(diary.getPraiseNum()).intValue() + 1));
                        diary.setIsPraised("Y");

                        // Updates the clicked row's count text, taken from tag_second, without a
                        // rebind.
                        TextView praiseButton = (TextView) view.getTag(R.id.tag_second);
                        praiseButton.setText(diary.getPraiseNum());
                        praiseButton.setSelected("Y".equals(diary.getIsPraised()));
                    } else {
                        WickToastUtil.customToast(activity, R.string.cannot_cancle_praise);
                    }
                    break;
                // Opens the gallery on the first picture's full URL, built from IMAGE_BASE_URL. A
                // post with no pictures makes the tap do nothing.
                case R.id.diaryPic:
                    if (diary.getPic() == null || diary.getPic().size() == 0) {
                        break;
                    }
                    Intent showPic = new Intent(activity, GalleryUrlActivity.class);
                    showPic.putExtra("remotePath", CommConstants.IMAGE_BASE_URL + diary.getPic().get(0));
                    activity.startActivity(showPic);
                    break;
                // Any other view, including the whole row, opens the topic detail for this post
                // with content type "D".
                default:
                    Intent detail = new Intent(activity, TopicDetailActivity.class);
                    detail.putExtra("newsId", diary.getNewsId());
                    detail.putExtra("contentType", "D");
                    detail.putExtra("avatar", diary.getAvatar());
                    activity.startActivity(detail);
                    break;
            }
        }

        @Override
        public void onCommentDismiss(int classType, int position) {
        }
    }

    /**
     * Feeds a type 5 row's picture grid: holds a copy of the post's picture paths plus the post id
     * and avatar, builds square cells, and opens the post detail when a cell is tapped.
     */
    class GridViewAdapter extends BaseAdapter implements View.OnClickListener {
        /**
         * Created empty in the constructor and never replaced; setPics only swaps its contents.
         */
        private ArrayList<String> pics;
        private String newsId;
        private String avatar;

        public GridViewAdapter() {
            pics = new ArrayList<String>();
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNewsId() {
            return newsId;
        }

        public void setNewsId(String newsId) {
            this.newsId = newsId;
        }

        public Object getItem(int position) {
            return getPicAt(position);
        }

        public int getCount() {
            return pics.size();
        }

        public ArrayList<String> getPics() {
            return pics;
        }

        /**
         * Copies into this adapter's own list, so later changes to the post's list do not reach
         * the grid until the next bind. Passing null makes addAll throw.
         */
        public void setPics(List<String> pics) {
            this.pics.clear();
            this.pics.addAll(pics);
        }

        public String getPicAt(int position) {
            return pics.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when given, and takes the cached image view from its tag instead of
         * inflating and looking it up again.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            DiaryImageHolder holder;

            if (convertView == null) {
                holder = new DiaryImageHolder();
                view = inflater.inflate(R.layout.imageview_diary, parent, false);
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                // Each cell is a square a third of the screen width less 6 px; for example, a 1080
                // px screen gives (1080 − 6) / 3 = 358 px.
                lp.height = (ScreenUtils.getScreenW() - 6) / 3;
                lp.width = (ScreenUtils.getScreenW() - 6) / 3;
                view.setLayoutParams(lp);
                holder.image = (ImageView) view.findViewById(R.id.gridViewItem);
                holder.image.setOnClickListener(this);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (DiaryImageHolder) view.getTag();
            }

            String path = pics.get(position);

            holder.image.setTag(R.id.tag_first, position);
            // Loaded on every getView call with the 184 URL format, so a reused cell always shows
            // the picture of its current position.
            imageLoader.displayImage(String.format(CommConstants.imageApp184Format, path), holder.image);
            return view;
        }

        /**
         * A tap on any cell opens the detail of the whole post, using the id and avatar from the
         * last setNewsId and setAvatar calls, not the single picture.
         */
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.gridViewItem:
                    Intent intent = new Intent(activity, TopicDetailActivity.class);
                    intent.putExtra("newsId", newsId);
                    intent.putExtra("contentType", "D");
                    intent.putExtra("avatar", avatar);
                    activity.startActivity(intent);
                    break;
            }
        }

        /**
         * Returns a new list with IMAGE_BASE_URL put before each path, in the same order, leaving
         * the input unchanged.
         */
        private ArrayList<String> toFullUrls(ArrayList<String> urls) {
            ArrayList<String> fullUrls = new ArrayList<String>();

            for (int i = 0; i < urls.size(); i++) {
                fullUrls.add(CommConstants.IMAGE_BASE_URL + urls.get(i));
            }

            return fullUrls;
        }

        /**
         * Stored in each cell view's tag so that reuse skips findViewById.
         */
        class DiaryImageHolder {
            ImageView image;
        }
    }


}
