/*
 * Builds an alert dialog from the message, permissions and request code stored in its arguments.
 * OK hands the permissions and code back to the host activity so it can ask again; Cancel only
 * closes the dialog.
 */
package com.jalrafen.coffee_automatization.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Tells why a permission is needed; its retry asks the activity to request it again.
 */
public class PermissionDialogFragment extends DialogFragment {
    private static final String PERMISSIONS = "permissions";
    private static final String REQUEST_CODE = "request_code";
    private static final String MESSAGE = "message";

    /**
     * Must be implemented by the host activity, since the OK handler casts getActivity() to this
     * type.
     */
    public interface IAskPermission {
        void retryAskPermission(String[] permissions, int requestCodeForRetry);
    }

    /**
     * All three values go into the arguments, so they survive the fragment being recreated.
     * requestCode comes back unchanged as requestCodeForRetry.
     */
    public static PermissionDialogFragment newInstance(String[] permissions, int requestCode, String message) {
        Bundle args = new Bundle();
        args.putStringArray(PERMISSIONS, permissions);
        args.putInt(REQUEST_CODE, requestCode);
        args.putString(MESSAGE, message);
        PermissionDialogFragment fragment = new PermissionDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString(MESSAGE))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((IAskPermission) getActivity()).retryAskPermission(getArguments().getStringArray(PERMISSIONS),
                                getArguments().getInt(REQUEST_CODE));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
