/*
 * Shows short videos in a two-column staggered grid, either for one of three list kinds or for a
 * keyword search, with pull-to-refresh, endless scrolling and a multi-select delete mode. Paging
 * runs on nextPageStr. The value "original" requests the first page and replaces the adapter list,
 * any other non-empty value goes to a "More" endpoint and appends, and an empty value stops
 * further loads. loadVideoList and loadSearchVideos keep their latest Call in a field and drop
 * replies from older calls. Edit mode is toggled from the options menu, rebuilt through
 * invalidateOptionsMenu, and it reveals a bottom area whose delete button confirms and then
 * deletes the selected videos on the server.
 */
package com.ixrotra.attendantfdog.module.video.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.RetrofitAndOKHttpManager;
import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.module.question.view.ISearchView;
import com.ixrotra.attendantfdog.module.video.adapter.VideoListAdapter;
import com.ixrotra.attendantfdog.module.video.bean.DeleteVideoData;
import com.ixrotra.attendantfdog.module.video.bean.MQueryModel;
import com.ixrotra.attendantfdog.module.video.bean.MSearchResponse;
import com.ixrotra.attendantfdog.module.video.bean.MShortVideoModel;
import com.ixrotra.attendantfdog.module.video.bean.MVideoListModel;
import com.ixrotra.attendantfdog.module.video.bean.MVideoListResponse;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.BaseToolBarFragment;
import com.ixrotra.attendantfdog.widget.recyclerview.EndlessRecyclerOnScrollListener;
import com.ixrotra.attendantfdog.widget.recyclerview.ShowRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

@SuppressLint("ValidFragment")
public class VideoListFragment extends BaseToolBarFragment implements View.OnClickListener {
    /**
     * Keys read from getArguments(). When absent, TYPE_KEY falls back to "M" and SEARCH_KEY to an
     * empty string, while TOPIC_ID_KEY is read afresh on each "C" load.
     */
    public static final String MEMBER_ID_KEY = "memberId";
    public static final String TYPE_KEY = "type";
    public static final String SEARCH_KEY = "search";
    public static final String TOPIC_ID_KEY = "topicId";

