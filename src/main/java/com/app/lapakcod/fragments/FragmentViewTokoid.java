/*
 * Shows a fixed web page in a WebView with JavaScript enabled, inflated through
 * ScaledContextWrapper like the store fragment. Loading starts each time the view is created, so a
 * recreated view loads the page again from the start.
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

public class FragmentViewTokoid extends Fragment {


    private boolean isLoaded = false;
    LinearLayout lyt_root;
    private boolean isVisibleToUser;
    WebView views;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(ScaledContextWrapper.wrap(getActivity())).inflate(R.layout.fragment_view_tokoid, container, false);
        // Registers this fragment to take part in the host activity's options menu.
        setHasOptionsMenu(true);

        lyt_root = view.findViewById(R.id.lyt_root);
        views = view.findViewById(R.id.webView);
        WebSettings websettings = views.getSettings();
        // JavaScript is turned on before loadUrl so the page's scripts run on the first load.
        websettings.setJavaScriptEnabled(true);
        views.loadUrl("https://shop.example");

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean value)
    {
        isVisibleToUser = value;
        if (isVisibleToUser && isAdded())
        {
           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
                boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
                boolean hasMenuKey = ViewConfiguration.get(getActivity()).hasPermanentMenuKey();
                int id = getActivity().getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            }
        }
    }

}
