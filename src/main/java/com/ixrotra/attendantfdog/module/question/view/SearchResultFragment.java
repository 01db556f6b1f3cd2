/*
 * Shows one kind of search result in a swipe-to-refresh RecyclerView: special topics, questions or
 * articles, chosen by the type stored in its arguments. It owns the three backing lists and hands
 * the one for its type to that type's adapter. The hosting activity fills the list through
 * OnFragmentInteractionListener. The activity calls reloadResults to replace the list,
 * appendResults to add the next batch, and refreshResults to add without clearing. Scrolling near
 * the end asks the activity for more of the same type. onAttach must set the listener before
 * onViewCreated, which reads from it without a null check.
 */
package com.ixrotra.attendantfdog.module.question.view;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.homepage.bean.MInterlocution;
import com.ixrotra.attendantfdog.module.question.adapter.ArticleAdapter;
import com.ixrotra.attendantfdog.module.question.bean.MArticle;
import com.ixrotra.attendantfdog.module.question.bean.MSpecialTopic;
import com.ixrotra.attendantfdog.module.socialnetwork.adapter.ShareSpecialTopicAdapter;
import com.ixrotra.attendantfdog.module.square.adapter.QuestionListAdapter;
import com.ixrotra.attendantfdog.widget.recyclerview.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends Fragment {

    /**
     * Set from searchType in onViewCreated and sent to the activity when the list is scrolled near
     * the end.
     */
    private String pageType;

    private OnFragmentInteractionListener listener;

    SwipeRefreshLayout refreshLayout;
    /**
     * Each list keeps the instance given to its adapter. Updates change it in place with clear and
     * addAll, then call notifyDataSetChanged, so the adapter sees the new rows.
     */
    List<MInterlocution> interlocutions = new ArrayList<>();
    List<MSpecialTopic> topics = new ArrayList<>();
    List<MArticle> articles = new ArrayList<>();
    ShareSpecialTopicAdapter topicAdapter;
    QuestionListAdapter questionAdapter;
    ArticleAdapter articleAdapter;


    /**
     * Stays 0, the topic type, when no arguments were set.
     */
    private int searchType;
    private final static int TYPE_SPECIAL_TOPIC = 0;
    private final static int TYPE_QUESTION = 1;
    private final static int TYPE_ARTICLE = 2;

    private final static String EXTRA_SEARCH_TYPE = "searchType";
    /**
     * Read from the host activity's intent in onCreate. Only the topic adapter receives it.
     */
    private boolean inChat = false;

    ImageView noResultView;

    public SearchResultFragment() {
        // Required empty public constructor
    }

    /**
     * @param searchType 0 for specical topic ,
     *                   1 for question ,
     *                   2 for article
     * @return A new instance of fragment SearchResultFragment.
     */
    public static SearchResultFragment newInstance(int searchType) {
        // The type travels in the arguments Bundle rather than a field, so it survives the
        // fragment being recreated by the system.
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_SEARCH_TYPE, searchType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getActivity is non-null in onCreate because the fragment is attached by then. A missing
        // extra defaults to false.
        inChat = getActivity().getIntent().getBooleanExtra(SearchActivity.EXTRA_IN_CHAT, false);
        if (getArguments() != null) {
            searchType = getArguments().getInt(EXTRA_SEARCH_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        noResultView = view.findViewById(R.id.noResult);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);


        // Only the adapter for this type is created, and the other two stay null. Every later
        // switch on searchType touches only its own adapter. A type outside 0–2 gets no adapter,
        // and pageType stays null.
        switch (searchType) {

            case 0:
                pageType = "C";
                topics.clear();
                topics.addAll(listener.getSpecialTopics());
                topicAdapter = new ShareSpecialTopicAdapter(getActivity(), getActivity(), topics, listener.getQuery(), inChat);
                recyclerView.setAdapter(topicAdapter);
                break;
            case 1:
                pageType = "Q";
                interlocutions.clear();
                interlocutions.addAll(listener.getInterlocutions());
                questionAdapter = new QuestionListAdapter(getActivity(), interlocutions, listener.getQuery());
                recyclerView.setAdapter(questionAdapter);
                break;
            case 2:
                pageType = "A";
                articles.clear();
                articles.addAll(listener.getArticles());
                // The query is passed to each adapter at creation and pushed again through
                // setKeyword or setSearchKeyword whenever results change.
                articleAdapter = new ArticleAdapter(getActivity(), articles, listener.getQuery());
                recyclerView.setAdapter(articleAdapter);
                break;
        }

        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {

                // The page number from the scroll listener is ignored; the activity tracks paging
                // through the presenter.
                listener.searchKeyword(pageType);

            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh does not reload results. After a 10 ms delay on the main thread
                // it reports onLoadEnd and hides the spinner.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoadEnd();
                        refreshLayout.setRefreshing(false);
                    }
                }, 10);


            }
        });
        refreshLayout.setColorSchemeResources(R.color.orange, R.color.common_green, R.color.blue);
    }


    public void onFragmentUri(Uri uri) {
        // Forwarded only while attached, since onDetach clears the listener.
        if (listener != null) {
            listener.onFragmentUri(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast is the only check that the host implements the listener. A failed cast is
            // rethrown with the host's name in the message.
            listener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }


    public void stopRefresh() {

        // Called by the activity when no results were found, to stop a spinner the user may have
        // started.
        refreshLayout.setRefreshing(false);

    }


    public void appendResults() {


        switch (searchType) {

            case 0:

                // The next batch is added after the rows already shown, without clearing. The
                // no-result image appears only if the list is still empty afterwards.
                List<MSpecialTopic> topicList = listener.getSpecialTopicResults();
                topics.addAll(topicList);
                topicAdapter.setKeyword(listener.getQuery());
                topicAdapter.notifyDataSetChanged();

                if (topics.size() == 0) {
                    noResultView.setVisibility(View.VISIBLE);
                } else {
                    noResultView.setVisibility(View.GONE);
                }

                break;
            case 1:

                List<MInterlocution> interlocutionList = listener.getInterlocutionResults();
                interlocutions.addAll(interlocutionList);
                questionAdapter.setSearchKeyword(listener.getQuery());

                if (interlocutions.size() == 0) {
                    noResultView.setVisibility(View.VISIBLE);
                } else {
                    noResultView.setVisibility(View.GONE);
                }

                questionAdapter.notifyDataSetChanged();
                break;
            case 2:

                List<MArticle> articleList = listener.getArticleResults();

                // Only articles with at least one picture are added. Example: a batch of 5
                // articles where 2 have pictures grows the list by 2.
                articles.addAll(filterWithPictures(articleList));
                articleAdapter.setKeyword(listener.getQuery());

                if (articles.size() == 0) {
                    noResultView.setVisibility(View.VISIBLE);
                } else {
                    noResultView.setVisibility(View.GONE);
                }
                articleAdapter.notifyDataSetChanged();
                break;
        }


    }

    public void reloadResults() {

        // Any running refresh spinner is stopped before the list is replaced.
        refreshLayout.setRefreshing(false);

        switch (searchType) {

            case 0:
                // Unlike appendResults, this clears first and then reloads from the first-page
                // getters. The list ends up holding exactly the current first page.
                topics.clear();

                List<MSpecialTopic> topicList = listener.getSpecialTopics();
                topics.addAll(topicList);
                topicAdapter.setKeyword(listener.getQuery());
                topicAdapter.notifyDataSetChanged();

                if (topics.size() == 0) {
                    noResultView.setVisibility(View.VISIBLE);
                } else {
                    noResultView.setVisibility(View.GONE);
                }

                break;
            case 1:

                interlocutions.clear();
                List<MInterlocution> interlocutionList = listener.getInterlocutions();
                interlocutions.addAll(interlocutionList);
                questionAdapter.setSearchKeyword(listener.getQuery());

                if (interlocutions.size() == 0) {
                    noResultView.setVisibility(View.VISIBLE);
                } else {
                    noResultView.setVisibility(View.GONE);
                }

                questionAdapter.notifyDataSetChanged();
                break;
            case 2:

                articles.clear();

                List<MArticle> articleList = listener.getArticles();

                articles.addAll(filterWithPictures(articleList));
                articleAdapter.setKeyword(listener.getQuery());

                if (articles.size() == 0) {
                    noResultView.setVisibility(View.VISIBLE);
                } else {
                    noResultView.setVisibility(View.GONE);
                }
                articleAdapter.notifyDataSetChanged();
                break;
        }


    }

    public List<MArticle> filterWithPictures(List<MArticle> articleList) {

        // Builds a new list and leaves the input unchanged. An empty input returns an empty list.
        // Each article's getPicList must be non-null, because its size is read directly.
        List<MArticle> newArticleList = new ArrayList<>();

        for (int i = 0; i < articleList.size(); i++) {

            // An article is kept only when its picture list has at least one entry.
            if (articleList.get(i).getPicList().size() != 0) {
                newArticleList.add(articleList.get(i));
            }

        }

        return newArticleList;

    }


    public void refreshResults() {

        // Adds the first-page results to the current list without clearing it. It does not update
        // the keyword or the no-result image.
        switch (searchType) {

            case 0:
                List<MSpecialTopic> topicList = listener.getSpecialTopics();
                topics.addAll(topicList);
                topicAdapter.notifyDataSetChanged();
                break;
            case 1:
                List<MInterlocution> interlocutionList = listener.getInterlocutions();
                interlocutions.addAll(interlocutionList);
                questionAdapter.notifyDataSetChanged();
                break;
            case 2:
                List<MArticle> articleList = listener.getArticles();
                articles.addAll(filterWithPictures(articleList));
                articleAdapter.notifyDataSetChanged();
                break;
        }


    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {

        /**
         * Every method is implemented by SearchActivity. The fragment reads the first-page lists
         * on load or reload and the "...Results" lists when appending.
         */
        void setPage(int page);

        void onFragmentUri(Uri uri);

        /**
         * The type argument is the fragment's pageType code.
         */
        void searchKeyword(String type);

        List<MSpecialTopic> getSpecialTopics();

        List<MArticle> getArticles();

        List<MInterlocution> getInterlocutions();

        List<MSpecialTopic> getSpecialTopicResults();

        List<MArticle> getArticleResults();

        List<MInterlocution> getInterlocutionResults();

        void onLoadEnd();

        String getQuery();

    }

}
