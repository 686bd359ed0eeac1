/*
 * Mutable holder for the extension list handed to PickerOptions.
 */
package filepicker.options;

public final class FilterArgs {
    public String[] extensions;
}
