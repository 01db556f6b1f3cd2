/*
 * Shows one of three alert lists in a swipeable list: the to-do, expired or completed alerts that
 * the host activity supplies. The `mode` argument chooses which list, which row layout and whether
 * swiping is allowed. Tapping a row opens its detail screen. Long-pressing a row posts a delete
 * request, and the row's complete button posts a confirm request. Each request's JSON reply is
 * handled by a handler object that remembers the row position, updates the list or the host, and
 * broadcasts a homepage refresh. Immunisation alerts that are not yet fully immune first ask
 * through a popup.
 */
package com.ixrotra.attendantfdog.module.homepage.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.daimajia.swipe.implments.SwipeItemMangerImpl;
import com.dortaza.wick.tools.DateFormatUtil;
import com.dortaza.wick.tools.Utility;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.dortaza.wick.ui.view.MyPopupWindow;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.entity.MAlertCompleted;
import com.ixrotra.attendantfdog.entity.MAlertExecute;
import com.ixrotra.attendantfdog.entity.MAlertExpired;
import com.ixrotra.attendantfdog.entity.MBaseAlertExecuteDetail;
import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.entity.MHomePageInfoResp;
import com.ixrotra.attendantfdog.module.homepage.activity.AdoptForAlertDetail;
import com.ixrotra.attendantfdog.module.homepage.interf.IAlertExecute;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.BaseSupportFragment;
import com.ixrotra.attendantfdog.ui.view.NewUserHelpPopupWindow;
import com.ixrotra.attendantfdog.ui.view.TtPopWindow;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Row taps are handled by this fragment itself; long presses and scrolling get anonymous listeners
 * in initData.
 */
public class AlertExecuteFragment extends BaseSupportFragment implements AdapterView.OnItemClickListener {

    public static final String POSITION_KEY = "position";
    public static final String MODE_KEY = "mode";

    /**
     * Always replaced wholesale by the host's list in refreshList; rows are removed from it in
     * place after a successful delete or when a remove animation ends.
     */
    private List<? extends MBaseAlertExecuteDetail> alertList = new ArrayList<MBaseAlertExecuteDetail>();
    /**
     * Must be 0, 1 or 2: it picks the list in refreshList, the swipe mode, and the row layout,
     * because getItemViewType returns it for every row.
     */
    private int mode;

    private IAlertExecute callback;
    private MyAdapter adapter;
    private ImageView noContentView;
    /**
     * Counts scroll callbacks that arrive while the list is at its top, so the outer screen gets
     * its scrolling back only after several of them.
     */
    private int scrollCount;
    private MyPopupWindow confirmPopup;
    private MyHandler confirmHandler;
    private MyDeleteHandler deleteHandler;
    private CtmJsonHttpRespHandler optimizeHandler;
    private NewUserHelpPopupWindow helpPopup;

    /**
     * The three arrays are parallel and each has one entry, describing the single menu item of the
     * long-press help popup; slot 0 of highlightViews is overwritten with the pressed row before
     * the popup is shown.
     */
    private View[] highlightViews = {noContentView};
    private Integer[] menuTextIds = {4};
    private Integer[] menuIconIds = {R.drawable.homepage_adopt_del};

    public AlertExecuteFragment() {
    }

