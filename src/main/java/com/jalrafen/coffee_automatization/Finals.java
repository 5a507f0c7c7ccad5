package com.jalrafen.coffee_automatization;

public class Finals
{
    /**
     * Constants imports com.jalrafen.Finals instead, so this value builds none of its URLs.
     */
    public static String BASE_URL = "https://default-backend.example";
}
