/*
 * Robolectric tests of MainActivity. Each test writes settings into shared preferences (order
 * flag, cached menu and venues, modules, company, user and promo data), builds a fresh activity
 * with start(), and then checks the screen left in R.id.container, the drawer items, the header
 * views, the started intents and the last recorded analytics event. Drawer navigation goes through
 * select(). Settings written in one test stay for every later start() in that test, so the cases
 * build on each other. setUp gives each test a backend with empty data, and tearDown clears the
 * AppsFlyer conversion data.
 */
package com.jalrafen.coffee_automatization;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;
import com.appsflyer.AppsFlyerLib;
import com.jalrafen.Finals;
import com.jalrafen.coffee_automatization.activity.AllVenuesActivity;
import com.jalrafen.coffee_automatization.activity.MainActivity;
import com.jalrafen.coffee_automatization.activity.OrderActivity;
import com.jalrafen.coffee_automatization.activity.VenueInformationActivity;
import com.jalrafen.coffee_automatization.cache.AppConfigData;
import com.jalrafen.coffee_automatization.cache.CompanyData;
import com.jalrafen.coffee_automatization.cache.LoadedData;
import com.jalrafen.coffee_automatization.cache.ModulesData;
import com.jalrafen.coffee_automatization.cache.OrderData;
import com.jalrafen.coffee_automatization.cache.PromoData;
import com.jalrafen.coffee_automatization.cache.UserData;
import com.jalrafen.coffee_automatization.fragment.IikoCardFragment;
import com.jalrafen.coffee_automatization.fragment.IikoUserProfileFragment;
import com.jalrafen.coffee_automatization.fragment.MenuPageFragment;
import com.jalrafen.coffee_automatization.fragment.MenuSlidePagerFragment;
import com.jalrafen.coffee_automatization.fragment.ProductFragment;
import com.jalrafen.coffee_automatization.fragment.VenuesFragment;
import com.jalrafen.coffee_automatization.model.StaticData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import static com.jalrafen.coffee_automatization.AppTestSupport.app;
import static com.jalrafen.coffee_automatization.AppTestSupport.find;
import static com.jalrafen.coffee_automatization.AppTestSupport.idleUntil;
import static com.jalrafen.coffee_automatization.AppTestSupport.prefs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Two cached venues in this order. Tests that click list row 1 expect venue id "2", titled
     * Arbat, so reordering the entries breaks them.
     */
    static final String VENUES = "[{\"id\":\"1\",\"title\":\"Tverskaya\",\"address\":\"Tverskaya 7\",\"schedule\":\"8-22\",\"lat\":55.76,\"lon\":37.61},"
            + "{\"id\":\"2\",\"title\":\"Arbat\",\"address\":\"Arbat 12\",\"schedule\":\"9-23\",\"lat\":55.75,\"lon\":37.59}]";
    /**
     * Two menu categories with one item each. The cart test expects the product it opens to show
     * as Cappuccino at 180.0, so that price feeds the CartOpened total and the order total.
     */
    static final String MENU = "{\"menu\":[{\"title\":\"Coffee\",\"items\":[{\"title\":\"Cappuccino\",\"price\":180}]},"
            + "{\"title\":\"Tea\",\"items\":[{\"title\":\"Green tea\",\"price\":120}]}]}";

    @Before
    public void setUp() throws Exception {
        // The backend starts from "{}", so its news and venue lists are empty unless a test hands
        // in other data.
        AppTestSupport.backend("{}");
    }

    @After
    public void tearDown() {
        // Clears the conversion data that appsFlyerAttributionIsStored sets, so the next test does
        // not start with its attribution.
        AppsFlyerLib.getInstance().setConversionData(null);
    }

    /**
     * Turns ordering on and caches MENU. Without both, the start screen stays the
     * IikoCardFragment, as the first start in startFragmentFollowsOrderingMenuModeAndModule23
     * shows.
     */
    private static void orderingOn() {
        // commit() rather than apply() writes at once, so the next start() reads the new value.
        prefs(OrderData.PREFS).putBoolean(OrderData.ORDER_ENABLED, true).commit();
        prefs(LoadedData.PREFS).putString(LoadedData.MENU, MENU).commit();
    }

    private static MainActivity start() throws Exception {
        // setup() drives the activity through create, start, resume and visible before any
        // assertion runs.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> true);
        return activity;
    }

    /**
     * The fragment currently in R.id.container, which is the screen the activity shows. It is null
     * if nothing was added.
     */
    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static boolean visible(MainActivity activity, int item) {
        // findItem returns null for an id that is not in the drawer menu, so an unknown id fails
        // with a NullPointerException here instead of a false result.
        return activity.navigationView.getMenu().findItem(item).isVisible();
    }

    /** Picks a drawer item as a user does: the drawer is open, the item chosen, the drawer closed. */
    private static void select(MainActivity activity, int item) throws Exception {
        // Opened without animation so the drawer is open at once while the item is handled, the
        // same state the activity sees when a user taps an item.
        activity.drawerLayout.openDrawer(GravityCompat.START, false);
        // Calls the activity's listener directly with the real drawer MenuItem instead of clicking
        // a view.
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(item));
        activity.drawerLayout.closeDrawer(GravityCompat.START, false);
        idleUntil(() -> true);
    }

    /**
     * Reads the events recorded on the app's analytics instance and checks that the newest has the
     * given type. An empty list fails at get(-1), not at the type check.
     */
    private static MobileAnalyticsManager.AnalyticsEvent lastAwsEvent(String type) {
        List<MobileAnalyticsManager.AnalyticsEvent> events = MobileAnalyticsManager.getOrCreateInstance(app()).getEventClient().getRecordedEvents();
        MobileAnalyticsManager.AnalyticsEvent last = events.get(events.size() - 1);
        assertEquals(type, last.getEventType());
        return last;
    }

    /**
     * The start screen depends on the settings in this order: with nothing set it is the iiko card
     * titled checkin; ordering plus a cached menu gives MenuPageFragment; menu mode 1 gives
     * MenuSlidePagerFragment; module "23" then wins over both, and its drawer item is checked.
     */
    @Test
    public void startFragmentFollowsOrderingMenuModeAndModule23() throws Exception {
        MainActivity activity = start();
        assertTrue(shown(activity) instanceof IikoCardFragment);
        assertEquals(app().getString(R.string.checkin), activity.getTitle());

        orderingOn();
        assertTrue(shown(start()) instanceof MenuPageFragment);

        prefs(AppConfigData.PREFS).putInt(AppConfigData.MENU_MODE, 1).commit();
        assertTrue(shown(start()) instanceof MenuSlidePagerFragment);

        prefs(ModulesData.PREFS).putString(ModulesData.MODULES, "{\"23\":true}").commit();
        activity = start();
        assertTrue(shown(activity) instanceof IikoCardFragment);
        assertTrue(activity.navigationView.getMenu().findItem(R.id.drawer_item_iikocard).isChecked());
    }

    @Test
    public void drawerItemsFollowCompanyModulesAndConfig() throws Exception {
        // First case: ordering, companies, modules 0 and 15, share invitation and pick-up-venue
        // are all on, and venues are cached. Nine items must show and eight must stay hidden.
        orderingOn();
        prefs(AppConfigData.PREFS).putBoolean(AppConfigData.HAVE_COMPANIES, true).commit();
        prefs(ModulesData.PREFS).putString(ModulesData.MODULES, "{\"0\":{},\"15\":{}}").commit();
        prefs(CompanyData.PREFS).putBoolean(CompanyData.SHARE_INVITATION, true)
                .putBoolean(CompanyData.PICK_UP_VENUE_AT_STARTUP, true).commit();
        prefs(LoadedData.PREFS).putString(LoadedData.VENUES, VENUES).commit();
        MainActivity activity = start();
        for (int item : new int[]{R.id.drawer_item_menu, R.id.drawer_item_history, R.id.drawer_item_change_company,
                R.id.drawer_item_subscription, R.id.drawer_item_platius_white_label, R.id.drawer_item_share,
                R.id.drawer_item_venues, R.id.drawer_item_change_venue, R.id.drawer_item_actions}) {
            // The item's resource name is the assertion message, so a failure names the drawer
            // entry.
            assertTrue(activity.getResources().getResourceEntryName(item), visible(activity, item));
        }
        for (int item : new int[]{R.id.drawer_item_feedback, R.id.drawer_item_namespace, R.id.drawer_item_iikocard,
                R.id.drawer_item_profile, R.id.drawer_item_promocode, R.id.drawer_item_present,
                R.id.drawer_item_elephant_loyalty, R.id.drawer_item_platius}) {
            assertFalse(activity.getResources().getResourceEntryName(item), visible(activity, item));
        }

        // Second case: ordering off and module 23 with 15. The iiko card, profile and venues items
        // show, while the ordering items and settings disappear.
        prefs(OrderData.PREFS).putBoolean(OrderData.ORDER_ENABLED, false).commit();
        prefs(ModulesData.PREFS).putString(ModulesData.MODULES, "{\"23\":true,\"15\":{}}").commit();
        activity = start();
        for (int item : new int[]{R.id.drawer_item_iikocard, R.id.drawer_item_profile, R.id.drawer_item_venues}) {
            assertTrue(visible(activity, item));
        }
        for (int item : new int[]{R.id.drawer_item_menu, R.id.drawer_item_history, R.id.drawer_item_share,
                R.id.drawer_item_platius_white_label, R.id.drawer_item_actions, R.id.drawer_item_settings}) {
            assertFalse(visible(activity, item));
        }
    }

    @Test
    public void headerShowsUserWalletAndSubscription() throws Exception {
        // The phone is stored without a plus and must appear as "+" followed by the digits. A
        // wallet balance of 12.9 is stored for the second start.
        prefs(UserData.PREFS).putString(UserData.USER_NAME, "Anna").putString(UserData.USER_PHONE, "79001234567")
                .putFloat(UserData.WALLET_BALANCE, 12.9f).commit();
        prefs(PromoData.PREFS).putInt(PromoData.CUPS, 5).putInt(PromoData.DAYS, 3).commit();
        MainActivity activity = start();
        assertEquals("Anna", ((TextView) activity.findViewById(R.id.user_name)).getText().toString());
        assertEquals("+79001234567", ((TextView) activity.findViewById(R.id.email)).getText().toString());
        // The wallet row stays hidden while CompanyData.WALLET is unset, even though a balance is
        // stored.
        assertEquals(View.GONE, activity.findViewById(R.id.points_layout).getVisibility());
        assertEquals("x 5", ((TextView) activity.findViewById(R.id.abonement_count)).getText().toString());
        // Five cups and three days give "x 5" and the days_left text followed by " 3".
        assertEquals(app().getString(R.string.days_left) + " 3", ((TextView) activity.findViewById(R.id.abonement_info)).getText().toString());

        // With the wallet on, 12.9 must read "12", so the fraction is dropped, not rounded to 13.
        // Zero days hides the subscription block.
        prefs(CompanyData.PREFS).putBoolean(CompanyData.WALLET, true).commit();
        prefs(PromoData.PREFS).putInt(PromoData.DAYS, 0).commit();
        activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.points_layout).getVisibility());
        assertEquals("12", ((TextView) activity.findViewById(R.id.points)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.abonement_layout).getVisibility());
    }

    @Test
    public void productFromTheMenuGoesToTheCartAndTheCartOpensTheOrder() throws Exception {
        // StaticData is reached through getInstance(), so its order can still hold items from
        // earlier tests. Emptying it first makes the count exactly 1 after one add.
        StaticData.getInstance().getOrder().getItems().clear();
        orderingOn();
        MainActivity activity = start();
        // The menu screen's root view is a ListView whose first adapter item is the category title
        // string "Coffee".
        ListView menu = (ListView) shown(activity).getView();
        assertEquals("Coffee", menu.getAdapter().getItem(0));
        shadowOf(menu).performItemClick(1);
        idleUntil(() -> true);
        assertTrue(shown(activity) instanceof ProductFragment);

        // The first Button on the product screen adds the product to the order.
        find(shown(activity).getView(), Button.class).get(0).performClick();
        assertEquals(1, StaticData.getInstance().getOrder().getCount());

        activity.findViewById(R.id.floating_action_button).performClick();
        // The cart button records CartOpened with total_sum 180, the one Cappuccino, before it
        // starts OrderActivity.
        assertEquals(180.0, lastAwsEvent("CartOpened").getMetric("total_sum"), 0);
        Intent cart = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), cart.getComponent().getClassName());
        // OrderActivity is built from the intent MainActivity started, so it gets the same extras.
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, cart).setup().get();
        idleUntil(() -> true);
        String shownOrder = "";
        // Joins every TextView's text with "|" so the check does not depend on layout. The order
        // line must read the title, two spaces and 180.0, and the total string must be formatted
        // with 180.0.
        for (TextView line : find(order.getWindow().getDecorView(), TextView.class)) {
            shownOrder += line.getText() + "|";
        }
        assertTrue(shownOrder, shownOrder.contains("Cappuccino  180.0|"));
        assertTrue(shownOrder, shownOrder.contains(app().getString(R.string.total, 180.0)));

        // Back from the product screen returns to the menu root.
        activity.onBackPressed();
        idleUntil(() -> true);
        assertTrue(shown(activity) instanceof MenuPageFragment);
    }

    @Test
    public void drawerItemOpensItsScreenAndBackReturnsToTheRootThenAsksToExit() throws Exception {
        orderingOn();
        prefs(LoadedData.PREFS).putString(LoadedData.VENUES, VENUES).commit();
        MainActivity activity = start();
        // Choosing venues shows VenuesFragment, sets the coffeeShops title and checks that drawer
        // item.
        select(activity, R.id.drawer_item_venues);
        assertTrue(shown(activity) instanceof VenuesFragment);
        assertEquals(app().getString(R.string.coffeeShops), activity.getTitle());
        assertTrue(activity.navigationView.getMenu().findItem(R.id.drawer_item_venues).isChecked());

        // Choosing the item already on screen returns false.
        assertFalse(activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.drawer_item_venues)));

        // Row 1 is the second VENUES entry. The click records VenuePressed with venue_id "2" and
        // opens VenueInformationActivity titled Arbat.
        shadowOf((ListView) shown(activity).getView()).performItemClick(1);
        assertEquals("2", lastAwsEvent("VenuePressed").getAttribute("venue_id"));
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(VenueInformationActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("Arbat", Robolectric.buildActivity(VenueInformationActivity.class, info).setup().get().getTitle());

        // The first back returns from venues to the menu root with the menuTitle title.
        activity.onBackPressed();
        idleUntil(() -> true);
        assertTrue(shown(activity) instanceof MenuPageFragment);
        assertEquals(app().getString(R.string.menuTitle), activity.getTitle());

        // A back at the root does not finish the activity at once. It shows the confirm_exit
        // dialog.
        activity.onBackPressed();
        assertEquals(app().getString(R.string.confirm_exit), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void chosenVenueIsStoredAndTheMenuBecomesTheRoot() throws Exception {
        orderingOn();
        prefs(LoadedData.PREFS).putString(LoadedData.VENUES, VENUES).commit();
        prefs(CompanyData.PREFS).putBoolean(CompanyData.PICK_UP_VENUE_AT_STARTUP, true).commit();
        MainActivity activity = start();
        // History is opened first so there is a back stack entry. The count of 0 after the venue
        // is picked shows that choosing a venue empties the stack.
        select(activity, R.id.drawer_item_history);
        select(activity, R.id.drawer_item_change_venue);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("choose-venue-dialog-fragment-tag");
        // Picking row 1 in the choose-venue dialog stores shop id "2" and leaves the menu as the
        // root screen.
        shadowOf(((AlertDialog) dialog.getDialog()).getListView()).performItemClick(1);
        idleUntil(() -> true);

        assertEquals("2", UserData.getShopId(app()));
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(shown(activity) instanceof MenuPageFragment);
        assertEquals(app().getString(R.string.menuTitle), activity.getTitle());
    }

    @Test
    public void profileLogoutClearsTheHeader() throws Exception {
        // Module "23" makes the profile item lead to IikoUserProfileFragment.
        prefs(ModulesData.PREFS).putString(ModulesData.MODULES, "{\"23\":true}").commit();
        prefs(UserData.PREFS).putString(UserData.USER_NAME, "Anna").putString(UserData.USER_PHONE, "79001234567").commit();
        MainActivity activity = start();
        assertEquals("Anna", ((TextView) activity.findViewById(R.id.user_name)).getText().toString());
        select(activity, R.id.drawer_item_profile);
        assertTrue(shown(activity) instanceof IikoUserProfileFragment);

        // The first Button on the profile screen logs out. The header name and phone become empty,
        // and the stored user name becomes "".
        find(shown(activity).getView(), Button.class).get(0).performClick();
        assertEquals("", ((TextView) activity.findViewById(R.id.user_name)).getText().toString());
        assertEquals("", ((TextView) activity.findViewById(R.id.email)).getText().toString());
        assertEquals("", UserData.getUserName(app()));
    }

    @Test
    public void feedbackMailsSupportWithTheCompanyInCopy() throws Exception {
        prefs(CompanyData.PREFS).putString(CompanyData.EMAILS, "[\"boss@coffee.example\"]").commit();
        MainActivity activity = start();
        // BASE_URL is a static the feedback mail is built from when the item is chosen. It is
        // replaced only around select() and restored in finally, so later tests see the old value
        // even if select throws.
        String baseUrl = Finals.BASE_URL;
        Finals.BASE_URL = "https://cafebrand-backend.example";
        try {
            select(activity, R.id.drawer_item_feedback);
        } finally {
            Finals.BASE_URL = baseUrl;
        }
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The expected support address carries part of the BASE_URL host name, so the test sets
        // that URL itself. The company addresses from CompanyData.EMAILS go in as CC.
        assertEquals(Uri.fromParts("mailto", "support+cafebrand-backend@company.example", null), mail.getData());
        assertArrayEquals(new String[]{"boss@coffee.example"}, mail.getStringArrayExtra(Intent.EXTRA_CC));
    }

    @Test
    public void deliveryConditionsShowTheFirstSectionOfModule14() throws Exception {
        // Module 14 holds a list of sections with a url and a title. Only the first section's url
        // is loaded into the WebView of the dialog.
        prefs(ModulesData.PREFS).putString(ModulesData.MODULES,
                "{\"14\":[{\"url\":\"https://coffee.example/delivery\",\"title\":\"Delivery\"},{\"url\":\"https://coffee.example/2\",\"title\":\"2\"}]}").commit();
        MainActivity activity = start();
        select(activity, R.id.drawer_item_delivery_conditions);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ShadowWebView web = shadowOf(find(dialog.getWindow().getDecorView(), android.webkit.WebView.class).get(0));
        assertEquals("https://coffee.example/delivery", web.getLastLoadedUrl());
    }

    @Test
    public void mapActionOpensTheVenuesMap() throws Exception {
        MainActivity activity = start();
        // The map action is handled from a RoboMenuItem with that id, without any toolbar menu
        // being inflated.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_map));
        assertEquals(AllVenuesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deepLinkGivesTheTextAfterTheLastSlash() throws Exception {
        MainActivity activity = start();
        // For a VIEW intent, the text after the last slash of its data is returned ("CODE1"). An
        // intent with no data gives "".
        assertEquals("CODE1", activity.onNewIntentCallback(new Intent(Intent.ACTION_VIEW, Uri.parse("https://coffee.example/promo/CODE1"))));
        assertEquals("", activity.onNewIntentCallback(new Intent(Intent.ACTION_SEND)));
    }

    @Test
    public void appsFlyerAttributionIsStored() throws Exception {
        // An AppsFlyer key is cached, and the conversion data names a media source and a campaign.
        // start() must copy both into the UserData preferences.
        prefs(AppConfigData.PREFS).putString(AppConfigData.Keys.APPSFLYER_KEY, "af-key").commit();
        AppsFlyerLib.getInstance().setConversionData(new java.util.HashMap<String, String>() {{
            put("media_source", "instagram");
            put("campaign", "spring");
        }});
        start();
        assertEquals("instagram", app().getSharedPreferences(UserData.PREFS, 0).getString(UserData.APPSFLYER_SOURCE, null));
        assertEquals("spring", app().getSharedPreferences(UserData.PREFS, 0).getString(UserData.APPSFLYER_CAMPAIGN, null));

        // A start without conversion data leaves no source stored, so the value written by the
        // first start is removed, not kept.
        AppsFlyerLib.getInstance().setConversionData(null);
        start();
        assertNull(app().getSharedPreferences(UserData.PREFS, 0).getString(UserData.APPSFLYER_SOURCE, null));
    }
}
