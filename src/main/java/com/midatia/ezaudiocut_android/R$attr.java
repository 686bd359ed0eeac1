/*
 * Holds the integer IDs of nine custom view attributes, which R$styleable's two arrays repeat by
 * value.
 */
package com.midatia.ezaudiocut_android;

public final class R$attr {
    /**
     * The five entries run 2130903040 to 2130903044, matching positions 0 to 4 of
     * R$styleable.HorizontalselectedView.
     */
    public static int HorizontalselectedViewSeesize = 2130903040;
    public static int HorizontalselectedViewSelectedTextColor = 2130903041;
    public static int HorizontalselectedViewSelectedTextSize = 2130903042;
    public static int HorizontalselectedViewTextColor = 2130903043;
    public static int HorizontalselectedViewTextSize = 2130903044;
    public static int exampleColor = 2130903568;
    public static int exampleDimension = 2130903569;
    public static int exampleDrawable = 2130903570;
    public static int exampleString = 2130903571;

    private R$attr() {
    }
}
