package dates;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats the creation date shown in the audio list rows.
 */
public final class DateFormatter {

    public static String formatDate(Date date) {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe; it uses the
        // default locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }
}
