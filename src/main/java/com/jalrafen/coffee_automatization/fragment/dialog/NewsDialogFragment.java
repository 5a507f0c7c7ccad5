/*
 * Takes a list of news through the arguments bundle and shows them all as one message in an alert
 * dialog; its OK button only closes it.
 */
package com.jalrafen.coffee_automatization.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.jalrafen.coffee_automatization.model.News;

import java.util.ArrayList;

/**
 * Shows each news' title and text.
 */
public class NewsDialogFragment extends DialogFragment {
    private static final String NEWS = "news";

    /**
     * It takes an ArrayList rather than a List because putSerializable needs a Serializable value;
     * News is Serializable, so the whole list fits in the bundle.
     */
    public static NewsDialogFragment newInstance(ArrayList<News> news) {
        Bundle args = new Bundle();
        args.putSerializable(NEWS, news);
        NewsDialogFragment fragment = new NewsDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        @SuppressWarnings("unchecked")
        ArrayList<News> news = (ArrayList<News>) getArguments().getSerializable(NEWS);
        StringBuilder text = new StringBuilder();
        for (News item : news) {
            // A blank line goes between items but not before the first. Two news give title1,
            // newline, text1, two newlines, title2, newline, text2. An empty list gives an empty
            // message.
            if (text.length() > 0) {
                text.append("\n\n");
            }
            text.append(item.getTitle()).append('\n').append(item.getText());
        }
        return new AlertDialog.Builder(getActivity())
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
