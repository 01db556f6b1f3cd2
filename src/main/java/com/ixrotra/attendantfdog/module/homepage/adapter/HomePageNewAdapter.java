/*
 * Feeds the home page list: each row is an item from the AbstractDataProvider, and its view type
 * (0 to 9) picks a layout, the bean class the item is cast to, and a click target. getItemViewType
 * reads the type from the item, createItemViewHolder inflates the matching layout, and
 * MyViewHolder finds that layout's views and wires clicks that look the item up again by the
 * holder's current position. bindItemViewHolder then fills those views from the bean. The swipe
 * callbacks of the advanced RecyclerView library read each item's swipe reaction type, then remove
 * or pin the item and tell the EventListener. Two helpers format a type label and an age text.
 */
package com.ixrotra.attendantfdog.module.homepage.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.common.data.AbstractDataProvider;
import com.ixrotra.attendantfdog.common.utils.AdapterUtils;
import com.ixrotra.attendantfdog.entity.MHomePageInfoResp;
import com.ixrotra.attendantfdog.module.homepage.activity.IncidentDetailActivity;
import com.ixrotra.attendantfdog.module.homepage.activity.IncidentManageActivity;
import com.ixrotra.attendantfdog.module.homepage.activity.PeriodDetailActivity;
import com.ixrotra.attendantfdog.module.homepage.activity.RemindEditorActivity;
import com.ixrotra.attendantfdog.module.homepage.bean.MColumn;
import com.ixrotra.attendantfdog.module.homepage.bean.MGoods;
import com.ixrotra.attendantfdog.module.homepage.bean.MInterlocution;
import com.ixrotra.attendantfdog.module.homepage.bean.MLecture;
import com.ixrotra.attendantfdog.module.homepage.bean.MNotice;
import com.ixrotra.attendantfdog.module.homepage.bean.MNwangxun;
import com.ixrotra.attendantfdog.module.homepage.bean.MPeriod;
import com.ixrotra.attendantfdog.module.homepage.bean.MTitle;
import com.ixrotra.attendantfdog.module.homepage.interf.IHomeRecommend;
import com.ixrotra.attendantfdog.module.integration.activity.YouzanGoodAcitivity;
import com.ixrotra.attendantfdog.module.question.activity.NewQuestionDetailActivity;
import com.ixrotra.attendantfdog.module.question.view.SpecialTopicDetailImpActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.GroupSimpleDetailActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.domain.User;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.UserUtils;
import com.ixrotra.attendantfdog.module.square.activity.LectureListActivity;
import com.ixrotra.attendantfdog.module.square.activity.QuestionListActivity;
import com.ixrotra.attendantfdog.module.square.activity.WangxunActivity;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.activity.AlertTypeChooseActivity;
import com.ixrotra.attendantfdog.utils.StringSetColorUtil;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.google.gson.Gson;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONObject;

public class HomePageNewAdapter extends RecyclerView.Adapter<HomePageNewAdapter.MyViewHolder> implements SwipeableItemAdapter<HomePageNewAdapter.MyViewHolder> {
    /**
     * Log tag used by the debug messages of the swipe result and after-swipe callbacks.
     */
    private static final String logTag = "MySwipeableItemAdapter";
    /**
     * Single Universal Image Loader instance through which every remote picture in the rows is
     * loaded into its ImageView.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Host screen: it supplies resources and dialogs, and it starts every detail activity, some of
     * them for a result with request code 5 or 6.
     */
    private Activity activity;
    /**
     * Asked to refresh the recommendations after the server accepts a reminder as done.
     */
    private IHomeRecommend homeRecommend;
    /**
     * Backs the item count, view types, binding, click lookups and swipe handling; every lookup
     * goes by adapter position, so positions must match the provider's order.
     */
    private AbstractDataProvider dataProvider;
    private HomePageNewAdapter.EventListener eventListener;
    /**
     * Built in the constructor; forwards the clicked view itself to the EventListener with live
     * set to true.
     */
    private View.OnClickListener itemClickListener;
    /**
     * Built in the constructor; forwards the recycler row that contains the clicked view, not the
     * view, with live set to false.
     */
    private View.OnClickListener buttonClickListener;
    public ImageView headerImage;
    public View headerView;

