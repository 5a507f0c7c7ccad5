/*
 * An eagerly created singleton: every caller of getInstance shares one CurrentOrder for the life
 * of the process.
 */
package com.jalrafen.coffee_automatization.model;

/**
 * Holds the current order for the whole app.
 */
public class StaticData {
    private static final StaticData INSTANCE = new StaticData();

    private final CurrentOrder order = new CurrentOrder();

    public static StaticData getInstance() {
        return INSTANCE;
    }

    public CurrentOrder getOrder() {
        return order;
    }
}
