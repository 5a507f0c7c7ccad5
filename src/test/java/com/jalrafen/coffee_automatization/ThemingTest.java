/*
 * Checks how MainActivity and the static colouring helpers of BaseAppCompatActivity take their
 * colours. Colours cached in AppConfigData.COLORS, a JSON object of hex strings, must paint the
 * status and navigation bars, the toolbar, the cart button and the checked drawer items when the
 * activity starts. The button helper must take CompanyData.ACTION_COLOR when it is called. With
 * nothing cached, the toolbar and the helpers fall back to R.color.main.
 */
package com.jalrafen.coffee_automatization;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;

import com.jalrafen.coffee_automatization.activity.BaseAppCompatActivity;
import com.jalrafen.coffee_automatization.activity.MainActivity;
import com.jalrafen.coffee_automatization.cache.AppConfigData;
import com.jalrafen.coffee_automatization.cache.CompanyData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.jalrafen.coffee_automatization.AppTestSupport.app;
import static com.jalrafen.coffee_automatization.AppTestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class ThemingTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.backend("{}");
    }

    @Test
    public void cachedColoursPaintTheBarsToolbarCartAndDrawer() {
        prefs(AppConfigData.PREFS).putString(AppConfigData.COLORS, "{\"status_bar\":\"#101010\",\"navigation_bar\":\"#202020\","
                + "\"toolbar_text\":\"#FFFFFF\",\"toolbar\":\"#303030\",\"base\":\"#404040\",\"base_text\":\"#505050\","
                + "\"error\":\"#FF0000\",\"additional_text\":\"#606060\"}").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The status_bar and navigation_bar values go to the window bars.
        assertEquals(Color.parseColor("#101010"), activity.getWindow().getStatusBarColor());
        assertEquals(Color.parseColor("#202020"), activity.getWindow().getNavigationBarColor());
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // The single toolbar value (#303030) paints the toolbar background, the cart button tint
        // and the checked drawer item text.
        assertEquals(Color.parseColor("#303030"), ((ColorDrawable) toolbar.getBackground()).getColor());
        FloatingActionButton cart = (FloatingActionButton) activity.findViewById(R.id.floating_action_button);
        assertEquals(Color.parseColor("#303030"), cart.getBackgroundTintList().getDefaultColor());
        ColorStateList items = activity.navigationView.getItemTextColor();
        assertEquals(Color.parseColor("#303030"), items.getColorForState(new int[]{android.R.attr.state_checked}, 0));
        // Drawer items that are not checked keep R.color.inactive_icon.
        assertEquals(app().getResources().getColor(R.color.inactive_icon), items.getColorForState(new int[]{}, 0));

        // ACTION_COLOR is written after the activity already started, and the helper still uses
        // it, so the helper reads the colour when called. Disabled buttons get
        // R.color.gray_distance and enabled ones #00AA00.
        prefs(CompanyData.PREFS).putString(CompanyData.ACTION_COLOR, "#00AA00").commit();
        AppCompatButton button = new AppCompatButton(activity);
        BaseAppCompatActivity.coloringButtonBackground(activity, button);
        ColorStateList tint = ViewCompat.getBackgroundTintList(button);
        assertEquals(app().getResources().getColor(R.color.gray_distance), tint.getColorForState(new int[]{-android.R.attr.state_enabled}, 0));
        assertEquals(Color.parseColor("#00AA00"), tint.getColorForState(new int[]{android.R.attr.state_enabled}, 0));
    }

    @Test
    public void withoutColoursTheThemeStaysAndFallbacksUseMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // With no cached colours the toolbar keeps R.color.main, and the status bar does not take
        // the first test's colour.
        assertEquals(app().getResources().getColor(R.color.main), ((ColorDrawable) toolbar.getBackground()).getColor());
        assertNotEquals(Color.parseColor("#101010"), activity.getWindow().getStatusBarColor());

        ImageButton image = new ImageButton(activity);
        BaseAppCompatActivity.coloringImageButtonBackround(activity, image);
        // The image button gets a SRC_ATOP colour filter in R.color.main.
        assertEquals(new PorterDuffColorFilter(app().getResources().getColor(R.color.main), PorterDuff.Mode.SRC_ATOP), image.getColorFilter());

        AppCompatButton button = new AppCompatButton(activity);
        // With false as the last argument, the button text also takes R.color.main.
        BaseAppCompatActivity.coloringButtonText(activity, button, false);
        assertEquals(app().getResources().getColor(R.color.main), button.getCurrentTextColor());
    }
}
