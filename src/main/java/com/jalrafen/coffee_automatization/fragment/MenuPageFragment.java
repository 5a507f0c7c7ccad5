/*
 * Flattens the categories passed to newInstance into one ListView, with a header row for each
 * category followed by one row per product. Two parallel lists, row texts and products, share each
 * position. A click looks up its product and, unless the row is a header, asks the host activity
 * to open a ProductFragment for it.
 */
package com.jalrafen.coffee_automatization.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalrafen.coffee_automatization.callback.MaterialFragmentActivityCallback;
import com.jalrafen.coffee_automatization.model.Category;
import com.jalrafen.coffee_automatization.model.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists menu categories with their items; an item opens its ProductFragment.
 */
public class MenuPageFragment extends Fragment {
    private static final String CATEGORIES = "categories";

    public static MenuPageFragment newInstance(List<Category> categories) {
        Bundle args = new Bundle();
        // Copied into an ArrayList because the Bundle needs a Serializable list, and the
        // categories must themselves be Serializable for the arguments to be saved.
        args.putSerializable(CATEGORIES, new ArrayList<>(categories));
        MenuPageFragment fragment = new MenuPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        @SuppressWarnings("unchecked")
        List<Category> categories = (List<Category>) getArguments().getSerializable(CATEGORIES);
        final List<String> rows = new ArrayList<>();
        // null for a category's header row
        final List<Product> products = new ArrayList<>();
        // For a category "Coffee" holding "Latte" at 150, the rows are "Coffee" and "Latte  150"
        // and the products are null and the Latte, so the two lists always stay the same length.
        for (Category category : categories) {
            rows.add(category.getTitle());
            products.add(null);
            for (Product product : category.getItems()) {
                rows.add(product.getTitle() + "  " + product.getPrice());
                products.add(product);
            }
        }

        ListView list = new ListView(inflater.getContext());
        list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows do nothing. The host activity must implement
                // MaterialFragmentActivityCallback, and the product opens on the back stack with
                // the Up arrow shown.
                if (products.get(position) != null) {
                    ((MaterialFragmentActivityCallback) getActivity()).beginFragmentManagerTransaction(
                            ProductFragment.newInstance(products.get(position)), true, true);
                }
            }
        });
        return list;
    }
}
