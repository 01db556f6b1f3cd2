/*
 * Lets the user search alert templates by name, then join one or leave one already joined. Text
 * typed into searchInput, or for type 3 the toolbar SearchView query, turns the result row into a
 * placeholder and posts the keyword to the query endpoint. refreshResult later replaces the
 * placeholder with the exact match when the first template's name equals the text. Tapping the row
 * opens that match, or the custom alert screen when there is none, while list items open
 * AdoptDetailsActivity or a leave dialog. The templates list is shared with the adapter, and joins
 * made on the details screen come back through onActivityResult with request code 101.
 */
package com.ixrotra.attendantfdog.alert.fragment;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortaza.wick.conner.tools.CtmJsonHttpRespHandler;
import com.dortaza.wick.tools.LoadResUtil;
import com.dortaza.wick.ui.view.MyImageButton;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.alert.AdoptDetailsActivity;
import com.ixrotra.attendantfdog.alert.entity.MAlertTemplate;
import com.ixrotra.attendantfdog.alert.myownadopt.MyOwnAdoptActivity;
import com.ixrotra.attendantfdog.api.ApiClient;
import com.ixrotra.attendantfdog.api.ParamsBuilder;
import com.ixrotra.attendantfdog.entity.MTemplateAlert;
import com.ixrotra.attendantfdog.session.UserSession;
import com.ixrotra.attendantfdog.ui.BaseToolBarFragment;
import com.ixrotra.attendantfdog.ui.view.ConflictDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * 创建提醒
 *
 */
public class AdoptCreateFragmentFirst extends BaseToolBarFragment implements View.OnClickListener {

    /**
     * Does the same work as search for a keyword captured when the runnable is built: a non-empty
     * keyword shows a placeholder row and sends the query, while an empty one hides the row and
     * empties the list.
     */
    class SearchRunnable implements Runnable {
        String keyword;

        public SearchRunnable(String keyword) {
            this.keyword = keyword;
        }

        @Override
        public void run() {
            if (keyword.length() > 0) {
                resultLayout.setVisibility(View.VISIBLE);
                if (listView.getVisibility() == View.GONE) {
                    listView.setVisibility(View.VISIBLE);
                }

                if (createText.getVisibility() == View.GONE) {
                    createText.setVisibility(View.VISIBLE);
                    // The create prompt and the operate button share one slot, so only one of them
                    // is visible at a time.
                    operateButton.setVisibility(View.GONE);
                }

                resultIcon.setImageResource(R.drawable.question_mark);
                resultName.setText(keyword);
                // Placeholder count until refreshResult finds an exact match, for example "0"
                // followed by the join_counts text.
                resultPeopleNum.setText("0"  + getResources().getString(R.string.join_counts));
                ApiClient.post("http://www.petapp.example/api/queryNoticeV2.htm", ParamsBuilder.buildQueryNoticeParams(
                        UserSession.getInstance().getDogId(), searchType, keyword), searchHandler);
            } else {
                resultName.setText(keyword);
                resultLayout.setVisibility(View.GONE);
                templates.clear();
                adapter.notifyDataSetChanged();
            }
        }
    }

    String searchContent;
    public static final String SEARCH_CONTENT_EXTRA = "searchContent";
    /**
     * Static, and used as the intent extra key for the typed text in onClick.
     */
    public static String searchText = "";
    private CtmJsonHttpRespHandler deleteHandler;
    private MyImageButton operateButton;
    private EditText searchInput;
    private RelativeLayout resultLayout;
    private ImageView resultIcon;

    private TextView resultName;
    private TextView resultPeopleNum;
    private TextView createText;
    PullToRefreshListView listView;
    private SearchView searchView;
    /** 保存的数据 */
    List<MAlertTemplate> templates = new ArrayList<MAlertTemplate>();
    /**
     * Set once refreshResult promotes the first template to the result row; onClick then opens
     * that template instead of the create screen.
     */
    Boolean resultShown = false;
    /**
     * Read from the TYPE_MYOWNADOPT extra; 3 hides the inline search area and adds the toolbar
     * SearchView instead, and any other value keeps the inline input.
     */
    private int type = 0;
    com.ixrotra.attendantfdog.alert.adapter.TemplateAdapter adapter;
    private CtmJsonHttpRespHandler searchHandler;
    String searchType = "original";


