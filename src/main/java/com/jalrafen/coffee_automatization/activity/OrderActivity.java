/*
 * Hosts OrderFragment in a FrameLayout built in code, with no layout resource.
 */
package com.jalrafen.coffee_automatization.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.jalrafen.coffee_automatization.fragment.OrderFragment;

/**
 * Shows the current order.
 */
public class OrderActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        // After recreation the fragment manager restores the existing OrderFragment, so a new one
        // is added only on a fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(container.getId(), new OrderFragment()).commit();
        }
    }
}
