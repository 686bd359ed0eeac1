/*
 * Empty AppCompatActivity subclass that adds no behaviour of its own.
 */
package com.midatia.ezaudiocut_android.unity;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActionBarActivity extends AppCompatActivity {
}
