package preset;

import com.midatia.ezaudiocut_android.R;

/**
 * Finds the display text of a built-in reverb or chorus preset from the name the filter engine
 * gives it (the string resource name, "Reverb_Small_Room_Bright", "TFChorus_Preset1" ...).
 */
public final class ReverbNameResolver {
    public static final String[] NAMES = {"Vocal_I", "Vocal_II", "Bathroom", "Small_Room_Bright", "Small_Room_Dark",
            "Medium_Room", "Large_Room", "Church_Hall", "Cathedral",
            "Preset1", "Preset2", "Preset3", "Preset4", "Preset5"};
    public static final int[] TEXTS = {R.string.Reverb_Vocal_I, R.string.Reverb_Vocal_II, R.string.Reverb_Bathroom,
            R.string.Reverb_Small_Room_Bright, R.string.Reverb_Small_Room_Dark, R.string.Reverb_Medium_Room,
            R.string.Reverb_Large_Room, R.string.Reverb_Church_Hall, R.string.Reverb_Cathedral,
            R.string.TFChorus_Preset1, R.string.TFChorus_Preset2, R.string.TFChorus_Preset3,
            R.string.TFChorus_Preset4, R.string.TFChorus_Preset5};

    /** A name that is no built-in preset gives the user-defined text. */
    public static int getPresetNameRes(String name) {
        String key = name.trim().replace(' ', '_').replaceFirst("^(Reverb|TFChorus)_", "");
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equalsIgnoreCase(key)) {
                return TEXTS[i];
            }
        }
        return R.string.user_define;
    }
}
