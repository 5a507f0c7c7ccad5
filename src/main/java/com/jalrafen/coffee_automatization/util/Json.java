/*
 * Holds one shared Jackson ObjectMapper. configure returns the same mapper, so MAPPER is built
 * once at class load with unknown-property failures off.
 */
package com.jalrafen.coffee_automatization.util;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The one Jackson mapper for the backend's JSON, in the caches and the requests. Fields the app
 * does not know are skipped.
 */
public class Json {
    public static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
}
