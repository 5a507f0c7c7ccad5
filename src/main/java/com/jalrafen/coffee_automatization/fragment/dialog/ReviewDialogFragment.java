/*
 * Builds the review form in code: two five-star rating bars, food then service, and a comment
 * field, stacked vertically in an alert dialog. Nothing is sent from here: the values are packed
 * into an Intent for MainActivity, so the host must be MainActivity. Cancel closes the dialog
 * without calling it, so only sent reviews reach the activity.
 */
package com.jalrafen.coffee_automatization.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.jalrafen.coffee_automatization.R;
import com.jalrafen.coffee_automatization.activity.MainActivity;

/**
 * Asks to rate the food and the service of an order and to comment on it. Send hands them to
 * MainActivity as the result of request 754 with result code 1.
 */
public class ReviewDialogFragment extends DialogFragment {
    public static final int REQUEST_REVIEW = 754;
    public static final int RESULT_SEND = 1;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        final RatingBar food = new RatingBar(getActivity());
        food.setNumStars(5);
        // A step of 1 keeps ratings whole, so getRating returns 0 to 5 with no halves; an
        // untouched bar gives 0.
        food.setStepSize(1f);
        // The bar wraps its content because numStars is shown reliably only at that width; a
        // stretched bar can show a different number of stars.
        layout.addView(food, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        final RatingBar service = new RatingBar(getActivity());
        service.setNumStars(5);
        service.setStepSize(1f);
        layout.addView(service, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        final EditText comment = new EditText(getActivity());
        comment.setHint(R.string.review_comment);
        layout.addView(comment);

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.review_title)
                .setView(layout)
                .setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent data = new Intent();
                        // Ratings are put as floats and the comment as a String, so a receiver
                        // must read them with the float and String getters under these same keys.
                        data.putExtra("REVIEW_RATING_FOOD", food.getRating());
                        data.putExtra("REVIEW_RATING_SERVICE", service.getRating());
                        data.putExtra("REVIEW_COMMENT", comment.getText().toString());
                        ((MainActivity) getActivity()).onActivityResult(REQUEST_REVIEW, RESULT_SEND, data);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
