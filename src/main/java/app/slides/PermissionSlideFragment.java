/*
 * Intro slide that asks for storage read, storage write and camera permissions. Tapping the grant
 * button requests all three at once with request code 23. The user may move on only when canGoOn
 * finds all three granted at the moment it checks, so the outcome of the system dialog is read
 * from the live permission state, not from the result callback.
 */
package app.slides;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.ui.resources.IntroSlideFragment;

import legend.intromaker.animatedtext.videomaker.R;

public class PermissionSlideFragment extends IntroSlideFragment {

    /**
     * Shared by the request and by onRequestPermissionsResult, which ignores callbacks with any
     * other code.
     */
    public int requestCode = 23;
    public ImageView grantButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custom_slide1, container, false);
        grantButton = view.findViewById(R.id.btn_grant_permission);
        // The listener only forwards to checkPermission, which uses getActivity(), so the tap must
        // happen while the fragment is attached.
        grantButton.setOnClickListener(new GrantClickListener());
        return view;
    }

    @Override
    public boolean canGoOn() {
        // Each permission is checked on its own; canGoOn() is true only when all three are granted.
        int permission1 = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permission2 = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);

        int permission3 = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);

        return permission1 == PackageManager.PERMISSION_GRANTED
                && permission2 == PackageManager.PERMISSION_GRANTED
                && permission3 == PackageManager.PERMISSION_GRANTED;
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
        // Message for the blocked state, which here means at least one of the three permissions is
        // still denied.
        return "Grant permission to move further";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode != this.requestCode) {
            return;
        }
        // The length check keeps an empty result array, which Android delivers when a request is
        // cancelled, from causing an index error.
        if (grantResults.length > 0) {
            int result = grantResults[0];
        }
    }

    public class GrantClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            checkPermission();
        }
    }

    private void checkPermission() {
        // Either way, one system request covers all three permissions, so canGoOn can pass after a
        // single tap.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA}
                    , requestCode);


        } else {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA}
                    , requestCode);

        }
    }

}
