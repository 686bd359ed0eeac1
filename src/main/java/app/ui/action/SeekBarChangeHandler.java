package app.ui.action;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.midatia.core.RMFilter;
import com.midatia.core.RMReverbFilterInfo;
import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.ui.common.RMSeekBar;
import com.midatia.ezaudiocut_android.ui.common.SeekBarListener;

import compat.WindowInsetsCompatWrapper;
import compat.WindowInsetsImpl;

import app.audio.effects.ReverbFragment;

import engine.MessageTask;

import graphics.Insets;

import app.ui.widget.OnApplyInsetsListener;

import layout.Padding;

import menu.MenuBuilder;
import menu.MenuPopupHelper;
import menu.MenuPresenter;

import uiutil.ViewCompatHelper;

import widget.OverflowPresenter;

/**
 * One object serving several interfaces. owner is cast to PanelDelegate, Handler, ReverbFragment
 * or BottomSheetBehavior depending on the method, and busy has a different role in each.
 */
public final class SeekBarChangeHandler
implements MenuPresenter,
OnApplyInsetsListener,
SeekBarListener {
    public Object owner;
    public boolean busy;

    public SeekBarChangeHandler(Object owner, boolean busy) {
        this.owner = owner;
        this.busy = busy;
    }

    public SeekBarChangeHandler() {
    }

    @Override
    public final void onCloseMenu(MenuBuilder menuBuilder, boolean allMenusAreClosing) {
        // busy blocks re-entry while this close is in progress, and is reset once the callback has
        // been told.
        if (this.busy) {
            return;
        }
        this.busy = true;
        ActionMenuView menuView = ((PanelDelegate) this.owner).decor.toolbarHolder.menuView;
        if (menuView != null) {
            OverflowPresenter presenter = menuView.t;
            if (presenter != null) {
                presenter.hideOverflowMenu();
                MenuPopupHelper popupHelper = presenter.popupHelper;
                if (popupHelper != null && popupHelper.isShowing()) {
                    popupHelper.popup.dismiss();
                }
            }
        }
        ((PanelDelegate) this.owner).callback.onPanelClosed(108, menuBuilder);
        this.busy = false;
    }

    @Override
    public final void onDragStart() {
        this.busy = false;
    }

    /**
     * Nested dispatches are sent to the handler as message 1 instead of running inside the current
     * task. synchronized stops two threads from both executing at once.
     */
    public final synchronized void dispatch(MessageTask messageTask) {
        if (this.busy) {
            // already running a task: hand this one to the handler instead of nesting
            ((Handler) this.owner).obtainMessage(1, messageTask).sendToTarget();
        } else {
            this.busy = true;
            messageTask.execute();
            this.busy = false;
        }
    }

    @Override
    public final void onDragStop() {
        this.busy = true;
    }

    @Override
    public final void onValueChanged(RMSeekBar bar, float value, boolean fromUser) {
        // Only user changes are applied. The seek bar's tag picks the parameter, from 0 (room
        // size) to 8 (stereo width). Other tags change nothing but still reapply the settings.
        if (fromUser) {
            ReverbFragment fragment = (ReverbFragment) this.owner;
            int index = (Integer) bar.getTag();
            int intValue = (int) value;
            RMFilter filter = EZAlbeTiaAPP.instance.workQueue.getFilter();
            RMReverbFilterInfo info = filter.defaultReverb;
            // At selection index 2 or above, the current reverbInfo is copied into defaultReverb
            // and the selection moves to 1, so the edit starts from the current values.
            if (fragment.presetView.getSelectIndex() >= 2) {
                info.copyValueFrom(filter.reverbInfo);
                fragment.presetView.setSelectIndex(1);
            }
            fragment.presetView.list.b0(0);
            switch (index) {
                default: {
                    break;
                }
                case 8: {
                    info.mStereoWidth = intValue;
                    break;
                }
                case 7: {
                    info.mDryGain = intValue;
                    break;
                }
                case 6: {
                    info.mWetGain = intValue;
                    break;
                }
                case 5: {
                    info.mToneHigh = intValue;
                    break;
                }
                case 4: {
                    info.mToneLow = intValue;
                    break;
                }
                case 3: {
                    info.mHfDamping = intValue;
                    break;
                }
                case 2: {
                    info.mReverberance = intValue;
                    break;
                }
                case 1: {
                    info.mPreDelay = intValue;
                    break;
                }
                case 0: {
                    info.mRoomSize = intValue;
                    break;
                }
            }
            fragment.applyFilterInfo(info);
            // info is filter.defaultReverb, so after this the filter's reverbInfo and
            // defaultReverb are the same object.
            filter.reverbInfo = info;
            filter.updateReverb();
        }
    }

    @Override
    public final boolean onMenuOpened(MenuBuilder menuBuilder) {
        ((PanelDelegate) this.owner).callback.onMenuOpened(108, menuBuilder);
        return true;
    }

    @Override
    public final WindowInsetsCompatWrapper onApplyInsets(View view, WindowInsetsCompatWrapper windowInsetsCompatWrapper, Padding padding) {
        WindowInsetsImpl impl = windowInsetsCompatWrapper.impl;
        Insets insets = impl.getInsets(7);
        Insets insets2 = impl.getInsets(32);
        ((BottomSheetBehavior) this.owner).w = insets.top;
        boolean isRtl = ViewCompatHelper.isLayoutRtl(view);
        int paddingBottom = view.getPaddingBottom();
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        BottomSheetBehavior behavior = (BottomSheetBehavior) this.owner;
        // With o set, bottom padding is the saved bottom padding plus the system-window bottom
        // inset, for example 16 + 48 = 64.
        if (behavior.o) {
            behavior.v = windowInsetsCompatWrapper.getSystemWindowInsetBottom();
            paddingBottom = padding.bottom + ((BottomSheetBehavior) this.owner).v;
        }
        BottomSheetBehavior behavior1 = (BottomSheetBehavior) this.owner;
        boolean p = behavior1.p;
        int left = insets.left;
        if (p) {
            // Start and end swap under RTL, so the left padding comes from the end padding.
            paddingLeft = (isRtl ? padding.end : padding.start) + left;
        }
        boolean q = behavior1.q;
        int right = insets.right;
        if (q) {
            paddingRight = (isRtl ? padding.start : padding.end) + right;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        BottomSheetBehavior behavior2 = (BottomSheetBehavior) this.owner;
        boolean changed;
        // Margins change only where their flag is set and the value differs, and setLayoutParams
        // is called at most once.
        if (behavior2.s && layoutParams.leftMargin != left) {
            layoutParams.leftMargin = left;
            changed = true;
        } else {
            changed = false;
        }
        if (behavior2.t && layoutParams.rightMargin != right) {
            layoutParams.rightMargin = right;
            changed = true;
        }
        if (behavior2.u && layoutParams.topMargin != insets.top) {
            layoutParams.topMargin = insets.top;
            view.setLayoutParams(layoutParams);
        } else if (changed) {
            view.setLayoutParams(layoutParams);
        }
        view.setPadding(paddingLeft, view.getPaddingTop(), paddingRight, paddingBottom);
        // Here busy decides whether the bottom of getInsets(32) is stored into m.
        boolean handleGestureInsets = this.busy;
        if (handleGestureInsets) {
            ((BottomSheetBehavior) this.owner).m = insets2.bottom;
        }
        BottomSheetBehavior behavior3 = (BottomSheetBehavior) this.owner;
        // Q() runs when o is set or when the getInsets(32) bottom was stored.
        if (behavior3.o || handleGestureInsets) {
            behavior3.Q();
        }
        // The insets are passed on as received.
        return windowInsetsCompatWrapper;
    }
}
