/*
 * Adapts one wrapped object to several callback interfaces, and each method casts `wrapped` to the
 * type its callback needs. Status reports use ServiceClient, selection events use
 * SelectionController, keyboard changes use ViewHolderTask and the binder comes from Messenger. An
 * instance can only serve the callbacks that match what it wraps, and any other call fails with a
 * ClassCastException. Selection methods update the controller's own state first and forward to its
 * listener only outside single mode.
 */
package app.di;

import accessibility.NodeInfoWrapper;
import accessibility.NodeProviderImpl;

import selection.SelectionController;
import selection.SelectionListener;

import api.FailureListener;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import client.ServiceClient;
import client.StatusCallback;

import connection.ConnectionStatus;

import keyboard.FocusCache;
import keyboard.KeyboardChangeListener;
import keyboard.LayoutListener;

import popup.ViewHolderTask;

import wrapper.WrapperHandle;

import java.util.HashMap;

import recycler.ItemHolder;

import util.log.LogHelper;

public class PopupDelegate implements ProviderSource, SelectionListener, KeyboardChangeListener, StatusCallback, WrapperHandle {

    public final Object wrapped;

    public PopupDelegate(Object obj_) {
        this.wrapped = obj_;
    }

    public PopupDelegate() {
        // `this` is passed before the field is assigned, so `wrapped` is still null while
        // NodeProviderImpl's constructor runs.
        this.wrapped = new NodeProviderImpl(this);
    }

    public static PopupDelegate fromCollectionInfo(int numRows, int numCols, int selMode) {
        // The third argument of obtain is the hierarchical flag, fixed to false here.
        var delegObj = AccessibilityNodeInfo.CollectionInfo.obtain(numRows, numCols, false,
                selMode);
        return new PopupDelegate(delegObj);
    }

    @Override
    public void onStatusReported(ConnectionStatus event) {
        // Code 0 requests the service again with the client's own scopes. Every other code goes to
        // the failure listener, itself a PopupDelegate wrapping a FailureListener, and is dropped
        // if none is set.
        if (event.statusCode == 0) {
            ((ServiceClient)this.wrapped).requestService(null, ((ServiceClient)this.wrapped).scopes);
        } else {
            PopupDelegate otherPopup = ((ServiceClient)this.wrapped).failureListener;
            if (otherPopup != null) {
                ((FailureListener)otherPopup.wrapped).onFailure(event);
            }
        }
    }

    @Override
    public void onSelectionEnded() {
        ((SelectionController)this.wrapped).active = false;
        // `active` changes in every mode, but the listener is told only when the controller is not
        // in single mode and has a listener.
        if (!((SelectionController)this.wrapped).singleMode && ((SelectionController)this.wrapped).listener != null) {
            ((SelectionController)this.wrapped).listener.onSelectionEnded();
        }
    }

    @Override
    public void reset() {
    }

    @Override
    public Object getWrapped() {
        return this.wrapped;
    }

    @Override
    public void onLimitReached() {
        if (!((SelectionController)this.wrapped).singleMode && ((SelectionController)this.wrapped).listener != null) {
            ((SelectionController)this.wrapped).listener.onLimitReached();
        }
    }

    @Override
    public void onKeyboardChange(Rect rect, boolean bl) {
        ViewHolderTask vht = (ViewHolderTask) wrapped;
        vht.onKeyboardChange(rect, bl);
        // Once the popup stops showing, its keyboard layout listener is removed from the
        // activity's decor view. A failure there is logged under the BasePopup tag instead of
        // being thrown.
        if (!vht.popup.isShowing()) {
            View activityView = vht.popup.activity.getWindow().getDecorView();
            LayoutListener cacheInstance = vht.keyboardListener;
            HashMap setupViews = FocusCache.setupViews;
            try {
                activityView.getViewTreeObserver().removeOnGlobalLayoutListener(cacheInstance);
            } catch (Exception e) {
                LogHelper.logChunked(4, "BasePopup", e);
            }
        }
    }

    @Override
    public void onSelectionStarted() {
        ((SelectionController)this.wrapped).active = true;
        if (!((SelectionController)this.wrapped).singleMode && ((SelectionController)this.wrapped).listener != null) {
            ((SelectionController)this.wrapped).listener.onSelectionStarted();
        }
    }

    @Override
    public Object get() {
        return this.wrapped;
    }

    @Override
    public void onItemSelected(int index, ItemHolder holder) {
        SelectionController super_ = (SelectionController)this.wrapped;
        // Single mode keeps one item, so the first selected item is found in items, removed and
        // redrawn before the new selection is applied.
        if (super_.singleMode) {
            // single selection: drop the previously selected item first
            if (super_.selectedItems.size() > 0) {
                int rootIndex = super_.items.indexOf(super_.selectedItems.get(0));
                if (rootIndex >= 0) {
                    // emptyListener fires only when this removal took something out and left the
                    // selection empty.
                    if (super_.selectedItems.remove(super_.items.get(rootIndex))
                        && super_.selectedItems.isEmpty()) {
                        super_.emptyListener.onEmpty();
                    }

                    // Adapter positions are shifted by positionOffset, so item 2 with an offset of
                    // 1 redraws adapter row 3.
                    super_.adapter.notifyItemChanged(rootIndex + super_.positionOffset);
                }
            }
        }
        // A maxSelection of 0 or less means no limit. With maxSelection 3 and three items already
        // selected, onLimitReached runs instead of selecting.
        if (super_.maxSelection > 0 && super_.selectedItems.size() >= super_.maxSelection) {
            this.onLimitReached();
        } else {
            View view = holder.itemView;
            super_.setSelected(index, true);
            if (super_.listener != null) {
                super_.listener.onItemSelected(index, holder);
            }
        }

    }

    @Override
    public void onItemDeselected(int index, ItemHolder holder) {
        SelectionController super_ = (SelectionController)this.wrapped;
        View view = holder.itemView;
        super_.setSelected(index, false);
        if (super_.listener != null) {
            super_.listener.onItemDeselected(index, holder);
        }
    }

    public IBinder getBinder2() {
        return ((Messenger)this.wrapped).getBinder();
    }

    /**
     * These three return fixed results: no row or column info, and no action handled.
     */
    public NodeInfoWrapper getRowInfo(int pos) {
        return null;
    }

    public NodeInfoWrapper getColumnInfo(int pos) {
        return null;
    }

    public boolean performAction(int argId, int selectedId, Bundle arguments) {
        return false;
    }
}
