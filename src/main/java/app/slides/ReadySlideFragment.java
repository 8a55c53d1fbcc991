package app.slides;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.resources.o;

import legend.intromaker.animatedtext.videomaker.R;

/**
 * Slide that only inflates its layout; c() always returns true.
 */
@SuppressLint("NewApi")
public class ReadySlideFragment extends o {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custom_slide3, container, false);
        return view;
    }


    @Override
    public boolean c() {
        return true;
    }

    @Override
    public int a() {
        return R.color.backnextcolor;
    }

    @Override
    public int b() {
        return R.color.backnextcolor;
    }

    @Override
    public String d() {
        return "Please Wait...";
    }
}
