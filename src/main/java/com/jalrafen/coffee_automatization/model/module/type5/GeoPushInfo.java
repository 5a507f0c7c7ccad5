/*
 * Jackson reads last_order_timestamp into a long field; when the key is absent the field keeps its
 * default of 0.
 */
package com.jalrafen.coffee_automatization.model.module.type5;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Module 5 (geo pushes).
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class GeoPushInfo {
    /**
     * Seconds since the epoch.
     */
    @JsonProperty("last_order_timestamp")
    private long lastOrderTimestamp;

    public long getLastOrderTimestamp() {
        return lastOrderTimestamp;
    }
}
