/*
 * Shows a news item's related articles and comments in one pinned-section list inside
 * NewsDetailActivity. onAttach stores the host activity, initData reads newsId and contentType
 * from its intent and seeds commentList with two title rows, and initView builds the list and
 * footer before sending the first request. handleCommentResponse and handleMoreComments add rows
 * to commentList, which CommentAdapter reads directly. Tapping the footer asks for more comments
 * with paginationCursor. Tapping another member's comment opens the reply box, tapping an article
 * opens its detail, and tapping an avatar opens that member's profile.
 */
package com.ixrotra.attendantfdog.news.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortaza.wick.conner.tools.CtmJsonHttpRespHandler;
import com.dortaza.wick.tools.LoadResUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.entity.MBaseComment;
import com.ixrotra.attendantfdog.entity.MComment;
import com.ixrotra.attendantfdog.entity.MCommentTitle;
import com.ixrotra.attendantfdog.entity.MLoadCommentResp;
import com.ixrotra.attendantfdog.entity.MLoadMoreCommentsResp;
import com.ixrotra.attendantfdog.entity.MNews;
import com.ixrotra.attendantfdog.news.activity.NewsDetailActivity;
import com.ixrotra.attendantfdog.net.ApiClient;
import com.ixrotra.attendantfdog.net.ParamsBuilder;
import com.ixrotra.attendantfdog.session.UserSession;
import com.ixrotra.attendantfdog.setting.activity.PersonalActivity;
import com.ixrotra.attendantfdog.socialnetwork.utils.AvatarLoader;
import com.ixrotra.attendantfdog.tools.CommentMerger;
import com.ixrotra.attendantfdog.ui.BaseNewsFragment;
import com.hb.views.PinnedSectionListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shamanland.fab.ShowHideOnScroll;

import java.util.ArrayList;
import java.util.List;

