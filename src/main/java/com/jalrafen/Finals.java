/*
 * Holds the backend base address that Constants prefixes to every endpoint URL.
 */
package com.jalrafen;

public class Finals
{
    public static String BASE_URL = "https://cafebrand-backend.example";
}
