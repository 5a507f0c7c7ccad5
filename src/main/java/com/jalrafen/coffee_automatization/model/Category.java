/*
 * Jackson fills a category's title and products straight into its fields. Because it is
 * Serializable, a category and its products can travel in a Bundle.
 */
package com.jalrafen.coffee_automatization.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A menu category and its items.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class Category implements Serializable {
    private String title;
    /**
     * Starts empty, so getItems does not return null when the JSON leaves out the items key.
     */
    private ArrayList<Product> items = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public List<Product> getItems() {
        return items;
    }
}