public class NewsCommentFragment extends BaseNewsFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Footer states are the consecutive values 0, 1 and 2, and updateFootState switches on them.
     */
    private static final int STATE_LOAD_MORE = 0;

    private static final int STATE_LOADING = STATE_LOAD_MORE + 1;

    private static final int STATE_NO_COMMENT = STATE_LOADING + 1;

    CommentAdapter commentAdapter;

    private PinnedSectionListView commentListView;

    private NewsDetailActivity newsActivity;

    private String contentType;

    private String newsId;

    private RelativeLayout footView;

    private TextView footTextView;

    private ProgressBar footProgressBar;

    /**
     * Row model shared with the adapter. Index 0 is always the related-articles title. Articles
     * follow it, then the comments title, then the comments.
     */
    private List<MBaseComment> commentList;

    private CtmJsonHttpRespHandler commentResponseHandler;

    private CtmJsonHttpRespHandler moreCommentsResponseHandler;

    private ImageLoader imageLoader;

    private String[] dogVarieties;

    /**
     * Sent with each getMoreComments request and replaced by addComment. It is package-visible, so
     * other classes in this package can also set it.
     */
    String paginationCursor;

    @Override
    protected void initData() {
        super.initData();
        imageLoader = ImageLoader.getInstance();
        dogVarieties = getResources().getStringArray(R.array.dog_varietys);
        // newsActivity is assigned in onAttach, so this needs the fragment to be attached already.
        Intent intent = newsActivity.getIntent();
        newsId = intent.getStringExtra("newsId");
        contentType = intent.getStringExtra("contentType");
        // The two title rows must exist before any response arrives, because handleCommentResponse
        // inserts articles at index 1, right after the first title.
        initCommentList();

        commentResponseHandler = new CommentResponseHandler(NewsCommentFragment.this, context);
        moreCommentsResponseHandler = new MoreCommentsResponseHandler(this, context);

    }

    /**
     * Random avatars are assigned first so that the comments passed to CommentMerger already carry
     * their photo ids. Whatever merge returns is appended below every existing row.
     */
    protected void handleMoreComments(MLoadMoreCommentsResp resp) {
        assignAnonymousAvatars(resp.getCommentList());

        List<MComment> comments = resp.getCommentList();
        commentList.addAll(CommentMerger.merge(comments, commentList));
    }

    /**
     * Comments are appended before the articles are inserted, so the comments end up after the
     * comments title. Trace: [A, C] plus comments c1, c2 gives [A, C, c1, c2]; inserting articles
     * a1, a2, a3 at 1 gives [A, a1, a2, a3, C, c1, c2].
     */
    private void handleCommentResponse(MLoadCommentResp resp) {
        assignAnonymousAvatars(resp.getCommentList());

        commentList.addAll(resp.getCommentList());
        commentList.addAll(1, resp.getRelatedArticles());
    }

    // Comments from the anonymous member get a random dog picture as avatar
    private void assignAnonymousAvatars(List<MComment> list) {
        for (MComment comment : list) {
            // The constant sits on the left, so a comment with a null member id simply fails the
            // match.
            if ("AQ1201292926".equals(comment.getMemberId())) {
                // randomIndex returns 0 to length-1. An empty variety array would make index 0 out
                // of bounds.
                String randomDog = dogVarieties[randomIndex(dogVarieties.length)];
                // The random variety name is looked up as a drawable in this app's package. The id
                // stored here is what getView and onClick later use for this member.
                comment.setPhotoId(LoadResUtil.loadByName(context, randomDog,
                        "drawable", context.getPackageName(), R.drawable.question_mark));
            }
        }
    }

    private void initCommentList() {
        commentList = new ArrayList<>();
        // The first title goes to index 0, which isItemViewTypePinned treats as the pinned row.
        MCommentTitle as = new MCommentTitle();
        as.setTitle(getResources().getString(R.string.relatedArticles));
        commentList.add(as);
        MCommentTitle commentTitle = new MCommentTitle();
        commentTitle.setTitle(getResources().getString(R.string.comment_without));
        commentList.add(commentTitle);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentLayout(R.layout.fragment_news_comment);
        commentListView = (PinnedSectionListView) findView(R.id.commentListView);
        commentListView.setOnItemClickListener(this);
        initFootView();
        // The footer is added before setAdapter, which older ListView versions require. Because it
        // follows every data row, its position equals commentList.size().
        commentListView.addFooterView(footView);

        commentAdapter = new CommentAdapter();
        commentListView.setAdapter(commentAdapter);
        commentListView.setOnScrollListener(new CommentScrollListener(this));
        commentListView.setOnTouchListener(new ShowHideOnScroll(newsActivity.getFunctionArea(),
                newsActivity.getCommentArea()));

        // This relies on newsId and contentType having been read in initData. The result comes
        // back through commentResponseHandler.
        ApiClient.request("https://www.fdog.cn/api/getCommentsAndArtilces.htm",
                ParamsBuilder.commentsAndArticlesParams(newsId, contentType), commentResponseHandler);
    }

    private void initFootView() {
        // The footer is inflated without a parent and starts in the load-more state.
        footView = (RelativeLayout) inflater.inflate(R.layout.layout_comment_foot, null);
        footTextView = (TextView) footView.findViewById(R.id.footContentTv);
        footProgressBar = (ProgressBar) footView.findViewById(R.id.footContentPb);

        updateFootState(STATE_LOAD_MORE);
    }

    /**
     * A value outside the three states leaves the footer text and spinner as they are.
     */
    final void updateFootState(int state) {
        switch (state) {
            case STATE_LOAD_MORE:
                footTextView.setText(R.string.load_more);
                footProgressBar.setVisibility(View.GONE);
                break;
            case STATE_LOADING:
                footTextView.setText(R.string.loading);
                footProgressBar.setVisibility(View.VISIBLE);
                break;
            case STATE_NO_COMMENT:
                footTextView.setText(R.string.no_conment);
                footProgressBar.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is any other activity, so this fragment
        // only works inside NewsDetailActivity.
        this.newsActivity = (NewsDetailActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer is the only position equal to the list size. With 7 rows, a tap on the footer
        // arrives as position 7.
        if (position == this.commentList.size()) {
            // The spinner is shown before the request goes out, using the cursor from the latest
            // addComment.
            updateFootState(STATE_LOADING);
            ApiClient.request("https://www.fdog.cn/api/getMoreComments.htm",
                    ParamsBuilder.moreCommentsParams(newsId, paginationCursor), moreCommentsResponseHandler);
        } else if (position < this.commentList.size()) {
            MBaseComment comment = this.commentList.get(position);
            if (comment instanceof MComment) {
                MComment memberComment = (MComment) comment;
                // No reply box opens for the signed-in member's own comments.
                if (!memberComment.getMemberId().equals(UserSession.getInstance().getMemberId())) {
                    // The reply is prefilled with a quote. For a comment by Bob saying "Hi" it
                    // reads "//@Bob:Hi", and Bob's member id is passed along as the reply target.
                    newsActivity.showCommentBox(true, "//@" + memberComment.getName() + ":" +
                            memberComment.getContent(), memberComment.getMemberId());
                }
            } else if (comment instanceof MNews) {
                MNews news = (MNews) comment;
                // The article opens through an intent action. It passes this page's contentType,
                // not one read from the article.
                Intent intent = new Intent("com.ixrotra.attendantfdog.NEWS_DETAIL");
                intent.putExtra("newsId", news.getNewsId());
                intent.putExtra("contentType", contentType);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The comment box is closed whenever the fragment stops, so it does not stay open when the
        // user returns.
        newsActivity.hideCommentBox(false);
    }

    public void scrollToTop() {
        commentListView.setSelection(0);
    }

    /**
     * Scans from the end for the last title row and inserts right after it. For [A, a1, C, c1],
     * the title at index 2 gives index 3, so the new comment lands above c1. If no title row is
     * found, it goes to index 0.
     */
    public void addComment(MComment comment, String cursor) {
        // Inserts right after the comments title, the last title row in the list.
        int index = 0;
        for (int i = commentList.size() - 1; i >= 0; i--) {
            if (commentList.get(i) instanceof MCommentTitle) {
                index = i + 1;
                break;
            }
        }
        commentList.add(index, comment);
        this.paginationCursor = cursor;
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * Math.random is in [0, 1), so the truncated product falls in 0 to bound-1. For example, 0.97
     * × 5 = 4.85 becomes 4.
     */
    private int randomIndex(int bound) {
        return ((int) (Math.random() * bound));
    }

    @Override
    public void onClick(View v) {
        // The tag is the row position that getView stores on the avatar. Unboxing fails if the tag
        // is missing.
        int position = (Integer) v.getTag();
        MBaseComment baseComment = commentAdapter.getComment(position);
        if (baseComment instanceof MComment) {
            MComment comment = (MComment) baseComment;
            Intent intent = new Intent(getHostContext(), PersonalActivity.class);
            intent.putExtra("ownerMemberId", comment.getMemberId());
            intent.putExtra("visiterMemberId", UserSession.getInstance().getMemberId());

            // For the anonymous member, the shown nickname and the drawable id (as a decimal
            // string) are passed as extras.
            if ("AQ1201292926".equals(comment.getMemberId())) {
                intent.putExtra("nickName", comment.getName());
                intent.putExtra("avatar", String.valueOf(comment.getPhotoId()));
            }
            startActivity(intent);
        }
    }

    /**
     * Turns commentList into three row types. Only the first row is pinned, and the footer is not
     * counted.
     */
    @SuppressLint("InflateParams")
    class CommentAdapter extends BaseAdapter implements
            PinnedSectionListView.PinnedSectionListAdapter {

        @Override
        public Object getItem(int position) {
            return getComment(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommentViewHolder commentViewHolder = null;
            NewsViewHolder newsViewHolder = null;
            TitleViewHolder titleViewHolder = null;
            // The row type comes from each model's getViewType, and the switches below read 0 as
            // title, 1 as article and 2 as comment.
            int viewType = this.getItemViewType(position);
            // A new row is inflated and its holder is kept as the view's tag. A recycled row
            // reuses that holder. This depends on ListView only recycling views of the same type,
            // which getViewTypeCount allows.
            if (null == convertView) {
                switch (viewType) {
                    case 0: // title
                        titleViewHolder = new TitleViewHolder();
                        convertView = inflater.inflate(R.layout.layout_comment_title, null);
                        titleViewHolder.titleView = (TextView) convertView
                                .findViewById(R.id.commentTitleTv);
                        convertView.setTag(titleViewHolder);
                        break;
                    case 1: // related article
                        newsViewHolder = new NewsViewHolder();
                        convertView = inflater.inflate(R.layout.layout_comment_news, null);
                        newsViewHolder.relatedView = (TextView) convertView
                                .findViewById(R.id.relatedArticlesTv);
                        convertView.setTag(newsViewHolder);
                        break;
                    case 2: // comment
                        commentViewHolder = new CommentViewHolder();
                        convertView = inflater.inflate(R.layout.layout_comment_comment, null);
                        commentViewHolder.contentView = (TextView) convertView
                                .findViewById(R.id.commentTv);
                        commentViewHolder.timeView = (TextView) convertView
                                .findViewById(R.id.timeTv);
                        commentViewHolder.nameView = (TextView) convertView
                                .findViewById(R.id.pubManTv);
                        commentViewHolder.avatarView = (ImageView) convertView
                                .findViewById(R.id.photoIv);
                        commentViewHolder.avatarView.setOnClickListener(NewsCommentFragment.this);
                        // This first tag is overwritten on every bind below, so it only matters
                        // until the row is first filled.
                        commentViewHolder.avatarView.setTag(position);
                        convertView.setTag(commentViewHolder);
                        break;
                }
            } else {
                switch (viewType) {
                    case 0:
                        titleViewHolder = (TitleViewHolder) convertView.getTag();
                        break;
                    case 1:
                        newsViewHolder = (NewsViewHolder) convertView.getTag();
                        break;
                    case 2:
                        commentViewHolder = (CommentViewHolder) convertView.getTag();
                        break;
                }
            }
            MBaseComment comment = commentList.get(position);
            switch (viewType) {
                case 0:
                    MCommentTitle commentTitle = (MCommentTitle) comment;
                    titleViewHolder.titleView.setText(commentTitle.getTitle());
                    break;
                case 1:
                    MNews news = (MNews) comment;
                    newsViewHolder.relatedView.setText(news.getTitle());
                    break;
                case 2:
                    MComment memberComment = (MComment) comment;
                    // recycled rows must point the avatar click at the current position
                    commentViewHolder.avatarView.setTag(position);
                    commentViewHolder.contentView.setText(memberComment.getContent());
                    commentViewHolder.timeView.setText(memberComment.getTime());
                    commentViewHolder.nameView.setText(memberComment.getName());
                    // Anonymous comments use the local drawable id picked in
                    // assignAnonymousAvatars. Every other avatar goes through AvatarLoader using
                    // the member id and avatar value.
                    if ("AQ1201292926".equals(memberComment.getMemberId())) {
                        commentViewHolder.avatarView.setImageResource(memberComment.getPhotoId());
                    } else {
                        AvatarLoader.displayAvatar(getHostContext(),
                                memberComment.getMemberId(), memberComment.getAvatar(),
                                commentViewHolder.avatarView);
                    }
                    break;
            }

            return convertView;
        }

        @Override
        public int getViewTypeCount() {
            // This must cover every value getViewType can return, 0 to 2. Any other type would
            // make ListView recycling fail.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            return getComment(position).getViewType();
        }

        @Override
        public boolean isItemViewTypePinned(int position) {
            // Position 0 is always the related-articles title, because inserts happen at index 1
            // or later. The comments title row is not pinned.
            if (position == 0)
                return true;
            return false;
        }

        @Override
        public int getCount() {
            // The footer is excluded here, because ListView adds the footer row itself.
            return commentList.size();
        }

        public MBaseComment getComment(int index) {
            return commentList.get(index);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class TitleViewHolder {
            TextView titleView;
        }

        class NewsViewHolder {
            TextView relatedView;
        }

        class CommentViewHolder {
            TextView contentView;
            TextView timeView;
            TextView nameView;
            ImageView avatarView;
        }

    }

}