    @BindView(R.id.recycler_view)
    ShowRecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.noContent)
    ImageView noContentIv;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.noResult)
    ImageView noResultIv;

    /**
     * Chooses which endpoint pair loadVideoList calls; only "M", "S" and "C" have branches.
     */
    private String listType;
    private String memberId;
    /**
     * A non-empty keyword makes refresh and load-more use the search endpoints and stops initData
     * from loading the plain list.
     */
    private String searchKeyword;

    //菜单key，判断如果点击编辑，改变为关闭 为编辑模式
    private boolean editMode = false;

    /**
     * Assigned only when the edit menu is inflated, and hidden while the adapter has no videos.
     */
    private MenuItem editMenuItem;

    private View operateArea;
    private View deleteBtn;

    private VideoListAdapter videoAdapter;

    private RetrofitAndOKHttpManager apiManager = RetrofitAndOKHttpManager.getInstance();
    /**
     * Latest request of each kind. Callbacks compare the Call they captured against these fields
     * to tell whether a newer request has replaced theirs.
     */
    private Call<MVideoListResponse> videoListCall;
    private Call<MSearchResponse> searchCall;

    private Call<MBaseResponse> deleteCall;

    /**
     * Paging cursor shared by list and search loads. "original" fetches page one and replaces the
     * list, a value sent by the server fetches and appends the next page, and an empty value means
     * no more pages. Refresh sets it back to "original".
     */
    private String nextPageStr = "original";

    /**
     * Builds the menu from editMode: the close action while editing, otherwise the edit action,
     * hidden when the adapter holds no videos. It depends on videoAdapter, which
     * initFragmentManagers creates, and it runs again after each invalidateOptionsMenu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (editMode) {
            inflater.inflate(R.menu.menu_close, menu);
        } else {
            inflater.inflate(R.menu.menu_edit, menu);
            editMenuItem = menu.findItem(R.id.editAction);
            if (videoAdapter.getVideos().size() == 0) {
                editMenuItem.setVisible(false);
            }
        }
    }

    /**
     * Both actions flip editMode, so edit enters select mode and close leaves it. The superclass
     * result is returned for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.editAction:
                setEditMode(!editMode);
                break;
            case R.id.closeAction:
                setEditMode(!editMode);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the list arguments, which must be present, and creates the adapter early so that
     * onCreateOptionsMenu and initData can use it.
     */
    @Override
    protected void initFragmentManagers() {
        super.initFragmentManagers();
        hasOptionsMenu();
        listType = getArguments().getString(TYPE_KEY, "M");
        memberId = getArguments().getString(MEMBER_ID_KEY);
        searchKeyword = getArguments().getString(SEARCH_KEY, "");

        videoAdapter = new VideoListAdapter(getActivityContext());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        setContentLayout(R.layout.fragment_video_list);
        super.initData(savedInstanceState);
        // Fills the @BindView fields from contentView; none of them may be touched before this
        // line.
        ButterKnife.bind(this, contentView);

        // The delete button is the only view wired to this fragment's onClick, which opens the
        // delete confirmation.
        deleteBtn = findContentView(R.id.deleteBtn);
        deleteBtn.setOnClickListener(this);

        operateArea = findContentView(R.id.operateArea);

        // Two vertical columns; the same manager is also passed to the endless-scroll listener.
        final StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        // currentPage is ignored because paging follows nextPageStr. Both loaders return at once
        // when the cursor is empty, so scrolling past the last page sends nothing.
        final EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore(int currentPage) {
                if (StringUtils.isEmptyString(searchKeyword)) {
                    loadVideoList();
                } else {
                    loadSearchVideos();
                }
            }
        };

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the cursor first makes the following load fetch page one and replace
                // the list instead of appending.
                nextPageStr = "original";
                if (StringUtils.isEmptyString(searchKeyword)) {
                    loadVideoList();
                } else {
                    loadSearchVideos();
                }
                scrollListener.resetState(0, true);
                // The refresh spinner is hidden right after the request is queued, not when its
                // reply arrives.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        recyclerView.addOnScrollListener(scrollListener);

        recyclerView.setAdapter(videoAdapter);

        // With a keyword set, the first load is skipped; results come only from searchVideos or
        // loadSearchVideos calls.
        if (StringUtils.isEmptyString(searchKeyword)) {
            loadVideoList();
        }
    }

    /**
     * Loads one page of search results for the keyword, passing "V" as the type. It requests the
     * first page when nextPageStr is "original" and the next page otherwise, and does nothing once
     * the cursor is empty. The new call is stored in searchCall and captured in requestCall, so a
     * reply to a superseded call is ignored.
     */
    public void loadSearchVideos() {
        if (StringUtils.isEmptyString(nextPageStr)) return;
        if ("original".equals(nextPageStr)) {
            searchCall = apiManager.httpService.searchContent(Session.getInstance().getMemberId2(), searchKeyword, "V");
        } else {
            searchCall = apiManager.httpService.searchContentMore(Session.getInstance().getMemberId2(), searchKeyword, "V", nextPageStr);
        }
        final Call<MSearchResponse> requestCall = searchCall;
        searchCall.enqueue(new Callback<MSearchResponse>() {
            @Override
            public void onResponse(Response<MSearchResponse> response, Retrofit retrofit) {
                if (requestCall != searchCall) return;

                // Only a non-null body with return code "000" changes the list. Any other reply,
                // like a failure, just hides the progress bar.
                if (response.body() != null && "000".equals(response.body().getReturnCode())) {
                    MQueryModel searchModel = response.body().getData();

                    List<MShortVideoModel> videoList;
                    // Example: the first reply replaces the list with page one and stores the
                    // server cursor, so the next call goes to searchContentMore and appends page
                    // two to the adapter's current list.
                    if (nextPageStr.equals("original")) {
                        videoList = searchModel.getVideoList();
                    } else {
                        videoList = videoAdapter.getVideos();
                        videoList.addAll(searchModel.getVideoList());
                    }

                    // The cursor is updated only after the replace-or-append choice, because that
                    // branch reads the old value.
                    nextPageStr = searchModel.getVideoNextStr();
                    videoAdapter.setVideos(videoList);
                    videoAdapter.notifyDataSetChanged();
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable t) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Runs a search page for the given ISearchView and toggles the no-result image. The empty
     * cursor is checked only when the reply arrives: the page is then not applied, yet showResult
     * still runs.
     */
    public void searchVideos(final ISearchView searchView) {
        if ("original".equals(nextPageStr)) {
            searchCall = apiManager.httpService.searchContent(Session.getInstance().getMemberId2(), searchKeyword, "V");
        } else {
            searchCall = apiManager.httpService.searchContentMore(Session.getInstance().getMemberId2(), searchKeyword, "V", nextPageStr);
        }
        searchCall.enqueue(new Callback<MSearchResponse>() {
            @Override
            public void onResponse(Response<MSearchResponse> response, Retrofit retrofit) {
                if (response.body() != null && "000".equals(response.body().getReturnCode())) {
                    MQueryModel searchModel = response.body().getData();
                    if (!StringUtils.isEmptyString(nextPageStr)) {
                        List<MShortVideoModel> videoList;
                        if (nextPageStr.equals("original")) {
                            videoList = searchModel.getVideoList();
                        } else {
                            videoList = videoAdapter.getVideos();
                            videoList.addAll(searchModel.getVideoList());
                        }

                        // An empty or missing list shows the no-result image and leaves the
                        // adapter's previous contents in place.
                        if (videoList == null || videoList.size() == 0) {
                            showNoResult();
                        }
                        else {
                            hideNoResult();
                            videoAdapter.setVideos(videoList);
                            videoAdapter.notifyDataSetChanged();
                        }
                        nextPageStr = searchModel.getVideoNextStr();
                    }
                } else {
                    // A null body or a return code other than "000" counts as no result.
                    showNoResult();
                }
                // Called for every reply that arrives, whatever its code, but not from onFailure.
                searchView.showResult();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable t) {
                showNoResult();
                progressBar.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Picks the first-page or next-page endpoint from listType and nextPageStr. "M" and "S" pass
     * memberId and the session member id, while "C" passes the topic id from the arguments and
     * memberId.
     */
    public void loadVideoList() {
        if (StringUtils.isEmptyString(nextPageStr)) return;
        if ("M".equals(listType)) {
            if ("original".equals(nextPageStr)) {
                videoListCall = apiManager.httpService.getMemberVideos(memberId, Session.getInstance().getMemberId2());
            } else {
                videoListCall = apiManager.httpService.getMemberVideosMore(memberId, Session.getInstance().getMemberId2(), nextPageStr);
            }
        } else if ("S".equals(listType)) {
            if ("original".equals(nextPageStr)) {
                videoListCall = apiManager.httpService.getSystemVideos(memberId, Session.getInstance().getMemberId2());
            } else {
                videoListCall = apiManager.httpService.getSystemVideosMore(memberId, Session.getInstance().getMemberId2(), nextPageStr);
            }
        } else if ("C".equals(listType)) {
            if ("original".equals(nextPageStr)) {
                videoListCall = apiManager.httpService.getUserTopicVideosList(getArguments().getString(TOPIC_ID_KEY), memberId);
            } else {
                videoListCall = apiManager.httpService.getUserTopicVideos(getArguments().getString(TOPIC_ID_KEY), memberId, nextPageStr);
            }
        }

        // Captured so the callback can see whether a newer load replaced videoListCall, for
        // example a refresh during a pending load-more; in that case the older reply is dropped.
        final Call<MVideoListResponse> requestCall = videoListCall;
        videoListCall.enqueue(new Callback<MVideoListResponse>() {
            @Override
            public void onResponse(Response<MVideoListResponse> response, Retrofit retrofit) {
                if (requestCall != videoListCall) return;

                WaitingDialogUtil.closeWaitingDialog();
                if (response.body() != null && "000".equals(response.body().getReturnCode())) {
                    MVideoListModel videoListModel = response.body().getData();
                    List<MShortVideoModel> videoList;
                    if ("original".equals(nextPageStr)) {
                        videoList = videoListModel.getVideoList();
                    } else {
                        videoList = videoAdapter.getVideos();
                        videoList.addAll(videoListModel.getVideoList());
                    }

                    // Uses the merged size, so appending an empty page to a non-empty list keeps
                    // the no-content image hidden.
                    updateNoContent(videoList.size());

                    videoAdapter.setVideos(videoList);
                    nextPageStr = videoListModel.getNextStr();

                    // Rebuilds the menu so the edit action appears or hides to match the new list
                    // size.
                    activity.invalidateOptionsMenu();
                    videoAdapter.notifyDataSetChanged();
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable t) {
                WaitingDialogUtil.closeWaitingDialog();
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    public void showNoResult() {
        noResultIv.setVisibility(View.VISIBLE);
    }

    public void hideNoResult() {
        noResultIv.setVisibility(View.GONE);
    }

    public void updateNoContent(int videoSize) {
        if (videoSize == 0) {
            noContentIv.setVisibility(View.VISIBLE);
        } else {
            noContentIv.setVisibility(View.GONE);
        }
    }

    /**
     * Passes editMode to the adapter's select mode, rebuilds the menu to swap edit and close, and
     * shows or hides the operate area with a bottom push animation.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        videoAdapter.setSelectMode(editMode);
        videoAdapter.notifyDataSetChanged();
        activity.invalidateOptionsMenu();

        operateArea.setVisibility(editMode ? View.VISIBLE : View.GONE);
        operateArea.startAnimation(editMode ? AnimationUtils.loadAnimation(activity, R.anim.push_bottom_in) :
                AnimationUtils.loadAnimation(activity, R.anim.push_bottom_out));
    }

    public int getVideoCount() {
        return videoAdapter.getItemCount();
    }

    /**
     * Asks for confirmation; only the positive button does any work, and the negative button just
     * lets the dialog close.
     */
    @Override
    public void onClick(View v) {
        final MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .content("确定要删除视频吗?")
                .positiveText("确认")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        WaitingDialogUtil.createAndShowWaitingDialog(getActivity(), "删除中...");

                        final List<String> deleteIds = new ArrayList<String>();
                        final List<MShortVideoModel> newModelList = new ArrayList<MShortVideoModel>();

                        // One pass splits the adapter list: selected videos give their ids to
                        // deleteIds and the rest go to newModelList. Example: five videos with the
                        // second and fourth selected give two ids and a kept list of three.
                        for (int i = 0; i < videoAdapter.getVideos().size(); i++) {
                            MShortVideoModel videoModel = videoAdapter.getVideos().get(i);
                            if (videoModel.isSelect()) {
                                deleteIds.add(videoModel.getId());
                            } else {
                                newModelList.add(videoModel);
                            }
                        }
                        // With nothing selected, no request is sent and the waiting dialog opened
                        // above is closed.
                        if (deleteIds.size() == 0) {
                            WaitingDialogUtil.closeWaitingDialog();
                            return;
                        }

                        // All selected ids go in one request wrapped in DeleteVideoData.
                        deleteCall = apiManager.httpService.deleteVideos(Session.getInstance().getMemberId2(), new DeleteVideoData(deleteIds));
                        deleteCall.enqueue(new Callback<MBaseResponse>() {
                            @Override
                            public void onResponse(Response<MBaseResponse> response, Retrofit retrofit) {
                                WaitingDialogUtil.closeWaitingDialog();
                                if (response.body() != null && "000".equals(response.body().getReturnCode())) {
                                    WickToastUtil.customToast(getActivity(), "删除成功");

                                    // The kept list, built before the request, replaces the
                                    // adapter's list only on success. On failure the adapter and
                                    // its selections stay as they were, and in both cases edit
                                    // mode stays on.
                                    videoAdapter.setVideos(newModelList);
                                    videoAdapter.notifyDataSetChanged();

                                } else {
                                    WickToastUtil.customToast(getActivity(), "操作失败，请稍后再试！");
                                }
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                WaitingDialogUtil.closeWaitingDialog();
                                WickToastUtil.customToast(getActivity(), "操作失败，请稍后再试！");
                            }
                        });
                    }
                })
                .negativeText("取消")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                })
                .build();
        dialog.show();
    }
}
