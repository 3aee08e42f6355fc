/*
 * Subclasses override getLayoutID, and super.onCreate then sets that layout before the subclass
 * looks up any views. setUpToolBar needs a layout that holds R.id.toolbar. getToolbar returns null
 * until setUpToolBar has run. Every ad helper goes through the AHandler singleton and passes this
 * activity as the context.
 */
package com.drasator.downloadmanager.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.adshandler.AHandler;
import app.adshandler.PromptHander;

import com.drasator.downloadmanager.R;

/**
 * Base of the app's screens: sets the layout given by getLayoutID (none by default), the toolbar,
 * and hands the ad and engine calls on to the engine.
 */
public class BaseActivity extends AppCompatActivity {
    private Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero means no layout. A subclass that keeps zero must call setContentView itself.
        if (getLayoutID() != 0) {
            setContentView(getLayoutID());
        }
    }

    public int getLayoutID() {
        return 0;
    }

    public void setUpToolBar(String title) {
        // Call this after the content view is set, or findViewById finds no toolbar.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(title);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void ads_bannerHeader(LinearLayout layout) {
        layout.addView(AHandler.getInstance().getBannerHeader(this));
    }

    public void ads_banner_rect(LinearLayout layout) {
        layout.addView(AHandler.getInstance().getBannerRectangle(this));
    }

    public void ads_showFullAds() {
        AHandler.getInstance().showFullAds(this, false);
    }

    public void ads_showRemoveAdsPrompt() {
        AHandler.getInstance().showRemoveAdsPrompt(this);
    }

    public void ads_callOnAppExit() {
        AHandler.getInstance().v2CallOnExitPrompt(this);
    }

    public void showExitAppDialog() {
        // This makes the same AHandler call as ads_callOnAppExit.
        AHandler.getInstance().v2CallOnExitPrompt(this);
    }

    public PromptHander engineHandler() {
        // Each call builds a new PromptHander, and none is kept on the activity.
        return new PromptHander();
    }
}
