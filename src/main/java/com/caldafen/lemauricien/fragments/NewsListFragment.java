/*
 * Shows one category's article feed as a list fetched with Volley. The position argument selects a
 * category name, which is appended to the base URL. onCreate gets the shared request queue.
 * onCreateView builds the RecyclerView, adapter and SwipeRefreshLayout, then sends the first
 * request. sendUrlRequest parses the returned XML with Parser and hands the result to the adapter.
 * Both the swipe gesture and the refresh menu item clear the Volley cache before requesting again,
 * so the response comes from the network. swipeLayout and nAdapter must be set before any request
 * runs, because the callbacks use them.
 */
package com.caldafen.lemauricien.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.caldafen.lemauricien.MyApplication;
import com.caldafen.lemauricien.R;
import com.caldafen.lemauricien.adapters.NewsListAdapter;
import com.caldafen.lemauricien.graphics.DividerItemDecorator;
import com.caldafen.lemauricien.models.HilitesModel;
import com.caldafen.lemauricien.network.VolleySingleton;
import com.caldafen.lemauricien.utils.Parser;

import java.util.ArrayList;

public class NewsListFragment extends Fragment {

    private VolleySingleton volleySingleton;
    private RequestQueue requestQueue;
    private RecyclerView nView;
    private NewsListAdapter nAdapter;
    private ProgressBar mainProgressBar;
    private SwipeRefreshLayout swipeLayout;
    private View containerView;

    RecyclerView.LayoutManager mLayoutManager;

    private int position = 0;

    /**
     * The position argument indexes this array, so it must be between 0 and 7.
     */
    private String[] categories = new String[]{"all", "economie", "politique", "societe", "faits Divers", "sports",
            "magazine", "international"};

    private ArrayList<HilitesModel> newsList = new ArrayList<>();

    private String baseUrl = "http://www.lemauricien.com/rss/articles/";

    private static final String STATE_ARTICLES = "state articles";

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        //        Get RequestQueue instance from volleySingleton class
        volleySingleton = VolleySingleton.getsInstance();
        // Every request from this fragment shares the application-wide queue and its cache.
        requestQueue = volleySingleton.getmRequestQueue();
    }

    //    Factory Method
    public static NewsListFragment getInstance(int position) {
//        Initialise the Fragment
        NewsListFragment newsListFragment = new NewsListFragment();

//        Prepare Arguments
        Bundle args = new Bundle();

//        Set arguments to the Fragment
        args.putInt("position", position);
        newsListFragment.setArguments(args);
        return newsListFragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first means this fragment's menu replaces items already added by the activity
        // or by other fragments, instead of duplicating them.
        menu.clear();
        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_refresh:
                // position is the value read from the arguments in onCreateView, or 0 ("all") when
                // there were none.
                String currentUrl = baseUrl + categories[position];
                // This empties the whole request-queue cache, not just this URL's entry, so other
                // cached responses are dropped too.
                requestQueue.getCache().clear();
                sendUrlRequest(currentUrl);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    //The URL request method
    private void sendUrlRequest(final String url) {
        // This needs onCreateView to have run already, because swipeLayout and nAdapter are
        // assigned there.
        swipeLayout.setRefreshing(true);
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                swipeLayout.setRefreshing(false);
                Parser parser = new Parser();
                // The parsed list replaces the field, and the adapter is pointed at that same
                // list.
                newsList = parser.parseXML(s);
                nAdapter.setNewsList(newsList);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // The spinner is stopped on failure as well; otherwise it would keep spinning.
                swipeLayout.setRefreshing(false);
                // The application context is used, which does not depend on the fragment still
                // being attached when the error arrives.
                Toast.makeText(MyApplication.getAppContext(), "Erreur" + volleyError.toString() +
                        "\nVeuillez rafraichir la page", Toast.LENGTH_LONG).show();
            }


        });
        requestQueue.add(request);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // This is required for onCreateOptionsMenu and onOptionsItemSelected to be called for this
        // fragment.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_news_list, container, false);
        nView = view.findViewById(R.id.newsListContainer);

        nView.addItemDecoration(new DividerItemDecorator(getActivity(), LinearLayoutManager.VERTICAL));
//        Set LayoutManager to the RecyclerView
        nView.setLayoutManager(new LinearLayoutManager(getActivity()));

//        Initialise Adapter
        nAdapter = new NewsListAdapter(getActivity());

//        Set Adapter to the RecyclerView
        nView.setAdapter(nAdapter);

//        Final url
        Bundle bundle = getArguments();
        // On first creation, newsList is still empty, so the adapter starts with no rows. Without
        // arguments, position stays 0.
        if (bundle != null) {
            nAdapter.setNewsList(newsList);
            position = bundle.getInt("position");
        }
        // The value is final so the refresh listener can capture it. It is fixed at view creation,
        // so every swipe reloads the same category.
        final String currentUrl = baseUrl + categories[position];

//        Initiate SwipeRefreshLayout and set the colorScheme to custom colors
        swipeLayout = view.findViewById(R.id.swipe_container);
        swipeLayout.setColorSchemeResources(R.color.refresh_progress_1, R.color.refresh_progress_2,
                R.color.refresh_progress_3);
//        Initiate SwipeRefreshListener
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The cache is cleared so the next request cannot be answered from a stored copy
                // of the feed.
                requestQueue.getCache().clear();
                sendUrlRequest(currentUrl);
            }
        });

        //Send first request
        sendUrlRequest(currentUrl);

        return view;
    }


}
