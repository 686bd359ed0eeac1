/*
 * Parcelable bundle of file picker settings, built either from fixed defaults plus FilterArgs
 * extensions or by reading a Parcel. The Parcel constructor and writeToParcel must keep the same
 * order: ten flag bytes, four ints, root path, extension array, selected items, pattern strings,
 * then two more flag bytes. Regex matchers are not parceled as objects; their pattern text is
 * written and recompiled on read.
 */
package filepicker.options;

import parcel.ParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import media.MediaFile;

public final class PickerOptions implements Parcelable {
    public static final Creator<PickerOptions> CREATOR = new ParcelCreator(16);

    public final boolean confirmOnSelect;

    public final boolean showHidden;
    public final boolean enableSearch;
    public final boolean keepScreenOn;
    public final boolean allowFiles;
    public final boolean allowDirectories;
    public final boolean allowMultiple;

    public final boolean singleSelection;
    public final boolean filterByType;

    public final String rootPath;

    public final String[] extensionPatterns;
    /**
     * Not final, and set only when a parcel carried at least one pattern; it stays null otherwise,
     * including after the FilterArgs constructor.
     */
    public Matcher[] patternMatchers;

    public final int maxSelection;
    public final int minSelection;
    public final int maxNameLength;
    public final int columnCount;

    public final boolean showFolders;
    public final boolean allowNavigation;
    public final boolean showThumbnails;
    public final ArrayList selectedItems;

    /**
     * Reads fields in exactly the order writeToParcel writes them; inserting or moving one read
     * would shift every later value.
     */
    public PickerOptions(Parcel parcel) {
        this.allowDirectories = parcel.readByte() != 0;
        this.allowFiles = parcel.readByte() != 0;
        this.allowMultiple = parcel.readByte() != 0;
        this.showHidden = parcel.readByte() != 0;
        this.allowNavigation = parcel.readByte() != 0;
        this.filterByType = parcel.readByte() != 0;
        this.showThumbnails = parcel.readByte() != 0;
        this.singleSelection = parcel.readByte() != 0;
        this.confirmOnSelect = parcel.readByte() != 0;
        this.showFolders = parcel.readByte() != 0;
        this.maxSelection = parcel.readInt();
        this.minSelection = parcel.readInt();
        this.maxNameLength = parcel.readInt();
        this.columnCount = parcel.readInt();
        this.rootPath = parcel.readString();
        // createStringArray returns null when a null array was written.
        this.extensionPatterns = parcel.createStringArray();
        this.selectedItems = parcel.createTypedArrayList(MediaFile.CREATOR);
        // Each pattern is compiled and kept as a Matcher over an empty string; an invalid
        // expression throws PatternSyntaxException here.
        String[] patternStrings = parcel.createStringArray();
        // A null or empty pattern array leaves patternMatchers null, so an empty list round-trips
        // as null.
        if (patternStrings != null && patternStrings.length > 0) {
            this.patternMatchers = new Matcher[patternStrings.length];
            for (int i = 0; i < patternStrings.length; i++) {
                this.patternMatchers[i] = Pattern.compile(patternStrings[i]).matcher("");
            }
        }
        // These two flags follow the pattern array, matching their write position.
        this.keepScreenOn = parcel.readByte() != 0;
        this.enableSearch = parcel.readByte() != 0;
    }

    /**
     * Defaults allow multiple selection, show hidden items, thumbnails and folders, and set no
     * selection limits (-1), name length 5, three columns, no root path and no selected items. The
     * extension array is shared with FilterArgs, not copied, and FileLoaderCallbacks strips dots
     * from its later entries in place.
     */
    public PickerOptions(FilterArgs filterArgs) {
        this.allowDirectories = false;
        this.allowFiles = false;
        this.allowMultiple = true;
        this.showHidden = true;
        this.allowNavigation = false;
        this.filterByType = false;
        this.showThumbnails = true;
        this.singleSelection = false;
        this.confirmOnSelect = false;
        this.showFolders = true;
        this.maxSelection = -1;
        this.minSelection = -1;
        this.maxNameLength = 5;
        this.columnCount = 3;
        this.rootPath = null;
        this.extensionPatterns = filterArgs.extensions;
        this.selectedItems = null;
        this.keepScreenOn = true;
        this.enableSearch = true;
    }

    @Override
    public final int describeContents() {
        // Nothing written is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Each boolean is written as a single byte, 1 for true and 0 for false.
        parcel.writeByte((byte) (this.allowDirectories ? 1 : 0));
        parcel.writeByte((byte) (this.allowFiles ? 1 : 0));
        parcel.writeByte((byte) (this.allowMultiple ? 1 : 0));
        parcel.writeByte((byte) (this.showHidden ? 1 : 0));
        parcel.writeByte((byte) (this.allowNavigation ? 1 : 0));
        parcel.writeByte((byte) (this.filterByType ? 1 : 0));
        parcel.writeByte((byte) (this.showThumbnails ? 1 : 0));
        parcel.writeByte((byte) (this.singleSelection ? 1 : 0));
        parcel.writeByte((byte) (this.confirmOnSelect ? 1 : 0));
        parcel.writeByte((byte) (this.showFolders ? 1 : 0));
        parcel.writeInt(this.maxSelection);
        parcel.writeInt(this.minSelection);
        parcel.writeInt(this.maxNameLength);
        parcel.writeInt(this.columnCount);
        parcel.writeString(this.rootPath);
        parcel.writeStringArray(this.extensionPatterns);
        parcel.writeTypedList(this.selectedItems);
        // Pattern text stays null when there are no matchers, so writeStringArray writes a null
        // array.
        String[] patternStrings = null;

        Matcher[] matchers = this.patternMatchers;
        if (matchers != null && matchers.length > 0) {
            int length = matchers.length;
            patternStrings = new String[length];
            for (int index = 0; index < length; index++) {
                // pattern().pattern() recovers the regex source, so the reading side compiles the
                // same expressions.
                patternStrings[index] = this.patternMatchers[index].pattern().pattern();
            }
        }
        parcel.writeStringArray(patternStrings);
        // Written last, after the patterns, to match the read order.
        parcel.writeByte((byte) (this.keepScreenOn ? 1 : 0));
        parcel.writeByte((byte) (this.enableSearch ? 1 : 0));
    }
}
