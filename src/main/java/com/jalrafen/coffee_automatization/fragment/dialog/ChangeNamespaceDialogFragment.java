/*
 * A bare DialogFragment whose factory just returns a new instance.
 */
package com.jalrafen.coffee_automatization.fragment.dialog;

import android.support.v4.app.DialogFragment;

public class ChangeNamespaceDialogFragment extends DialogFragment {

    public static ChangeNamespaceDialogFragment instance() {
        return new ChangeNamespaceDialogFragment();
    }
}
