/*
 * A page keeps its URL in the fragment arguments and reads it back each time its view is created.
 * Each onCreateView builds an empty list with its adapter and puts a GET for that URL on the
 * shared Volley queue. When the answer arrives, the HTML goes through Parser.parseHTML and the
 * rows are handed to the adapter.
 */
package com.caldafen.lemauricien.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.caldafen.lemauricien.R;
import com.caldafen.lemauricien.adapters.HilitesAdapter;
import com.caldafen.lemauricien.network.VolleySingleton;
import com.caldafen.lemauricien.utils.Parser;

/**
 * One page of highlights: fetches the HTML listing at its URL, parses it with Parser and shows it
 * with HilitesAdapter.
 */
public class HilitesFragment extends Fragment {

    //    Factory Method
    public static HilitesFragment newInstance(String url) {
        // The URL is stored under the "url" key, which onCreateView reads back. Arguments, unlike
        // constructor parameters, are kept when the framework re-creates the fragment.
        HilitesFragment hilitesFragment = new HilitesFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        hilitesFragment.setArguments(args);
        return hilitesFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView hView = (RecyclerView) inflater.inflate(R.layout.fragment_hilites, container, false);
        hView.setLayoutManager(new LinearLayoutManager(getActivity()));
        final HilitesAdapter hAdapter = new HilitesAdapter(getActivity());
        hView.setAdapter(hAdapter);

        // The third argument is null, so no error listener is registered for this request.
        StringRequest request = new StringRequest(Request.Method.GET, getArguments().getString("url"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // Volley delivers responses on the main thread, so the adapter can be
                        // filled directly here. The adapter is final so this anonymous listener
                        // can capture it.
                        hAdapter.setHiliteList(new Parser().parseHTML(s));
                    }
                }, null);
        VolleySingleton.getsInstance().getmRequestQueue().add(request);
        return hView;
    }
}
