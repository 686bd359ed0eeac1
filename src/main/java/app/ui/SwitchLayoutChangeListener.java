/*
 * Reacts to layout changes for three kinds of target. A search view's suggestion drop-down is
 * re-aligned to the field, a navigation item's F_3 is re-bounded to its icon, or a SheetBehavior
 * records the changed view's screen X and the window's visible frame. kind picks the branch.
 */
package app.ui;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.R$dimen;
import androidx.appcompat.widget.SearchView;

import com.google.android.material.navigation.NavigationBarItemView;

import sheet.SheetBehavior;

/** Layout-change listener shared by several views; {@code kind} selects how {@code target} is updated. */
public final class SwitchLayoutChangeListener implements View.OnLayoutChangeListener {
    /**
     * 0 and 1 have their own branches, and every other value takes the SheetBehavior branch.
     */
    public final int kind;
    public final Object target;

    public SwitchLayoutChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                // Re-align the suggestion drop-down with the search field.
                SearchView searchView = (SearchView) target;
                // Alignment is skipped until x is wider than one pixel, so an anchor that is not
                // yet laid out is never measured.
                if (searchView.x.getWidth() > 1) {
                    Resources resources = searchView.getContext().getResources();
                    int paddingLeft = searchView.r.getPaddingLeft();
                    Rect rect = new Rect();
                    boolean flagEnabled = FeatureFlags.enabled;
                    boolean isRtl = searchView.getLayoutDirection() == 1;
                    // When N is set, the icon width plus text padding widens and shifts the
                    // drop-down; otherwise this adds 0.
                    int dimensionPixelSize = searchView.N ? resources.getDimensionPixelSize(R$dimen.abc_dropdownitem_icon_width) + resources.getDimensionPixelSize(R$dimen.abc_dropdownitem_text_padding_left) : 0;
                    AutoCompleteTextView autoCompleteTextView = searchView.p;
                    autoCompleteTextView.getDropDownBackground().getPadding(rect);
                    // In RTL only the background's left padding is undone. In LTR the offset is
                    // paddingLeft minus that padding and the icon extra, e.g. 16 − (8 + 0) = 8.
                    autoCompleteTextView.setDropDownHorizontalOffset(isRtl ? -rect.left : paddingLeft - (rect.left + dimensionPixelSize));
                    // The width adds both background paddings and the icon extra and subtracts
                    // paddingLeft: 300 + 8 + 8 + 0 − 16 = 300.
                    autoCompleteTextView.setDropDownWidth((searchView.x.getWidth() + rect.left) + rect.right + dimensionPixelSize - paddingLeft);
                    return;
                }
                return;
            case 1:
                // Keep the badge positioned over the item's icon.
                NavigationBarItemView navigationBarItemView = (NavigationBarItemView) target;
                View iconView = navigationBarItemView.n;
                // 0 is View.VISIBLE, so a hidden icon or a null F_3 leaves everything unchanged.
                if (iconView.getVisibility() != 0 || navigationBarItemView.F_3 == null) {
                    return;
                }
                Rect drawingRect = new Rect();
                // The drawing rect is in the icon's own coordinates, and F_3 gets those bounds
                // before i is called with the icon.
                iconView.getDrawingRect(drawingRect);
                navigationBarItemView.F_3.setBounds(drawingRect);
                navigationBarItemView.F_3.i(iconView, null);
                return;
            default:
                SheetBehavior sheetBehavior = (SheetBehavior) target;
                int sharedState = SheetBehavior.sharedState;
                sheetBehavior.getClass();
                int[] location = new int[2];
                // Only location[0], the X on screen, is kept.
                view.getLocationOnScreen(location);
                sheetBehavior.locationOnScreenX = location[0];
                // displayFrame is refilled in place with the window's visible area on every layout
                // change.
                view.getWindowVisibleDisplayFrame(sheetBehavior.displayFrame);
                return;
        }
    }
}
