package com.midatia.ezaudiocut_android.ui.common;

import androidx.fragment.app.A_2;

/**
 * Fragments return true from onBackPressed to consume the back key; the default lets it pass on.
 */
public class BackHandleFragment extends A_2 {
    public boolean onBackPressed() {
        return false;
    }
}
