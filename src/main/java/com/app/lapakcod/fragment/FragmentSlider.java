/*
 * Shows one banner image in a fragment. newInstance stores the image URL in the fragment's
 * arguments, and onCreateView loads it with Picasso into the slider image view.
 */
package com.app.lapakcod.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.app.lapakcod.R;
import com.squareup.picasso.Picasso;

/**
 * One banner page: the image at the URL given to newInstance.
 */
public class FragmentSlider extends Fragment {

    /**
     * Bundle key shared by newInstance and onCreateView.
     */
    private static final String ARG_URL = "image_url";

    public static FragmentSlider newInstance(String imageUrl) {
        FragmentSlider fragment = new FragmentSlider();
        // The URL is kept in the arguments, not in a field, because the framework restores
        // arguments when it recreates the fragment through its no-argument constructor.
        Bundle args = new Bundle();
        args.putString(ARG_URL, imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_slider, container, false);
        ImageView image = view.findViewById(R.id.img_slider);
        // The placeholder is shown until Picasso has loaded the image from the URL.
        Picasso.with(getActivity()).load(getArguments().getString(ARG_URL)).placeholder(R.drawable.ic_loading).into(image);
        return view;
    }
}
