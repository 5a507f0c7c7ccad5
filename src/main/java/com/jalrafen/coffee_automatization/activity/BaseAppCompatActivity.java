/*
 * A base activity that colors its window bars and offers static helpers that color toolbars, text,
 * buttons and other widgets. In onCreate, Helper's status and navigation bar colors are applied
 * when Helper.hasColors is true and the device runs API 21 or newer. Most helpers pick a color by
 * the same precedence: the demo flavor uses the CompanyData action color and returns early, other
 * builds use Helper's colors when hasColors is true, and a few flavor checks set fixed colors.
 * Window transitions are skipped on one manufacturer's devices, and retryAskPermission lets
 * PermissionDialogFragment request permissions again.
 */
package com.jalrafen.coffee_automatization.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import com.jalrafen.coffee_automatization.BuildConfig;
import com.jalrafen.coffee_automatization.R;
import com.jalrafen.coffee_automatization.cache.CompanyData;
import com.jalrafen.coffee_automatization.fragment.dialog.PermissionDialogFragment;
import com.jalrafen.coffee_automatization.util.Helper;

public class BaseAppCompatActivity extends AppCompatActivity implements PermissionDialogFragment.IAskPermission {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Helper.hasColors(this)) {
            Window window = getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(Helper.statusBarColor);
                window.setNavigationBarColor(Helper.navigationBarColor);
            }
        }
    }

    // transition animations are skipped on ASUS devices
    @Override
    public void overridePendingTransition(int enterAnim,
                                          int exitAnim) {
        // The manufacturer string is lowercased, so the match ignores case. On matching devices no
        // custom animation is set.
        if (!Build.MANUFACTURER.toLowerCase().contains("asus"))
            super.overridePendingTransition(enterAnim, exitAnim);
    }

    /**
     * In the demo flavor only the background is set, and it returns before the title color is
     * applied.
     */
    public static void coloringToolbar(Context context, Toolbar toolbar) {
        if (BuildConfig.FLAVOR.equalsIgnoreCase("demo")) {
            toolbar.setBackgroundColor(Color.parseColor(CompanyData.getActionColor(context)));
            return;
        }

        if (Helper.hasColors(context)) {
            toolbar.setTitleTextColor(Helper.toolbarTextColor);
            toolbar.setBackgroundColor(Helper.toolbarColor);
        }

    }

    public static void coloringViewBackground(Context context, View view) {

        // A null view is ignored, so callers may pass a view their layout might not contain.
        if (view == null)
            return;

        if (BuildConfig.FLAVOR.equalsIgnoreCase("demo")) {
            view.setBackgroundColor(Color.parseColor(CompanyData.getActionColor(context)));
            return;
        }

        if (Helper.hasColors(context)) {
            view.setBackgroundColor(Helper.baseColor);
        }
    }

    /**
     * Unlike coloringViewBackground, this uses the toolbar color, so tabs match the toolbar.
     */
    public static void coloringTabLayout(Context context, View viewColorer) {
        if (viewColorer == null)
            return;

        if (BuildConfig.FLAVOR.equalsIgnoreCase("demo")) {
            viewColorer.setBackgroundColor(Color.parseColor(CompanyData.getActionColor(context)));
            return;
        }

        if (Helper.hasColors(context)) {
            viewColorer.setBackgroundColor(Helper.toolbarColor);
        }
    }

    public static void coloringViewBackgroundWithShadow(Context context, View viewColorer) {


        // One flavor gets a fixed color and returns first. Other builds with colors prepend "CC"
        // as the alpha byte in Color.parseColor's #AARRGGBB form, e.g. action color "#112233"
        // becomes "#CC112233".
        if (BuildConfig.FLAVOR.contains("noonoodles")) {
            viewColorer.setBackgroundColor(Color.parseColor("#CCfaa21b"));
            return;
        }

        if (Helper.hasColors(context)) {
            viewColorer.setBackgroundColor(Color.parseColor("#CC" + CompanyData.getActionColor(context).replace("#", "")));
        }
    }

    public static void coloringTextToBase(Context context, TextView textView) {
        if (BuildConfig.FLAVOR.equalsIgnoreCase("demo")) {
            textView.setTextColor(Color.parseColor(CompanyData.getActionColor(context)));
            return;
        }
        if (Helper.hasColors(context)) {
            textView.setTextColor(Helper.baseColor);
        }
    }

    /**
     * This helper and the text helpers after it have no demo-flavor branch and change nothing when
     * hasColors is false.
     */
    public static void coloringText(Context context, TextView textView) {
        if (Helper.hasColors(context)) {
            textView.setTextColor(Helper.baseTextColor);
        }
    }

    public static void coloringTextError(Context context, TextView textView) {
        if (Helper.hasColors(context))
            textView.setTextColor(Helper.errorColor);
    }

    public static void coloringTextHint(Context context, TextView textView) {
        if (Helper.hasColors(context))
            textView.setHintTextColor(Helper.additionalTextColor);
    }

    public static void coloringTextRadioButton(Context context, RadioButton radioButton) {
        if (Helper.hasColors(context)) {
            radioButton.setTextColor(Helper.baseTextColor);
        }
    }

    public static void coloringRadioButton(Context context, AppCompatRadioButton button) {
        if (Helper.hasColors(context)) {
            // ColorStateList uses the first entry whose states match: unchecked maps to dark gray
            // and checked to the action color.
            int[][] states = new int[][]{
                    new int[]{-android.R.attr.state_checked}, // unchecked
                    new int[]{android.R.attr.state_checked},  // checked
            };

            int[] colors = new int[]{
                    Color.DKGRAY,
                    Color.parseColor(CompanyData.getActionColor(context))
            };

            CompoundButtonCompat.setButtonTintList(button, new ColorStateList(states, colors));
        }
    }

    public static void coloringTextCheckbox(Context context, CheckBox checkBox) {
        if (Helper.hasColors(context))
            checkBox.setTextColor(Helper.baseTextColor);
    }

    public static void coloringTextSwitch(Context context, Switch aSwitch) {
        if (Helper.hasColors(context)) {
            aSwitch.setTextColor(Helper.baseTextColor);
        }
    }

    public static void coloringAdditionalText(Context context, TextView textView) {
        if (Helper.hasColors(context)) {
            textView.setTextColor(Helper.additionalTextColor);
        }
    }

    public static void coloringButtonBackground(Context context, AppCompatButton button) {
        if (Helper.hasColors(context)) {

            // A disabled button gets the gray_distance color and an enabled one gets the action
            // color. The tint goes through ViewCompat, so it also works on pre-Lollipop AppCompat
            // buttons.
            int[][] states = new int[][]{
                    new int[]{-android.R.attr.state_enabled}, // disabled
                    new int[]{android.R.attr.state_enabled},  // enabled
            };

            int[] colors = new int[]{
                    Color.parseColor(context.getString(R.color.gray_distance)),
                    Color.parseColor(CompanyData.getActionColor(context))
            };

            ViewCompat.setBackgroundTintList(button, new ColorStateList(states, colors));
        }
    }

    /**
     * Unlike most helpers, this one and the next fall back to the main color when there are no
     * colors. coloringImageViewBackground uses the action color rather than the base color.
     */
    public static void coloringImageButtonBackround(Context context, ImageButton imageButton) {
        if (Helper.hasColors(context)) {
            imageButton.setColorFilter(Helper.baseColor);
        } else
            imageButton.setColorFilter(context.getResources().getColor(R.color.main));
    }

    public static void coloringImageViewBackground(Context context, ImageView imageView) {
        if (Helper.hasColors(context)) {
            imageView.setColorFilter(Color.parseColor(CompanyData.getActionColor(context)));
        } else {
            imageView.setColorFilter(context.getResources().getColor(R.color.main));
        }
    }

    public static void coloringPointsLayoutBackground(Context context, View view) {
        // Only the two listed flavors change the background; all other builds leave the view as it
        // is.
        if (BuildConfig.FLAVOR.equalsIgnoreCase("lfr") || BuildConfig.FLAVOR.equalsIgnoreCase("elephantboutique")) {
            Helper.logDebug("COLORS", "This is" + context.toString());
            view.setBackgroundColor(Color.parseColor(CompanyData.getActionColor(context)));
        }
    }

    /**
     * Later assignments override earlier ones. Demo returns with the action color. Otherwise the
     * base color, or main without colors, is set first, and two flavor checks may replace it, the
     * second one returning at once. Finally, toBlack forces main, even over the first flavor's
     * gray.
     */
    public static void coloringButtonText(Context context, Button button, boolean toBlack) {
        if (BuildConfig.FLAVOR.equalsIgnoreCase("demo")) {
            button.setTextColor(Color.parseColor(CompanyData.getActionColor(context)));
            return;
        }
        if (Helper.hasColors(context)) {
            button.setTextColor(Helper.baseColor);
        }
        else
            button.setTextColor(context.getResources().getColor(R.color.main));

        if (BuildConfig.FLAVOR.equalsIgnoreCase("elephantboutique"))
            button.setTextColor(Color.parseColor("#696969"));


        if (BuildConfig.FLAVOR.equalsIgnoreCase("prosushi")) {
            button.setTextColor(Color.parseColor("#A80102"));
            return;
        }

        if (toBlack)
            button.setTextColor(context.getResources().getColor(R.color.main));
    }

    /**
     * As with button text, a later filter replaces an earlier one. The last flavor check uses a
     * case-sensitive substring match, not equalsIgnoreCase.
     */
    public static void coloringFilterToDrawable(Context context, Drawable drawable) {
        if (BuildConfig.FLAVOR.equalsIgnoreCase("demo")) {
            drawable.setColorFilter(Color.parseColor(CompanyData.getActionColor(context)), PorterDuff.Mode.SRC_IN);
            return;
        }
        if (Helper.hasColors(context)) {
            drawable.setColorFilter(Helper.baseColor, PorterDuff.Mode.SRC_IN);
        }

        if (BuildConfig.FLAVOR.equalsIgnoreCase("elephantboutique"))
            drawable.setColorFilter(Color.parseColor("#696969"), PorterDuff.Mode.SRC_IN);

        if (BuildConfig.FLAVOR.contains("prosushi"))
            drawable.setColorFilter(Color.parseColor("#A80102"), PorterDuff.Mode.SRC_IN);
    }

    public static void coloringFloatingActionButton(Context context, FloatingActionButton floatingActionButton) {
        if (BuildConfig.FLAVOR.equalsIgnoreCase("demo")) {
            floatingActionButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(CompanyData.getActionColor(context))));
            return;
        }
        // The flavor-substring check comes last, so its red replaces the toolbar color whenever it
        // matches.
        if (Helper.hasColors(context))
            floatingActionButton.setBackgroundTintList(ColorStateList.valueOf(Helper.toolbarColor));
        if (BuildConfig.FLAVOR.contains("ajj"))
            floatingActionButton.setBackgroundTintList(ColorStateList.valueOf(Color.RED));
    }

    public static void coloringNavigationViewItems(Context context, NavigationView view) {
        // The demo branch needs hasColors too. A demo build without colors falls through to the
        // later checks and may stay uncolored.
        if (Helper.hasColors(context) && BuildConfig.FLAVOR.equalsIgnoreCase("demo")) {

            // The empty state set matches every state, so it must stay last, as the fallback after
            // the checked entry.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_checked},// checked
                    new int[]{},
            };

            int[] colors = new int[]{
                    Color.parseColor(CompanyData.getActionColor(context)),
                    context.getResources().getColor(R.color.inactive_icon)
            };

            ColorStateList initColorStateList = new ColorStateList(states, colors);

            view.setItemIconTintList(initColorStateList);
            view.setItemTextColor(initColorStateList);
            return;
        }
        // This flavor gets a fixed checked color whether or not hasColors is true, and returns
        // before the generic branch.
        if (BuildConfig.FLAVOR.contains("soliaris")) {

            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_checked},// checked
                    new int[]{},
            };

            int[] colors = new int[]{
                    Color.parseColor("#505050"),
                    context.getResources().getColor(R.color.inactive_icon)
            };

            ColorStateList initColorStateList = new ColorStateList(states, colors);

            view.setItemIconTintList(initColorStateList);
            view.setItemTextColor(initColorStateList);
            return;
        }

        if (Helper.hasColors(context)) {
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_checked},// checked
                    new int[]{},
            };

            int[] colors = new int[]{
                    Helper.toolbarColor,
                    context.getResources().getColor(R.color.inactive_icon)
            };

            ColorStateList initColorStateList = new ColorStateList(states, colors);

            view.setItemIconTintList(initColorStateList);
            view.setItemTextColor(initColorStateList);
        }
    }

    public static void coloringProgressBar(Context context, ProgressBar progressBar) {

        // The else pairs with the inner demo check, so both branches run only when hasColors is
        // true. MULTIPLY tints the spinner while keeping its shading.
        if (Helper.hasColors(context))
            if (BuildConfig.FLAVOR.equalsIgnoreCase("demo")) {
                progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(CompanyData.getActionColor(context)), PorterDuff.Mode.MULTIPLY);
                return;
            } else
                progressBar.getIndeterminateDrawable().setColorFilter(Helper.baseColor, PorterDuff.Mode.MULTIPLY);

    }

    /**
     * Called back by PermissionDialogFragment through IAskPermission. The result arrives in
     * onRequestPermissionsResult with the same request code.
     */
    @Override
    public void retryAskPermission(String[] permissions, int requestCodeForRetry) {
        ActivityCompat.requestPermissions(this, permissions, requestCodeForRetry);
    }
}
