/*
 * Shows the company's name, description and website from CompanyData, and offers three contact
 * actions: opening the dialer, composing an email, and opening the site in a browser. onCreate
 * inflates the layout, sets up and tints the toolbar, and in the demo flavor repaints the action
 * bar and status bar. It then fills the texts through loadData. callTo, sendTo and openSite take a
 * View parameter, the shape of a layout click handler, and each reads its value from CompanyData
 * at click time.
 */
package com.jalrafen.coffee_automatization.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrafen.Finals;
import com.jalrafen.coffee_automatization.AnalyticsTracker;
import com.jalrafen.coffee_automatization.BuildConfig;
import com.jalrafen.coffee_automatization.R;
import com.jalrafen.coffee_automatization.cache.CompanyData;
import com.jalrafen.coffee_automatization.util.Helper;

import java.util.List;

public class AboutCompanyActivity extends BaseAppCompatActivity {

    private TextView textViewText;
    private TextView textViewCompany;
    private Toolbar toolbar;
    private TextView footer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_company);

        textViewText = findViewById(R.id.textViewText);
        textViewCompany = findViewById(R.id.textViewCompanyName);
        footer = findViewById(R.id.footer);

        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        // The up arrow and the tint need a toolbar in the layout; without one, these steps are
        // skipped.
        if (toolbar != null) {

            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            coloringToolbar(this, toolbar);
        }
        // In the demo flavor the CompanyData action color overrides the theme: the action bar gets
        // that color under a transparent layer, and the status bar is painted the same color.
        if (BuildConfig.FLAVOR.equalsIgnoreCase("demo")) {
            int actionColor = Color.parseColor(CompanyData.getActionColor(this));
            ColorDrawable colorDrawable = new ColorDrawable(actionColor);
            ColorDrawable transparentDrawable = new ColorDrawable(getResources().getColor(android.R.color.transparent));
            LayerDrawable td = new LayerDrawable(new Drawable[]{colorDrawable, transparentDrawable});
            getSupportActionBar().setBackgroundDrawable(td);
            Window window = getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // setStatusBarColor exists only from API 21, so older devices get only the flag
            // changes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(actionColor);
            }
        }

        loadData();
    }

    private void loadData() {
        // Lets a long description scroll inside the TextView instead of being clipped.
        textViewText.setMovementMethod(new ScrollingMovementMethod());
        textViewCompany.setText(CompanyData.getAppName(this));
        textViewText.setText(CompanyData.getDescription(this));
        footer.setText(CompanyData.getSite(this));
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so the user still places the
     * call. Any exception, including a null phone or a missing dialer app, ends in a toast showing
     * the number.
     */
    public void callTo(View view) {
        try {
            Helper.logError("PHONE", CompanyData.getPhone(this));
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            String phone = CompanyData.getPhone(this);

            // A number without "+" gets one added, e.g. "12345" becomes "tel:+12345", while
            // "+12345" stays as it is.
            if (phone.contains("+"))
                callIntent.setData(Uri.parse("tel:" + phone));
            else
                callIntent.setData(Uri.parse("tel:+" + phone));
            startActivity(callIntent);
            overridePendingTransition(R.anim.stay, R.anim.right);

        } catch (Exception e) {
            Toast.makeText(AboutCompanyActivity.this, String.format(getString(R.string.cantCall), CompanyData.getPhone(this)),
                    Toast.LENGTH_LONG).show();
        }
    }

    public void sendTo(View view) {
        List<String> emails = CompanyData.getEmails(this);
        String[] to = new String[emails.size()];

        for (int i = 0; i < emails.size(); ++i) {
            to[i] = emails.get(i);
        }
        String ourToAddress = "support+" + Finals.BASE_URL.substring(Finals.BASE_URL.indexOf("//") + 2, Finals.BASE_URL.indexOf(".")) + "@mail.example";
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", ourToAddress, null));
        emailIntent.putExtra(Intent.EXTRA_CC, to);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.mail_subject));

        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        // ActivityNotFoundException means no app handles mailto, and it is shown as a toast
        // instead of a crash. The analytics event below is sent either way.
        try {
            startActivity(emailIntent);
            overridePendingTransition(R.anim.left, R.anim.stay);
        } catch (ActivityNotFoundException e) {
            Helper.toast(this, getString(R.string.noMailClient));
        }
        AnalyticsTracker.sendEvent(this, R.string.settingsScreen, "write_to_company_show", "");
    }

    public void openSite(View view) {
        String site = CompanyData.getSite(this);
        if (!(site.startsWith("http://") || site.startsWith("https://")))
            site = "http://" + site;

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(site));
        startActivity(i);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow behaves like the back key, with the same exit animation.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            overridePendingTransition(R.anim.stay, R.anim.right);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        setResult(Activity.RESULT_CANCELED);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.stay, R.anim.right);
    }
}
