/*
 * Builds a fragment whose view is a single label showing the title passed to newInstance. The
 * title travels in the arguments Bundle, which the framework keeps when it recreates the fragment.
 */
package com.evvaren.iss.satellite.detector.live.space.view.issTracker.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvaren.iss.satellite.detector.live.space.view.R;

/**
 * Shows the title of the drawer entry last chosen.
 */
public class ContentFragment extends Fragment {

    private static final String EXTRA_TITLE = "title";

    public static ContentFragment newInstance(String title) {
        Bundle arguments = new Bundle();
        arguments.putString(EXTRA_TITLE, title);
        ContentFragment fragment = new ContentFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content, container, false);
        TextView titleView = (TextView) view.findViewById(R.id.content_title);
        // getArguments() is null for a fragment made with the plain constructor, so instances must
        // come from newInstance.
        titleView.setText(getArguments().getString(EXTRA_TITLE));
        return view;
    }
}
