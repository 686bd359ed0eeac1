/*
 * Acts as a settings callback and a pull-to-refresh listener, with behaviour chosen by the kind
 * fixed at construction. onSelected records a failed post-purchase check in the user session for
 * every kind except 1. onRefresh reloads the purchase history into the target activity.
 * getOuterStart and getOuterEnd return a child's edges in its RecyclerView, counting decorations
 * and margins: left and right for kind 0, top and bottom otherwise.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.user.RMServerAPI;

public final class ViewBoundsHelper implements SettingCallback, SwipeRefreshLayout.OnRefreshListener {
    public final int kind;
    /**
     * Only onRefresh uses it, and there it must be a BuyVipListActivity or the cast throws
     * ClassCastException.
     */
    public final Object target;

    public ViewBoundsHelper(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onCancel() {}

    // Kind 3 is the purchase-history list's pull-to-refresh: reload the list from the server.
    @Override
    public void onRefresh() {
        RMServerAPI.queryBuyVipInfos(new VipInfoCallback((BuyVipListActivity) target));
    }

    @Override
    public void onSelected(final boolean flag) {
        switch (kind) {
            case 0:
                // A false flag calls setNotCheckSucceededAfterBuy(true) for kind 0 and for any
                // kind above 1. A true flag changes nothing, and kind 1 ignores the flag.
                if (!flag) {
                    EZAlbeTiaAPP.instance.userManager.setNotCheckSucceededAfterBuy(true);
                    return;
                }
                return;
            case 1:

                return;
            default:
                if (!flag) {
                    EZAlbeTiaAPP.instance.userManager.setNotCheckSucceededAfterBuy(true);
                   return;
                }
        }

    }

    // 子 View 的外侧结束位置：装饰边距与外边距之外
    public int getOuterEnd(View view) {
        switch (kind) {
           case 0:
               // The view's parent must be a RecyclerView with a layout manager. The rect receives
               // the child's bounds in the RecyclerView's coordinates, including decorations and
               // margins.
               Rect horizontalBounds = new Rect();
               ((RecyclerView) view.getParent()).getLayoutManager().getDecoratedBoundsWithMargins(view, horizontalBounds);
               return horizontalBounds.right;
           default:
               final Rect verticalBounds = new Rect();
               ((RecyclerView) view.getParent()).getLayoutManager().getDecoratedBoundsWithMargins(view, verticalBounds);
               return verticalBounds.bottom;

        }
    }

    // 子 View 的外侧起始位置：装饰边距与外边距之外
    public int getOuterStart(View view) {
        switch (kind) {
            case 0:
                Rect horizontalBounds = new Rect();
                ((RecyclerView) view.getParent()).getLayoutManager().getDecoratedBoundsWithMargins(view, horizontalBounds);
                return horizontalBounds.left;
            default:
                Rect verticalBounds = new Rect();
                ((RecyclerView) view.getParent()).getLayoutManager().getDecoratedBoundsWithMargins(view, verticalBounds);
                return verticalBounds.top;


        }

    }
}
