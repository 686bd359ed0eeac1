// Stands in for the style choice of the AlertView action-sheet library (not served): a sheet at the bottom or an alert box in the middle.
package actionsheet;

public enum SheetStyle {
    ActionSheet,
    Alert
}
