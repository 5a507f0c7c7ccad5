/*
 * Shows one product from the fragment arguments as a title-and-price line with an add button, all
 * built in code. A click appends the product to the app-wide order held by StaticData. It then
 * tells the hosting activity to update its floating button, so the host must implement
 * MaterialFragmentActivityCallback.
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
import com.jalrafen.coffee_automatization.callback.MaterialFragmentActivityCallback;
import com.jalrafen.coffee_automatization.model.Product;
import com.jalrafen.coffee_automatization.model.StaticData;

/**
 * One menu item with its price; the button puts it in the current order.
 */
public class ProductFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the product and onCreateView reads it back.
     */
    private static final String PRODUCT = "product";

    /**
     * The product goes into the arguments bundle rather than a field, so it is still there when
     * the system recreates the fragment. For that it must be Serializable, which Product is.
     */
    public static ProductFragment newInstance(Product product) {
        Bundle args = new Bundle();
        args.putSerializable(PRODUCT, product);
        ProductFragment fragment = new ProductFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Product product = (Product) getArguments().getSerializable(PRODUCT);
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(inflater.getContext());
        title.setText(product.getTitle() + "  " + product.getPrice());
        layout.addView(title);

        Button add = new Button(inflater.getContext());
        add.setText(R.string.add_to_order);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every click adds the product again and the order keeps duplicates, so two clicks
                // count the item twice in the total.
                StaticData.getInstance().getOrder().addItem(product);
                ((MaterialFragmentActivityCallback) getActivity()).updateFloatingButton(true);
            }
        });
        layout.addView(add);
        return layout;
    }
}
