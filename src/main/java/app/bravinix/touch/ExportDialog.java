/*
 * Holds the export sheet's views and the chosen quality and format ids, restored from saved
 * preferences when initViews runs. Quality is 1 for high, 2 for medium and 3 for low, and format
 * runs from 1 to 4, the same ids QualityFormatListener assigns. initViews checks the saved segment
 * before it attaches a QualityFormatListener to each group. Those listeners write the choice back
 * and call updateInfo, which rebuilds the three-line summary of duration, format and quality.
 */
package app.bravinix.touch;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.R;
import com.optimus.edittextfield.EditTextField;

import info.hoang8f.android.segmented.SegmentedGroup;

import app.ui.action.ViewClickListener;

import format.TimeFormatter;

import encoder.EncoderParams;

import app.audio.ExportContext;

import format.AudioFormatMapper;

/**
 * The "export audio" sheet — name field, format/quality segmented groups, an
 * info line and the Export button.
 */
public final class ExportDialog extends Dialog {

    // Views bound by initViews().
    public EditTextField nameInput;
    public SegmentedGroup formatGroup;
    public SegmentedGroup qualityGroup;
    public ImageButton closeButton;
    public Button exportButton;
    public TextView infoText;

    // Chosen export quality and format.
    public int quality;
    public int format;

    // Duration shown in the info line.
    public long duration;

    /** Binds the dialog's views, restores the saved choices and wires the listeners. */
    public final void initViews() {
        closeButton = (ImageButton) findViewById(R.id.closeID);
        nameInput = (EditTextField) findViewById(R.id.textFeildID);
        formatGroup = (SegmentedGroup) findViewById(R.id.fmtSegmentedControl);
        qualityGroup = (SegmentedGroup) findViewById(R.id.qulitySegmentedControl);
        exportButton = (Button) findViewById(R.id.exportID);
        infoText = (TextView) findViewById(R.id.exportInfo);
        if (closeButton != null) {
            closeButton.setOnClickListener(new ViewClickListener(9, this));
        }

        // setCancelable(false) comes after setCanceledOnTouchOutside(true), and a Dialog cancels
        // on an outside touch only while it is cancelable, so neither the back key nor an outside
        // tap closes this sheet.
        setCanceledOnTouchOutside(true);
        setCancelable(false);

        if (qualityGroup != null) {
            String qlyStr = ((SharedPreferences) EZAlbeTiaAPP.instance.prefsManager.preferences)
                    .getString("exportQuality", "high");
            int qly = AudioFormatMapper.qualityFromName(qlyStr);
            // Any value other than 2 or 3, including one from an unknown saved name, falls back to
            // quality 1 on the first segment.
            quality = 1;
            int index = 0;
            if (qly == 2) {
                quality = qly;
                index = 1;
            } else if (qly == 3) {
                quality = qly;
                index = 2;
            }
            // check the default
            int id = qualityGroup.getChildAt(index).getId();
            qualityGroup.check(id);
            qualityGroup.setOnCheckedChangeListener(new QualityFormatListener(this, 0));
        }

        if (formatGroup != null) {
            String fmtStr = ((SharedPreferences) EZAlbeTiaAPP.instance.prefsManager.preferences)
                    .getString("exportFormat", "mp3");
            int fmt = AudioFormatMapper.formatFromName(fmtStr);
            format = 1;
            int index = 0;
            // Each mapped case checks the child at that position and sets format to index + 1; any
            // other result, e.g. from an unknown saved name, keeps the first child and format 1.
            switch (AudioFormatMapper.toFormatIndex(fmt)) {
                case 1:
                    index = 1;
                    format = 2;
                    break;
                case 2:
                    index = 2;
                    format = 3;
                    break;
                case 3:
                    index = 3;
                    format = 4;
                    break;
                default:
                    break;
            }
            int id = formatGroup.getChildAt(index).getId();
            formatGroup.check(id);
            formatGroup.setOnCheckedChangeListener(new QualityFormatListener(this, 1));
        }
    }

    /** Refreshes the duration / format / quality info line from the live choices. */
    public final void updateInfo() {
        if (infoText != null) {
            String durationString = getContext().getString(R.string.Export_duration);
            String formatString = getContext().getString(R.string.Export_Setting_Format);
            String qualityHeader = getContext().getString(R.string.Export_Setting_Quality);

            String durationText =
                    durationString + ":  " + TimeFormatter.formatDuration(duration);
            String formatText =
                    formatString + ":  " + AudioFormatMapper.formatName(format).toUpperCase();
            String qualityText = null;
            String hzInfo = "";
            int hz = 0;
            int bitInfo = 0;
            // Sample rate and bit rate of the chosen quality.
            EncoderParams params = ExportContext.buildEncoderParams(quality);
            hz = params.sampleRate;
            bitInfo = params.bitRate;
            // Wav and flac (3, 4) show only the sample rate, aac and mp3 (1, 2) add the bit rate,
            // and any other format leaves this part empty.
            if (format == 3 || format == 4) { // for wav, flac
                hzInfo = "（" + hz + "）";
            } else if (format == 1 || format == 2) {
                hzInfo = "（" + hz + " " + bitInfo + " " + "）";
            }
            // The quality label comes from toFormatIndex applied to the quality id: 1 gives the
            // medium label, 2 the low label, and anything else the high label.
            int id = AudioFormatMapper.toFormatIndex(quality);
            switch (id) {
                case 1:
                    qualityText = qualityHeader + ":  " + getContext().getString(R.string.Export_Quality_Center) + " " + hzInfo;
                    break;
                case 2:
                    qualityText = qualityHeader + ":  " + getContext().getString(R.string.Export_Quality_Low) + " " + hzInfo;
                    break;
                default:
                    qualityText = qualityHeader + ":  " + getContext().getString(R.string.Export_Quality_High) + " " + hzInfo;
                    break;
            }

            String infoString = durationText + "\n" + formatText + "\n" + qualityText;
            infoText.setText(infoString);
        }
    }

    public ExportDialog(Context context, int theme) {
        super(context, theme);
    }
}
