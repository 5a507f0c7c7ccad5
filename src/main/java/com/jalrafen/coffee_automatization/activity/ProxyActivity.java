/*
 * Adds nothing to what it inherits from BaseAppCompatActivity.
 */
package com.jalrafen.coffee_automatization.activity;

public class ProxyActivity extends BaseAppCompatActivity {
}
