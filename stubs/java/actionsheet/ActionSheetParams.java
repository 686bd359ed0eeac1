// Stands in for the builder of the AlertView action-sheet library (not served): what the sheet shows and who hears the choice.
package actionsheet;

import android.content.Context;

public final class ActionSheetParams {
    public String title;
    public Context context;
    public SheetStyle style;
    public String message;
    public String cancelTitle;
    public String[] destructiveTitles;
    public String[] otherTitles;
    public ActionSheetListener listener;
}
