package com.midatia.ezaudiocut_android;

/**
 * Pairs each attribute array with index fields giving positions in it. HorizontalselectedView
 * lists the R$attr IDs 2130903040 to 2130903044, so index 2 picks 2130903042,
 * HorizontalselectedViewSelectedTextSize. Index values repeat across views: 0 means Seesize in one
 * array and exampleColor in the other, so an index only makes sense with its own array.
 */
public final class R$styleable {
    public static int HorizontalselectedView_HorizontalselectedViewSeesize = 0;
    public static int HorizontalselectedView_HorizontalselectedViewSelectedTextColor = 1;
    public static int HorizontalselectedView_HorizontalselectedViewSelectedTextSize = 2;
    public static int HorizontalselectedView_HorizontalselectedViewTextColor = 3;
    public static int HorizontalselectedView_HorizontalselectedViewTextSize = 4;
    public static int RMTransportView_exampleColor = 0;
    public static int RMTransportView_exampleDimension = 1;
    public static int RMTransportView_exampleDrawable = 2;
    public static int RMTransportView_exampleString = 3;
    public static int[] HorizontalselectedView = {2130903040, 2130903041, 2130903042, 2130903043, 2130903044};
    /**
     * Entries equal R$attr exampleColor to exampleString, in the same order as RMTransportView
     * indices 0 to 3.
     */
    public static int[] RMTransportView = {2130903568, 2130903569, 2130903570, 2130903571};

    private R$styleable() {
    }
}
