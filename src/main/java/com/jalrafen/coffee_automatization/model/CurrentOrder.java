/*
 * A plain list of products with a count and a summed price; it keeps insertion order and allows
 * duplicates.
 */
package com.jalrafen.coffee_automatization.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The products put in the cart.
 */
public class CurrentOrder {
    private final List<Product> items = new ArrayList<>();

    /**
     * Returns the live list, so adding to it changes the order directly.
     */
    public List<Product> getItems() {
        return items;
    }

    public void addItem(Product product) {
        items.add(product);
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Adds the prices one by one as doubles: 2.5 and 3.0 give 5.5, and an empty order gives 0.0.
     */
    public double getFullPrice() {
        double sum = 0;
        for (Product product : items) {
            sum += product.getPrice();
        }
        return sum;
    }
}
