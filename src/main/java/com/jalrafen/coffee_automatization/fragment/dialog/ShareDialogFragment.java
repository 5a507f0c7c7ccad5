/*
 * A bare DialogFragment whose factory just returns a new instance.
 */
package com.jalrafen.coffee_automatization.fragment.dialog;

import android.support.v4.app.DialogFragment;

public class ShareDialogFragment extends DialogFragment {

    public static ShareDialogFragment newInstance() {
        return new ShareDialogFragment();
    }
}
