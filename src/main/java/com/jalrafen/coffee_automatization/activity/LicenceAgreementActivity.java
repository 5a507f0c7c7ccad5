/*
 * Shows the payment rules page in a web view and asks the user to accept or decline it. Each way
 * out reports a result code to the calling activity, and screen, scroll and button events go to
 * analytics. Only accepting clears the confidence policy flag in the stored user data; system
 * back, the toolbar home button and decline leave it as it is.
 */
package com.jalrafen.coffee_automatization.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.jalrafen.coffee_automatization.AnalyticsTracker;
import com.jalrafen.coffee_automatization.Constants;
import com.jalrafen.coffee_automatization.R;
import com.jalrafen.coffee_automatization.cache.CompanyData;
import com.jalrafen.coffee_automatization.cache.UserData;
import com.jalrafen.coffee_automatization.view.CustomWebView;

public class LicenceAgreementActivity extends BaseAppCompatActivity {
    private Context mContext;

    @Override
    public void onBackPressed() {
        // System back returns RESULT_FIRST_USER, so a caller can tell it apart from decline or
        // home, which both return RESULT_CANCELED. The result is set before super finishes the
        // activity so that it is delivered.
        setResult(Activity.RESULT_FIRST_USER);
        super.onBackPressed();
        // Called after finishing so that this exit animation replaces the default one.
        overridePendingTransition(R.anim.stay, R.anim.right);
        AnalyticsTracker.sendEvent(getApplicationContext(), R.string.confidenceScreen,"back_pressed", "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setUpToolbar();
        AnalyticsTracker.sendScreen(mContext, R.string.confidenceScreen);

        setContentView(R.layout.activity_licence_agreement);

        CustomWebView webView = findViewById(R.id.webView);
        // Sends an analytics event on every scroll callback from the custom web view, so one
        // reading of the page can produce many events.
        webView.setOnScrollChangedCallback(new CustomWebView.OnScrollChangedCallback() {
            @Override
            public void onScroll() {
                AnalyticsTracker.sendEvent(mContext, R.string.confidenceScreen,"scrolled", "");
            }
        });
        // Uses a cached copy of the page when one exists, even a stale one, and loads from the
        // network only when there is none.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.loadUrl(Constants.PAYMENT_RULES_URL);

        findViewById(R.id.buttonAccept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores false in the confidence policy flag; no other path in this activity
                // changes it.
                UserData.setConfidencePolicyFlag(mContext, false);
                setResult(Activity.RESULT_OK);
                // Calls the superclass back handling directly, so the overridden onBackPressed
                // does not replace RESULT_OK with RESULT_FIRST_USER or log a back event.
                LicenceAgreementActivity.super.onBackPressed();
                overridePendingTransition(R.anim.stay, R.anim.right);

                AnalyticsTracker.sendEvent(mContext, R.string.confidenceScreen,"accept_button_pressed", "");
            }
        });
        findViewById(R.id.buttonDecline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                // No transition is overridden here, so decline uses the default exit animation,
                // unlike accept and home.
                LicenceAgreementActivity.super.onBackPressed();
                AnalyticsTracker.sendEvent(mContext, R.string.confidenceScreen,"decline_button_pressed", "");
            }
        });

        if ("examplecoffee".equalsIgnoreCase("demo")){
            int actionColor = Color.parseColor(CompanyData.getActionColor(this));
            ColorDrawable actionColorDrawable = new ColorDrawable(actionColor);
            ColorDrawable transparentDrawable = new ColorDrawable(getResources().getColor
                    (android.R.color.transparent));

            LayerDrawable ld = new LayerDrawable(new Drawable[] {actionColorDrawable,
                    transparentDrawable});
            getSupportActionBar().setBackgroundDrawable(ld);

            // Set the status bar color
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(actionColor);
            }
        }
    }

    private void setUpToolbar() {
        // Shows the up arrow, whose taps arrive in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The caller sees the same result as for decline, but no analytics event is sent.
                setResult(Activity.RESULT_CANCELED);
                LicenceAgreementActivity.super.onBackPressed();
                overridePendingTransition(R.anim.stay, R.anim.right);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mContext = this;
    }
}
