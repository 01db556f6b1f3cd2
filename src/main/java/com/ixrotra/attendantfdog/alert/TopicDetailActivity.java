/*
 * Shows one message or topic with its comments and praises, and lets the user praise it, share it,
 * open its pictures and post comments. initSystemServices reads the ids from the intent, and
 * initViews sets up the comment box and a pull-from-end list, then requests the detail with
 * detailHandler. The comment and praise adapters and the grid click listener are separate classes
 * built around this activity, and they share its fields: content, mode, praised, comments and
 * praises. The mode field selects the request type and address in the praise, picture and send
 * branches of onClick, and in the header tap. A send builds a local MComment, stores it in
 * pendingComment, and then posts with commentHandler.
 */
package com.ixrotra.attendantfdog.alert;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortaza.wick.conner.tools.CtmJsonHttpRespHandler;
import com.dortaza.wick.tools.LoadResUtil;
import com.dortaza.wick.tools.ScreenUtils;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.api.ApiClient;
import com.ixrotra.attendantfdog.api.ParamsBuilder;
import com.ixrotra.attendantfdog.api.ShareHelper;
import com.ixrotra.attendantfdog.doginfo.entity.MMsgContent;
import com.ixrotra.attendantfdog.doginfo.entity.MPraiseInfo;
import com.ixrotra.attendantfdog.entity.MBaseComment;
import com.ixrotra.attendantfdog.entity.MComment;
import com.ixrotra.attendantfdog.session.UserSession;
import com.ixrotra.attendantfdog.setting.activity.PersonalActivity;
import com.ixrotra.attendantfdog.tools.ImageLoader2;
import com.ixrotra.attendantfdog.ui.BaseActionbarActivity;
import com.ixrotra.attendantfdog.ui.activity.GalleryUrlActivity;
import com.ixrotra.attendantfdog.ui.activity.GrounpShowActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.extras.SoundPullEventListener;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailActivity extends BaseActionbarActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener
{

    /**
     * Keys for intent extras; initSystemServices reads the message id, news id, content type and
     * avatar.
     */
    public static final String EXTRA_MSG_ID = "msgId";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_MEMBER_ID = "memberId";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_PUBLISH_TIME = "publishTime";
    public static final String EXTRA_NEWS_ID = "newsId";
    public static final String EXTRA_CONTENT_TYPE = "contentType";
    public static final String EXTRA_AVATAR = "avatar";

    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_COMMENT = 1;
    private static final int ITEM_TYPE_PRAISE = 2;
    private static final int ITEM_TYPE_IMAGE = 3;
    private static final int ITEM_TYPE_LOADING = 4;

    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_topic_detail;
    }

    String tempText;
    EditText commentEdit;

    /**
     * Replaced on each send with the locally built comment that was just posted.
     */
    MComment pendingComment;

    /**
     * On each ACTION_DOWN that isOutsideView reports as outside both the comment field and the
     * send button, this hides the keyboard of the focused view, so tapping send leaves the
     * keyboard up; the event is then dispatched as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // 如果想要点击EditText外部关闭键盘，需要通过覆写dispatchTouchEvent()这个方法来实现。
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            View v = getCurrentFocus();
            if (isOutsideView(commentEdit, event)
                    && isOutsideView(sendButton, event) && inputMethodManager != null
                    && v != null)
            {
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        // The window's views get the event first, and onTouchEvent runs only when none of them
        // consumes it.
        if (getWindow().superDispatchTouchEvent(event))
        {
            return true;
        }
        return onTouchEvent(event);
    }

    @Override
    protected void initSystemServices()
    {
        super.initSystemServices();
        // loadDetail sends the news id, content type and message id read here, so these must be
        // set before initViews runs it.
        msgId = this.getIntent().getStringExtra(EXTRA_MSG_ID);
        newsId = getIntent().getStringExtra(EXTRA_NEWS_ID);
        contentType = getIntent().getStringExtra(EXTRA_CONTENT_TYPE);
        avatar = getIntent().getStringExtra(EXTRA_AVATAR);
        // Drawable names from which assignRandomPhotos picks a random photo.
        dogVarieties = getResources().getStringArray(R.array.dog_varietys);
        detailHandler = new TopicDetailRespHandler(this, this);
        commentHandler = new TopicCommentRespHandler(this, this);
    }

    final void hideKeyboard()
    {
        if (inputMethodManager != null)
        {
            inputMethodManager.hideSoftInputFromWindow(
                    commentEdit.getWindowToken(), 0);
        }
    }

    /**
     * Shared with the adapters; the praise toggle in onClick adds or removes the current user's
     * entry in praises directly.
     */
    List<MBaseComment> comments = new ArrayList<MBaseComment>();
    List<MPraiseInfo> praises = new ArrayList<MPraiseInfo>();
    private String msgId;
    private String newsId;
    private String contentType;

    PullToRefreshListView listView;

    @TargetApi(14)
    @Override
    protected void initViews()
    {
        super.initViews();
        initToolbar();

        emptyView = (ImageView) findViewById(R.id.noConetentIv);
        View commenntAreaView = findViewById(R.id.commentArea);
        commentEdit = (EditText) commenntAreaView
                .findViewById(R.id.commentEt);
        commentEdit.addTextChangedListener(new TopicCommentWatcher(this));

        sendButton = (ImageButton) commenntAreaView
                .findViewById(R.id.sendMsgBtn);
        sendButton.setOnClickListener(this);

        // The footer's loading animation is taken from the icon's drawable, so the loadingIv
        // drawable must be an AnimationDrawable or the cast throws.
        listView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        // 底部项
        footerView = layoutInflater.inflate(
                R.layout.layout_load_more, null);
        titleView2 = (TextView) footerView.findViewById(R.id.titleTv);
        loadingIcon = (ImageView) footerView.findViewById(R.id.loadingIv);
        loadingAnimation = (AnimationDrawable) loadingIcon.getDrawable();

        // Only a pull at the end of the list triggers the refresh listener, and pulling from the
        // start is disabled.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(new TopicRefreshListener(this));

        listView.setOnLastItemVisibleListener(new TopicLastItemVisibleListener(this));
        SoundPullEventListener<ListView> pullListener = new SoundPullEventListener<ListView>(this);
        listView.setOnPullEventListener(pullListener);
        // commentAdapter is a field initializer, so it already exists when the list is wired here.
        listView.setAdapter(commentAdapter);

        loadDetail();
    }

    private void loadDetail()
    {
        // The cast requires the wick handler to be a loopj AsyncHttpResponseHandler at runtime.
        ApiClient.get("http://www.app.example/api/getMsgDetail.htm",
                ParamsBuilder.msgDetailParams(newsId, contentType, msgId),
                (AsyncHttpResponseHandler) detailHandler);
    }

    CtmJsonHttpRespHandler detailHandler;
    /**
     * Holds the loaded message; null until the detail response sets it, yet most onClick branches
     * dereference it without a check.
     */
    MMsgContent content;
    private CtmJsonHttpRespHandler commentHandler;
    /**
     * Whether the current user has praised the content; flipped locally before any server reply.
     */
    boolean praised;
    private ImageButton sendButton;
    int mode;
    private String pendingDraft;
    String draftHint;
    String draftSource;
    /**
     * Reply target set by replyTo; the send branch passes it in the request and in pendingComment.
     */
    String replyMemberId;
    String replyMemberName;
    String draftTarget;
    String avatar;
    private String[] dogVarieties;
    ImageView emptyView;

    class DiaryViewHolder
    {
        ImageView avatarView;
        ImageView photoView;

        GridView thumbGrid;
        TextView headerTitleView;

        TextView nameView;
        TextView timeView;
        TextView dateView;
        TextView sourceView;
        TextView contentView;
        TextView replyCountView;
        TextView praiseCountView;
        ImageView markView;
        View divider;
        View commentLayout;
        View shareLayout;
        View praiseLayout;
        View actionsLayout;
        TextView footerText;

        TextView locationView;
        TextView priceView;
        TextView tagView;
        ImageView badgeView;
        GridView photoGrid;
    }

    private View footerView;
    private ImageView loadingIcon;
    private AnimationDrawable loadingAnimation;
    private TextView titleView2;

    /**
     * Built with this activity at construction, so they read its shared fields rather than holding
     * their own copies.
     */
    BaseAdapter commentAdapter = new TopicCommentAdapter(this);
    BaseAdapter praiseAdapter = new TopicPraiseAdapter(this);
    AdapterView.OnItemClickListener gridItemClickListener = new TopicGridItemClickListener(this);

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.newsLink:
                Intent intent = new Intent("com.ixrotra.attendantfdog.NEWS_DETAIL");
                intent.putExtra("newsId", String.valueOf(content.getId()));
                intent.putExtra("contentType", content.getContentType());
                startActivity(intent);
                break;
            case R.id.groupPraise:
                // The praise view carries its count TextView under the tag_second tag.
                TextView praiseCntView = (TextView) view.getTag(R.id.tag_second);
                // In mode 1, praise is one-way: the first tap raises the count locally and posts,
                // and later taps return without doing anything.
                if (mode == 1)
                {
                    if (!praised)
                    {
                        praised = true;
                        MMsgContent reply = content;
                        reply.setPraiseNum(reply.getPraiseNum() + 1);
                        praiseCntView.setText(String
                                .valueOf(reply.getPraiseNum()));
                        praiseCntView.setSelected(praised);
                        RequestParams params = ParamsBuilder
                                .praiseTopicParams(reply.getContent());
                        ApiClient.post("http://www.app.example/api/praiseTopic.htm",
                                params,
                                new CtmJsonHttpRespHandler(
                                        TopicDetailActivity.this));
                    }
                    return;
                }
                // Other modes toggle: "CP" is sent when already praised and "P" otherwise, and
                // both are computed before praised flips; for example, praised false and count 7
                // sends "P", shows 8 and appends the user's entry.
                RequestParams operateParams = ParamsBuilder
                        .operateNewsParams(String.valueOf(content.getId()),
                                UserSession.getInstance().getMemberId(),
                                (praised ? "CP" : "P"));
                ApiClient.post("http://www.app.example/api/operateNews.htm",
                        operateParams, new CtmJsonHttpRespHandler(
                                TopicDetailActivity.this));
                // Must run before praised is inverted, because the direction of the count change
                // reads its old value.
                content.setPraiseNum(praised ? content
                        .getPraiseNum() - 1 : content
                        .getPraiseNum() + 1);
                praised = !praised;
                praiseCntView.setText(String.valueOf(content.getPraiseNum()));
                praiseCntView.setSelected(praised);
                if (!praised)
                {
                    // Removes the first entry with the current member id; breaking right after the
                    // remove keeps the for-each from touching the modified list.
                    for (MPraiseInfo info : praises)
                    {
                        if (info.getMemberId().equals(
                                UserSession.getInstance().getMemberId()))
                        {
                            praises.remove(info);
                            break;
                        }
                    }
                } else
                {
                    MPraiseInfo info = new MPraiseInfo();
                    info.setAvatar(UserSession.getInstance().getAvatar());
                    info.setMemberId(UserSession.getInstance().getMemberId());
                    praises.add(info);
                }
                // Both adapters are refreshed after the count and the shared praises list change.
                praiseAdapter.notifyDataSetChanged();
                commentAdapter.notifyDataSetChanged();

                break;
            case R.id.groupTopicPic:
                Intent picIntent = new Intent(this, GalleryUrlActivity.class);
                // Only the first picture opens: mode 3 formats its name into a sized address under
                // the image host's comm folder, and other modes append the stored path to the
                // host, so pics must be non-empty.
                if (mode == 3)
                {
                    picIntent.putExtra(
                            "remotePath",
                            String.format(
                                    "http://pic.app.example/comm/%s!app640",
                                    content.getPics().get(0)));
                } else
                {
                    picIntent.putExtra(
                            "remotePath",
                            "http://pic.app.example"
                                    + content.getPics().get(0));
                }

                startActivity(picIntent);
                overridePendingTransition(R.anim.in_from_right,
                        0);
                break;
            case R.id.photoIv:
                // The photo view's tag is the Integer index into commentAdapter; only MComment
                // items open a profile.
                int tag = (Integer) view.getTag();
                Object obj = commentAdapter.getItem(tag);
                if (obj instanceof MComment)
                {
                    MComment comment = (MComment) obj;
                    Intent intent1 = new Intent(getApplicationContext(),
                            PersonalActivity.class);
                    intent1.putExtra("ownerMemberId",
                            comment.getMemberId());
                    intent1.putExtra("visiterMemberId", UserSession.getInstance()
                            .getMemberId());
                    // For this one fixed member id, the name and the photo id set by
                    // assignRandomPhotos are passed too, because that member's picture is a local
                    // drawable.
                    if ("AQ1201292926".equals(comment.getMemberId()))
                    {
                        intent1.putExtra("nickName",
                                comment.getName());
                        intent1.putExtra("avatar",
                                String.valueOf(comment.getPhotoId()));
                    }
                    startActivity(intent1);
                }
                break;
            case R.id.groupShare:
                ShareHelper.getInstance().share(this,
                        content.toDiaryShareInfo(this), null);
                break;
            case R.id.sendMsgBtn:
                String input = commentEdit.getText().toString();
                // Empty input shows a toast and sends nothing.
                if (!StringUtils.isEmptyString(input))
                {
                    RequestParams params;
                    String str_url;
                    String nickName = UserSession.getInstance()
                            .getNickName();
                    // Mode 1 posts a topic comment with the reply target, sender and topic owner,
                    // and other modes post a reply carrying the content type.
                    if (mode == 1)
                    {
                        params = ParamsBuilder.commentTopicParams(
                                String.valueOf(content.getId()),
                                input,
                                replyMemberId, replyMemberName,
                                UserSession.getInstance().getMemberId(), nickName,
                                content.getMemberId());
                        str_url = "http://www.app.example/api/commentTopic.htm";
                    } else
                    {
                        params = ParamsBuilder
                                .replyParams(String.valueOf(content.getId()),
                                        UserSession.getInstance()
                                                .getMemberId(),
                                        content.getContentType(),
                                        input, replyMemberId);
                        str_url = "http://www.app.example/api/reply.htm";
                    }
                    // The local comment uses the current user and a "just now" time before any
                    // response arrives, and is kept in pendingComment.
                    MComment myComment = new MComment();
                    myComment.setAtMemberId(replyMemberId);
                    myComment.setAtMenberName(replyMemberName);
                    myComment.setContent(input);
                    myComment.setAvatar(UserSession.getInstance()
                            .getAvatar());
                    myComment.setMemberId(UserSession.getInstance().getMemberId());
                    myComment.setName(nickName);
                    myComment.setTime(getResources().getString(
                            R.string.just_now));
                    pendingComment = myComment;
                    WaitingDialogUtil.createAndShowWaitingDialog(TopicDetailActivity.this,
                            R.string.wait_please);
                    ApiClient.post(str_url, params, commentHandler);
                } else
                {
                    WickToastUtil.customToast(TopicDetailActivity.this,
                            R.string.input_comment_please);
                }
                break;
            case R.id.masterSymbol:
                // The owner's profile opens only once content has been loaded.
                if (content != null)
                {
                    Intent intent1 = new Intent(getApplicationContext(),
                            PersonalActivity.class);
                    intent1.putExtra("ownerMemberId",
                            content.getMemberId());
                    intent1.putExtra("visiterMemberId", UserSession.getInstance()
                            .getMemberId());
                    startActivity(intent1);
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.in_from_left,
                        R.anim.out_to_right);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Dereferences content, so it must be called after the detail is loaded; for example, "K"
     * gives 3, and any unlisted type gives 0.
     */
    final int getContentMode()
    {
        // CN -> 1, D -> 2, N/K/C -> 3, otherwise 0
        if ("CN".equals(content.getContentType()))
            return 1;
        else if ("D".equals(content.getContentType()))
            return 2;
        else if ("N".equals(content.getContentType())
                ||
                "K".equals(content.getContentType())
                ||
                "C".equals(content.getContentType()))
        {
            return 3;
        }
        return 0;
    }

    private static final int pageSize = 24;

    /**
     * Only comments from one fixed member id get a photo, which is a drawable named by a random
     * dog_varietys entry with question_mark as the default id; repeated calls can pick different
     * pictures.
     */
    private void assignRandomPhotos(List<MComment> temp)
    {
        for (MComment comment : temp)
        {
            if ("AQ1201292926".equals(comment.getMemberId()))
            {
                comment.setPhotoId(LoadResUtil.loadByName(this,
                        dogVarieties[randomIndex(dogVarieties.length)],
                        "drawable",
                        getPackageName(),
                        R.drawable.question_mark));
            }
        }
    }

    private int randomIndex(int length)
    {
        // Math.random() is below 1, so the result lies in 0 to length-1; for length 10 and 0.97,
        // the index is 9, and an empty array would make the caller's lookup fail.
        return (int) (Math.random() * length);
    }

    class AvatarHolder
    {
        ImageView imageView;
    }

    /**
     * Position 0 is handled as the header, which opens the group screen with the template id in
     * mode 1; other positions are shifted down by one to index commentAdapter.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        if (position == 0)
        {
            if (mode == 1)
            {
                Intent intent = new Intent(TopicDetailActivity.this,
                        GrounpShowActivity.class);
                intent.putExtra("template", content.getTemplateId());
                intent.putExtra("canGoBack", true);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_to_left);
            }
        }
        // 评论
        else
        {
            final Object obj = commentAdapter.getItem(position - 1);
            if (obj instanceof MComment)
            {
                final MComment comment = (MComment) obj;
                // Tapping your own comment does nothing; another member's comment prefills a
                // quoted reply, so name Bo and content hi become "//@Bo:hi".
                if (!comment.getMemberId().equals(UserSession.getInstance().getMemberId()))
                {
                    String content = "//@" + comment.getName() + ":"
                            + comment.getContent();
                    replyTo(true, content, comment.getMemberId(), comment.getName());
                }
            }
        }
    }

    /**
     * Focuses the comment box, shows the keyboard and fills the text, then records whom the next
     * send replies to.
     */
    public void replyTo(boolean local, String content, String memberId,
            String memberName)
    {
        commentEdit.requestFocus();
        inputMethodManager.showSoftInput(commentEdit, 0);
        setInputText(local, content);
        replyMemberId = memberId;
        replyMemberName = memberName;
    }

    private void setInputText(boolean local, String content)
    {
        // With local true and null content the field is emptied; with local false and null content
        // the existing text stays.
        if (local)
        {
            commentEdit.setText("");
        }

        if (content != null)
        {
            commentEdit.setText(content);
        }
    }

    /**
     * Grid adapter over short image paths; setImageUrls copies the given paths into its own list,
     * and the grid shows them once notifyDataSetChanged is called.
     */
    class ImageUrlAdapter extends BaseAdapter implements View.OnClickListener
    {
        private ArrayList<String> imageUrls = new ArrayList<String>();

        public Object getItem(int position)
        {
            return getImageUrl(position);
        }

        public int getCount()
        {
            return imageUrls.size();
        }

        public ArrayList<String> getImageUrls()
        {
            // Returns the adapter's live list, not a copy.
            return imageUrls;
        }

        public void setImageUrls(List<String> urls)
        {
            imageUrls.clear();
            imageUrls.addAll(urls);
        }

        public String getImageUrl(int position)
        {
            return imageUrls.get(position);
        }

        public long getItemId(int position)
        {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            ImageHolder holder;

            if (convertView == null)
            {
                holder = new ImageHolder();

                // Inflating against the parent without attaching gives the row layout params,
                // which are then forced to 80 dp high.
                convertView = layoutInflater.inflate(
                        R.layout.imageview_diary, parent,
                        false);
                ViewGroup.LayoutParams layoutParams = convertView
                        .getLayoutParams();
                layoutParams.height = ScreenUtils.dp2px(80);

                convertView.setLayoutParams(layoutParams);

                holder.imageView = (ImageView) convertView
                        .findViewById(R.id.gridViewItem);

                holder.imageView
                        .setOnClickListener(ImageUrlAdapter.this);

                convertView.setTag(holder);
            } else
            {

                holder = (ImageHolder) convertView.getTag();
            }

            String remotePath = imageUrls.get(position);
            // The position is re-tagged on every bind because recycled views move between
            // positions; onClick reads it back.
            holder.imageView.setTag(R.id.tag_first, position);
            // Formats the short path into the host's sized thumbnail address.
            ImageLoader2.getInstance().displayImage(String.format(
                    "http://pic.app.example/%s!app184",
                    remotePath), holder.imageView);

            return convertView;
        }

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.gridViewItem:
                {
                    int position = (Integer) v.getTag(R.id.tag_first);
                    Intent intent = new Intent(
                            TopicDetailActivity.this, GalleryUrlActivity.class);

                    // The gallery gets full addresses for every image, the tapped index, and the
                    // tapped view's screen position and size.
                    intent.putStringArrayListExtra(
                            "remotePaths",
                            toFullUrls(imageUrls));
                    intent.putExtra("position", position);
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    intent.putExtra("locationX", location[0]);
                    intent.putExtra("locationY", location[1]);
                    intent.putExtra("width", v.getWidth());
                    intent.putExtra("height", v.getHeight());
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right,
                            0);
                    break;
                }
            }
        }

        /**
         * Prefixes each short path with the image host and a slash, so "a/b.jpg" becomes the host
         * followed by "/a/b.jpg".
         */
        private ArrayList<String> toFullUrls(ArrayList<String> shortUrls)
        {
            ArrayList<String> out = new ArrayList<String>();
            for (int i = 0; i < shortUrls.size(); i++)
            {
                out.add("http://pic.app.example/"
                        + shortUrls.get(i));
            }
            return out;
        }

        class ImageHolder
        {
            ImageView imageView;
        }
    }
}
