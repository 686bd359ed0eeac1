/*
 * Keeps ExportDialog's quality or format id in step with the segmented group it listens on, saves
 * the chosen name to preferences and refreshes the dialog's info line.
 */
package app.bravinix.touch;

import android.content.SharedPreferences;
import android.widget.RadioGroup;

import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.R;
import format.AudioFormatMapper;

import prefs.PresetSelectListener;

/**
 * The two "persist the export choice" RadioGroup listeners of ExportDialog:
 * quality (kind 0, stored as "exportQuality") and format (kind 1, stored as
 * "exportFormat").
 */
public final class QualityFormatListener implements RadioGroup.OnCheckedChangeListener {
    // 0 = export quality, 1 = export format
    public final int kind;
    public final ExportDialog dialog;

    public QualityFormatListener(ExportDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (kind) {
            case 0:
                // An id outside the three quality buttons leaves dialog.quality unchanged, but the
                // current value is still saved and the info line is still refreshed.
                if (checkedId == R.id.qulityHigh) {
                    dialog.quality = 1;
                } else if (checkedId == R.id.qulityMeduim) {
                    dialog.quality = 2;
                } else if (checkedId == R.id.qulityLow) {
                    dialog.quality = 3;
                }
                PresetSelectListener preference = EZAlbeTiaAPP.instance.prefsManager;
                int quality = dialog.quality;
                SharedPreferences.Editor prefs = ((SharedPreferences) preference.preferences).edit();
                prefs.putString("exportQuality", AudioFormatMapper.qualityName(quality));
                // commit() writes synchronously on the calling thread, so the choice is stored
                // before this callback returns.
                prefs.commit();
                dialog.updateInfo();
                return;
            default:
                // Format ids 1 to 4 are the ones ExportClickListener maps to its sink types; an
                // unknown button id keeps the previous format.
                if (checkedId == R.id.aac) {
                    dialog.format = 1;
                } else if (checkedId == R.id.mp3) {
                    dialog.format = 2;
                } else if (checkedId == R.id.wav) {
                    dialog.format = 3;
                } else if (checkedId == R.id.flac) {
                    dialog.format = 4;
                }
                PresetSelectListener prefM = EZAlbeTiaAPP.instance.prefsManager;
                int format = dialog.format;
                SharedPreferences.Editor editor = ((SharedPreferences) prefM.preferences).edit();
                editor.putString("exportFormat", AudioFormatMapper.formatName(format));
                editor.commit();
                dialog.updateInfo();
        }
    }
}
