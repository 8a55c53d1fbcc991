/*
 * Intro slide that inflates custom_slide2 and never blocks navigation.
 */
package app.slides;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.ui.resources.IntroSlideFragment;

import legend.intromaker.animatedtext.videomaker.R;

/**
 * Slide with no condition of its own; getBackgroundColorRes() and getViewColorRes() return the
 * same color.
 */
@SuppressLint("NewApi")
public class WelcomeSlideFragment extends IntroSlideFragment {

    public ImageView grantButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custom_slide2, container, false);
        // The button is found and kept in grantButton, but this class attaches no click listener
        // to it.
        grantButton = view.findViewById(R.id.btn_grant_permission);
        return view;
    }


    @Override
    public boolean canGoOn() {
        return true;
    }

    @Override
    public int getBackgroundColorRes() {
        return R.color.backnextcolor;
    }

    @Override
    public int getViewColorRes() {
        return R.color.backnextcolor;
    }

    @Override
    public String getBlockedMessage() {
        // Returned for the blocked state, which the constant true from canGoOn never produces.
        return "Please Wait...";
    }
}
