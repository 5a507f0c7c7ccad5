/*
 * Robolectric tests of the about-company and payment-rules screens. setUp caches an analytics key
 * so the Tracker exists and records hits. It also caches the company name, description, site,
 * phone and CC address list that the about screen reads. Each action is driven by clicking views
 * or calling the click handlers directly. Then the test inspects the next started intent, the
 * latest toast, the activity result, the cleared preference flag, or the last tracked event
 * action.
 */
package com.jalrafen.coffee_automatization;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.jalrafen.Finals;
import com.jalrafen.coffee_automatization.activity.AboutCompanyActivity;
import com.jalrafen.coffee_automatization.activity.LicenceAgreementActivity;
import com.jalrafen.coffee_automatization.cache.AppConfigData;
import com.jalrafen.coffee_automatization.cache.CompanyData;
import com.jalrafen.coffee_automatization.cache.UserData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.jalrafen.coffee_automatization.AppTestSupport.app;
import static com.jalrafen.coffee_automatization.AppTestSupport.prefs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CompanyScreensTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.backend("{}");
        prefs(AppConfigData.PREFS).putString(AppConfigData.Keys.GOOGLE_ANALYTICS_KEY, "UA-1").commit();
        prefs(CompanyData.PREFS).putString(CompanyData.APP_NAME, "Coffee Brand")
                .putString(CompanyData.DESCRIPTION, "Coffee since 2010").putString(CompanyData.SITE, "coffee.example")
                .putString(CompanyData.PHONE, "79001234567").putString(CompanyData.EMAILS, "[\"boss@coffee.example\",\"hr@coffee.example\"]")
                .commit();
    }

    private static AboutCompanyActivity about() {
        return Robolectric.buildActivity(AboutCompanyActivity.class).setup().get();
    }

    /**
     * This takes the event action (&ea) of the newest hit, so it reflects only the latest tracked
     * event.
     */
    private static String lastEvent() {
        Tracker tracker = ((ApplicationClass) app()).getTracker();
        Map<String, String> hit = tracker.getHits().get(tracker.getHits().size() - 1);
        return hit.get("&ea");
    }

    @Test
    public void aboutShowsTheCompanyAndOpensItsSite() {
        AboutCompanyActivity activity = about();
        assertEquals("Coffee Brand", ((TextView) activity.findViewById(R.id.textViewCompanyName)).getText().toString());
        assertEquals("Coffee since 2010", ((TextView) activity.findViewById(R.id.textViewText)).getText().toString());
        assertEquals("coffee.example", ((TextView) activity.findViewById(R.id.footer)).getText().toString());

        activity.findViewById(R.id.footer).performClick();
        Intent site = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals(Uri.parse("http://coffee.example"), site.getData());

        prefs(CompanyData.PREFS).putString(CompanyData.SITE, "https://coffee.example").commit();
        activity.openSite(null);
        assertEquals(Uri.parse("https://coffee.example"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void dialGetsOnePlusAndNoDialerShowsThePhone() {
        AboutCompanyActivity activity = about();
        activity.findViewById(R.id.buttonCall).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:+79001234567"), dial.getData());

        // "+" is added to a bare number but not doubled when the cached phone already starts with
        // one. Both clicks must give the same tel: URI.
        prefs(CompanyData.PREFS).putString(CompanyData.PHONE, "+79001234567").commit();
        activity.findViewById(R.id.buttonCall).performClick();
        assertEquals(Uri.parse("tel:+79001234567"), shadowOf(activity).getNextStartedActivity().getData());

        // With activity checking on, Robolectric throws ActivityNotFoundException for intents
        // nothing handles. The screen is expected to catch that and toast cantCall with the
        // number.
        shadowOf(app()).checkActivities(true);
        activity.findViewById(R.id.buttonCall).performClick();
        assertEquals(app().getString(R.string.cantCall, "+79001234567"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mailGoesToSupportWithTheCompanyInCopy() {
        AboutCompanyActivity activity = about();
        String baseUrl = Finals.BASE_URL;
        // BASE_URL is swapped only around the click and restored in finally, so later tests keep
        // the local server's URL. The expected recipient takes its plus-tag from the first host
        // label.
        Finals.BASE_URL = "https://cafebrand-backend.example";
        try {
            activity.findViewById(R.id.buttonMail).performClick();
        } finally {
            Finals.BASE_URL = baseUrl;
        }
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.fromParts("mailto", "support+cafebrand-backend@mail.example", null), mail.getData());
        // The cached JSON list becomes the CC array in its original order.
        assertArrayEquals(new String[]{"boss@coffee.example", "hr@coffee.example"}, mail.getStringArrayExtra(Intent.EXTRA_CC));
        assertEquals(app().getString(R.string.mail_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        shadowOf(app()).checkActivities(true);
        activity.sendTo(null);
        assertEquals(app().getString(R.string.noMailClient), ShadowToast.getTextOfLatestToast());
    }

    private static LicenceAgreementActivity rules() {
        return Robolectric.buildActivity(LicenceAgreementActivity.class).setup().get();
    }

    @Test
    public void paymentRulesAreLoadedAndAcceptClearsTheFlag() {
        // The flag starts true and getBoolean's default is true. Reading false afterwards
        // therefore proves accept wrote false, not that the key was missing.
        prefs(UserData.PREFS).putBoolean(UserData.CONFIDENCE_POLICY_FLAG, true).commit();
        LicenceAgreementActivity activity = rules();
        assertEquals(Constants.PAYMENT_RULES_URL, shadowOf((android.webkit.WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());

        activity.findViewById(R.id.buttonAccept).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertFalse(app().getSharedPreferences(UserData.PREFS, 0).getBoolean(UserData.CONFIDENCE_POLICY_FLAG, true));
        assertEquals("accept_button_pressed", lastEvent());
    }

    @Test
    public void declineAndUpCancel() {
        LicenceAgreementActivity activity = rules();
        activity.findViewById(R.id.buttonDecline).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals("decline_button_pressed", lastEvent());

        activity = rules();
        // The up arrow must be handled (true) and must cancel like decline, but no event is
        // checked for it.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
