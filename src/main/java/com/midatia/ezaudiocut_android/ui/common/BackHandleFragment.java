/*
 * Fragment base whose onBackPressed reports the back press as not handled.
 */
package com.midatia.ezaudiocut_android.ui.common;

import androidx.fragment.app.Fragment;

public class BackHandleFragment extends Fragment {
    public boolean onBackPressed() {
        return false;
    }
}
