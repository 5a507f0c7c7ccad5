/*
 * Jackson fills title and price straight into the private fields. Being Serializable lets a
 * product travel in a fragment's arguments bundle, as ProductFragment does.
 */
package com.jalrafen.coffee_automatization.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.io.Serializable;

/**
 * A menu item with its price.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class Product implements Serializable {
    private String title;
    private double price;

    public String getTitle() {
        return title;
    }

    public double getPrice() {
        return price;
    }
}
