package com.midatia.ezaudiocut_android.ui.dashboard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.A_2;

/**
 * Returns no view from x, so the fragment shows no content.
 */
public class DashboardFragment extends A_2 {
    @Override
    public final View x(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return null;
    }
}