    @Override
    protected void initFragmentManagers() {
        super.initFragmentManagers();
        // The arguments must contain MODE_KEY, and initData reads mode and the three handlers set
        // here, so this setup has to run before initData.
        mode = getArguments().getInt(MODE_KEY);
        confirmHandler = new MyHandler(activity);
        helpPopup = new NewUserHelpPopupWindow(activity);
        deleteHandler = new MyDeleteHandler(activity);
        // Handles the reply to the optimisation request started from the conflict popup; it only
        // broadcasts a homepage refresh, and only when the return code is "000".
        optimizeHandler = new CtmJsonHttpRespHandler(activity){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if("000".equals(gson.fromJson(response.toString(), MBaseResponse.class).getReturnCode())) {
                    getActivity().sendBroadcast(new Intent("FDOG_APPhomepage_fresh_tag"));
                }
            }
        };
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement IAlertExecute; if it does not, the cast error is
            // only logged and callback stays null, which refreshList and MyHandler then
            // dereference.
            callback = (IAlertExecute) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the host's list for the current mode; a mode outside 0–2 keeps the previous list. The
     * adapter must already exist, so this works only after initData has run.
     */
    public void refreshList() {
        switch (mode) {
            case 0:
                alertList = callback.getExecuteAlerts();
                break;
            case 1:
                alertList = callback.getExpiredAlerts();
                break;
            case 2:
                alertList = callback.getCompletedAlerts();
                break;
        }
        // Refreshes the empty-state image before notifying the adapter, so an empty list shows the
        // image and no rows.
        updateEmptyView(alertList.size() == 0);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentLayout(R.layout.fragment_alert_execute);
        noContentView = (ImageView) findContentView(R.id.noContentIv);
        ListView listView = (ListView) findContentView(R.id.listView);
        adapter = new MyAdapter();
        // Completed rows (mode 2) cannot be swiped; in the other modes only one row can be open at
        // a time.
        adapter.setMode(mode == 2 ? SwipeItemMangerImpl.Mode.UnAllowed : SwipeItemMangerImpl.Mode.Single);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Long press is active only for to-do and expired rows. It highlights the pressed row in
        // the help popup, and tapping the popup deletes that row on the server.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // In mode 2 nothing is shown and false is returned, so the press is left to the
                // list's normal handling.
                if(mode != 2){
                    highlightViews[0] = view;
                    helpPopup.setHelpItems(menuTextIds, menuIconIds, highlightViews);
                    helpPopup.showAll();
                    helpPopup.getWindow(0).getContentView().setFocusableInTouchMode(true);
                    helpPopup.getWindow(0).getContentView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            deleteHandler.setPosition(position);
                            // The position is stored on the shared deleteHandler before posting.
                            // If two deletes overlap, the reply uses whichever position was stored
                            // last.
                            HttpUtil.post(CommConstants.deleteNoticeV3Url, CommParamsCreateUtil.participateOnlyParams(Session.getInstance().getCurDogId(), alertList.get(position).getParticipateId()), deleteHandler);
                            helpPopup.dismissAll();
                        }
                    });
                }
                // Returning true consumes the long press, so no row tap follows it.
                return mode != 2;
            }
        });
        // Passes the list's scroll position to the global MAIN_CAN_SCROLL flag, so the outer
        // screen and this list do not both scroll.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // As soon as any row above the first is scrolled off, the outer screen stops
                // scrolling. At the top, the third consecutive callback re-enables it: the counter
                // goes 1, 2, 3, and on 3 the flag becomes true and the counter resets to 0.
                if (firstVisibleItem > 0) {
                    Utility.MAIN_CAN_SCROLL = false;
                } else {
                    scrollCount++;
                    if (scrollCount > 2) {

                        Utility.MAIN_CAN_SCROLL = true;
                        scrollCount = 0;
                    }
                }
            }
        });
        refreshList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The null check covers calls made before initData has looked up the image.
     */
    private void updateEmptyView(boolean isEmpty) {
        if (null != noContentView) {
            noContentView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 把MBaseAlertExecuteDetail封装在Bundle中传给AdoptForAlertDetail
        Bundle mBundle = new Bundle();
        // The detail object travels both as a Parcelable inside the bundle and as separate extras
        // for its flags, so it must implement Parcelable.
        mBundle.putParcelable("data_from_mainpage", alertList.get(position));

        Intent intent = new Intent(activity, AdoptForAlertDetail.class);

        intent.putExtra("alertId", alertList.get(position).getAlertId());
        intent.putExtra("hasAnimation", alertList.get(position).getHasAnimitation());
        intent.putExtra("isNative", alertList.get(position).getIsNative());
        intent.putExtra("isOffical", alertList.get(position).getIsOfficial());
        intent.putExtra("isKonwlege", alertList.get(position).getIsKnowledge());
        intent.putExtra("subType", alertList.get(position).getNoticeSubType());
        // mode and position go along so the detail screen can refer back to this list and row.
        intent.putExtra("mode", mode);
        intent.putExtra("position", position);
        intent.putExtra("data_from_mainpage", mBundle);


        startActivity(intent);
        // The slide transition has to be set right after startActivity to apply to this launch.
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * The row stays on screen while the animation plays; the item is removed from the list only
     * when it ends. The position is captured at call time and is not adjusted if the list changes
     * in between.
     */
    protected void removeItemWithAnimation(View view, final int position) {
        Animation.AnimationListener listener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                alertList.remove(position);
                adapter.notifyDataSetChanged();
                updateEmptyView(alertList.size() == 0);
                animation.cancel();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.item_anim);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }

    public void refreshData() {
        refreshList();
    }

    /**
     * The guard allows the host to call this before the view, and with it the adapter, has been
     * created.
     */
    public void closeItem(int position) {
        if (adapter != null) {
            adapter.closeItem(position);
        }
    }

    /**
     * Handles the reply to a confirm request. confirmItem stores the row position here before each
     * post, and that position is passed to the host on success or used to close the swiped row.
     */
    class MyHandler extends CtmJsonHttpRespHandler {

        private int position;

        public MyHandler(Activity activity) {
            super(activity);
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            MHomePageInfoResp resp = gson.fromJson(response.toString(), MHomePageInfoResp.class);
            if ("000".equals(resp.getReturnCode())) {
                callback.handleAlertResult(mode, position, 2, false, resp.getTodoList(), resp.getExpiredList(), false);
                adapter.notifyDataSetChanged();
                getActivity().sendBroadcast(new Intent("FDOG_APPhomepage_fresh_tag"));
                // Only an explicit "Y" opens the conflict popup; a missing flag is treated as no
                // conflict.
                if(resp.getIsConflict() != null && resp.getIsConflict().equals("Y")){
                    TtPopWindow menuPopWindow=new TtPopWindow();
                    menuPopWindow.setOnMyPopClickListener(new TtPopWindow.OnMyPopClickListener(){
                        @Override
                        public void onCancelClick(MyPopupWindow popupWindow) {
                            popupWindow.dismiss();
                        }
                        @Override
                        public void onConfirmClick(MyPopupWindow popupWindow) {
                            // Confirming posts the optimisation request with the current dog id;
                            // its reply goes to optimizeHandler. Cancelling only closes the popup.
                            HttpUtil.post(CommConstants.optimizationUrl, CommParamsCreateUtil.dogOnlyParams(Session.getInstance().getCurDogId()),optimizeHandler);
                            popupWindow.dismiss();
                        }
                    });
                    menuPopWindow.show(activity,contentView,getString(R.string.special_detail));
                    menuPopWindow.setButtonTexts(getString(R.string.adopt_special_confirm),getString(R.string.adopt_special_cancle));
                }
            } else if ("003".equals(resp.getReturnCode())) {
                WickToastUtil.customToast(activity,R.string.alert_completed_frequent);

            }else if("20101".equals(resp.getReturnCode())){
                WickToastUtil.customToast(activity,R.string.alert_completed_frequent);
                adapter.closeItem(position);
            }
        }
    }

    /**
     * Handles the reply to a delete request started by a long press; the position is set just
     * before each post.
     */
    class MyDeleteHandler extends CtmJsonHttpRespHandler {
        private int position;

        public MyDeleteHandler(Activity activity) {
            super(activity);
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            MHomePageInfoResp resp = gson.fromJson(response.toString(), MHomePageInfoResp.class);
            if ("000".equals(resp.getReturnCode())) {
                // The row is removed only locally, and only after the server accepts with "000";
                // the empty image is updated because this may have been the last row.
                alertList.remove(position);
                adapter.notifyDataSetChanged();
                updateEmptyView(alertList.size() == 0);
                Utility.showToast(getActivity(),R.string.delete_done);
            }else if("003".equals(resp.getReturnCode())){
                WickToastUtil.customToast(activity, R.string.alert_completed_frequent);
            }else if("20101".equals(resp.getReturnCode())){
                WickToastUtil.customToast(activity,R.string.alert_completed_frequent);
                adapter.closeItem(position);
            }
        }
    }

    /**
     * Builds rows for the three modes and handles the complete button and both popup buttons
     * itself, as their click listener.
     */
    private class MyAdapter extends BaseSwipeAdapter implements View.OnClickListener {
        /**
         * Remembers the row whose complete button opened the immunisation popup, so the popup's
         * confirm and cancel buttons act on that row.
         */
        private int clickedPosition;

        @Override
        public int getSwipeLayoutResourceId(int position) {
            return R.id.swipe;
        }

        /**
         * Only to-do and expired rows have a complete button. The countdown text exists only in
         * to-do rows, the expired-days text only in expired rows and the bingo icon only in
         * completed rows. The other ViewHolder fields stay null.
         */
        @Override
        @SuppressLint("InflateParams")
        public View generateView(int position, ViewGroup convertView) {
            int type = getItemViewType(position);
            ViewHolder viewHolder = new ViewHolder();
            View itemView = null;
            switch (type) {
                case 0:
                    itemView = layoutInflater.inflate(R.layout.layout_no_complete_item, null);
                    viewHolder.completedButton = itemView.findViewById(R.id.completedBtn);
                    viewHolder.completedButton.setOnClickListener(this);
                    viewHolder.countDownText = (TextView) itemView.findViewById(R.id.count_down_tv);
                    viewHolder.officialIcon = (ImageView) itemView.findViewById(R.id.recommend_byfdog);
                    viewHolder.knowledgeIcon = (ImageView) itemView.findViewById(R.id.smallknowledge);
                    viewHolder.frontLayout = (RelativeLayout) itemView.findViewById(R.id.front);
                    break;
                case 1:
                    itemView = layoutInflater.inflate(R.layout.layout_expired_item, null);
                    viewHolder.expiredTimeText = (TextView) itemView.findViewById(R.id.example_row_tv_expired_time);
                    viewHolder.completedButton = itemView.findViewById(R.id.completedBtn);
                    viewHolder.completedButton.setOnClickListener(this);
                    viewHolder.officialIcon = (ImageView) itemView.findViewById(R.id.recommend_byfdog);
                    viewHolder.knowledgeIcon = (ImageView) itemView.findViewById(R.id.smallknowledge);
                    viewHolder.frontLayout = (RelativeLayout) itemView.findViewById(R.id.front);
                    break;
                case 2:
                    itemView = layoutInflater.inflate(R.layout.layout_completed_item, null);
                    viewHolder.officialIcon = (ImageView) itemView.findViewById(R.id.recommend_byfdog);
                    viewHolder.knowledgeIcon = (ImageView) itemView.findViewById(R.id.smallknowledge);
                    viewHolder.frontLayout = (RelativeLayout) itemView.findViewById(R.id.front);
                    viewHolder.bingoIcon = (ImageView)itemView.findViewById(R.id.bingoCompleted);
                    break;
            }
            // These three views are looked up the same way in every layout. With a mode outside
            // 0–2, itemView would still be null here.
            viewHolder.thumbnail = (ImageView) itemView.findViewById(R.id.example_row_iv_image);
            viewHolder.titleText = (TextView) itemView.findViewById(R.id.example_row_tv_title);
            viewHolder.timeText = (TextView) itemView.findViewById(R.id.example_row_tv_time);

            // The holder is stored on the row, so fillValues can read it from the recycled view.
            itemView.setTag(viewHolder);
            return itemView;
        }

        /**
         * The official and knowledge icons follow their "Y" flags in every mode. The rest depends
         * on the row type, and each cast matches the entity class the host supplies for that mode.
         */
        @Override
        public void fillValues(int position, View convertView) {
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            int type = getItemViewType(position);
            MBaseAlertExecuteDetail detail = alertList.get(position);
            if("Y".equals(alertList.get(position).getIsOfficial())){
                viewHolder.officialIcon.setVisibility(View.VISIBLE);
            }else{
                viewHolder.officialIcon.setVisibility(View.GONE);
            }
            if("Y".equals(alertList.get(position).getIsKnowledge())){
                viewHolder.knowledgeIcon.setVisibility(View.VISIBLE);
            }else{
                viewHolder.knowledgeIcon.setVisibility(View.GONE);
            }
            // On a completed row, knowledge alerts hide the bingo icon and all others show it.
            if(type == 2){
                if("Y".equals(alertList.get(position).getIsKnowledge())){
                    viewHolder.bingoIcon.setVisibility(View.GONE);
                }else{
                    viewHolder.bingoIcon.setVisibility(View.VISIBLE);
                }
            }
            // The thumbnail is always hidden, whatever the data.
            viewHolder.thumbnail.setVisibility(View.GONE);
            viewHolder.titleText.setText(detail.getNoticeTitle());
            switch (type) {
                case 0:
                    MAlertExecute alertExecute = (MAlertExecute) detail;
                    String deadLine = alertExecute.getDeadline();
                    // When the server sends this literal instead of a date, today's date formatted
                    // as yyyy-MM-dd is shown instead.
                    if("今天".equals(deadLine)){
                        deadLine = DateFormatUtil.formatTimeStr("yyyy-MM-dd", System.currentTimeMillis());
                    }
                    viewHolder.timeText.setText(deadLine);
                    // The button keeps its position in tag_first, which onClick reads back; the
                    // row view goes into tag_second.
                    viewHolder.completedButton.setTag(R.id.tag_first, position);
                    viewHolder.completedButton.setTag(R.id.tag_second, convertView);
                    viewHolder.frontLayout.setTag(R.id.tag_first, position);

                    Spannable countDownSpan ;
                    // With zero days left, the raw deadline text is coloured and sized at 20 dp,
                    // not the date substituted above. Otherwise the formatted countdown is styled.
                    if(alertExecute.getRemainDays() == 0){
                        countDownSpan = new SpannableString(alertExecute.getDeadline());
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.period_bg_6));
                        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(20, true);
                        countDownSpan.setSpan(foregroundColorSpan, 0, countDownSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        countDownSpan.setSpan(absoluteSizeSpan, 0, countDownSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else{
                        countDownSpan = new SpannableString(String.format(getResources().getString(R.string.count_down_content), alertExecute.getRemainDays()));
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.common_theme));
                        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(25, true);
                        // Colour and 25 dp size cover index 7 up to the next-to-last character,
                        // and the last character is made bold; for a formatted string of length 10
                        // that is indices 7–8 styled and 9 bold. This only works if the formatted
                        // text is longer than 7 characters.
                        countDownSpan.setSpan(foregroundColorSpan,7, countDownSpan.length()-1 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        countDownSpan.setSpan(absoluteSizeSpan,7, countDownSpan.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        countDownSpan.setSpan(new StyleSpan(Typeface.BOLD), countDownSpan.length()-1, countDownSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    viewHolder.countDownText.setText(countDownSpan);
                    // Knowledge alerts hide the countdown even though its text was just set.
                    if("Y".equals(alertList.get(position).getIsKnowledge())){
                        viewHolder.countDownText.setVisibility(View.GONE);
                    }else{
                        viewHolder.countDownText.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    MAlertExpired alertExpired = (MAlertExpired) detail;
                    viewHolder.timeText.setText(alertExpired.getDeadline());
                    // The overdue day count is turned into a string first, so the format resource
                    // needs a string placeholder.
                    String daysContent = String.format(getResources().getString(R.string.expired_days), String.valueOf(alertExpired.getOverdueDays()));
                    viewHolder.expiredTimeText.setText(daysContent);
                    viewHolder.completedButton.setTag(R.id.tag_first, position);
                    viewHolder.completedButton.setTag(R.id.tag_second, convertView);
                    viewHolder.frontLayout.setTag(R.id.tag_first, position);
                    break;
                case 2:
                    MAlertCompleted alertCompleted = (MAlertCompleted) detail;
                    viewHolder.timeText.setText(alertCompleted.getFinishDate());
                    break;
            }
            alertList.get(position);
        }

        /**
         * Every row shares the fragment's mode, so a single list never mixes layouts.
         */
        @Override
        public int getItemViewType(int position) {
            return mode;
        }

        @Override
        public int getCount() {
            return alertList.size();
        }

        /**
         * Covers the three possible modes so that row recycling keeps them apart.
         */
        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public Object getItem(int position) {
            return getDetail(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public MBaseAlertExecuteDetail getDetail(int position) {
            return alertList.get(position);
        }

        /**
         * Receives clicks from row complete buttons and from the immunisation popup's confirm and
         * cancel buttons, because this adapter is passed to the popup as its listener.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.completedBtn:
                    int clickPosition = (Integer) v.getTag(R.id.tag_first);
                    clickedPosition = clickPosition;
                    MBaseAlertExecuteDetail detail = alertList.get(clickPosition);
                    // Only notices of type "C" with subtype "YM" that are not already marked fully
                    // immune ask first. The popup's buttons later confirm with the immune flag
                    // true or false; every other notice is confirmed at once with false.
                    if("C".equals(detail.getNoticeType()) && "YM".equals(detail.getNoticeSubType()) && !"Y".equals(detail.getCompleteImmune())){
                        View filterView = layoutInflater.inflate(R.layout.layout_immunize_confirm_completed_2, null);
                        confirmPopup = new MyPopupWindow(activity, this, filterView, 2,"免疫未完全", "免疫完全");
                        confirmPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
                        confirmPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                        confirmPopup.showAtLocation(filterView, Gravity.BOTTOM, 0, 0);
                        adapter.closeItem(clickPosition);
                    }else{
                        adapter.closeItem(clickPosition);
                        confirmItem(clickPosition, false);
                    }
                    break;
                // Both popup buttons use the position saved when the popup was opened, since the
                // popup's own views carry no row tag.
                case R.id.confirmBtn:
                    confirmItem(clickedPosition, true);
                    if (null != confirmPopup) {
                        confirmPopup.dismiss();
                    }
                    break;
                case R.id.cancelBtn:
                    confirmItem(clickedPosition, false);
                    if (null != confirmPopup) {
                        confirmPopup.dismiss();
                    }
                    break;
            }
        }

        /**
         * Sets today's date as yyyyMMdd and the Y or N immune flag on the local detail object. It
         * then posts a confirm request with the current dog id and the alert id; the reply is
         * handled by confirmHandler at the stored position.
         */
        private void confirmItem(int position, boolean immune) {
            MBaseAlertExecuteDetail detail = alertList.get(position);
            detail.setConfirmDate(DateFormatUtil.formatTimeStr("yyyyMMdd", System.currentTimeMillis()));
            if (immune) {
                detail.setCompleteImmune("Y");
            } else {
                detail.setCompleteImmune("N");
            }
            confirmHandler.setPosition(position);
            HttpUtil.post(CommConstants.confirmNoticeUrl, CommParamsCreateUtil.alertSignParams(Session.getInstance().getCurDogId(), String.valueOf(detail.getAlertId()), null), confirmHandler);
        }

        /**
         * Fields that the row's layout lacks stay null, so each one may be touched only for the
         * row types that set it.
         */
        class ViewHolder {
            View completedButton;
            TextView titleText, timeText, expiredTimeText, countDownText;
            ImageView thumbnail, bingoIcon, officialIcon,knowledgeIcon;
            RelativeLayout frontLayout;
        }
    }
}
