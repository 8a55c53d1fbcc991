/*
 * Intro slide that inflates custom_slide3 and wires none of its views. Because canGoOn never
 * blocks, the wait text from getBlockedMessage describes a state this slide never enters. Both
 * color methods return the resource the other slides use.
 */
package app.slides;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.resources.IntroSlideFragment;

import legend.intromaker.animatedtext.videomaker.R;

/**
 * Slide that only inflates its layout; canGoOn() always returns true.
 */
@SuppressLint("NewApi")
public class ReadySlideFragment extends IntroSlideFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host adds the returned view itself.
        View view = inflater.inflate(R.layout.custom_slide3, container, false);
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
        return "Please Wait...";
    }
}
