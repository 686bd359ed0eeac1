package com.midatia.ezaudiocut_android.ui.setting;

import android.view.View;

import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;

import listener.StateListener;
import recycler.ChildBoundsCallback;
import recycler.RecyclerLayoutParams;

/**
 * One class serving several callback roles; kind selects which behaviour a method uses.
 */
public final class ViewBoundsHelper implements SettingCallback, StateListener, ChildBoundsCallback {
    public final int kind;
    public final Object target;

    public ViewBoundsHelper(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onCancel() {}

    @Override
    public void onSelected(final boolean flag) {
        // Kinds 0 and 2 flag a pending VIP check when the result is negative; kind 1 does nothing.
        switch (kind) {
            case 0:
                if (!flag) {
                    EZAlbeTiaAPP.instance.userManager.setVipCheckPending(true);
                    return;
                }
                return;
            case 1:

                return;
            default:
                if (!flag) {
                    EZAlbeTiaAPP.instance.userManager.setVipCheckPending(true);
                   return;
                }
        }

    }

    // 子 View 的外侧结束位置：装饰边距与外边距之外
    public int getOuterEnd(View view) {
        // Kind 0 measures horizontally (right edge), any other kind vertically (bottom edge).
        switch (kind) {
           case 0:
               RecyclerLayoutParams horizontalParams = (RecyclerLayoutParams) view.getLayoutParams();
               return view.getRight() + ((RecyclerLayoutParams) view.getLayoutParams()).decorInsets.right + horizontalParams.rightMargin;
           default:
               final RecyclerLayoutParams verticalParams = (RecyclerLayoutParams) view.getLayoutParams();
               return view.getBottom() + ((RecyclerLayoutParams) view.getLayoutParams()).decorInsets.bottom + verticalParams.bottomMargin;

        }
    }

    // 子 View 的外侧起始位置：装饰边距与外边距之外
    public int getOuterStart(View view) {
        // Example: left 100, decor inset 4, margin 8 gives an outer start of 88.
        switch (kind) {
            case 0:
                RecyclerLayoutParams horizontalParams = (RecyclerLayoutParams) view.getLayoutParams();
                return view.getLeft() - ((RecyclerLayoutParams) view.getLayoutParams()).decorInsets.left - horizontalParams.leftMargin;
            default:
                RecyclerLayoutParams verticalParams = (RecyclerLayoutParams) view.getLayoutParams();
                return view.getTop() - ((RecyclerLayoutParams) view.getLayoutParams()).decorInsets.top - verticalParams.topMargin;


        }

    }
}
