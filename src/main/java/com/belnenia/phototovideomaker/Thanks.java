/*
 * Shows a thank-you screen with a looping-ready Lottie animation, a button that closes the app's
 * task, and a row that opens the app's store page. onCreate sets the layout first, then makes the
 * status bar transparent, looks up the views and starts the animation, and finally attaches this
 * activity as the click listener for both controls.
 */
package com.belnenia.phototovideomaker;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;

public class Thanks extends AppCompatActivity implements View.OnClickListener {
    public Button yesButton;
    public LinearLayout rateLayout;
    public LottieAnimationView progressBar;
    public Context mContext;

    /**
     * On Android 5.0 and later, the status bar is made transparent and the status_bar_bg drawable
     * is set as the window background, so that drawable shows through under the bar. On older
     * versions nothing changes.
     */
    @TargetApi(21)
    public static void makeStatusBarTransparent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            Drawable drawable = activity.getResources().getDrawable(R.drawable.status_bar_bg);
            // Without this flag the window does not draw the system bar background, and
            // setStatusBarColor has no effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(drawable);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnYes:
                // Finishes this activity and all activities below it in the task that share its
                // affinity.
                finishAffinity();
                break;
            case R.id.llRate:
                String packageName = getPackageName();
                // Without an app store the web listing opens instead.
                try {
                    // The market scheme is handled by an installed store app, which opens this
                    // package's listing.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thanks);
        makeStatusBarTransparent(this);

        mContext = this;
        initViews();
        setClickListeners();
    }

    public final void initViews() {
        yesButton = (Button) findViewById(R.id.btnYes);
        rateLayout = (LinearLayout) findViewById(R.id.llRate);
        progressBar = (LottieAnimationView) findViewById(R.id.progressBar);
        // The views only exist after setContentView, which is why onCreate calls this method
        // afterwards.
        progressBar.playAnimation();
    }

    public final void setClickListeners() {
        yesButton.setOnClickListener(this);
        rateLayout.setOnClickListener(this);
    }
}
