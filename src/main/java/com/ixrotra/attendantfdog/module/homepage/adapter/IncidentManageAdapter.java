/*
 * Lists incident rows with a join state: a row whose flag is "Y" shows a delete icon, any other
 * shows an add icon. Tapping a row that is not joined opens FillInfoActivity for result with
 * request code 100; tapping a joined one opens a bottom confirmation popup whose buttons call back
 * into the same row click listener. Confirming records selectedPosition and posts a delete
 * request, and deleteHandler, built once in the constructor, marks that row as not joined when the
 * server answers "000". popupWindow and selectedPosition are shared by all rows, so one
 * confirmation and one deletion are handled at a time.
 */
package com.ixrotra.attendantfdog.module.homepage.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.view.MyPopupWindow;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.module.homepage.activity.FillInfoActivity;
import com.ixrotra.attendantfdog.module.homepage.bean.MIncidentRow;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.google.gson.Gson;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class IncidentManageAdapter extends RecyclerView.Adapter<IncidentManageAdapter.ViewHolder> {

    private Activity activity;
    private List<MIncidentRow> rows;

    /**
     * Built once and reused for every deletion; it reads selectedPosition to find the row to
     * update, so that field must be set before the request is sent.
     */
    private CtmJsonHttpRespHandler deleteHandler;

    private MyPopupWindow popupWindow;

    /**
     * Index of the row whose deletion is in flight, written just before posting and read when the
     * response arrives.
     */
    private int selectedPosition;
    public IncidentManageAdapter(final Activity activity) {
        this.activity = activity;
        rows = new ArrayList<>();

        this.deleteHandler = new CtmJsonHttpRespHandler(activity) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Gson gson = new Gson();
                MBaseResponse res = gson.fromJson(response.toString(), MBaseResponse.class);
                // "000" counts as success; any other code shows the server's suggested message and
                // the row stays joined.
                if ("000".equals(res.getReturnCode())) {
                    Toast.makeText(activity, R.string.delete_success, Toast.LENGTH_SHORT).show();
                    // Only the join flag changes; the row stays in the list and shows the add icon
                    // after the refresh.
                    rows.get(selectedPosition).setIsJoined("N");
                    notifyDataSetChanged();
                    // The waiting dialog opened before the request is closed on both the success
                    // and the error path.
                    WaitingDialogUtil.closeWaitingDialog();
                } else {
                    Toast.makeText(activity, res.getReturnAppSugMsg(), Toast.LENGTH_SHORT).show();
                    WaitingDialogUtil.closeWaitingDialog();
                }
            }
        };
    }

    public List<MIncidentRow> getRows() {
        return rows;
    }

    public void setRows(List<MIncidentRow> rows) {
        // Swaps the list reference without notifying; the caller must refresh.
        this.rows = rows;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.row_incident_manage, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MIncidentRow row = rows.get(position);
        holder.nameText.setText(row.getNoticeName());
        // Only the exact string "Y" counts as joined; null or any other value shows the add icon.
        if ("Y".equals(row.getIsJoined())) {
            holder.actionIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.delete_incident_ic));
        } else {
            holder.actionIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.add_incident_ic));

        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions and are not tied to the row data.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        ImageView actionIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.name);
            actionIcon = (ImageView) itemView.findViewById(R.id.icon);
            // This listener also receives taps from the popup's buttons, since it is passed to
            // MyPopupWindow below; the switch on the view id tells those taps apart from a tap on
            // the row itself.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getPosition belongs to this holder even when the tap came from the popup, so
                    // row is the one that opened it.
                    final MIncidentRow row = rows.get(getPosition());
                    switch (view.getId()) {
                        case R.id.cancelBtn:
                                // popupWindow is the popup most recently shown, set in the default
                                // branch.
                                popupWindow.dismiss();
                            break;
                        case R.id.confirmBtn:
                            popupWindow.dismiss();

                            // Stored before posting so deleteHandler can find the row when the
                            // response arrives.
                            selectedPosition = getPosition();
                            WaitingDialogUtil.createAndShowWaitingDialog(activity, "删除提醒中...");
                            // Sends the current dog id from the session and this row's
                            // participateId.
                            HttpUtil.postSync(CommConstants.deleteNoticeV3Url, CommParamsCreateUtil.participateOnlyParams(
                                    Session.getInstance().getCurDogId(), row.getParticipateId()), deleteHandler);
                            break;
                        default: {

                            // Joined rows ask for confirmation before deleting; all other rows
                            // open FillInfoActivity instead.
                            if ("Y".equals(row.getIsJoined())) {
                                View layout2 = LayoutInflater.from(activity).inflate(R.layout.layout_immunize_confirm_completed_2, null);
                                TextView textView = (TextView) layout2.findViewById(R.id.birthday_warning);
                                textView.setText(IncidentManageAdapter.this.activity.getResources().getString(R.string.delete_incident));
                                // Passing this listener routes the popup's buttons back through
                                // the switch above, and the popup is kept in the shared field so
                                // those branches can dismiss it.
                                popupWindow = new MyPopupWindow(activity, this, layout2, 2,
                                        "考虑考虑", "删除计划");
                                popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
                                popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                                popupWindow.showAtLocation(layout2, Gravity.BOTTOM, 0, 0);
                            } else {
                                Intent intent = new Intent(activity, FillInfoActivity.class);
                                intent.putExtra("title", row.getNoticeName());
                                intent.putExtra("templateId", row.getId());
                                // The row's position travels in the intent, and request code 100
                                // identifies this result in the activity's onActivityResult.
                                intent.putExtra("NOWITEM_POSITION", getPosition());
                                activity.startActivityForResult(intent, 100);
                            }
                            break;
                        }
                    }

                  }
            });

        }
    }
}