    private ScheduledExecutorService scheduler = new ScheduledThreadPoolExecutor(10);

    @Override
    protected void initData() {
        super.initData();
        setHasOptionsMenu(true);
        AttendantFDogApp.getInstance().addActivity(getActivity());
        Intent intent = getActivity().getIntent();
        type = intent.getIntExtra("TYPE_MYOWNADOPT", 0);
        searchContent = intent.getStringExtra(SEARCH_CONTENT_EXTRA);
        searchHandler = new SearchResponseHandler(this, this.activity);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentLayout(R.layout.fragment_adoptcreate);
        initToolbar();
        if (type == 3) {
            LinearLayout searchHideDiv = (LinearLayout) findView(R.id.search_HideDiv);
            searchHideDiv.setVisibility(View.GONE);
        }
        searchInput = (EditText) findView(R.id.adoptInput);
        resultLayout = (RelativeLayout) findView(R.id.resultDiv);
        resultIcon = (ImageView) findView(R.id.resultImg);
        resultName = (TextView) findView(R.id.resultName);
        resultPeopleNum = (TextView) findView(R.id.resultPeopleNum);
        listView = (PullToRefreshListView) findView(R.id.listView);
        // Pulling to refresh is allowed only from the end of the list.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(new RefreshListener(this));
        createText = (TextView) findView(R.id.createText);
        operateButton = (MyImageButton) findView(R.id.alertOperateBtn);
        resultLayout.setOnClickListener(this);
        adapter = new com.ixrotra.attendantfdog.alert.adapter.TemplateAdapter(this.getAttachedContext(), 1, templates);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener(this));


