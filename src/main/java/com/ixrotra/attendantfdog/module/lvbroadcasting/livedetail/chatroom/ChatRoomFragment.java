/*
 * Hosts a live room's chat list, message box, like animation and award popup, and hands user
 * actions to the hosting activity through OnFragmentInteractionListener, which onAttach requires
 * and onDetach clears. View fields are bound in onCreateView. After that the host calls
 * setupChatRoom to create the ChatRoomAdapter and arm the award button. The award PopupWindow,
 * with its credit label and award grid, is built on the first award-button click and then reused.
 * refreshChatList, updateChatListIfReady and notifyChatUpdated hand their adapter work to the UI
 * thread through the activity.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.livedetail.chatroom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortaza.wick.tools.ScreenUtils;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MAward;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MAwardList;
import com.ixrotra.attendantfdog.module.lvbroadcasting.camerastream.ChatRoomAdapter;
import com.ixrotra.attendantfdog.module.lvbroadcasting.livedetail.widget.AwardGridAdapter;
import com.ixrotra.attendantfdog.module.lvbroadcasting.ui.PeriscopeLiveLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

public class ChatRoomFragment extends Fragment implements ChatRoomAdapter.IChatRoomAdapter, AwardGridAdapter.IAwardGridAdapter {
    /**
     * Taps on the favor layout are forwarded to the host's onPraiseClicked.
     */
    @OnClick(R.id.favorView)
    protected void favorClick(View view) {
        listener.onPraiseClicked();
    }

    @OnClick(R.id.send_message_btn)
    void onClickSendMessage() {
        listener.onPraiseClicked();
    }


    /**
     * Host contract. getAward, getAwardList and getCoinCount are called without a null
     * check, so they may only run while the fragment is attached.
     */
    public interface OnFragmentInteractionListener {
        MAward getAward(String name);

        void confirmAward(String awardId);

        void onFragmentInteraction(Uri uri);

        void sendChatMessage(String message);

        void onUserClicked(String u);

        MAwardList getAwardList();

        void onPraiseClicked();

        void openRecharge();

        long getCoinCount();
    }

    /**
     * Bound views must stay non-private because ChatRoomFragment_ViewBinding assigns them directly
     * and sets them back to null on unbind.
     */
    @BindView(R.id.list_view)
    public ListView mListView;
    @BindView(R.id.editText)
    EditText mEditText;
    @BindView(R.id.award_btn)
    ImageButton mAwardBtn;

    @BindView(R.id.favorView)
    PeriscopeLiveLayout favorView;

    /**
     * Host activity cast in onAttach. It is null before attach and after onDetach, which is why
     * the guarded callbacks check it first.
     */
    private OnFragmentInteractionListener listener;
    /**
     * Created by setupChatRoom; refreshChatList and notifyChatUpdated dereference it without a
     * check, so they must follow that call.
     */
    private ChatRoomAdapter chatRoomAdapter;

    /**
     * Built by initPopupWindow on the first award-button click, together with awardRecyclerView,
     * awardAdapter and creditView, and kept for later clicks.
     */
    private PopupWindow popupWindow;
    private View rootView;
    private RecyclerView awardRecyclerView;
    private AwardGridAdapter awardAdapter;
    private TextView creditView;
    private String roomId;

    public ChatRoomFragment() {
    }

    /**
     * Fragments re-created by the framework go through the no-argument constructor, so roomId is
     * set only on instances built with this one.
     */
    @SuppressLint("ValidFragment")
    public ChatRoomFragment(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_chat_room, container, false);
        // Binds the annotated fields and click handlers against the inflated root; setupChatRoom
        // and the award button depend on these fields being non-null.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any IME action sends the current text, passing an empty string when the field is empty,
        // then clears the field. Returning false leaves the action unconsumed, so the keyboard's
        // default handling still runs.
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (listener != null) {
                    listener.sendChatMessage(mEditText.getText().toString());
                }
                mEditText.setText("");
                return false;
            }
        });
    }

    public void sendUri(Uri uri) {
        if (listener != null) {
            listener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails here, before any callback can reach
        // it.
        if (context instanceof OnFragmentInteractionListener) {
            this.listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the detached activity from being called, and the guarded
        // callbacks become no-ops.
        listener = null;
    }

    @Override
    public void onAwardSelected(String awardId) {
        if (listener != null) {
            listener.confirmAward(awardId);
        }
    }

    @Override
    public void onUserClicked(String u) {
        if (listener != null) {
            listener.onUserClicked(u);
        }
    }

    @Override
    public void onActiveClicked(String u, String d) {
        // Implicit intent addressed by action string. The u and d arguments travel as newsId and
        // contentType, and startActivity throws ActivityNotFoundException when no component
        // handles this action.
        Intent intent = new Intent("com.ixrotra.attendantfdog.NEWS_DETAIL");
        intent.putExtra("newsId", u);
        intent.putExtra("contentType", d);
        startActivity(intent);

    }

    public void addFavorAnimation() {
        // favorView is null before binding, so calls that arrive before onCreateView are ignored.
        if (favorView != null ) favorView.addFavor();
    }

    @Override
    public MAward getAward(String name) {
        return listener.getAward(name);
    }

    protected void initPopupWindow() {
        // Inflated with a null parent because the popup window hosts it, not a view tree.
        View popView = LayoutInflater.from(getContext()).inflate(R.layout.pop, null, false);
        ImageButton closeBtn = (ImageButton) popView.findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        Button rechargeBtn = (Button) popView.findViewById(R.id.recharge_btn);
        rechargeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.openRecharge();
                }
            }
        });

        creditView = (TextView) popView.findViewById(R.id.credit_view);
        awardRecyclerView = (RecyclerView) popView.findViewById(R.id.award_recycler_view);
        // Three awards per row.
        awardRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Needs an attached host, because listener.getAwardList is called without a check;
        // selections in the grid come back through onAwardSelected.
        awardAdapter = new AwardGridAdapter(getContext(), listener.getAwardList(), false, this);
        awardRecyclerView.setAdapter(awardAdapter);

        awardRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(ContextCompat.getColor(getContext(), R.color.divider))
                .sizeResId(R.dimen.divider)
                .marginResId(R.dimen.divider_left_margin_0, R.dimen.divider_right_margin_0)
                .build());
        awardRecyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(getContext())
                .color(ContextCompat.getColor(getContext(), R.color.divider))
                .sizeResId(R.dimen.divider)
                .marginResId(R.dimen.divider_left_margin_0, R.dimen.divider_right_margin_0)
                .build());
        awardRecyclerView.setHasFixedSize(true);

        // Full screen width by 320dp high; the final true makes the window focusable so it
        // receives key events.
        popupWindow = new PopupWindow(popView, ScreenUtils.getScreenW(), ScreenUtils.dp2px(320), true);
        popupWindow.setAnimationStyle(R.style.AnimationInOrOutBottom);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // A non-null background is what lets outside touches dismiss the window on older platform
        // versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    /**
     * Prepares the popup before each show. It builds the popup on first use or dismisses a visible
     * one, so the following showAtLocation starts from a hidden window, and then rewrites the
     * balance label.
     */
    private void refreshCreditView() {
        if (popupWindow == null) {
            initPopupWindow();
        } else if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // The balance follows a four-character prefix, and the span from index 4 to the end colors
        // only the number. For 25 coins the text has length 6, so characters 4 and 5, the digits,
        // get the theme color.
        SpannableString spanString = new SpannableString(String.format("管家币:%d", listener.getCoinCount()));
        spanString.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.common_theme)), 4,
                spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        creditView.setText(spanString);

    }

    /**
     * Must run after onCreateView, since it uses mListView and mAwardBtn. The adapter receives the
     * roomId parameter given here, not the one held by the constructor.
     */
    public void setupChatRoom(String roomId, String chatToken) {
        chatRoomAdapter = new ChatRoomAdapter(getContext(), this, false, roomId, chatToken);
        mListView.setAdapter(chatRoomAdapter);
        chatRoomAdapter.refreshAll();
        mAwardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // refreshCreditView guarantees popupWindow exists and is hidden before it is shown
                // at the bottom of the fragment's root.
                refreshCreditView();
                popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }

    public void refreshChatList() {
        // runOnUiThread runs the call immediately when already on the UI thread and posts it
        // otherwise. chatRoomAdapter is not checked here, so setupChatRoom must have run.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chatRoomAdapter.refreshMessages();
            }
        });

    }

    public void updateChatListIfReady() {
        // Unlike refreshChatList, this skips the request when setupChatRoom has not run yet.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (chatRoomAdapter != null) chatRoomAdapter.requestRefresh();
            }
        });

    }

    /**
     * Same ordering rule as refreshChatList, but it calls refreshAll.
     */
    public void notifyChatUpdated() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chatRoomAdapter.refreshAll();
            }
        });
    }

    /**
     * Returns null until the award popup has been built by the first award-button click.
     */
    public TextView getCreditView() {
        return creditView;
    }
}
