package com.midatia.ezaudiocut_android;

/**
 * Holds the integer IDs of seven style resources, used where a theme or style ID is expected, such
 * as AppTheme.
 */
public final class R$style {
    public static int AppTheme = 2131951628;
    public static int BlackTitleStyle = 2131951908;
    public static int FilterGainDialog = 2131951922;
    public static int FixSystemWindowTheme = 2131951923;
    /**
     * The three lowercase-named styles sit at 2131952778 to 2131952780, well apart from the
     * others.
     */
    public static int actionModeStyle = 2131952778;
    public static int btnBlueiOSStyle = 2131952779;
    public static int my_actionbar_style = 2131952780;

    private R$style() {
    }
}
