/*
 * Builds a vertical list in code, one text row per product in the app-wide current order, then a
 * total row. The order is read once when the view is created, so items added later show only after
 * the view is rebuilt.
 */
package com.jalrafen.coffee_automatization.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrafen.coffee_automatization.R;
import com.jalrafen.coffee_automatization.model.CurrentOrder;
import com.jalrafen.coffee_automatization.model.Product;
import com.jalrafen.coffee_automatization.model.StaticData;

/**
 * Lists the current order and its total.
 */
public class OrderFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CurrentOrder order = StaticData.getInstance().getOrder();
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        for (Product product : order.getItems()) {
            TextView item = new TextView(inflater.getContext());
            // Price is a double, so concatenation prints Java's default form: 2.5 shows as "2.5"
            // and 3 as "3.0".
            item.setText(product.getTitle() + "  " + product.getPrice());
            layout.addView(item);
        }
        TextView total = new TextView(inflater.getContext());
        // The sum from getFullPrice becomes the format argument of the total string: items priced
        // 2.5 and 3.0 give 5.5, and an empty order gives 0.0.
        total.setText(getString(R.string.total, order.getFullPrice()));
        layout.addView(total);
        return layout;
    }
}