    public HomePageNewAdapter(Activity activity, AbstractDataProvider dataProvider, IHomeRecommend homeRecommend) {
        this.activity = activity;
        this.dataProvider = dataProvider;
        this.homeRecommend = homeRecommend;
        // Both listeners only forward to onItemClicked or onItemPinClicked, which do nothing while
        // no EventListener is set.
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClicked(view);
            }
        };
        buttonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemPinClicked(v);
            }
        };
        // Stable ids come from getItemId, which returns the position, so an id follows the slot in
        // the list and not the item held there.
        setHasStableIds(true);
    }

    public AbstractDataProvider getDataProvider() {
        return dataProvider;
    }

    /**
     * Swapping the provider does not notify the adapter's observers by itself, and getItemCount
     * reads the new provider at once.
     */
    public void setDataProvider(AbstractDataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    /**
     * Receives swipe results and forwarded clicks; each call is skipped while no listener is set.
     */
    public interface EventListener {
        /**
         * Called after the swiped item was removed from the provider and the removal was notified,
         * with the position it had before removal.
         */
        void onItemRemoved(int position);

        /**
         * Called after the item was marked pinned and its row was notified as changed.
         */
        void onItemPinned(int position);

        /**
         * live is true for a plain item click and false for a pin button click, which passes the
         * enclosing row instead of the clicked view.
         */
        void onItemClicked(View view, boolean live);

    }

    private void onItemClicked(View v) {
        if (eventListener != null) {
            eventListener.onItemClicked(v, true);
        }
    }

    /**
     * AdapterUtils.findRecyclerChild turns the clicked inner view into the row view the listener
     * receives.
     */
    private void onItemPinClicked(View v) {
        if (eventListener != null) {
            eventListener.onItemClicked(AdapterUtils.findRecyclerChild(v), false);
        }
    }

    /**
     * Returns the item's own view type, except that a news row (6) directly after a title row (8)
     * becomes 5, so the first news entry under a heading uses the header layout. Example: types 8,
     * 6, 6 map to 8, 5, 6; a 6 after another 6 stays 6, and a 6 after any type other than 8 stays
     * 6.
     */
    @Override
    public int getItemViewType(int position) {
        if (dataProvider.getItem(position).getViewType() == 6
                && dataProvider.getItem(position - 1).getViewType() == 8) {  // wangxun-header
            return 5;
        } else {
            return dataProvider.getItem(position).getViewType();
        }
    }

    @Override
    public HomePageNewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Inflates one layout per view type without attaching it to the parent, and hands the same
     * viewType to MyViewHolder so it finds that layout's views. Mapping: 0 period, 1 incident, 2
     * topic, 3 lecture, 4 goods, 5 news header, 6 news, 7 question with up to three pictures, 8
     * title, 9 no incident.
     */
    public MyViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case 0:
                view = layoutInflater.inflate(R.layout.list_period_item, parent, false);
                break;
            case 1:
                view = layoutInflater.inflate(R.layout.list_incident_item, parent, false);
                break;
            case 2:
                view = layoutInflater.inflate(R.layout.list_topic_item, parent, false);
                break;
            case 3:
                view = layoutInflater.inflate(R.layout.list_lecture_item, parent, false);
                break;
            case 4:
                view = layoutInflater.inflate(R.layout.list_appliance_item, parent, false);
                break;
            case 5:
                view = layoutInflater.inflate(R.layout.list_wangxun_head_item, parent, false);
                break;
            case 6:
                view = layoutInflater.inflate(R.layout.list_wangxun_item, parent, false);
                break;
            case 7:
                view = layoutInflater.inflate(R.layout.row_question_item_three_pic, parent, false);
                break;
            case 8:
                view = layoutInflater.inflate(R.layout.list_title_item, parent, false);
                break;
            case 9:
                view = layoutInflater.inflate(R.layout.list_no_incident, parent, false);
                break;
            // Unknown types fall back to the title layout, but MyViewHolder has no case for them,
            // so none of its view fields are found and bind leaves such a row as inflated.
            default:
                view = layoutInflater.inflate(R.layout.list_title_item, parent, false);
                break;
        }

        // The raw viewType is passed, not the layout chosen, so the holder's field lookup matches
        // the type the RecyclerView will bind it with.
        return new MyViewHolder(view,viewType);
    }

    /**
     * Looks up the user entry keyed item_new_friends in the application's user map and returns its
     * count, or 0 when that entry is absent.
     */
    public int getNewFriendsCount() {
        return AttendantFDogApp.getInstance().getUsers().get("item_new_friends") != null ? AttendantFDogApp.getInstance().getUsers().get("item_new_friends").getCount() : 0;
    }

    @TargetApi(16)
    @Override
    public void onBindViewHolder(HomePageNewAdapter.MyViewHolder holder, int position) {
        // Delegates to bindItemViewHolder, which does the per-type work.
        bindItemViewHolder(holder, position);
    }

    /**
     * Recomputes the view type for the position and casts the item to the bean for that type, so
     * the item at a position must be of the class its type implies or the cast throws
     * ClassCastException. Each branch sets every view it shows or hides, since holders are reused
     * for other items of the same type. Types with no case, such as unknown ones, bind nothing.
     */
    @TargetApi(16)
    public void bindItemViewHolder(MyViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0: {
                MPeriod data = (MPeriod) dataProvider.getItem(position);
                // Period row, split by the start day. A start of 0 or less shows the begin text; a
                // positive start equal to the total shows the last-day text; any other positive
                // start shows the days left. In every case the notice title is coloured blue.
                if (data.getStartDays() <= 0) {
                    SpannableStringBuilder stringBuilder = StringSetColorUtil.highlightText(String.format(activity.getResources().getString(R.string.period_begin), data.getNoticeTitle())
                            , data.getNoticeTitle(), activity.getResources().getColor(R.color.common_blue));
                    holder.periodText.setText(stringBuilder);
                } else if (data.getStartDays() > 0 && (data.getTotalDays() - data.getStartDays()) == 0) {
                    SpannableStringBuilder stringBuilder = StringSetColorUtil.highlightText(String.format(activity.getResources().getString(R.string.period_last), data.getNoticeTitle())
                            , data.getNoticeTitle(), activity.getResources().getColor(R.color.common_blue));
                    holder.periodText.setText(stringBuilder);
                } else if (data.getStartDays() > 0) {
                    // Days left is total minus start. Example: total 10 and start 3 give 7.
                    Spannable stringBuilder = StringSetColorUtil.highlightText(String.format(activity.getResources().getString(R.string.period_away), data.getNoticeTitle(), (data.getTotalDays() - data.getStartDays()))
                            , data.getNoticeTitle(), activity.getResources().getColor(R.color.common_blue));
                    // Colours the remaining-day number with the theme colour. The span ends one
                    // character before the end of the formatted text and is as long as the number,
                    // so it relies on the format ending with the number followed by one character.
                    // Example: 7 is one digit, so the span covers length-2 to length-1.
                    stringBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.common_theme)),
                            stringBuilder.length() - 1 - String.valueOf(data.getTotalDays() - data.getStartDays()).length(), stringBuilder.length() - 1,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    holder.periodText.setText(stringBuilder);
                }
            }
            break;
            case 1: {
                // Any waiting dialog, such as the one shown while a reminder is being confirmed,
                // is closed whenever an incident row is bound.
                WaitingDialogUtil.closeWaitingDialog();
                MNotice data = (MNotice) dataProvider.getItem(position);
                // Due today: the 今天 part is highlighted green, then the title is coloured blue by
                // a span ending one character before the end and as long as the title. The add
                // button is shown and the day count is hidden.
                if (data.getRemainDays() == 0) {
                    Spannable stringBuilder = StringSetColorUtil.highlightText(String.format(activity.getResources().getString(R.string.incident_today), data.getNoticeTitle())
                            , "今天", activity.getResources().getColor(R.color.common_green));
                    stringBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.common_blue)),
                            stringBuilder.length() - 1 - data.getNoticeTitle().length(), stringBuilder.length() - 1,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    holder.contentText.setText(stringBuilder);
                    holder.addButton.setVisibility(View.VISIBLE);
                    holder.daysText.setVisibility(View.GONE);
                } else if (data.getRemainDays() < 0) {
                    holder.contentText.setText(StringSetColorUtil.highlightText(String.format(activity.getResources().getString(R.string.incident_over), data.getNoticeTitle())
                            , data.getNoticeTitle(), activity.getResources().getColor(R.color.common_blue)));
                    holder.addButton.setVisibility(View.GONE);
                    holder.daysText.setVisibility(View.VISIBLE);
                    holder.daysText.setText(StringSetColorUtil.setAbsoluteSize(String.valueOf(0 - data.getRemainDays()) + "天", 25, 0, String.valueOf(0 - data.getRemainDays()).length()));
                    holder.daysText.setTextColor(activity.getResources().getColor(R.color.common_red));
                } else {
                    holder.addButton.setVisibility(View.GONE);
                    holder.contentText.setText(StringSetColorUtil.highlightText(String.format(activity.getResources().getString(R.string.incident_away), data.getNoticeTitle())
                            , data.getNoticeTitle(), activity.getResources().getColor(R.color.common_blue)));
                    holder.daysText.setVisibility(View.VISIBLE);
                    holder.daysText.setText(StringSetColorUtil.setAbsoluteSize(String.valueOf(data.getRemainDays()) + "天", 25, 0, String.valueOf(data.getRemainDays()).length()));
                    holder.daysText.setTextColor(activity.getResources().getColor(R.color.common_green));
                }
            }
            break;
            case 2: {
                MColumn data = (MColumn) dataProvider.getItem(position);
                // The column's picture value is filled into the notice template URL format before
                // loading into the topic image.
                this.imageLoader.displayImage(String.format(CommConstants.noticeTemplateImage640Format, data.getRecommandAndPic()), holder.topicImage);
                holder.titleText.setText(data.getNoticeName());
                holder.descText.setText(data.getRecommandDesc());
            }
            break;
            case 4: {
                MGoods data = (MGoods) dataProvider.getItem(position);
                this.imageLoader.displayImage(String.format(CommConstants.imageUrl640Format, data.getPic()), holder.appImage);
                holder.titleText.setText(data.getTitle());
                holder.descText.setText(data.getAbstr());
                holder.tagText.setText(data.getTypeDesc());
                // The price is prefixed by the two characters ¥ and a space, so the size-35 span
                // runs from index 2 to 2 plus the price length. Example: price 99 gives ¥ 99 and a
                // span over indices 2 to 4, the digits only.
                holder.appPriceText.setText(StringSetColorUtil.setAbsoluteSize("¥ " + data.getPrice(), 35, 2, data.getPrice().length() + 2));
            }
            break;
            case 3: {
                MLecture data = (MLecture) dataProvider.getItem(position);
                // Takes the first lecture picture, so the picture list is expected to hold at
                // least one entry.
                this.imageLoader.displayImage(CommConstants.commImageBaseUrl + data.getPics().get(0), holder.lectureImage);
                holder.titleText.setText(data.getSubject());
                // The booking button reflects group membership: green with the booking text for
                // non-members, grey with the booked text for members.
                if (!data.getGroupInfo().isMember()) {
                    holder.orderButton.setText("预约听课");
                    holder.orderButton.setBackground(activity.getResources().getDrawable(R.drawable.shape_bg_common_green));
                } else {
                    holder.orderButton.setText("已预约");
                    holder.orderButton.setBackground(activity.getResources().getDrawable(R.drawable.shape_bg_common_grey));
                }
                holder.masterText.setText(data.getLecturer());
                holder.timeText.setText(data.getLectureTimeDesc());
                // Seat text is online count slash member count with the online part in red.
                // Example: 12 online of 50 members shows 12/50 with 12 highlighted.
                holder.seatText.setText(StringSetColorUtil.highlightText(String.valueOf(data.getGroupInfo().getOnlineNum()) + "/" + data.getGroupInfo().getMemberCount(),
                        String.valueOf(data.getGroupInfo().getOnlineNum()), activity.getResources().getColor(R.color.common_red)));
            }
            break;
            case 5: {
                MNwangxun data = (MNwangxun) dataProvider.getItem(position);
                // Loads the first news picture, so the header row's picture list is expected to
                // hold at least one entry.
                this.imageLoader.displayImage(String.format(CommConstants.commImageApp184Format, data.getPicList().get(0)), holder.wangxunImage);
                holder.titleText.setText(data.getTitle());
            }
            break;
            case 6: {
                MNwangxun data = (MNwangxun) dataProvider.getItem(position);
                // Clears the previously loaded image when the list is empty, because the view is
                // recycled.
                if (data.getPicList().size() != 0) {
                    this.imageLoader.displayImage(String.format(CommConstants.commImageApp184Format, data.getPicList().get(0)), holder.wangxunImage);
                } else {
                    // cancelDisplayTask stops a load still running for this view, so a late
                    // picture from the item it showed before cannot replace the cleared image.
                    this.imageLoader.cancelDisplayTask(holder.wangxunImage);
                    holder.wangxunImage.setImageDrawable(null);
                }
                holder.titleText.setText(data.getTitle());
            }
            break;
            case 7: {
                MInterlocution data = (MInterlocution) dataProvider.getItem(position);
                // Avatar loading is left to UserUtils with the member id and the avatar value.
                UserUtils.setUserAvatar(activity, data.getMemberId(), data.getAvatar(), holder.avatarImage);
                holder.userNameText.setText(data.getDogName());
                // Status D shows the tag label in place of the credit; any other status shows the
                // credit amount followed by 管家币.
                if ("D".equals(data.getStatus())) {
                    holder.tagText.setVisibility(View.VISIBLE);
                    holder.creditText.setVisibility(View.GONE);
                } else {
                    holder.tagText.setVisibility(View.GONE);
                    holder.creditText.setVisibility(View.VISIBLE);
                    holder.creditText.setText(data.getCredit() + "管家币");
                }
                // An empty answer hides the answer line; otherwise it is shown prefixed with 答：.
                if (StringUtils.isEmptyString(data.getAnswer())) {
                    holder.answerText.setVisibility(View.GONE);
                } else {
                    holder.answerText.setVisibility(View.VISIBLE);
                    holder.answerText.setText("答：" + data.getAnswer());
                }
                // The tag description in 【】 is put before the question, and that bracketed part is
                // coloured with the theme colour.
                holder.questionText.setText(StringSetColorUtil.highlightText("【" + data.getTagDesc() + "】" + data.getQuestion(), "【" + data.getTagDesc() + "】", activity.getResources().getColor(R.color.common_theme)));
                // Pictures fill up to three slots. With one or two, the unused slots are
                // INVISIBLE, so they still take their space and the shown ones keep their size;
                // with none, all three are GONE and the picture area collapses; with three or
                // more, the first three are loaded and the rest are not shown.
                if (data.getPicList().size() == 1) {
                    this.imageLoader.displayImage(String.format(CommConstants.imageUrl640Format, data.getPicList().get(0)), holder.pic1Image);
                    holder.pic1Image.setVisibility(View.VISIBLE);
                    holder.pic2Image.setVisibility(View.INVISIBLE);
                    holder.pic3Image.setVisibility(View.INVISIBLE);
                } else if (data.getPicList().size() == 2) {
                    // Each slot gets the picture with the same index; loads run from the last slot
                    // back to the first.
                    this.imageLoader.displayImage(String.format(CommConstants.imageUrl640Format, data.getPicList().get(1)), holder.pic2Image);
                    this.imageLoader.displayImage(String.format(CommConstants.imageUrl640Format, data.getPicList().get(0)), holder.pic1Image);
                    holder.pic1Image.setVisibility(View.VISIBLE);
                    holder.pic2Image.setVisibility(View.VISIBLE);
                    holder.pic3Image.setVisibility(View.INVISIBLE);
                } else if (data.getPicList().size() == 0) {
                    holder.pic1Image.setVisibility(View.GONE);
                    holder.pic2Image.setVisibility(View.GONE);
                    holder.pic3Image.setVisibility(View.GONE);
                } else {
                    this.imageLoader.displayImage(String.format(CommConstants.imageUrl640Format, data.getPicList().get(2)), holder.pic3Image);
                    this.imageLoader.displayImage(String.format(CommConstants.imageUrl640Format, data.getPicList().get(1)), holder.pic2Image);
                    this.imageLoader.displayImage(String.format(CommConstants.imageUrl640Format, data.getPicList().get(0)), holder.pic1Image);
                    holder.pic1Image.setVisibility(View.VISIBLE);
                    holder.pic2Image.setVisibility(View.VISIBLE);
                    holder.pic3Image.setVisibility(View.VISIBLE);
                }
            }
            break;
            case 8: {
                MTitle data = (MTitle) dataProvider.getItem(position);
                holder.titleText.setText(data.getTitle());
                holder.iconImage.setImageResource(data.getDrawable());
                // A title with an empty tag hides the tag link. Otherwise the tag text shows and
                // the item's type is stored as the view tag, which MyViewHolder.onClick casts to
                // Integer to pick the destination screen.
                if (StringUtils.isEmptyString(data.getTag())) {
                    holder.tagText.setVisibility(View.GONE);
                } else {
                    holder.tagText.setVisibility(View.VISIBLE);
                    holder.tagText.setText(data.getTag());
                    holder.tagText.setTag(data.getType());
                }
            }
            break;
            case 9: {
                // The empty-reminder row highlights 管理 in the theme colour; tapping the row opens
                // incident management for result 5.
                holder.emptyText.setText(StringSetColorUtil.highlightText("暂时没有提醒，点击“管理”添加", "管理", activity.getResources().getColor(R.color.common_theme)));
            }
            break;
        }
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the provider, so removals must go through the provider
        // before the adapter is notified.
        return dataProvider.getCount();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int onGetSwipeReactionType(HomePageNewAdapter.MyViewHolder holder, int position, int homeRecommendFragmentState) {
        return getSwipeReaction(holder, position, homeRecommendFragmentState);
    }

    /**
     * Uses the holder's current position, not the position argument. Rows after the first return
     * whatever swipe reaction type their item carries.
     */
    public int getSwipeReaction(HomePageNewAdapter.MyViewHolder holder, int position, int homeRecommendFragmentState) {
        // the first row can never be swiped
        if (holder.getPosition() == 0) {
            return -1;
        } else {
            return dataProvider.getItem(holder.getPosition()).getSwipeReactionType();
        }
    }

    @Override
    public void onSetSwipeBackground(HomePageNewAdapter.MyViewHolder holder, int homeRecommendFragmentType) {
        setSwipeBackground(holder, homeRecommendFragmentType);
    }

    /**
     * Maps the swipe background state to a drawable: 0 neutral, 1 left, 2 right. Any other value
     * returns before touching the view, so the current background stays.
     */
    public void setSwipeBackground(HomePageNewAdapter.MyViewHolder holder, int homeRecommendFragmentType) {
        int bgRes = 0;
        switch (homeRecommendFragmentType) {
            case 0:
                bgRes = R.drawable.bg_swipe_item_neutral;
                break;
            case 1:
                bgRes = R.drawable.bg_swipe_item_left;
                break;
            case 2:
                bgRes = R.drawable.bg_swipe_item_right;
                break;
            default:
                return;
        }
        holder.itemView.setBackgroundResource(bgRes);
    }

    @Override
    public int onSwipeItem(HomePageNewAdapter.MyViewHolder holder, int homeRecommendFragmentType) {
        return createViewHolderResult(holder, homeRecommendFragmentType);
    }

    /**
     * Logs the swipe result and maps it: 2 stays 2, 3 becomes 1, and every other value, including
     * 1, becomes 0.
     */
    public int createViewHolderResult(HomePageNewAdapter.MyViewHolder holder, int homeRecommendFragmentType) {
        Log.d(logTag, "onSwipeItem(result = " + homeRecommendFragmentType + ")");
        switch (homeRecommendFragmentType) {
            case 2:
                return 2;
            case 3:
                return 1;
            default:
                return 0;
        }
    }

    @Override
    public void onPerformAfterSwipeReaction(HomePageNewAdapter.MyViewHolder holder, int humeRecommendFragmentResult, int humeRecommendFragmentReaction) {
        performAfterSwipeReaction(holder, humeRecommendFragmentResult, humeRecommendFragmentReaction);
    }

    /**
     * Acts on the reaction after a swipe ends, at the holder's current position. Reaction 1
     * removes, 2 pins, and any other value unpins.
     */
    public void performAfterSwipeReaction(HomePageNewAdapter.MyViewHolder holder, int homeRecommendFragmentResult, int homeRecommendFragmentReaction) {
        Log.d(logTag, "onPerformAfterSwipeReaction(result = " + homeRecommendFragmentResult + ", reaction = " + homeRecommendFragmentReaction + ")");

        final int position = holder.getPosition();
        // The item is fetched before any removal so the pin branches can still change its flag.
        final AbstractDataProvider.Data item = dataProvider.getItem(position);

        if (homeRecommendFragmentReaction == 1) {
            // The provider is changed before notifyItemRemoved so the count the RecyclerView reads
            // afterwards already matches; the listener then gets the position the item had.
            dataProvider.removeItem(position);
            notifyItemRemoved(position);

            if (eventListener != null) {
                eventListener.onItemRemoved(position);
            }
        } else if (homeRecommendFragmentReaction == 2) {
            // Marks the item pinned and rebinds its row through notifyItemChanged before telling
            // the listener.
            item.setPinnedToSwipeLeft(true);
            notifyItemChanged(position);

            if (eventListener != null) {
                eventListener.onItemPinned(position);
            }
        } else {
            // Clears the pinned flag without notifying, so the row is not rebound here.
            item.setPinnedToSwipeLeft(false);
        }
    }

    public EventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(HomePageNewAdapter.EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * One holder class serves all row types; only the fields for its own type are looked up and
     * the rest stay null, so binding must use the type the holder was created with. It also acts
     * as click listener for the incident add button and the title tag.
     */
    public class MyViewHolder extends AbstractSwipeableItemViewHolder implements View.OnClickListener{
        public ViewGroup swipeableContainer;
        View headerView;
        View footerView;
        RecyclerView nestedList;
        public View rootView;
        public TextView emptyText;
        ImageView topicImage;
        TextView periodText,contentText,titleText,timeText,masterText,seatText,descText,orderButton;
        ImageView addButton;
        TextView daysText,tagText;
        ImageView lectureImage;
        ImageView appImage;
        TextView appPriceText;
        ImageView wangxunImage;
        TextView extraTextA,extraTextB,extraTextC;
        ImageView extraImageA,extraImageB,extraImageC,extraImageD,iconImage,avatarImage;
        TextView userNameText,creditText,questionText,answerText;
        ImageView pic1Image,pic2Image,pic3Image;

        /**
         * Each case finds its views and sets a click listener. Listeners call getPosition() when
         * clicked, not while constructing, because the holder is reused for other positions of the
         * same type.
         */
        public MyViewHolder(View itemView,int viewType) {
            super(itemView);

            switch (viewType){
                case 0:
                    periodText = (TextView)itemView.findViewById(R.id.period);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MPeriod period = (MPeriod)dataProvider.getItem(getPosition());

                            Intent detailIntent = new Intent(activity,PeriodDetailActivity.class);
                            detailIntent.putExtra("participateId",period.getParticipateId());
                            // isCur is N when start days are 0 or less, the case bind shows with
                            // the begin text, and Y for any positive start.
                            detailIntent.putExtra("isCur",period.getStartDays()<=0?"N":"Y");
                            detailIntent.putExtra("type",period.getType());
                            activity.startActivity(detailIntent);
                        }
                    });
                    break;
                case 1:
                    contentText = (TextView)itemView.findViewById(R.id.contentText);
                    addButton = (ImageView)itemView.findViewById(R.id.addBtn);
                    daysText= (TextView)itemView.findViewById(R.id.daysText);
                    // The add button goes to the holder's own onClick, which asks before
                    // confirming the reminder.
                    addButton.setOnClickListener(this);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MNotice notice = (MNotice)dataProvider.getItem(getPosition());
                            Intent alertDetailIntent = new Intent(activity, IncidentDetailActivity.class);
                            alertDetailIntent.putExtra("hasShare", true);
                            alertDetailIntent.putExtra("title", notice.getNoticeTitle());
                            alertDetailIntent.putExtra("alertId", notice.getId());
                            alertDetailIntent.putExtra("isAlert", true);
                            alertDetailIntent.putExtra("participateId",notice.getParticipateId());
                            // Request code 5 is also used by both incident management launches in
                            // this class.
                            activity.startActivityForResult(alertDetailIntent,5);

                        }
                    });
                    break;
                case 2:
                    titleText = (TextView)itemView.findViewById(R.id.topicName);
                    topicImage = (ImageView)itemView.findViewById(R.id.topicImage);
                    descText = (TextView)itemView.findViewById(R.id.topicDesc);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MColumn column = (MColumn) dataProvider.getItem(getPosition());
                            // A query string with the session member id and the column id is
                            // filled into the column URL format.
                            String loadURL = String.format(CommConstants.columnUrl, "?memberId=" + Session.getInstance().getMemberId2() + "&id=" + column.getId());
                            Intent intent = new Intent(activity,SpecialTopicDetailImpActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("loadUrl", loadURL);
                            intent.putExtra("title", column.getNoticeName());
                            // The id goes through String.valueOf and Integer.parseInt, so it must
                            // be a whole number within int range or parsing throws
                            // NumberFormatException.
                            intent.putExtra("id", Integer.parseInt(String.valueOf(column.getId())));
                            activity.startActivity(intent);
                        }
                    });
                    break;
                case 3:
                    lectureImage = (ImageView)itemView.findViewById(R.id.lectureImage);
                    titleText = (TextView)itemView.findViewById(R.id.lectureTitle);
                    masterText = (TextView)itemView.findViewById(R.id.lectureMaster);
                    timeText = (TextView)itemView.findViewById(R.id.lectureTime);
                    seatText = (TextView)itemView.findViewById(R.id.lectureSeat);
                    orderButton = (TextView)itemView.findViewById(R.id.order);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MLecture lecture = (MLecture) dataProvider.getItem(getPosition());
                            // The text passed to the group screen depends on membership, matching
                            // the booked state bind shows on the order button.
                            String buttonText = lecture.getGroupInfo().isMember() ? "已预约，点击前往" : "预约大讲堂";
                            Intent groupIntent = new Intent(activity, GroupSimpleDetailActivity.class);
                            groupIntent.putExtra("group_name", lecture.getGroupInfo().getGroupName());
                            groupIntent.putExtra("group_id", lecture.getGroupInfo().getGroupId());
                            groupIntent.putExtra("button_text", buttonText);
                            activity.startActivityForResult(groupIntent,6);
                        }
                    });
                    break;
                case 4:
                    appPriceText = (TextView)itemView.findViewById(R.id.appPrice);
                    titleText = (TextView)itemView.findViewById(R.id.appTitle);
                    appImage = (ImageView)itemView.findViewById(R.id.appImage);
                    descText = (TextView)itemView.findViewById(R.id.appDesc);
                    tagText = (TextView)itemView.findViewById(R.id.tag);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MGoods goods = (MGoods)dataProvider.getItem(getPosition());
                            Intent youzanIntent = new Intent(activity, YouzanGoodAcitivity.class);
                            // Goods rows open the goods screen with the item's own shopping URL.
                            youzanIntent.putExtra("url",goods.getShoppingUrl());
                            activity.startActivity(youzanIntent);
                        }
                    });
                    break;
                case 5:
                    titleText = (TextView)itemView.findViewById(R.id.wangxunText);
                    wangxunImage = (ImageView)itemView.findViewById(R.id.wangxunImage);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MNwangxun nwangxun = (MNwangxun)dataProvider.getItem(getPosition());
                            // News rows, header or not, open the detail screen through an implicit
                            // intent with this action string, passing the news id as a String and
                            // the content type.
                            Intent intent =new Intent("com.ixrotra.attendantfdog.NEWS_DETAIL");
                            intent.putExtra("newsId",String.valueOf(nwangxun.getNewsId()));
                            intent.putExtra("contentType",nwangxun.getContentType());
                            activity.startActivity(intent);
                        }
                    });
                    break;
                case 6:
                    titleText = (TextView)itemView.findViewById(R.id.wangxunText);
                    wangxunImage = (ImageView)itemView.findViewById(R.id.wangxunImage);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MNwangxun nwangxun = (MNwangxun)dataProvider.getItem(getPosition());
                            Intent intent =new Intent("com.ixrotra.attendantfdog.NEWS_DETAIL");
                            intent.putExtra("newsId",String.valueOf(nwangxun.getNewsId()));
                            intent.putExtra("contentType",nwangxun.getContentType());
                            activity.startActivity(intent);
                        }
                    });
                    break;
                case 7:
                    avatarImage = (ImageView)itemView.findViewById(R.id.avatar);
                    userNameText = (TextView)itemView.findViewById(R.id.userName);
                    tagText = (TextView)itemView.findViewById(R.id.tag);
                    creditText = (TextView)itemView.findViewById(R.id.credit);
                    questionText = (TextView)itemView.findViewById(R.id.question);
                    answerText = (TextView)itemView.findViewById(R.id.answer);
                    pic1Image = (ImageView)itemView.findViewById(R.id.pic1);
                    pic2Image = (ImageView)itemView.findViewById(R.id.pic2);
                    pic3Image = (ImageView)itemView.findViewById(R.id.pic3);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MInterlocution interlocution= (MInterlocution)dataProvider.getItem(getPosition());
                            Intent intent =new Intent(activity,NewQuestionDetailActivity.class);
                            // The question screen gets the question id, the session member id as
                            // access id, and the asker's member id as owner id.
                            intent.putExtra("question_id", interlocution.getId());
                            intent.putExtra("access_id", Session.getInstance().getMemberId2());
                            intent.putExtra("owner_id",interlocution.getMemberId());
                            activity.startActivity(intent);
                        }
                    });
                    break;
                case 8:
                    iconImage = (ImageView)itemView.findViewById(R.id.icon);
                    titleText = (TextView)itemView.findViewById(R.id.title);
                    tagText = (TextView)itemView.findViewById(R.id.tag);
                    // In a title row only the tag label is clickable; the holder's onClick routes
                    // it by the type stored as its tag.
                    tagText.setOnClickListener(this);
                    break;
                case 9:
                    emptyText = (TextView)itemView.findViewById(R.id.text);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent incidentIntent = new Intent(activity, IncidentManageActivity.class);
                            activity.startActivityForResult(incidentIntent,5);
                        }
                    });
                    break;
            }

        }

        @Override
        public View getSwipeableContainerView() {
            return swipeableContainer;
        }

        /**
         * Handles the two views registered with this holder: the incident add button and the title
         * tag.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.addBtn:
                    final MaterialDialog dialog = new MaterialDialog(activity);
                    // Confirming closes the dialog, reads the incident at the current position,
                    // shows a waiting dialog and posts the sign request with the current dog id
                    // and the incident id; cancelling only closes the dialog.
                    dialog.setMessage("确认完成提醒").setPositiveButton(R.string.confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            MNotice incident= (MNotice)dataProvider.getItem(getPosition());
                            WaitingDialogUtil.createAndShowWaitingDialog(activity, "完成中...");
                            HttpUtil.post(CommConstants.confirmNoticeUrl
                                    , CommParamsCreateUtil.alertSignParams(Session.getInstance().getCurDogId(), String.valueOf(incident.getId()), null), new CtmJsonHttpRespHandler(activity) {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                                    super.onSuccess(statusCode, headers, jsonObject);
                                    // The reply is parsed with Gson into MHomePageInfoResp. Return
                                    // code 000 refreshes the recommendations and then opens the
                                    // reminder editor with the returned topic; for any other code
                                    // this handler does nothing beyond the base handler.
                                    MHomePageInfoResp resp = (new Gson()).fromJson(jsonObject.toString(), MHomePageInfoResp.class);
                                    if ("000".equals(resp.getReturnCode())) {
                                        homeRecommend.refreshRecommend();
                                        Intent remindIntent = new Intent(activity, RemindEditorActivity.class);
                                        remindIntent.putExtra("content", resp.getTopic());
                                        activity.startActivity(remindIntent);
                                    }
                                }
                            });
                        }
                    }).setNegativeButton(R.string.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    dialog.setBackgroundResource(activity.getResources().getColor(R.color.alpha));
                    break;
                case R.id.tag:
                    // Destinations by stored tag type: 1 incident management for result 5, 2
                    // LectureListActivity, 3 the goods screen with a fixed URL, 4
                    // AlertTypeChooseActivity, 5 WangxunActivity, 6 QuestionListActivity. Other
                    // values do nothing.
                    switch ((Integer) v.getTag()){
                        case 1:
                            Intent incidentIntent = new Intent(activity, IncidentManageActivity.class);
                            activity.startActivityForResult(incidentIntent,5);
                            break;
                        case 2:
                            Intent lectureIntent = new Intent(activity, LectureListActivity.class);
                            activity.startActivity(lectureIntent);
                            break;
                        case 3:
                            Intent youzanIntent = new Intent(activity, YouzanGoodAcitivity.class);
                            youzanIntent.putExtra("url","http://shop.example/item");
                            activity.startActivity(youzanIntent);
                            break;
                        case 4:
                            Intent calendareIntent = new Intent(activity, AlertTypeChooseActivity.class);
                            activity.startActivity(calendareIntent);
                            break;
                        case 5:
                            Intent wangxunIntent = new Intent(activity, WangxunActivity.class);
                            activity.startActivity(wangxunIntent);
                            break;
                        case 6:
                            Intent questionIntent = new Intent(activity, QuestionListActivity.class);
                            activity.startActivity(questionIntent);
                            break;
                    }
                    break;
            }

        }
    }

    /**
     * Maps a one-letter type code to its label; R and any unknown code give the same label. A null
     * code throws NullPointerException, since a switch on a String calls hashCode.
     */
    public String getTypeLabel(String type){
        switch (type){
            case "K":return "小知识";
            case "E":return "社会";
            case "R":return "推荐";
            case "F":return "搞笑";
            case "H":return "求助";
            default:return "推荐";
        }
    }

    /**
     * Builds an age text from a past timestamp in milliseconds, counting 30-day months and 360-day
     * years, and wraps the result in 今天 and 啦.
     */
    public static String formatDaysAgo(long timestamp) {
        long compareInMillis = System.currentTimeMillis() - timestamp;
        // Whole days elapsed, truncated toward zero; a timestamp less than a day old gives 0 and a
        // future one gives 0 or a negative count.
        long days = compareInMillis / (60 * 60 * 1000 * 24);
        // Kept for 0, 1 or a negative day count, so anything up to two days shows as one day.
        String dayDesc = "1天";
        if (days > 1 && days <= 30){
            dayDesc = String.valueOf(days) + "天";
        }else if (days > 30 && days <= 360){
            // Integer.valueOf(x + "") converts the long through its text, so a value outside int
            // range would throw NumberFormatException.
            Integer months = Integer.valueOf(days / 30 + "");
            dayDesc = months + "个月";
            Integer remainderDay = Integer.valueOf(days - 30 * (months) + "");
            dayDesc = dayDesc + remainderDay + "天";
        }else if (days > 360){
            Integer year = Integer.valueOf(days / 360 + "");
            long yearRemainDays = days - (360 * year);
            int remainderMonth = Integer.valueOf(yearRemainDays / 30 + "");
            if (remainderMonth < 1){
                Integer remainderDay = Integer.valueOf(yearRemainDays + "");
                dayDesc = year + "岁" + remainderDay + "天";
            }else {
                dayDesc = year + "岁" + remainderMonth +"个月";
                Long yearRemainderDay = yearRemainDays - remainderMonth * 30;
                dayDesc = dayDesc + yearRemainderDay + "天";
            }
        }
        return "今天" + dayDesc + "啦";
    }

}
