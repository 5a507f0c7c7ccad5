/*
 * Static permission checks and a three-way ask flow. askPermission first checks hasPermission; if
 * the permission is granted it calls back at once and no system request happens. Otherwise it
 * picks between a rationale dialog and the system prompt. In both asking branches, the caller's
 * activity receives the outcome later under the same requestCode it passed in.
 */
package com.jalrafen.coffee_automatization.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.jalrafen.coffee_automatization.callback.PermissionCallback;
import com.jalrafen.coffee_automatization.fragment.dialog.PermissionDialogFragment;

public class PermissionManager {

    /**
     * True when the permission is NOT granted, so it still has to be asked.
     */
    public static boolean checkSelfPermission(Activity activity, String permission) {
        // This is the inverse of hasPermission on the same ContextCompat check.
        return ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the permission with requestCode; the answer reaches the activity's
     * onRequestPermissionsResult. Where the user turned it down before, the message is shown first
     * and its retry asks again. When it is granted already, nothing is asked and the callback gets
     * onPermissionNotAsked(requestCode).
     */
    public static void askPermission(Activity activity, int requestCode, String permission, String message,
                                     PermissionCallback callback) {
        if (hasPermission(activity, permission)) {
            callback.onPermissionNotAsked(requestCode);
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            // This branch casts the activity to FragmentActivity to reach its support fragment
            // manager, so a plain Activity throws ClassCastException here. The dialog is given the
            // permission as a one-element array along with the caller's requestCode.
            PermissionDialogFragment.newInstance(new String[]{permission}, requestCode, message)
                    .show(((FragmentActivity) activity).getSupportFragmentManager(), "permission-dialog-fragment-tag");
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }
}
