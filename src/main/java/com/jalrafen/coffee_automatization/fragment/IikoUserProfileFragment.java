/*
 * Builds a vertical layout in code showing the stored user name and phone, plus a logout button.
 * Logout clears both values in UserData, blanks the two views and then notifies the callback given
 * to newInstance.
 */
package com.jalrafen.coffee_automatization.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrafen.coffee_automatization.R;
import com.jalrafen.coffee_automatization.cache.UserData;

/**
 * The card user's name and phone; logout forgets them and tells the callback.
 */
public class IikoUserProfileFragment extends Fragment {

    public interface IikoCardLogoutCallback {
        void iikoLogout();
    }

    /**
     * Held only in a field, not in the arguments, so a fragment the framework recreates has no
     * callback. That is why the click handler checks it for null.
     */
    private IikoCardLogoutCallback callback;

    public static IikoUserProfileFragment newInstance(IikoCardLogoutCallback callback) {
        IikoUserProfileFragment fragment = new IikoUserProfileFragment();
        // Only newInstance supplies a callback; the plain constructor leaves it null.
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        final TextView name = new TextView(inflater.getContext());
        name.setText(UserData.getUserName(getActivity()));
        layout.addView(name);
        final TextView phone = new TextView(inflater.getContext());
        phone.setText(UserData.getUserPhone(getActivity()));
        layout.addView(phone);

        Button logout = new Button(inflater.getContext());
        logout.setText(R.string.logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty strings stand for no user, matching UserData's default for a missing name
                // or phone.
                UserData.setUserName(getActivity(), "");
                UserData.setUserPhone(getActivity(), "");
                // The views are cleared by hand because onCreateView filled them once and they do
                // not follow the preferences.
                name.setText("");
                phone.setText("");
                if (callback != null) {
                    callback.iikoLogout();
                }
            }
        });
        layout.addView(logout);
        return layout;
    }
}
