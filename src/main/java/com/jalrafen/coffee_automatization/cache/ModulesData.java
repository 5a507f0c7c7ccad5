/*
 * Parses the "modules" preference on every call. The preference is a JSON object keyed by module
 * type as text, and the class answers whether a type is present or returns its settings. getModule
 * turns types 23, 14 and 5 into typed values and leaves every other type as a JSON tree.
 */
package com.jalrafen.coffee_automatization.cache;

import android.content.Context;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.jalrafen.coffee_automatization.model.module.type14.Section;
import com.jalrafen.coffee_automatization.model.module.type5.GeoPushInfo;
import com.jalrafen.coffee_automatization.util.Json;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The company's modules as cached: a JSON object from module type to its settings.
 */
public class ModulesData {
    public static final String PREFS = "modules";
    public static final String MODULES = "modules";

    private static JsonNode modules(Context context) {
        try {
            return Json.MAPPER.readTree(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(MODULES, "{}"));
        } catch (IOException e) {
            // Malformed JSON reads as no modules, so hasModule gives false and getModule gives
            // null, or false for type 23.
            return Json.MAPPER.createObjectNode();
        }
    }

    public static boolean hasModule(Context context, int type) {
        return modules(context).has(String.valueOf(type));
    }

    /**
     * Type 23 gives a Boolean (whether the module is on), 14 its sections, 5 its GeoPushInfo; any
     * other type its settings as JSON. A module that is not cached gives null, type 23 false.
     */
    public static Object getModule(Context context, int type) {
        JsonNode module = modules(context).get(String.valueOf(type));
        if (type == 23) {
            // Checked before the null test. JSON false or the string "false" gives false, and any
            // other cached value gives true, so {"23": true} gives true.
            return module != null && !module.asText().equals("false");
        }
        if (module == null) {
            return null;
        }
        try {
            if (type == 14) {
                return Json.MAPPER.convertValue(module, new TypeReference<ArrayList<Section>>() {
                });
            }
            if (type == 5) {
                return Json.MAPPER.treeToValue(module, GeoPushInfo.class);
            }
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
        return module;
    }
}
