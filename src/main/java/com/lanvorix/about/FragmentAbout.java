/*
 * Shows the about screen and turns taps on its four option rows into calls on an AboutBusiness
 * that is created and initialized with the hosting activity on each accepted tap. The fragment is
 * the click listener for all four rows, so onClick picks the action from the tapped view's id. A
 * shared time stamp drops taps that come too soon after the last accepted one.
 */
package com.lanvorix.about;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanvorix.free.R;
import com.lanvorix.free.model.AboutBusiness;

public class FragmentAbout extends Fragment implements View.OnClickListener {

    /**
     * Minimum gap in milliseconds between two accepted taps, measured on the elapsedRealtime
     * clock.
     */
    private final static int LAPSE_AVOID_DOUBLE_CLICK = 800;
    /**
     * Time of the last accepted tap; starts at 0.
     */
    private long lastClickTime = 0;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_about, container, false);

        LinearLayout playLayout = (LinearLayout) rootView.findViewById(R.id.about_widget_play_layout);
        playLayout.setOnClickListener(this);

        LinearLayout rateLayout = (LinearLayout) rootView.findViewById(R.id.about_rate_app_layout);
        rateLayout.setOnClickListener(this);

        LinearLayout shareLayout = (LinearLayout) rootView.findViewById(R.id.about_share_app_layout);
        shareLayout.setOnClickListener(this);

        LinearLayout helpLayout = (LinearLayout) rootView.findViewById(R.id.about_help_app_layout);
        helpLayout.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View view) {

        long currentTime = SystemClock.elapsedRealtime();

        // Solving, at least in part, double-click problem
        if ((currentTime - lastClickTime) >= LAPSE_AVOID_DOUBLE_CLICK) {

            // Only accepted taps move the time stamp, so the gap is measured from the last
            // accepted tap: with one accepted at 10000 ms, a tap at 10500 (gap 500) is dropped and
            // one at 10800 (gap 800) runs.
            lastClickTime =  SystemClock.elapsedRealtime();

            int id = view.getId();

            AboutBusiness about = new AboutBusiness();
            about.initialize(getActivity());

            if ( id ==  R.id.about_widget_play_layout) {
                // The play action gets the row's own id as the resource to speak.
                about.speakFunctionForResource(id);
            } else if ( id ==  R.id.about_rate_app_layout) {
                about.rateApp();
            } else if ( id ==  R.id.about_share_app_layout) {
                about.shareApp();
            } else if ( id ==  R.id.about_help_app_layout) {
                about.helpAndSuggestions();
            }
        }
    }
}
