/*
 * Lists and batch-deletes one of three item kinds, chosen by the "mode" argument: collected news
 * for MODE_COLLECTION, system messages for MODE_SYSTEM_MSG, and comments for every other mode.
 * Pages are fetched by posting pageCursor through ApiClient with collectionHandler, and deletions
 * post ids built from the current list with deleteHandler. Select mode is toggled from the options
 * menu and shows the operate area. allSelected and deleteDisabled keep the select-all text, the
 * per-row checkboxes and the delete button in step. initView depends on the mode and loadMode
 * fields that initData sets.
 */
package com.ixrotra.attendantfdog.doginfo.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortaza.wick.conner.tools.CtmJsonHttpRespHandler;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.alert.TopicDetailActivity;
import com.ixrotra.attendantfdog.doginfo.entity.MCollection;
import com.ixrotra.attendantfdog.doginfo.entity.MSysMsgDetail;
import com.ixrotra.attendantfdog.entity.MComment;
import com.ixrotra.attendantfdog.net.ApiClient;
import com.ixrotra.attendantfdog.net.ParamsBuilder;
import com.ixrotra.attendantfdog.ui.GlobalExceptionFragment;
import com.ixrotra.attendantfdog.ui.activity.WebViewActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CollectionFragment extends GlobalExceptionFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener, CheckBox.OnCheckedChangeListener {
    /**
     * These letter codes reach the server only through ParamsBuilder.msgPage. Collection loading
     * ignores them.
     */
    private static final String SYSTEM_MODE = "S";
    private static final String PERSONAL_MODE = "P";
    public static final String EXTRA_MODE = "mode";
    public static final int MODE_COLLECTION = 0;
    public static final int MODE_COMMENT = 1;
    public static final int MODE_SYSTEM_MSG = 2;
    public static final int MODE_OTHER = 3;

    /**
     * This page cursor starts at -1 and reloadData resets it to -1. A value of 0 is read in
     * onItemClick as "nothing more to load".
     */
    int pageCursor = -1;
    ImageView noCommentIv;
    String loadMode;
    int mode;
    /**
     * Only the list that matches mode is filled and read. The other two stay empty.
     */
    List<MCollection> collections = new ArrayList<>();
    List<MComment> comments = new ArrayList<>();
    List<MSysMsgDetail> sysMsgs = new ArrayList<>();
    ImageLoader imageLoader;

    boolean selectMode = false;

    private ImageView loadingIv;
    private TextView footerTitleTv;
    private View footerView;

    private View operateArea;
    private TextView selectAllTv;
    private boolean allSelected = false;
    private TextView deleteBtn;
    private boolean deleteDisabled = true;

    private AnimationDrawable loadingAnim;

    private CtmJsonHttpRespHandler collectionHandler;
    private CtmJsonHttpRespHandler deleteHandler;

    public boolean isSelectMode() {
        return selectMode;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * The adapter gets this fragment at construction, before initData runs, so it must not depend
     * on mode being set yet.
     */
    BaseAdapter adapter = new CollectionAdapter(this);

    @Override
    protected void initData() {
        super.initData();
        // getArguments must be non-null. If the key is absent, the fragment falls back to
        // collection mode.
        mode = getArguments().getInt(EXTRA_MODE, MODE_COLLECTION);
        // Only system messages use "S". Comment and collection modes both get "P", and loadData
        // never sends it for collections.
        if (MODE_SYSTEM_MSG == mode) {
            loadMode = SYSTEM_MODE;
        } else {
            loadMode = PERSONAL_MODE;
        }
        imageLoader = ImageLoader.getInstance();
        collectionHandler = new LoadHandler(this,context);
        deleteHandler = new DeleteHandler(this,context);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentLayout(R.layout.fragment_collection);
        noCommentIv = (ImageView) findView(R.id.noCommentIv);
        footerView = layoutInflater.inflate(R.layout.layout_load_more, null);
        footerTitleTv = (TextView) footerView.findViewById(R.id.titleTv);
        loadingIv = (ImageView) footerView.findViewById(R.id.loadingIv);
        // The loadingIv drawable in layout_load_more must be an AnimationDrawable, or this cast
        // throws.
        loadingAnim = (AnimationDrawable) loadingIv.getDrawable();
        operateArea = findView(R.id.operateArea);
        selectAllTv = (TextView) findView(R.id.selectAll);
        selectAllTv.setOnClickListener(this);
        deleteBtn = (TextView) findView(R.id.deleteBtn);
        deleteBtn.setOnClickListener(this);
        ListView listView = (ListView) findView(R.id.listView);
        // Only message modes get the load-more footer. A click on it arrives in onItemClick with a
        // position equal to the list size.
        if (mode != MODE_COLLECTION) {
            listView.addFooterView(footerView);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The first request goes out with the initial cursor of -1.
        loadData(loadMode);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both actions flip selectMode, so either item enters or leaves select mode depending on
        // the current state.
        switch (item.getItemId()) {
            case R.id.closeAction:
                toggleSelectMode(selectMode ? false: true);
                break;
            case R.id.editAction:
                toggleSelectMode(selectMode ? false: true);
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * The argument is the new select mode state. Leaving select mode sets allSelected to false
     * before applySelectionToAll copies it to every item, which clears all checks, and then
     * disables delete.
     */
    public void toggleSelectMode(boolean updateView) {
        selectMode = updateView;
        adapter.notifyDataSetChanged();
        operateArea.setVisibility(updateView ? View.VISIBLE : View.GONE);
        operateArea.startAnimation(updateView ? AnimationUtils.loadAnimation(context, R.anim.push_bottom_in) : AnimationUtils.loadAnimation(context, R.anim.push_bottom_out));
        if(!updateView){
            updateSelectAll(false);
            applySelectionToAll();
            updateDeleteState(true);
        }
    }

    /**
     * The int field this.mode picks the endpoint, and the String parameter, which is an "S" or "P"
     * code, is only forwarded to msgPage.
     */
    private void loadData(String mode) {
        if (this.mode == MODE_COLLECTION) {
            ApiClient.post("http://www.app.example/api/loadCollect.htm", ParamsBuilder.collectPage(pageCursor), collectionHandler);
        }
        else {
            ApiClient.post("http://www.app.example/api/showmsgsV2.htm", ParamsBuilder.msgPage(pageCursor,mode), collectionHandler);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The whole list for the current mode is handed to ParamsBuilder, which builds the id
            // parameters from it. The result is reported to deleteHandler.
            case R.id.deleteBtn:
                if (mode == MODE_COLLECTION) {
                    ApiClient.post("http://www.app.example/api/batchCancelCollect.htm", ParamsBuilder.batchIds(collections), deleteHandler);
                }
                else {
                    if(mode==MODE_SYSTEM_MSG)
                    ApiClient.post("http://www.app.example/api/batchdeletemsgsV2.htm", ParamsBuilder.batchMsgIds(sysMsgs), deleteHandler);
                    else ApiClient.post("http://www.app.example/api/batchdeletemsgsV2.htm", ParamsBuilder.batchCommentIds(comments), deleteHandler);
                }
                break;
            case R.id.selectAll:
                updateSelectAll(!allSelected);
                applySelectionToAll();
                updateDeleteState(!allSelected);
                break;
        }
    }

    /**
     * The flag and the button's enabled state are kept as opposites.
     */
    private void updateDeleteState(boolean disabled) {
        deleteDisabled = disabled;
        deleteBtn.setEnabled(!disabled);
    }

    final void updateSelectAll(boolean isSelected) {
        allSelected = isSelected;
        selectAllTv.setText(isSelected ? R.string.select_all_cancel : R.string.select_all);
    }

    /**
     * Pushes the current allSelected value onto every item of the active list. Only items whose
     * state differs are changed, and the list is then refreshed once.
     */
    private void applySelectionToAll() {
        if (this.mode == MODE_COLLECTION) {
            for (MCollection collection : collections) {
                if (collection.isSelected() != allSelected) {
                    collection.setSelected(allSelected);
                }
            }
        }
        else if(this.mode==MODE_SYSTEM_MSG){
            for (MSysMsgDetail sysMsg : sysMsgs) {
                if (sysMsg.isSelected() != allSelected) {
                    sysMsg.setSelected(allSelected);
                }
            }
        }
        else {
            for (MComment comment : comments) {
                if (comment.isSelected() != allSelected) {
                    comment.setSelected(allSelected);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mode == MODE_COLLECTION) {
            // A position past the end of the data is the footer row. A cursor of 0 then shows a
            // "no content" toast, while any other value shows the spinner and fetches the next
            // page.
            if (position < collections.size()) {
                MCollection collection = collections.get(position);
                // This uses an implicit intent by action string, and the numeric news id is sent
                // as a String extra.
                Intent intent = new Intent("com.ixrotra.attendantfdog.NEWS_DETAIL");
                intent.putExtra("newsId",String.valueOf(collection.getNewsId()));
                intent.putExtra("contentType",collection.getContentType());
                startActivity(intent);
            } else if (pageCursor == 0) {
                WickToastUtil.customToast(context, R.string.no_content);
                showFooter(false);
            } else {
                showLoading();
                loadData(loadMode);
            }
        }
        else if(mode==MODE_SYSTEM_MSG){
            if (position < sysMsgs.size()) {
                MSysMsgDetail sysMsg = sysMsgs.get(position);
                Intent intent = new Intent(context,WebViewActivity.class);
                intent.putExtra("url",sysMsg.getUrl());
                startActivity(intent);
            } else if (pageCursor == 0) {
                WickToastUtil.customToast(context, R.string.no_content);
                showFooter(false);
            } else {
                showLoading();
                // In this branch SYSTEM_MODE equals loadMode, because initData set it that way for
                // system messages.
                loadData(SYSTEM_MODE);
            }
        }
        else {
            if (position < comments.size()) {
                MComment comment = comments.get(position);
                Intent intent = new Intent(context,TopicDetailActivity.class);
                intent.putExtra("msgId",comment.getId());
                intent.putExtra("content",comment.getContent());
                intent.putExtra("memberId",comment.getMemberId());
                intent.putExtra("name",comment.getName());
                intent.putExtra("avatar",comment.getAvatar());
                intent.putExtra("publishTime",comment.getTime());
                startActivity(intent);
            } else if (pageCursor == 0) {
                WickToastUtil.customToast(context, R.string.no_content);
                showFooter(false);
            } else {
                showLoading();
                loadData(PERSONAL_MODE);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The checkbox tag must hold the row position as an Integer; the cast unboxes it.
        int position = (int) buttonView.getTag();
        // This local variable shadows the field. It stays true only if every item is selected, and
        // disable stays true only if none is. For example, with 3 items of which 2 are checked,
        // select-all shows its plain label and delete is enabled.
        boolean allSelected = true;
        boolean disable = true;
        if (mode == MODE_COLLECTION) {
            MCollection collection = collections.get(position);
            collection.setSelected(isChecked);
            for (MCollection item : collections) {
                if (!item.isSelected()) {
                    allSelected = false;
                }
                else {
                    disable = false;
                }
            }
        }
        else if(mode==MODE_SYSTEM_MSG){
            MSysMsgDetail sysMsg = sysMsgs.get(position);
            sysMsg.setSelected(isChecked);
            for (MSysMsgDetail item : sysMsgs) {
                if (!item.isSelected()) {
                    allSelected = false;
                }
                else {
                    disable = false;
                }
            }
        }
        else {
            MComment comment = comments.get(position);
            comment.setSelected(isChecked);
            for (MComment item : comments) {
                if (!item.isSelected()) {
                    allSelected = false;
                }
                else {
                    disable = false;
                }
            }
        }
        // updateSelectAll writes the result of the scan back to the field.
        updateSelectAll(allSelected);
        updateDeleteState(disable);
    }

    /**
     * Cached child views for one list row.
     */
    class ViewHolder {
        ImageView avatarIv;
        CheckBox checkBox;
        TextView nameTv;
        TextView timeTv;
        TextView contentTv;
        ImageView picIv;
        TextView commentTv;
        TextView sourceTv;
        TextView praiseTv;
    }

    /**
     * Swaps the footer text for the animated loading image.
     */
    private void showLoading() {
        footerTitleTv.setVisibility(View.GONE);
        loadingIv.setVisibility(View.VISIBLE);
        loadingAnim.start();
    }

    /**
     * true shows the load_more text, and false shows the no_conment text. The loading image is
     * hidden in both cases.
     */
    final void showFooter(boolean canLoadMore) {
        footerTitleTv.setVisibility(View.VISIBLE);
        footerTitleTv.setText(canLoadMore ? R.string.load_more : R.string.no_conment);
        loadingIv.setVisibility(View.GONE);
    }

    /**
     * Restarts paging from the initial -1 cursor. Only the comment list is emptied before the
     * first page is requested again.
     */
    public void reloadData() {
        pageCursor = -1;
        comments.clear();
        adapter.notifyDataSetChanged();
        loadData(loadMode);
    }
}
