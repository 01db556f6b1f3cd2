/*
 * Wires ChatRoomFragment's views and click handlers. The constructor looks up each required view
 * in the inflated root, assigns the fragment's fields and attaches debouncing click listeners;
 * unbind undoes this once. The list, edit text and award button get fields only, favorView gets
 * both a field and favorClick, and the send button gets only a handler.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.livedetail.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.lvbroadcasting.ui.PeriscopeLiveLayout;

public class ChatRoomFragment_ViewBinding implements Unbinder {
  private ChatRoomFragment target;
  private View viewFavor;
  private View viewSendMessage;

  @UiThread
  public ChatRoomFragment_ViewBinding(ChatRoomFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'mEditText'", EditText.class);
    target.mAwardBtn = Utils.findRequiredViewAsType(source, R.id.award_btn, "field 'mAwardBtn'", ImageButton.class);
    View view;
    // One lookup of favorView serves both the field and the click listener, and the view is also
    // kept in viewFavor so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.favorView, "field 'favorView' and method 'favorClick'");
    target.favorView = Utils.castView(view, R.id.favorView, "field 'favorView'", PeriscopeLiveLayout.class);
    viewFavor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.favorClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_message_btn, "method 'onClickSendMessage'");
    viewSendMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSendMessage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatRoomFragment target = this.target;
    // A second unbind throws because target is cleared first. Removing the listeners stops the
    // views from reaching the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mEditText = null;
    target.mAwardBtn = null;
    target.favorView = null;

    viewFavor.setOnClickListener(null);
    viewFavor = null;
    viewSendMessage.setOnClickListener(null);
    viewSendMessage = null;
  }
}
