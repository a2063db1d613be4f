/*
 * Shows a help page in a WebView with JavaScript enabled, loading a fixed tutorial page from the
 * server when the view is created.
 */
package com.app.lapakcod.fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.app.lapakcod.R;
import com.app.lapakcod.activities.ScaledContextWrapper;

public class FragmentHelp extends Fragment {

    LinearLayout lyt_root;
    private boolean isVisibleToUser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through ScaledContextWrapper around the activity instead of the supplied
        // inflater.
        View view = LayoutInflater.from(ScaledContextWrapper.wrap(getActivity())).inflate(R.layout.fragment_panduan, container, false);
        setHasOptionsMenu(true);
        lyt_root = view.findViewById(R.id.lyt_root);
        views = view.findViewById(R.id.webView);
        WebSettings webSettings = views.getSettings();
        // JavaScript is enabled before loadUrl, so scripts on the page run from the first load.
        webSettings.setJavaScriptEnabled(true);
        views.loadUrl("https://app.market-api.example/app1/activity/tutorial.php");

        return view;
    }

    private boolean isLoaded = false;
    /**
     * Assigned in onCreateView and null until the view exists.
     */
    WebView views;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only stores the hint; the page is loaded in onCreateView, not when visibility changes.
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser && isAdded()) {
            if (Build.VERSION.SDK_INT >= 21) {
                boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
                boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
                boolean hasMenuKey = ViewConfiguration.get(getActivity()).hasPermanentMenuKey();
                int resourceId = getActivity().getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            }
        }
    }
}