        searchInput.addTextChangedListener(new SearchTextWatcher(this));
    }

    /**
     * Shows the typed text as a placeholder result and posts it with searchType "original" and the
     * session dog id; when the text is empty it hides the row, clears templates and refreshes the
     * adapter instead.
     */
    private void search(String searchContent) {
        String content = searchContent;
        if (content.length() > 0) {
            resultLayout.setVisibility(View.VISIBLE);
            if (listView.getVisibility() == View.GONE) {
                listView.setVisibility(View.VISIBLE);
            }

            if (createText.getVisibility() == View.GONE) {
                createText.setVisibility(View.VISIBLE);
                operateButton.setVisibility(View.GONE);
            }

            resultIcon.setImageResource(R.drawable.question_mark);
            resultName.setText(content);
            resultPeopleNum.setText("0"  + getResources().getString(R.string.join_counts));
            ApiClient.post("http://www.petapp.example/api/queryNoticeV2.htm", ParamsBuilder.buildQueryNoticeParams(
                    UserSession.getInstance().getDogId(), searchType, content.toString()), searchHandler);
        } else {
            resultName.setText(content);
            resultLayout.setVisibility(View.GONE);
            templates.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 101 comes from openTemplate, and result 100 is handled as a join: the template
        // at the returned position is marked as joined and given its new participateId.
        if (requestCode == 101 && resultCode == 100) {
            // Position falls back to 0 when the extra is absent, which updates the first template.
            int pos = data.getIntExtra("NOWITEM_POSITION", 0);
            String participateId = data.getStringExtra("PARTICIPATEID");
            MAlertTemplate template = templates.get(pos);
            template.setIsJoined("Y");
            template.setParticipateId(participateId);
            adapter.notifyDataSetChanged();
            // Refreshing the result row picks up the new join state when the joined template is
            // the exact match, switching its button to the bingo image.
            refreshResult();
        }
    }

    private void openTemplate(int position) {
        if (templates.get(position) instanceof MAlertTemplate) {
            MAlertTemplate template = templates.get(position);
            // A joined template offers leaving through a confirm dialog whose listener receives
            // that template; any other template opens the details screen for joining.
            if (template.getIsJoined().equals("Y")) {
                ConflictDialog dialog = new ConflictDialog();
                String describe = "您确定要退出" + template.getNoticeName() + "这个提醒吗?";
                dialog.show(getAttachedContext(), rootView, describe);

                dialog.setOnConfirmListener(new DeleteConfirmListener(this, template));
            } else {
                Intent intent = new Intent(getActivity(), AdoptDetailsActivity.class);
                intent.putExtra("DOGID", UserSession.getInstance().getDogId());
                // The whole template travels as JSON, while its id and list position go as
                // separate extras so the result can be matched back to templates.
                intent.putExtra("alertTemplate", jsonMapper.toJson(template));
                intent.putExtra("TEMPLATEID", template.getId());
                intent.putExtra("NOWITEM_POSITION", position);
                startActivityForResult(intent, 101);
            }
        }
    }

    final void refreshResult() {
        // Promotion needs an exact, case-sensitive name match: typed "Bath" matches a first
        // template named "Bath" but not "bath" or "Bath time". Otherwise the placeholder row and
        // the list stay as they are.
        if (templates.size() > 0 && templates.get(0).getNoticeName().equals(resultName.getText().toString())) {
            resultName.setText(templates.get(0).getNoticeName());
            resultPeopleNum.setText(templates.get(0).getFollowNum()  + this.getResources().getString(R.string.join_counts));
            // The drawable name is "alert_icon_remindsearch" plus the formatted lowercase class
            // type, with R.drawable.question_mark passed as the default resource.
            resultIcon.setImageResource(LoadResUtil.loadByName(getActivity(), "alert_icon_remindsearch" + MTemplateAlert.formatPicName(templates.get(0).getNoticeClassType().toLowerCase()),
                    "drawable", getActivity().getPackageName(), R.drawable.question_mark));

            if (templates.get(0).getIsJoined().equals("Y")) {
                operateButton.setImageResource(R.drawable.bingo);
            } else {
                operateButton.setImageResource(R.drawable.add);
            }

            if (operateButton.getVisibility() == View.GONE) {
                createText.setVisibility(View.GONE);
                operateButton.setVisibility(View.VISIBLE);
            }

            // With an exact match shown, the list is hidden so the single result row stands alone.
            listView.setVisibility(View.GONE);
            resultShown = true;
        }
    }


    private void deleteTemplate(MAlertTemplate template) {
        // A new handler is built for each delete so the response is tied to the template being
        // left; the request sends the dog id and that template's participateId.
        deleteHandler = new DeleteResponseHandler(this,
                getActivity(), template);
        ApiClient.post("http://www.petapp.example/api/deleteNoticeV3.htm",
                ParamsBuilder.buildDeleteNoticeParams(UserSession.getInstance().getDogId(), template.getParticipateId()),
                deleteHandler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.resultDiv:
                // With a promoted match, a tap opens templates[0]; otherwise non-empty text opens
                // MyOwnAdoptActivity in mode 2 with CHANGETYPE "N", so the user can create an
                // alert from the text.
                if (resultShown) {
                    openTemplate(0);
                } else if (resultName.getText().length() > 0) {
                    Intent intent = new Intent(this.activity, MyOwnAdoptActivity.class);
                    intent.putExtra("TYPE_MYOWNADOPT",
                            2);
                    intent.putExtra(searchText, resultName.getText()
                            .toString());
                    intent.putExtra("CHANGETYPE", "N");
                    startActivityForResult(intent, 1);
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (type == 3) {
            inflater.inflate(R.menu.menu_search_result, menu);
            SearchManager searchManager = (SearchManager) getActivity()
                    .getSystemService(Context.SEARCH_SERVICE);

            MenuItem searchItem = menu.findItem(R.id.search_view);

            searchView = (SearchView) searchItem.getActionView();
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity()
                    .getComponentName()));
            searchView.setOnQueryTextListener(new SearchQueryListener(this));
            // Passing true submits searchContent from the intent right away, so the type 3 screen
            // starts searching without user input.
            searchView.setQuery(searchContent, true);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.getActivity().finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


}
