/*
 * An empty Fragment subclass; it overrides nothing, so it supplies no view.
 */
package com.jalrafen.coffee_automatization.fragment;

import android.support.v4.app.Fragment;

public class PlatiusWhiteLabelFragment extends Fragment {
}
