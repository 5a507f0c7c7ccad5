/*
 * Jackson reads the category list into the menu field. It starts empty, so getMenu does not return
 * null when that key is absent.
 */
package com.jalrafen.coffee_automatization.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.ArrayList;

/**
 * The cached menu: its categories in order.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class Menu {
    private ArrayList<Category> menu = new ArrayList<>();

    public ArrayList<Category> getMenu() {
        return menu;
    }
}
