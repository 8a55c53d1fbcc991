/*
 * Shows the privacy policy in a WebView with JavaScript enabled. It loads the online page when a
 * network is active and the copy bundled in the app's assets otherwise, adding a toast that asks
 * the user to connect. A ProgressDialog covers the load and is dismissed when the page finishes,
 * when loadUrl throws, or in onDestroy. Connectivity is read through the shared ConnectivityState
 * instance, whose stored flag is reused if the check throws.
 */
package legend.intromaker.animatedtext.videomaker.ui.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.ConnectivityState;

import legend.intromaker.animatedtext.videomaker.R;

public class TextPrivacyPolicyActivity extends AppCompatActivity {

    public ImageButton backButton;
    public WebView webView;

    public ProgressDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before content is set, so this runs ahead of
        // super.onCreate and setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.getWindow().setFlags(
                LayoutParams.FLAG_FULLSCREEN,
                LayoutParams.FLAG_FULLSCREEN);

        Window window = TextPrivacyPolicyActivity.this.getWindow();
        window.addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onCreate(savedInstanceState);

        Window win = TextPrivacyPolicyActivity.this.getWindow();
        win.addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_privacy_policy);

        loadingDialog = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        loadingDialog.setMessage("Please wait...");
        // The user can dismiss the dialog with back or an outside tap while the page is still
        // loading.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(true);

        backButton = findViewById(R.id.fback);
        webView = findViewById(R.id.webView1);

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);

        final Activity activity = this;

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

                loadingDialog.dismiss();
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {

                // Load errors only show the WebView's description as a toast.
                Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
            }
        });

        getApplicationContext();
        ConnectivityState checkWifi = ConnectivityState.instance;
        Context applicationContext = getApplicationContext();
        boolean connected;

        try {
            // Connected only when an active network exists and is both available and connected;
            // the result is also stored in ConnectivityState.connected for the next check.
            checkWifi.connectivityManager = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = checkWifi.connectivityManager.getActiveNetworkInfo();
            connected = activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected();
            checkWifi.connected = connected;
        } catch (Exception e) {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
            // If the check throws, the last stored flag decides, which may be from an earlier
            // screen's check.
            connected = checkWifi.connected;
        }

        if (connected) {
            loadingDialog.show();
            try {
                webView.loadUrl("https://privacy.example/2020/01/privacy-police.html");
            } catch (Exception e) {
                loadingDialog.dismiss();
            }
        } else {
            // Offline, the bundled asset page loads with the same dialog handling as the online
            // one.
            loadingDialog.show();
            try {
                webView.loadUrl("file:///android_asset/Privacypolicy.html");
            } catch (Exception e) {
                loadingDialog.dismiss();
            }
            Toast.makeText(getApplicationContext(), "Please connect to internet! ", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // The page may still be loading with the dialog up.
        loadingDialog.dismiss();
        super.onDestroy();
    }
}
