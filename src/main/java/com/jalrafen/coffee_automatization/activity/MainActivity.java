/*
 * Runs the app's main screen: a toolbar, a navigation drawer and one container whose fragment is
 * swapped as the user moves around, plus a floating cart button that shows the current order's
 * item count. onCreate reads cached config, order and module flags to pick the visible drawer
 * entries and the start fragment, then shows a news or review dialog when the launching intent
 * carries a push. A drawer choice stores pendingFragment and addToBackStack, and the drawer's
 * close callback commits them. onBackPressed uses currentFragment and the back stack to return to
 * the start fragment or offer to exit, while a Google API client connected from onStart syncs
 * geofences and refreshes venues.
 */
package com.jalrafen.coffee_automatization.activity;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.Glide;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationServices;
import com.jalrafen.coffee_automatization.AnalyticsTracker;
import com.jalrafen.Finals;
import com.jalrafen.coffee_automatization.R;
import com.jalrafen.coffee_automatization.analytics.AnalyticsAWS;
import com.jalrafen.coffee_automatization.cache.AppConfigData;
import com.jalrafen.coffee_automatization.cache.CompanyData;
import com.jalrafen.coffee_automatization.cache.LoadedData;
import com.jalrafen.coffee_automatization.cache.ModulesData;
import com.jalrafen.coffee_automatization.cache.OrderData;
import com.jalrafen.coffee_automatization.cache.PromoData;
import com.jalrafen.coffee_automatization.cache.UserData;
import com.jalrafen.coffee_automatization.callback.ChooseVenueCallback;
import com.jalrafen.coffee_automatization.callback.IOnNewIntent;
import com.jalrafen.coffee_automatization.callback.MaterialFragmentActivityCallback;
import com.jalrafen.coffee_automatization.callback.OnOrderBasketClickListener;
import com.jalrafen.coffee_automatization.callback.PermissionCallback;
import com.jalrafen.coffee_automatization.callback.VenuesFragmentCallback;
import com.jalrafen.coffee_automatization.database.NewsDatabase;
import com.jalrafen.coffee_automatization.fragment.ElephantLoyaltyFragment;
import com.jalrafen.coffee_automatization.fragment.HistoryOrdersFragment;
import com.jalrafen.coffee_automatization.fragment.IikoCardFragment;
import com.jalrafen.coffee_automatization.fragment.IikoUserProfileFragment;
import com.jalrafen.coffee_automatization.fragment.MenuPageFragment;
import com.jalrafen.coffee_automatization.fragment.MenuSlidePagerFragment;
import com.jalrafen.coffee_automatization.fragment.NewsAndPromosSlidePagerFragment;
import com.jalrafen.coffee_automatization.fragment.OrderFragment;
import com.jalrafen.coffee_automatization.fragment.PlatiusFragment;
import com.jalrafen.coffee_automatization.fragment.PlatiusWhiteLabelFragment;
import com.jalrafen.coffee_automatization.fragment.PresentsFragment;
import com.jalrafen.coffee_automatization.fragment.ProductFragment;
import com.jalrafen.coffee_automatization.fragment.PromoCodeFragment;
import com.jalrafen.coffee_automatization.fragment.PromoFragment;
import com.jalrafen.coffee_automatization.fragment.PromosFragment;
import com.jalrafen.coffee_automatization.fragment.ReferenceFragment;
import com.jalrafen.coffee_automatization.fragment.SettingsFragment;
import com.jalrafen.coffee_automatization.fragment.SingleNewsFragment;
import com.jalrafen.coffee_automatization.fragment.SingletoneMenuFragment;
import com.jalrafen.coffee_automatization.fragment.SubscriptionFragment;
import com.jalrafen.coffee_automatization.fragment.VenuesFragment;
import com.jalrafen.coffee_automatization.fragment.dialog.ChangeNamespaceDialogFragment;
import com.jalrafen.coffee_automatization.fragment.dialog.ChooseVenueDialogFragment;
import com.jalrafen.coffee_automatization.fragment.dialog.NewsDialogFragment;
import com.jalrafen.coffee_automatization.fragment.dialog.ReviewDialogFragment;
import com.jalrafen.coffee_automatization.fragment.dialog.ShareDialogFragment;
import com.jalrafen.coffee_automatization.geofence.GeofenceHelper;
import com.jalrafen.coffee_automatization.model.CurrentOrder;
import com.jalrafen.coffee_automatization.model.News;
import com.jalrafen.coffee_automatization.model.StaticData;
import com.jalrafen.coffee_automatization.model.Venue;
import com.jalrafen.coffee_automatization.model.module.type14.Section;
import com.jalrafen.coffee_automatization.model.module.type5.GeoPushInfo;
import com.jalrafen.coffee_automatization.network.VolleyRequestQueue;
import com.jalrafen.coffee_automatization.network.request.NewsRequest;
import com.jalrafen.coffee_automatization.network.request.ReviewPostRequest;
import com.jalrafen.coffee_automatization.network.request.VenuesRequest;
import com.jalrafen.coffee_automatization.util.Helper;
import com.jalrafen.coffee_automatization.util.PermissionManager;
import com.jalrafen.coffee_automatization.view.transformations.CropCircle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseAppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, OnOrderBasketClickListener, ResultCallback<Status>, MaterialFragmentActivityCallback, VenuesFragmentCallback,
        IOnNewIntent, PermissionCallback, ChooseVenueCallback, IikoUserProfileFragment.IikoCardLogoutCallback {

    /**
     * The two values of currentState. toggleHamburgerToArrow and toggleArrowToHamburger set them,
     * and onOptionsItemSelected reads them so the home button either opens the drawer (hamburger)
     * or acts as Back (arrow).
     */
    private static final int STATE_ARROW = 1;
    private static final int STATE_HAMBURGER = 0;
    private static final String TAG = MainActivity.class.getName();
    /**
     * Added to every offset in the toggle's onDrawerSlide. A real drag offset of 0..1 becomes
     * -10..-9 and is dropped, while toggleAnimation feeds 10..11, which lands on 0..1. The home
     * icon therefore moves only through these animations, never while the drawer is dragged.
     */
    private static final int TOGGLE_CONST = -10;

    /**
     * Built by buildGoogleApiClient in onCreate, with this activity as its connection callbacks.
     * It is connected in onStart and onResume and disconnected in onStop.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Created in onConnected, and only when the geofences must be added or removed.
     */
    private GeofenceHelper mGeofenceHelper;

    private CoordinatorLayout coordinatorLayout;
    public NavigationView navigationView;
    public DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * The fragment this activity last put in R.id.container. onBackPressed picks its branch by the
     * type of this value and reads it again from the manager after each pop.
     */
    private Fragment currentFragment;
    /**
     * Set by a drawer choice and committed by the drawer toggle's onDrawerClosed, which then
     * clears it. Three of the cart-button type checks in both beginFragmentManagerTransaction
     * overloads read this field rather than the parameter.
     */
    private Fragment pendingFragment;
    /**
     * Back-stack choice made together with pendingFragment in onNavigationItemSelected and used
     * when the drawer closes.
     */
    private boolean addToBackStack;
    /**
     * Last snackbar passed to showSnackbar, kept so that later drawer choices can dismiss it.
     */
    private Snackbar snackbar;
    private FloatingActionButton floatingActionButton;
    /**
     * One set reused for every cart pulse; updateFloatingButton starts it only while it is not
     * already running.
     */
    private AnimatorSet floatingActionButtonAnimationSet = new AnimatorSet();
    private View headerView;
    private Context context;
    private ImageView avatar;
    private TextView userPhone;
    private TextView username;

    /**
     * Id of the checked drawer item; choosing it again in onNavigationItemSelected only closes the
     * drawer.
     */
    private int currentMenuItem;

    private TextView pointsNumber, choiceTitle;
    private View pointsLayout;

    /**
     * Options menu saved by onCreateOptionsMenu. It stays null until the menu is first created,
     * which is why the drawer code checks it before hiding actions.
     */
    private Menu menu;

    /**
     * Cached venue list, read once in onCreate. setUpDrawerLayout reads its size, so it must be
     * set before that call.
     */
    private List<Venue> venues;

    /**
     * Starts at 0, which equals STATE_HAMBURGER.
     */
    private int currentState;

    /**
     * Read from the launching intent's push_type extra, -1 when absent. A value of 4 shows a
     * pushed news item and 3 opens the review dialog.
     */
    private int pushType;
    /**
     * The intent's extra_data: the first argument to News for a type 4 push, and the value sent
     * with the review in onActivityResult.
     */
    private String extraData;

    /**
     * Shows the pushed news item as a one-item NewsDialogFragment; it does nothing unless both
     * extra_data and push_head are present.
     */
    private Runnable newsPushRunnable = new Runnable() {
        @Override
        public void run() {
            // The header is read from the current intent each time the runnable runs.
            String header = getIntent().getStringExtra("push_head");

            if (extraData != null && header != null) {

                News news = new News(extraData, header);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

                // Any dialog already shown under the shared tag is removed in the same
                // transaction, so only one news or share dialog remains.
                Fragment prev = getSupportFragmentManager().findFragmentByTag("share-dialog-fragment-tag");
                if (prev != null) {
                    ft.remove(prev);
                }
                // The transaction is recorded on the back stack, so dismissing the dialog pops
                // that entry again.
                ft.addToBackStack(null);

                ArrayList<News> news_list = new ArrayList<>();
                news_list.add(news);

                DialogFragment dialogFragment = NewsDialogFragment.newInstance(news_list);
                dialogFragment.show(ft, "share-dialog-fragment-tag");
            }
        }
    };


    /**
     * Only builds the client; connecting is left to onStart and onResume, so this has to run in
     * onCreate before either of them.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    @Override
    public void onConnected(Bundle bundle) {

        // Keeps the registered geofences in line with module 5. If the module is present but
        // geofences are not yet added, they are added and the geo-pushed flag is reset. If the
        // module is absent but geofences are still added, they are removed. When the stored flag
        // already matches, neither branch runs.
        if (ModulesData.hasModule(context, 5) && !UserData.isGeofenceAdded(context)) {
            mGeofenceHelper = new GeofenceHelper(mGoogleApiClient, context, this);
            mGeofenceHelper.addGeofences();
            UserData.setGeoPushed(context, false);
        }

        if (!ModulesData.hasModule(context, 5) && UserData.isGeofenceAdded(context)) {
            mGeofenceHelper = new GeofenceHelper(mGoogleApiClient, context, this);
            mGeofenceHelper.removeGeofences();
        }

        // Venues are refreshed only when more than one is cached. On Lollipop and later, a true
        // result from PermissionManager.checkSelfPermission leads to a request with code 16, and
        // onRequestPermissionsResult finishes the refresh once that request is granted.
        if (LoadedData.getVenuesSize(context) > 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (PermissionManager.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    PermissionManager.askPermission(this, 16, Manifest.permission.ACCESS_FINE_LOCATION,
                            getString(R.string.location_permission_please), this);
                } else {
                    updateLocation();
                }
            } else {
                // Below Lollipop the refresh goes straight to updateLocation, which still checks
                // the permission itself.
                updateLocation();
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        Helper.logError("Main", "GoogleApiClient: connection suspended");
        // Asks to reconnect at once, so geofence and venue work resume through onConnected.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Helper.logError("Main", "GoogleApiClient: connection failed" + connectionResult.toString());
    }

    @Override
    protected void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the connect in onStart, so the client is not held while the activity is
        // stopped.
        mGoogleApiClient.disconnect();
    }

    /**
     * Without location permission nothing happens. With it, the fused last location goes to
     * resetLocation, which also returns early when that location is null.
     */
    protected void updateLocation() {
        if (PermissionManager.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            resetLocation(LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient));
        }
    }

    /**
     * Draws the text centred on a transparent bitmap and stacks it over the background as a
     * two-layer LayerDrawable. Size and baseline depend on the text length. With the 24x24 size
     * passed by updateFloatingButton, one character is drawn at size 12 with baseline
     * (int)(24/5.0*2) = 9. Two or more characters are drawn at size 9.5 or 9 with baseline
     * (int)(24/5.5*2) = 8. The x position is always 24/2 = 12.
     */
    private Drawable createMarkerIcon(Drawable backgroundImage, String text, int width, int height) {
        Bitmap myBM = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas myCanvas = new Canvas(myBM);
        Paint myPaint = new Paint();

        myPaint.setTextAlign(Paint.Align.CENTER);
        myPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        myPaint.setFilterBitmap(true);
        myPaint.setAntiAlias(true);

        // An empty string has length 0 and falls into the default branch.
        switch (text.length()) {
            case 1:
                myPaint.setTextSize(12f);
                myCanvas.drawText(text, width / 2, (int) (height / 5.0 * 2), myPaint);
                break;
            case 2:
                myPaint.setTextSize(9.5f);
                myCanvas.drawText(text, width / 2, (int) (height / 5.5 * 2), myPaint);
                break;
            default:
                myPaint.setTextSize(9f);
                myCanvas.drawText(text, width / 2, (int) (height / 5.5 * 2), myPaint);
                break;

        }

        // The background is the bottom layer and the text bitmap the top one.
        Drawable[] layers = {backgroundImage, new BitmapDrawable(myBM)};
        return new LayerDrawable(layers);
    }

    /**
     * The order of the setup calls matters. The views, the venue list and the drawer header are
     * found before setUpDrawerLayout and setUpUserViews use them, and the Google API client is
     * built before onStart connects it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_drawer_main);

        context = this;

        coordinatorLayout = findViewById(R.id.main_content);
        toolbar = findViewById(R.id.toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);
        floatingActionButton = findViewById(R.id.floating_action_button);
        // The cart button starts hidden when ordering is off; later calls to updateFloatingButton
        // and the transaction methods keep it hidden in that case.
        floatingActionButton.setVisibility(OrderData.getOrderEnabled(context) ? View.VISIBLE : View.GONE);

        coloringFloatingActionButton(context, floatingActionButton);

        venues = LoadedData.getVenues(this);

        // The header is inflated here rather than taken from the layout. The header views below,
        // setUpUserViews and setUpAbonementView all look inside this view.
        headerView = navigationView.inflateHeaderView(R.layout.drawer_header);
        avatar = headerView.findViewById(R.id.avatar);
        username = headerView.findViewById(R.id.user_name);
        userPhone = headerView.findViewById(R.id.email);
        pointsLayout = headerView.findViewById(R.id.points_layout);
        pointsNumber = headerView.findViewById(R.id.points);
        choiceTitle = headerView.findViewById(R.id.header_choice_title);

        coloringPointsLayoutBackground(this, pointsLayout);
        coloringText(this, pointsNumber);
        coloringViewBackground(this, headerView);

        // Draws the cart icon with the current order count before any fragment is shown, without
        // the pulse.
        updateFloatingButton(false);

        setUpActionBar();
        setUpDrawerLayout();
        setUpUserViews();
        setUpAbonementView();
        buildGoogleApiClient();
        academiaHotFix();


        // pendingFragment has not been assigned yet on this path, so a start fragment is chosen on
        // every creation.
        if (pendingFragment == null || getIntent().getBooleanExtra("order_fragment", false) || getIntent().getBooleanExtra("geo_push", false)) {

            // Module 23 is read as a Boolean flag and unboxed here; setUpUserViews and
            // setUpDrawerLayout read it the same way.
            boolean isIikoCard = (boolean) ModulesData.getModule(context, 23);

            Fragment fragment;

            if ("djadjushkaho".contains("noonoodles")) {
                fragment = new SingletoneMenuFragment();
                navigationView.setCheckedItem(R.id.drawer_item_menu);
                currentMenuItem = R.id.drawer_item_menu;

            } else if (isIikoCard || !OrderData.getOrderEnabled(context)) {
                fragment = new IikoCardFragment();
                navigationView.setCheckedItem(R.id.drawer_item_iikocard);
                currentMenuItem = R.id.drawer_item_iikocard;
                setTitle(getString(R.string.checkin));

            } else {
                fragment = getMenuFragment();
                currentMenuItem = R.id.drawer_item_menu;
            }

            // Committed without a back-stack entry, so this fragment is the root that the back
            // handling returns to.
            beginFragmentManagerTransaction(fragment, false);
        }

        pushType = getIntent().getIntExtra("push_type", -1);
        extraData = getIntent().getStringExtra("extra_data");
        // Only push_type is removed from the intent, so later reads of it give -1 while extra_data
        // remains.
        getIntent().removeExtra("push_type");

        Helper.logError("thread", "news push type: " + pushType);

        // Stored news is checked in the background on every start except a type 4 push, which
        // shows its own news item instead.
        if (pushType != 4) {
            Helper.logError("thread", "news thread started");
            new NewsAsyncTask().execute();
        }

        if (pushType == 4) {
            // This code already runs on the UI thread, so runOnUiThread runs the runnable right
            // away.
            runOnUiThread(newsPushRunnable);
        } else if (pushType == 3) {

            // Kept in the field because onActivityResult sends it with the review for
            // ReviewDialogFragment.REQUEST_REVIEW.
            extraData = getIntent().getStringExtra("extra_data");

            FragmentManager fm = getSupportFragmentManager();
            ReviewDialogFragment review = new ReviewDialogFragment();
            // Not cancelable, so back presses and outside taps do not dismiss it.
            review.setCancelable(false);
            review.show(fm, "REVIEW_DIALOG_FRAGMENT");
        }

        // When the back stack empties and the manager's first fragment is a
        // MenuSlidePagerFragment, its onResume is called by hand so it refreshes once it is
        // uncovered.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                FragmentManager manager = getSupportFragmentManager();
                if (manager.getFragments() != null) {
                    if (manager.getFragments().get(0) != null) {
                        if (manager.getFragments().get(0) instanceof MenuSlidePagerFragment) {
                            if (manager.getBackStackEntryCount() == 0) {
                                manager.getFragments().get(0).onResume();
                            }
                        }
                    }
                }
            }
        });

        // AppsFlyer is started only when the config holds a non-empty key.
        if (!TextUtils.isEmpty(AppConfigData.Keys.getAppsflyerKey(context))) {
            initAppsflyer();
        }


        // Fetches news from the server on every start, separately from the stored news handled by
        // NewsAsyncTask.
        final ArrayList<News> news_list = new ArrayList<>();
        NewsRequest newsRequest = new NewsRequest(this, new Response.Listener<List<News>>() {
            @Override
            public void onResponse(List<News> newsResponse) {
                if (newsResponse != null) {
                    news_list.addAll(newsResponse);

                    boolean shouldShowNews = false;

                    // Keeps an item that has no venues or lists the stored shop id (case ignored),
                    // and keeps every item when the stored shop id is empty. After a removal, j is
                    // stepped back so the item that shifts into slot j is not skipped. Example
                    // with shop id 3 and [A no venues, B venues 7, C venues 3]: A is kept and B
                    // removed, then C is checked at index 1 and kept, leaving [A, C].
                    for (int j = 0; j < news_list.size(); j++) {

                        if (news_list.get(j).getVenues().length == 0) {
                            shouldShowNews = true;
                        }

                        for (String k : news_list.get(j).getVenues()) {
                            if (k.equalsIgnoreCase(UserData.getShopId(context)) || UserData.getShopId(context).equalsIgnoreCase("")) {
                                shouldShowNews = true;
                                break;
                            }
                        }

                        if (shouldShowNews) {
                            // The flag is shared across items, so it is reset after each kept
                            // item.
                            shouldShowNews = false;
                        } else {
                            news_list.remove(j);
                            j--;
                        }
                    }
                    // The kept items are shown in reverse of the server order, so [A, C] above
                    // becomes [C, A].
                    Collections.reverse(news_list);
                }

                // A null response leaves the list empty, so no dialog is shown; a failed request
                // only shows a toast.
                if (!news_list.isEmpty()) {
                    DialogFragment dialogFragment = NewsDialogFragment.newInstance(news_list);
                    dialogFragment.show(getSupportFragmentManager(), "share-dialog-fragment-tag");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, getString(R.string.internetFailed), Toast.LENGTH_LONG).show();
            }
        });
        // Tagged with the activity so the queue can cancel it by that tag.
        newsRequest.setTag(MainActivity.this);
        VolleyRequestQueue.getInstance(context).add(newsRequest);


    }

    /**
     * Clears the stored shop id and venue title when the constant build string contains any of
     * three names. With an empty shop id, every news item passes the venue filters in this
     * activity.
     */
    private void academiaHotFix() {
        if ("djadjushkaho".contains("academia") || "djadjushkaho".contains("dellos") ||
                "djadjushkaho".contains("burgertime")) {
            UserData.setShopId(context, "");
            UserData.setVenueTitle(context, "");
        }
    }

    /**
     * Fills the drawer's abonement block from PromoData. It is hidden when the cup count is 0 or
     * no days remain, and otherwise shown with the count and the days left. It runs in onCreate
     * and again each time the drawer opens, so the numbers stay current.
     */
    private void setUpAbonementView() {

        int count = PromoData.getCupsNumber(this);
        int days = PromoData.getDaysNumber(context);

        final RelativeLayout abonementLayout = headerView.findViewById(R.id.abonement_layout);
        if (abonementLayout != null) {

            if (count == 0 || days <= 0) {
                abonementLayout.setVisibility(View.GONE);

            } else {
                final TextView currentTarif = abonementLayout.findViewById(R.id.abonement_info);
                ((TextView) abonementLayout.findViewById(R.id.abonement_count)).setText(String.format("x %d", count));
                Helper.logError("days", "" + PromoData.getDaysNumber(this));
                Helper.logError("count", "" + PromoData.getCupsNumber(this));
                currentTarif.setText(
                        getString(R.string.days_left) + " " + PromoData.getDaysNumber(this)
                );
                abonementLayout.setVisibility(View.VISIBLE);
            }
            // The drawer background is coloured only when the header has an abonement layout.
            coloringViewBackground(context, findViewById(R.id.drawer_main));
        }
    }

    @Override
    public void OnOrderBasketClick() {
        pendingFragment = new OrderFragment();
        beginFragmentManagerTransaction(pendingFragment, false);
        pendingFragment = null;
    }

    /**
     * Blanks the name and phone shown in the drawer header; iikoLogout does the same.
     */
    public void hideIikoDataInNav() {
        username.setText("");
        userPhone.setText("");
    }

    /**
     * Fills the drawer header. With module 23, the stored name and phone are shown as they are and
     * the points block is hidden. Otherwise only non-empty values replace the current text, and
     * the phone gets a plus sign (123 shows as +123). The avatar and choice title are set only
     * when stored.
     */
    private void setUpUserViews() {

        boolean isIikoCardModule = (boolean) ModulesData.getModule(context, 23);

        if (isIikoCardModule || "djadjushkaho".equalsIgnoreCase("coffeebean")) {
            username.setText(UserData.getUserName(context));
            userPhone.setText(UserData.getUserPhone(context));
            pointsLayout.setVisibility(View.GONE);
        } else {

            String name = UserData.getUserName(this);
            String phone = UserData.getUserPhone(this);
            String pic = UserData.getUserPic(this);

            if (username != null && !TextUtils.isEmpty(name)) {
                username.setText(name);
            }

            if (userPhone != null && !TextUtils.isEmpty(phone)) {
                userPhone.setText("+".concat(phone));
            }

            // The wallet balance is cut to a whole number, so 12.9 shows as 12 and 0.7 counts as
            // 0. Points show only when non-zero and the company wallet flag is set.
            int points = (int) (UserData.getWalletBalance(context));
            if (points != 0 && CompanyData.getWalletFlag(context)) {
                pointsLayout.setVisibility(View.VISIBLE);
                pointsNumber.setText(Integer.toString(points));
            } else {
                pointsLayout.setVisibility(View.GONE);
            }

            if ("djadjushkaho".equalsIgnoreCase("lfr") || "djadjushkaho".equalsIgnoreCase("neft")) {
                pointsLayout.setVisibility(View.VISIBLE);
                pointsNumber.setText(Integer.toString(points));
            }

            // Glide loads the stored picture into the avatar, cropped round by CropCircle.
            if (avatar != null && !TextUtils.isEmpty(pic)) {
                Glide.with(context)
                        .load(UserData.getUserPic(this))
                        .fitCenter()
                        .bitmapTransform(new CropCircle(context))
                        .into(avatar);
            }

            if (!UserData.getProxyOrCityChoiceTitle(context).isEmpty()) {
                choiceTitle.setText(UserData.getProxyOrCityChoiceTitle(context));
            }
        }
    }

    /**
     * Showing the home button as up makes it arrive in onOptionsItemSelected as android.R.id.home,
     * where currentState decides its action.
     */
    private void setUpActionBar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        coloringToolbar(context, toolbar);
    }

    /**
     * Animates 10 to 11, which the toggle's onDrawerSlide turns into 0 to 1, the arrow look. There
     * is no animation when the state is already the arrow.
     */
    private void toggleHamburgerToArrow() {
        if (currentState == STATE_HAMBURGER) {
            toggleAnimation(10f, 11f);
        }
        currentState = STATE_ARROW;
    }

    /**
     * Reverse of toggleHamburgerToArrow: 11 to 10 becomes 1 to 0 in the toggle. The back handling
     * calls it whenever the back stack empties.
     */
    public void toggleArrowToHamburger() {
        if (currentState == STATE_ARROW) {
            toggleAnimation(11f, 10f);
        }
        currentState = STATE_HAMBURGER;
    }

    /**
     * Feeds each animated value to mDrawerToggle.onDrawerSlide over 500 ms with deceleration. It
     * needs mDrawerToggle, which setUpDrawerLayout creates in onCreate.
     */
    private void toggleAnimation(float from, float to) {
        ValueAnimator anim = ValueAnimator.ofFloat(from, to);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float slideOffset = (Float) valueAnimator.getAnimatedValue();
                mDrawerToggle.onDrawerSlide(drawerLayout, slideOffset);
            }
        });
        anim.setInterpolator(new DecelerateInterpolator());

        anim.setDuration(500);
        anim.start();
    }

    /**
     * Stores the coordinates as floats, then asks for venues around the full double values. A
     * successful reply replaces the cached venues and their count, which onConnected checks on
     * later connections. Both outcomes send an analytics event.
     */
    private void resetLocation(final Location location) {

        if (location == null) {
            return;
        }

        UserData.setCurrentLatitude(this, (float) location.getLatitude());
        UserData.setCurrentLongitude(this, (float) location.getLongitude());

        VenuesRequest request = new VenuesRequest(this, location.getLatitude(), location.getLongitude(),
                new Response.Listener<List<Venue>>() {
                    @Override
                    public void onResponse(List<Venue> response) {
                        LoadedData.setVenues(context, response);
                        LoadedData.setVenuesSize(context, response.size());
                        AnalyticsTracker.sendEvent(context, R.string.startScreen, "venues_load_success", "");
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Helper.logError("venues request", "shop loading false");
                error.printStackTrace();
                AnalyticsTracker.sendEvent(context, R.string.startScreen, "venues_load_failed", error.getLocalizedMessage());
            }
        });
        VolleyRequestQueue.getInstance(context).add(request);
    }

    /**
     * The map action shows only while a VenuesFragment is visible, and the search action only
     * while a MenuPageFragment is. The search item is checked for null before use.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        this.menu = menu;

        if (!(getVisibleFragment() instanceof VenuesFragment)) {
            menu.findItem(R.id.action_map).setVisible(false);
        } else {
            menu.findItem(R.id.action_map).setVisible(true);
        }

        if (!(getVisibleFragment() instanceof MenuPageFragment)) {
            if (menu.findItem(R.id.action_search) != null) {
                menu.findItem(R.id.action_search).setVisible(false);
            }
        } else {
            if (menu.findItem(R.id.action_search) != null) {
                menu.findItem(R.id.action_search).setVisible(true);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Scales only the height, pivoting on the bottom edge, so the view grows or shrinks from its
     * base; fill-after keeps the final scale.
     */
    public void scaleView(View v, float startScaleY, float endScaleY) {
        Animation anim = new ScaleAnimation(
                1f, 1f, // Start and end values for the X axis scaling
                startScaleY, endScaleY, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 1f); // Pivot point of Y scaling
        anim.setFillAfter(true); // Needed to keep the result of the animation
        v.startAnimation(anim);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The icon is redrawn on every resume, so the count matches the shared order after
        // returning from another screen such as OrderActivity.
        mGoogleApiClient.connect();
        updateFloatingButton(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every non-null fragment the manager holds receives the result first, whatever the
        // request code; only then is the review case handled here.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment frag : fragments) {
            if (frag != null) {
                frag.onActivityResult(requestCode, resultCode, data);
            }
        }
        // Only the review request's RESULT_SEND with data posts the review, and missing
        // ratings default to 1.
        if (requestCode == ReviewDialogFragment.REQUEST_REVIEW) {
            if (resultCode == ReviewDialogFragment.RESULT_SEND && data != null) {
                final float rating_food_save = data.getFloatExtra("REVIEW_RATING_FOOD", 1f);
                final float rating_service_save = data.getFloatExtra("REVIEW_RATING_SERVICE", 1f);
                final String comment_save = data.getStringExtra("REVIEW_COMMENT");
                // Both outcomes report the ratings and comment to analytics; only the toast
                // differs.
                ReviewPostRequest request = new ReviewPostRequest(context, extraData, rating_food_save, rating_service_save,
                        comment_save, new Response.Listener<Void>() {
                    @Override
                    public void onResponse(Void response) {
                        AnalyticsTracker.sendEvent(context, R.string.reviewScreen, "send_review_ok",
                                "food: " + rating_food_save + ", service: " + rating_service_save +
                                        ", comment: " + comment_save);
                        Toast.makeText(context, getString(R.string.thank_you_for_review), Toast.LENGTH_SHORT).show();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AnalyticsTracker.sendEvent(context, R.string.reviewScreen, "send_review_failed",
                                "food: " + rating_food_save + ", service: " + rating_service_save +
                                        ", comment: " + comment_save);
                        Toast.makeText(context, getString(R.string.internetFailed), Toast.LENGTH_SHORT).show();
                    }
                });
                request.setTag(context);
                VolleyRequestQueue.getInstance(context).add(request);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // In the hamburger state the home button opens the drawer; in the arrow state it behaves
        // like Back.
        if (id == android.R.id.home) {
            if (currentState == STATE_HAMBURGER) {
                drawerLayout.openDrawer(Gravity.START);
            } else {
                onBackPressed();
            }
            return true;
        }

        if (id == R.id.action_map) {
            // Opens the venue map with the system animation off and the activity's own slide-in
            // used instead.
            AnalyticsAWS.createEvent("MapOpen").record();
            Intent all_venues_map = new Intent(context, AllVenuesActivity.class);
            all_venues_map.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(all_venues_map);
            overridePendingTransition(R.anim.left, R.anim.stay);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces the container content and records the fragment as currentFragment; a null fragment
     * changes nothing. The back-stack entry is named with the activity title at commit time, and
     * onBackPressed later sets that name back as the title before popping.
     */
    @Override
    public void beginFragmentManagerTransaction(Fragment pendingFragment, boolean backStack) {
        if (pendingFragment == null) {
            return;
        }
        currentFragment = pendingFragment;

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction().replace(R.id.container, pendingFragment);

        if (backStack) {
            transaction.addToBackStack(getTitle().toString());

        }
        transaction.commit();

        // Cart button rule: hidden whenever ordering is off, hidden for the listed screen types,
        // and shown otherwise.
        if (!OrderData.getOrderEnabled(context)) {
            floatingActionButton.hide();
        } else if ((pendingFragment instanceof OrderFragment) || (pendingFragment instanceof SubscriptionFragment) ||
                "djadjushkaho".contains("noonoodles") || (this.pendingFragment instanceof PlatiusFragment) ||
                (this.pendingFragment instanceof SettingsFragment) || (this.pendingFragment instanceof NewsAndPromosSlidePagerFragment) ||
                (pendingFragment instanceof PromoFragment) || (pendingFragment instanceof SingleNewsFragment) ||
                (pendingFragment instanceof ElephantLoyaltyFragment) || (pendingFragment instanceof VenuesFragment)) {
            floatingActionButton.hide();
        } else {
            floatingActionButton.show();
        }
    }

    @Override
    public void beginFragmentManagerTransaction(Fragment pendingFragment, boolean backStack, boolean toggle) {

        if (toggle) {
            toggleHamburgerToArrow();
        } else {
            toggleArrowToHamburger();
        }

        if (pendingFragment == null) {
            return;
        }
        currentFragment = pendingFragment;

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction().replace(R.id.container, pendingFragment);

        if (backStack) {
            transaction.addToBackStack(getTitle().toString());

        }
        transaction.commit();

        if (!OrderData.getOrderEnabled(context)) {
            floatingActionButton.hide();
        } else if ((pendingFragment instanceof OrderFragment) || (pendingFragment instanceof SubscriptionFragment) ||
                "djadjushkaho".contains("noonoodles") || (this.pendingFragment instanceof PlatiusFragment) ||
                (this.pendingFragment instanceof SettingsFragment) || (this.pendingFragment instanceof NewsAndPromosSlidePagerFragment) ||
                (pendingFragment instanceof PromoFragment) || (pendingFragment instanceof SingleNewsFragment) ||
                (pendingFragment instanceof ElephantLoyaltyFragment) || (pendingFragment instanceof VenuesFragment)) {
            floatingActionButton.hide();
        } else {
            floatingActionButton.show();
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager manager = getSupportFragmentManager();

        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
        } else if (currentFragment instanceof MenuPageFragment || currentFragment instanceof SingletoneMenuFragment ||
                currentFragment instanceof MenuSlidePagerFragment || (!OrderData.getOrderEnabled(context) && (currentFragment instanceof
                IikoCardFragment))) {
            if (manager.getBackStackEntryCount() == 0) {
                showExitDialog(manager);

            } else {
                // The top entry's name is the title saved when it was committed, so it is restored
                // before the pop.
                setTitle(getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName());
                super.onBackPressed();
                // The container is read again after the pop. If it is empty, the start fragment is
                // rebuilt and exit is offered. If the stack is now empty, the hamburger and the
                // cart button state are restored.
                currentFragment = manager.findFragmentById(R.id.container);
                if (currentFragment == null) {
                    loadMainFragmentAndPopBackStack(manager);
                    showExitDialog(manager);
                } else if (manager.getBackStackEntryCount() == 0) {
                    toggleArrowToHamburger();
                    if (OrderData.getOrderEnabled(context)) {
                        floatingActionButton.show();
                    } else {
                        floatingActionButton.hide();
                    }
                }
            }
        } else if (currentFragment instanceof ProductFragment) {
            setTitle(getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName());
            super.onBackPressed();
            currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);

            if (manager.getBackStackEntryCount() == 0) {
                toggleArrowToHamburger();
                if (OrderData.getOrderEnabled(context)) {
                    floatingActionButton.show();
                } else {
                    floatingActionButton.hide();
                }
            }
        } else {
            loadMainFragmentAndPopBackStack(manager);
        }
    }

    /**
     * Pops the whole back stack, since a null name with INCLUSIVE pops every entry. It then
     * commits a fresh start fragment without an entry and restores the hamburger and the cart
     * button state. Here only the build string and the ordering flag choose between the menu forms
     * and IikoCardFragment.
     */
    private void loadMainFragmentAndPopBackStack(FragmentManager manager) {
        manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if ("djadjushkaho".contains("noonoodles")) {
            currentFragment = new SingletoneMenuFragment();
            currentMenuItem = R.id.drawer_item_menu;
            navigationView.setCheckedItem(currentMenuItem);
            setTitle(R.string.menuTitle);

        } else if (OrderData.getOrderEnabled(context)) {
            currentFragment = getMenuFragment();
            currentMenuItem = R.id.drawer_item_menu;
            navigationView.setCheckedItem(currentMenuItem);
            setTitle(R.string.menuTitle);

        } else {
            currentFragment = new IikoCardFragment();
            navigationView.setCheckedItem(R.id.drawer_item_iikocard);
            currentMenuItem = R.id.drawer_item_iikocard;
            setTitle(getString(R.string.checkin));

        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, currentFragment).commit();
        toggleArrowToHamburger();
        if (OrderData.getOrderEnabled(context)) {
            floatingActionButton.show();
        } else {
            floatingActionButton.hide();
        }
    }

    /**
     * Yes pops every entry and then calls the base class's onBackPressed directly, skipping this
     * class's override. No closes the dialog and does nothing else.
     */
    private void showExitDialog(final FragmentManager manager) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(getString(R.string.confirm_exit));
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                MainActivity.super.onBackPressed();
            }
        });
        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    /**
     * Checks the drawer item whose title equals the given text and shows the shadow view, except
     * for the menu and actions titles, which hide it. A title with no match leaves the check as it
     * was and the shadow shown.
     */
    private void searchByMenuItemAndSetChecked(String item) {

        final View shadow = findViewById(R.id.shadow);
        shadow.setVisibility(View.VISIBLE);

        if (item.equals(getString(R.string.menuTitle))) {
            shadow.setVisibility(View.GONE);
            navigationView.setCheckedItem(R.id.drawer_item_menu);

        } else if (item.equals(getString(R.string.coffeeShops))) {
            navigationView.setCheckedItem(R.id.drawer_item_venues);

        } else if (item.equals(getString(R.string.profile))) {
            navigationView.setCheckedItem(R.id.drawer_item_profile);

        } else if (item.equals(getString(R.string.changeCompany))) {
            navigationView.setCheckedItem(R.id.drawer_item_change_company);

        } else if (item.equals(getString(R.string.present))) {
            navigationView.setCheckedItem(R.id.drawer_item_present);

        } else if (item.equals(getString(R.string.history))) {
            navigationView.setCheckedItem(R.id.drawer_item_history);

        } else if (item.equals(getString(R.string.actions))) {
            shadow.setVisibility(View.GONE);
            navigationView.setCheckedItem(R.id.drawer_item_actions);

        } else if (item.equals(getString(R.string.promocode))) {
            navigationView.setCheckedItem(R.id.drawer_item_promocode);

        } else if (item.equals(getString(R.string.platius_white_label))) {
            navigationView.setCheckedItem(R.id.drawer_item_platius_white_label);

        } else if (item.equals(getString(R.string.subscription))) {
            navigationView.setCheckedItem(R.id.drawer_item_subscription);

        } else if (item.equals(getString(R.string.writeToUs))) {
            navigationView.setCheckedItem(R.id.drawer_item_feedback);

        } else if (item.equals(getString(R.string.platius))) {
            navigationView.setCheckedItem(R.id.drawer_item_platius);

        } else if (item.equals(getString(R.string.settings))) {
            navigationView.setCheckedItem(R.id.drawer_item_settings);
        }
    }

    /**
     * With animation requested and no pulse running, the button scales to 1.15 and back to 1, each
     * step taking 100 ms. The icon is then redrawn with the shared order's count (0 when there is
     * no order) and given a fresh click listener. Hide followed by show replays the show
     * animation, and the final check hides the button again when ordering is off.
     */
    @Override
    public void updateFloatingButton(Boolean withAnimation) {
        int count = 0;

        if (withAnimation && !floatingActionButtonAnimationSet.isRunning()) {
            ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(floatingActionButton, "scaleX", 1.15f);
            ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(floatingActionButton, "scaleY", 1.15f);
            ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(floatingActionButton, "scaleX", 1f);
            ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(floatingActionButton, "scaleY", 1f);
            floatingActionButtonAnimationSet.play(scaleDownX).with(scaleDownY);
            floatingActionButtonAnimationSet.play(scaleUpY).after(scaleDownX);
            floatingActionButtonAnimationSet.play(scaleUpY).with(scaleUpX);
            floatingActionButtonAnimationSet.setInterpolator(new DecelerateInterpolator(1.5f));
            floatingActionButtonAnimationSet.setDuration(100);
            floatingActionButtonAnimationSet.start();
        }

        CurrentOrder order = StaticData.getInstance().getOrder();
        if (order != null) {
            count = order.getCount();
        }
        Drawable floatingButtonIcon = createMarkerIcon(getResources().getDrawable(R.drawable.ic_add_shopping_cart_24dp), String.valueOf(count), 24, 24);
        floatingActionButton.setImageDrawable(floatingButtonIcon);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CurrentOrder current = StaticData.getInstance().getOrder();
                // The cart-open event carries the order total, or 0 when there is no order.
                AnalyticsAWS.createEvent("CartOpened").addMetric("total_sum", current != null ? current.getFullPrice() : 0).record();
                Intent orderActivity = new Intent(context, OrderActivity.class);
                startActivity(orderActivity);
            }
        });
        floatingActionButton.hide();
        floatingActionButton.show();
        if (!OrderData.getOrderEnabled(context)) {
            floatingActionButton.hide();
        }
    }

    /**
     * Kept so that later drawer choices can dismiss it.
     */
    @Override
    public void showSnackbar(Snackbar snackbar) {
        this.snackbar = snackbar;
        snackbar.show();
    }

    @Override
    public View getRootView() {
        return coordinatorLayout;
    }

    /**
     * Screen items only store pendingFragment and the back-stack choice; the commit waits for the
     * drawer's close callback. Share, delivery conditions, namespace and change venue act at once
     * and keep the current check and title. An unknown id returns false without closing the
     * drawer.
     */
    @Override
    public boolean onNavigationItemSelected(final MenuItem menuItem) {

        int id = menuItem.getItemId();

        // Reselecting the current item returns false and just closes the drawer.
        if (id == currentMenuItem) {
            drawerLayout.closeDrawer(Gravity.START);
            return false;
        }

        if (menu != null) {
            // The map action is hidden for every new choice; the venues case shows it again.
            menu.findItem(R.id.action_map).setVisible(false);
        }

        // Leftovers from an earlier choice are cleared, so a dialog item commits nothing when the
        // drawer closes.
        pendingFragment = null;
        boolean setChecked = true;
        addToBackStack = false;
        String analyticsMessage;

        switch (menuItem.getItemId()) {

            case R.id.drawer_item_menu:
                if ("djadjushkaho".contains("noonoodles")) {
                    pendingFragment = new SingletoneMenuFragment();
                } else {
                    pendingFragment = getMenuFragment();
                }
                addToBackStack = true;
                analyticsMessage = "MenuPressed";
                break;

            case R.id.drawer_item_share:
                setChecked = false;
                DialogFragment dialogFragment = ShareDialogFragment.newInstance();
                dialogFragment.show(getSupportFragmentManager(), "share-dialog-fragment-tag");
                analyticsMessage = "SharePressed";
                break;

            case R.id.drawer_item_iikocard:
                pendingFragment = new IikoCardFragment();
                addToBackStack = true;
                analyticsMessage = "CheckinPressed";
                break;

            case R.id.drawer_item_change_company:
                Intent proxy = new Intent(context, ProxyActivity.class);
                // CLEAR_TOP plus finish hands over to ProxyActivity; this activity ends here.
                proxy.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(proxy);
                finish();
                analyticsMessage = "ChangeRestaurantPressed";
                break;

            case R.id.drawer_item_history:
                pendingFragment = new HistoryOrdersFragment();
                if (snackbar != null) {
                    snackbar.dismiss();
                }
                addToBackStack = true;
                analyticsMessage = "HistoryPressed";
                break;

            case R.id.drawer_item_actions:
                pendingFragment = new NewsAndPromosSlidePagerFragment();
                addToBackStack = true;
                analyticsMessage = "NewsPressed";
                break;

            case R.id.drawer_item_venues:
                menu.findItem(R.id.action_map).setVisible(true);
                pendingFragment = new VenuesFragment();
                addToBackStack = true;
                analyticsMessage = "VenuesPressed";
                break;

            case R.id.drawer_item_reference:
                pendingFragment = new ReferenceFragment();
                addToBackStack = true;
                analyticsMessage = "ReferencePressed";
                break;

            case R.id.drawer_item_present:
                pendingFragment = new PresentsFragment();
                addToBackStack = true;
                analyticsMessage = "PresentPressed";
                break;

            case R.id.drawer_item_promocode:
                pendingFragment = new PromoCodeFragment();
                addToBackStack = true;
                analyticsMessage = "PromocodesPressed";
                break;

            case R.id.drawer_item_delivery_conditions:
                setChecked = false;
                // Module 14 is read as a list of sections. The first section's URL opens in a web
                // view dialog and its title goes to analytics.
                List<Section> list = (List<Section>) ModulesData.getModule(this, 14);
                Section first = list.get(0);
                Helper.dialogWebView(this, first.getUrl(), getLayoutInflater());
                AnalyticsTracker.sendEvent(this, R.string.settingsScreen, first.getTitle(), "");
                analyticsMessage = "DeliveryConditionsPressed";
                break;

            case R.id.drawer_item_namespace:
                setChecked = false;
                ChangeNamespaceDialogFragment changeNamespaceDialog = ChangeNamespaceDialogFragment.instance();
                changeNamespaceDialog.show(getSupportFragmentManager(), "change-namespace-dialog-fragment-tag");
                analyticsMessage = "CompanyCodePressed";
                break;

            case R.id.drawer_item_profile:
                // The profile screen receives this activity as its logout callback, which blanks
                // the header in iikoLogout.
                pendingFragment = IikoUserProfileFragment.newInstance(this);
                if (snackbar != null) {
                    snackbar.dismiss();
                }
                addToBackStack = true;
                analyticsMessage = "ProfilePressed";
                break;

            case R.id.drawer_item_subscription:
                pendingFragment = new SubscriptionFragment();
                addToBackStack = true;
                analyticsMessage = "SubscriptionPressed";
                break;

            case R.id.drawer_item_platius_white_label:
                pendingFragment = new PlatiusWhiteLabelFragment();
                addToBackStack = true;
                analyticsMessage = "CodePressed";
                break;

            case R.id.drawer_item_platius:
                pendingFragment = new PlatiusFragment();
                addToBackStack = true;
                analyticsMessage = "PlatiusPressed";
                break;

            case R.id.drawer_item_elephant_loyalty:
                pendingFragment = new ElephantLoyaltyFragment();
                addToBackStack = true;
                analyticsMessage = "ElephantPressed";
                break;

            case R.id.drawer_item_feedback:
                List<String> emails = CompanyData.getEmails(context);
                // The stored emails are copied into an array because EXTRA_CC takes a String
                // array.
                String[] emailsArray = new String[emails.size()];
                for (int i = 0; i < emails.size(); i++) {
                    emailsArray[i] = emails.get(i);
                }
                // The recipient's local part is support+ followed by the text between the first //
                // and the first dot of Finals.BASE_URL. A base URL whose host starts with abc.
                // gives support+abc.
                Intent mailto = new Intent(Intent.ACTION_SENDTO,
                        Uri.fromParts("mailto", "support+" +
                                Finals.BASE_URL.substring(Finals.BASE_URL.indexOf("//") + 2, Finals.BASE_URL.indexOf(".")) +
                                "@company.example", null));
                mailto.putExtra(Intent.EXTRA_CC, emailsArray);
                mailto.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.mail_subject));
                mailto.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // Without a mail app, startActivity throws ActivityNotFoundException and a toast
                // is shown instead.
                try {
                    startActivity(mailto);
                    overridePendingTransition(R.anim.left, R.anim.stay);
                } catch (ActivityNotFoundException exception) {
                    Helper.toast(context, getString(R.string.noMailClient));
                }
                analyticsMessage = "FeedbackPressed";
                break;

            case R.id.drawer_item_iiko_promos:
                pendingFragment = new PromosFragment();
                if (snackbar != null) {
                    snackbar.dismiss();
                }
                addToBackStack = true;
                analyticsMessage = "PromosPressed";
                break;

            case R.id.drawer_item_change_venue:
                setChecked = false;
                DialogFragment venuesDialog = ChooseVenueDialogFragment.newInstance(this);
                venuesDialog.show(getSupportFragmentManager(), "choose-venue-dialog-fragment-tag");
                analyticsMessage = "ChangeVenuePressed";
                break;

            case R.id.drawer_item_settings:
                pendingFragment = new SettingsFragment();
                if (snackbar != null) {
                    snackbar.dismiss();
                }
                addToBackStack = true;
                analyticsMessage = "SettingsPressed";
                break;

            default:
                return false;
        }

        // Only these items change the checked item, currentMenuItem and the title. The title set
        // here is what beginFragmentManagerTransaction later uses to name the back-stack entry.
        if (setChecked) {
            navigationView.setCheckedItem(id);
            currentMenuItem = id;
            setTitle(menuItem.getTitle());
        }
        drawerLayout.closeDrawers();

        if (menu != null) {
            // The search action stays only when the next screen is a MenuSlidePagerFragment.
            if (!(pendingFragment instanceof MenuSlidePagerFragment)) {
                MenuItem menuItemSearch = menu.findItem(R.id.action_search);
                if (menuItemSearch != null) {
                    if (menuItemSearch.isVisible()) {
                        menuItemSearch.setVisible(false);
                    }
                }
            }
        }

        // Each handled case assigns an event name, which is recorded here.
        if (analyticsMessage != null) {
            AnalyticsAWS.createEvent(analyticsMessage).record();
        }
        return true;
    }

    /**
     * Sets each drawer entry's visibility from the cached config, module and company flags, then
     * installs the item listener and the drawer toggle. The rules run in order and later ones win:
     * the module 23 block near the end hides many entries that earlier rules may have shown.
     */
    public void setUpDrawerLayout() {
        coloringNavigationViewItems(context, navigationView);

        // Any stored module 0 makes the subscription entry visible.
        if (ModulesData.getModule(context, 0) != null) {
            navigationView.getMenu().findItem(R.id.drawer_item_subscription).setVisible(true);
        }

        if (OrderData.getOrderEnabled(context)) {
            navigationView.getMenu().findItem(R.id.drawer_item_history).setVisible(true);
        } else {
            navigationView.getMenu().findItem(R.id.drawer_item_history).setVisible(false);
        }

        boolean isIikoCardModule = (boolean) ModulesData.getModule(context, 23);

        // The menu entry follows the ordering flag.
        navigationView.getMenu().findItem(R.id.drawer_item_menu).setVisible(OrderData.getOrderEnabled(context));
        Helper.logDebug("ORDER_ENABLE", "Flag: " + OrderData.getOrderEnabled(context));

        if ("djadjushkaho".equalsIgnoreCase("cosmotheca") ||
                "djadjushkaho".contains("coffee_automatization") || "com.jalrafen.djadjushkaho".equalsIgnoreCase("cosmotheca")
                || "com.jalrafen.djadjushkaho".contains("coffee_automatization")) {
            navigationView.getMenu().findItem(R.id.drawer_item_platius).setVisible(true);

        }

        if (!"djadjushkaho".equalsIgnoreCase("cruassan")) {
            navigationView.getMenu().findItem(R.id.drawer_item_feedback).setVisible(false);
        }

        if (AppConfigData.getHaveCompanies(context)) {
            navigationView.getMenu().findItem(R.id.drawer_item_change_company).setVisible(true);
        } else {
            navigationView.getMenu().findItem(R.id.drawer_item_change_company).setVisible(false);
        }

        if ("djadjushkaho".equalsIgnoreCase("lfr")) {
            navigationView.getMenu().findItem(R.id.drawer_item_delivery_conditions).setVisible(true);
        }

        if ("djadjushkaho".equalsIgnoreCase("krispykreme")) {
            navigationView.getMenu().findItem(R.id.drawer_item_reference).setVisible(true);
        }
        // Module 15 controls this entry.
        navigationView.getMenu().findItem(R.id.drawer_item_platius_white_label).setVisible(ModulesData.hasModule(context, 15) &&
                !"djadjushkaho".equalsIgnoreCase("pizzapaolo"));

        navigationView.getMenu().findItem(R.id.drawer_item_share).setVisible(CompanyData.getShareInvitationFlag(context));
        navigationView.getMenu().findItem(R.id.drawer_item_promocode).setVisible(CompanyData.getPromoCodeActive(this));
        navigationView.getMenu().findItem(R.id.drawer_item_present).setVisible(CompanyData.getShareGiftFlag(this));

        navigationView.getMenu().findItem(R.id.drawer_item_namespace).setVisible(false);

        navigationView.getMenu().findItem(R.id.drawer_item_elephant_loyalty).setVisible(ModulesData.hasModule(context, 27));

        // The venues entry appears with more than one venue or with module 23. The change venue
        // entry also needs the pick-venue-at-startup flag.
        if (venues.size() > 1 || isIikoCardModule || "djadjushkaho".equalsIgnoreCase("coffeebean")) {
            navigationView.getMenu().findItem(R.id.drawer_item_venues).setVisible(true);

            if (snackbar != null) {
                snackbar.dismiss();
            }
            if (CompanyData.getPickUpVenueAtStartup(context)) {
                navigationView.getMenu().findItem(R.id.drawer_item_change_venue).setVisible(true);
            }
        }

        if (isIikoCardModule || "djadjushkaho".equalsIgnoreCase("coffeebean")) {
            navigationView.getMenu().findItem(R.id.drawer_item_iikocard).setVisible(true);
            navigationView.getMenu().findItem(R.id.drawer_item_profile).setVisible(true);
            navigationView.getMenu().findItem(R.id.drawer_item_platius).setVisible(false);
            navigationView.getMenu().findItem(R.id.drawer_item_feedback).setVisible(false);
            navigationView.getMenu().findItem(R.id.drawer_item_platius_white_label).setVisible(false);
            navigationView.getMenu().findItem(R.id.drawer_item_share).setVisible(false);
            navigationView.getMenu().findItem(R.id.drawer_item_promocode).setVisible(false);
            navigationView.getMenu().findItem(R.id.drawer_item_present).setVisible(false);
            navigationView.getMenu().findItem(R.id.drawer_item_namespace).setVisible(false);
            navigationView.getMenu().findItem(R.id.drawer_item_actions).setVisible(false);
            navigationView.getMenu().findItem(R.id.drawer_item_settings).setVisible(false);
            navigationView.getMenu().findItem(R.id.drawer_item_iiko_promos).setVisible(false);

            // These colours come from config strings, which must be in a form Color.parseColor
            // accepts, such as #RRGGBB.
            navigationView.setBackgroundColor(Color.parseColor(AppConfigData.IikoCardSettings.getNavigationPanelColor(context)));

            // A ColorStateList uses the first row whose states match. Disabled, checked and
            // pressed items get the active colour, and any other enabled item the unselected
            // colour. The checked row must come before the plain enabled row, which would
            // otherwise match checked items too.
            int[][] states = new int[][]{
                    new int[]{-android.R.attr.state_enabled}, //disabled
                    new int[]{android.R.attr.state_checked}, //checked
                    new int[]{android.R.attr.state_pressed}, //pressed
                    new int[]{android.R.attr.state_enabled}
            };

            int[] colors = new int[]{
                    Color.parseColor(AppConfigData.IikoCardSettings.getActiveElementsColor(context)),
                    Color.parseColor(AppConfigData.IikoCardSettings.getActiveElementsColor(context)),
                    Color.parseColor(AppConfigData.IikoCardSettings.getActiveElementsColor(context)),
                    Color.parseColor(AppConfigData.IikoCardSettings.getUnselectedButtonColor(context))
            };

            ColorStateList currentColors = new ColorStateList(states, colors);
            navigationView.setItemTextColor(currentColors);
            navigationView.setItemIconTintList(currentColors);

            toolbar.setBackgroundColor(Color.parseColor(AppConfigData.IikoCardSettings.getHeaderColor(context)));
            headerView.setBackgroundColor(Color.parseColor(AppConfigData.IikoCardSettings.getNavigationPanelColor(context)));
        }

        navigationView.setNavigationItemSelectedListener(this);
        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

        // The toggle drives the home icon and also finishes drawer navigation when the drawer
        // closes.
        mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View view) {
                Helper.logError("drawer_closed", "close");
                Helper.logError("drawer_closed", "addToBackStack: " + addToBackStack);
                // If the stored choice is the root screen for the current mode, the whole stack is
                // reset through loadMainFragmentAndPopBackStack, which builds its own fragment and
                // drops the stored one. Otherwise the stored fragment is committed with the stored
                // back-stack choice. Either way the choice is cleared, so a later close commits
                // nothing.
                if (pendingFragment != null) {
                    if (("djadjushkaho".contains("noonoodles") && pendingFragment instanceof SingletoneMenuFragment) ||
                            (OrderData.getOrderEnabled(context) && (pendingFragment instanceof MenuPageFragment || pendingFragment instanceof MenuSlidePagerFragment)) ||
                            (isIikoCardModule && !OrderData.getOrderEnabled(context) && (pendingFragment instanceof IikoCardFragment))) {
                        loadMainFragmentAndPopBackStack(getSupportFragmentManager());

                    } else {
                        beginFragmentManagerTransaction(pendingFragment, addToBackStack);
                    }
                    pendingFragment = null;
                    Helper.logError("drawer_closed", "fragment");
                }
            }

            /**
             * Called when a drawer has settled in a completely open state.
             * The drawer is interactive at this point.
             *
             * @param drawerView The drawer view that was opened.
             */
            @Override
            public void onDrawerOpened(View drawerView) {
                // Header data is reloaded on each open, so values stored since the last open are
                // shown.
                setUpUserViews();
                setUpAbonementView();
            }

            // Only offsets shifted into 0..1 by the toggle animation reach the toggle icon
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                slideOffset += TOGGLE_CONST;
                if (slideOffset >= 0.f && slideOffset <= 1f) {
                    super.onDrawerSlide(drawerView, slideOffset);
                }
            }
        };

        this.drawerLayout.post(new Runnable() {
            @Override
            public void run() {
            }
        });

        // syncState sets the icon to match the drawer's current open or closed state.
        this.drawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
    }

    /**
     * RGB_565 keeps no alpha channel and takes 2 bytes per pixel.
     */
    public static Bitmap.Config getBitmapConfig() {
        return Bitmap.Config.RGB_565;
    }

    /**
     * On success, the analytics value is the whole number of days since the last order. The stored
     * timestamp is in seconds, so it is scaled to milliseconds before the difference is divided by
     * a day; 200000 s apart gives 2. On failure, the event carries whether the GPS provider is on
     * (false if the check throws) and is sent only with module 5.
     */
    @Override
    public void onResult(Status status) {
        if (status.isSuccess()) {
            GeoPushInfo geo = (GeoPushInfo) ModulesData.getModule(context, 5);
            if (geo != null) {
                AnalyticsTracker.sendEvent(context, R.string.geoPushScreen, "geo_push_on_success",
                        String.valueOf((System.currentTimeMillis() - geo.getLastOrderTimestamp() * DateUtils.SECOND_IN_MILLIS) / DateUtils.DAY_IN_MILLIS));
            }
        } else {
            LocationManager service = (LocationManager) context.getSystemService(LOCATION_SERVICE);
            boolean enabled = false;
            try {
                enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ignored) {
            }

            if (ModulesData.hasModule(context, 5)) {
                AnalyticsTracker.sendEvent(context, R.string.geoPushScreen, "geo_push_on_fail", String.valueOf(enabled));
            }
        }
    }

    @Override
    public void onVenueClick(int position, Venue venueSelect) {
        AnalyticsAWS.createEvent("VenuePressed").addAttribute("venue_id", venueSelect.getId()).record();
        Intent venue_info = new Intent(context, VenueInformationActivity.class);
        venue_info.putExtra("venue", venueSelect);
        startActivity(venue_info);
        overridePendingTransition(R.anim.left, R.anim.stay);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 16 is the location request made in onConnected. If the client is not connected at
        // that moment, the next onConnected checks the permission again and refreshes then.
        switch (requestCode) {
            case 16: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                        updateLocation();
                    }
                }
            }
        }
    }

    @Override
    public String onNewIntentCallback(Intent intent) {
        // Passes the intent to onNewIntent. For a VIEW intent with data it returns the part after
        // the last slash, so a/b/42 gives 42. Text without a slash is returned whole, because
        // lastIndexOf gives -1 and the substring starts at 0. Other intents give an empty string.
        onNewIntent(intent);
        String action = intent.getAction();
        String data = intent.getDataString();
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            return data.substring(data.lastIndexOf("/") + 1);
        }
        return "";
    }


    @Override
    public void onPermissionNotAsked(int type) {
        // Type 18 opens the share dialog; other types are ignored.
        switch (type) {
            case 18:
                DialogFragment dialogFragment = ShareDialogFragment.newInstance();
                dialogFragment.show(getSupportFragmentManager(), "share-dialog-fragment-tag");
                break;
        }
    }

    @Override
    public void itemClick() {
        clearBackStack();
        beginFragmentManagerTransaction(getMenuFragment(), false);
        currentMenuItem = R.id.drawer_item_menu;
        navigationView.setCheckedItem(R.id.drawer_item_menu);
        setTitle(R.string.menuTitle);
    }

    private Fragment getMenuFragment() {
        // Menu mode 0 gives a MenuPageFragment over the cached menu; any other mode gives a
        // MenuSlidePagerFragment.
        if (AppConfigData.getMenuMode(context) == 0) {
            return MenuPageFragment.newInstance(LoadedData.getMenu(this).getMenu());
        } else {
            return new MenuSlidePagerFragment();
        }

    }

    private void clearBackStack() {
        // Popping up to and including the first entry's id removes the whole stack. An empty stack
        // is left alone, since getBackStackEntryAt(0) would fail on it.
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Starts AppsFlyer tracking with the configured key and sets the currency code to RUB. When
     * conversion data arrives, the install's media source and campaign are saved in UserData; a
     * NullPointerException while reading them is logged and ignored.
     */
    private void initAppsflyer() {

        Helper.logDebug("AppsFlyer_d", "Initialised");

        AppsFlyerLib.getInstance().startTracking(this.getApplication(), AppConfigData.Keys.getAppsflyerKey(this.context));

        AppsFlyerLib.getInstance().registerConversionListener(this, new AppsFlyerConversionListener() {

            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                Helper.logDebug("AppsFlyer_d", "onInstallConversionDataLoaded: " + conversionData.toString());

                try {
                    String source_appsflyer = conversionData.get("media_source");
                    UserData.setAppsflyerSource(context, source_appsflyer);
                    String campaign_appsflyer = conversionData.get("campaign");
                    UserData.setAppsflyerCampaign(context, campaign_appsflyer);

                    if (source_appsflyer == null) {
                        source_appsflyer = conversionData.get("af_status");
                    }
                } catch (NullPointerException e) {
                    Helper.logDebug("AppsFlyer_d", "EXCEPTION");
                }
            }

            @Override
            public void onInstallConversionFailure(String errorMessage) {
                Helper.logDebug("AppsFlyer_d", "onInstallConversionFailure: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                Helper.logDebug("AppsFlyer_d", "onAppOpenAttribution: " + attributionData.toString());
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Helper.logDebug("AppsFlyer_d", "onAttributionFailure: " + errorMessage);
            }
        });

        AppsFlyerLib.getInstance().setCurrencyCode("RUB");
    }

    /**
     * Reads stored news off the main thread and shows the due items on it. An item is due when
     * repeatEvery is positive, startCount is a multiple of it, showedTimes is below repeatCount
     * and it was not shown this session. For example, repeatEvery 3 with startCount 6, showedTimes
     * 1 and repeatCount 2 is due, while startCount 7 is not.
     */
    class NewsAsyncTask extends AsyncTask<Void, Void, ArrayList<News>> {
        @Override
        protected ArrayList<News> doInBackground(Void... voids) {
            ArrayList<News> showed_news = new ArrayList<>();

            List<News> news_db = NewsDatabase.readAllNews(getApplicationContext());

            if (!news_db.isEmpty()) {
                for (int i = 0; i < news_db.size(); i++) {
                    News next = news_db.get(i);
                    if (next.getRepeatEvery() > 0) {
                        if ((next.getStartCount() % next.getRepeatEvery() == 0) && (next.getShowedTimes() < next.getRepeatCount())) {
                            if (!next.isShowedInThisSession()) {
                                showed_news.add(next);
                            }
                        }
                    }
                }
            }
            return showed_news;
        }

        @Override
        protected void onPostExecute(ArrayList<News> news) {
            super.onPostExecute(news);
            // Any exception while filtering or showing is printed and swallowed, so a failure here
            // leaves the screen without the dialog.
            try {
                if (news.size() > 0) {
                    // The transaction is prepared before filtering but used only when an item
                    // survives.
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    Fragment prev = getSupportFragmentManager().findFragmentByTag("share-dialog-fragment-tag");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);

                    boolean shouldShowNews = false;

                    // Same venue filter as the server news in onCreate, but the kept items stay in
                    // stored order and are not reversed.
                    for (int j = 0; j < news.size(); j++) {

                        if (news.get(j).getVenues().length == 0) {
                            shouldShowNews = true;
                        }

                        for (String k : news.get(j).getVenues()) {
                            if (k.equalsIgnoreCase(UserData.getShopId(context)) || UserData.getShopId(context).equalsIgnoreCase("")) {
                                shouldShowNews = true;
                                break;
                            }
                        }

                        if (shouldShowNews) {
                            shouldShowNews = false;
                        } else {
                            news.remove(j);
                            j--;
                        }
                    }

                    if (!news.isEmpty()) {
                        DialogFragment dialogFragment = NewsDialogFragment.newInstance(news);
                        // Shown under the same tag as the server news dialog, replacing any dialog
                        // already shown under it.
                        dialogFragment.show(ft, "share-dialog-fragment-tag");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the first non-null visible fragment in the manager's list, or null when none is
     * visible.
     */
    private Fragment getVisibleFragment() {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible())
                return fragment;
        }
        return null;
    }

    @Override
    public void iikoLogout() {
        username.setText("");
        userPhone.setText("");
    }

    /**
     * super is not called, so nothing is written to the bundle, including the fragment manager's
     * state; after a restart, onCreate builds the start screen from scratch.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
