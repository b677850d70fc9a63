/*
 * Base activity that inflates the layout a subclass names and can put the window into sticky
 * immersive full screen. It also shows or hides one shared loading spinner, and showLoading and
 * hideLoading may be called in any order and any number of times.
 */
package br.com.belvizo.balboa.activities;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's activities: shows getLayoutResourceId(), hides the system bars, and has a
 * loading indicator for work that takes a while.
 */
public abstract class ZUActivity extends FragmentActivity {

    private ProgressBar loading;

    protected abstract int getLayoutResourceId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs inside every subclass's onCreate, so a subclass can find its views right after
        // calling super.onCreate.
        setContentView(getLayoutResourceId());
    }

    public void enableImmersiveMode(View decorView) {
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /** Shows the loading indicator over the screen. */
    public void showLoading() {
        // The spinner is made once and added, centred, to the content frame; later calls only make
        // it visible again.
        if (loading == null) {
            loading = new ProgressBar(this);
            ((ViewGroup) findViewById(android.R.id.content)).addView(loading, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        loading.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }
}
