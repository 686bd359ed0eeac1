/*
 * Android Activity base that takes an OrmLiteSqliteOpenHelper from OpenHelperManager into field a
 * before the framework's onCreate runs. After the framework's onDestroy it releases the helper and
 * clears a. Both steps go through b.d along with toString, which is the simple class name plus the
 * hash in hex.
 */
package com.j256.ormlite.android.apptools;

import F3.d_2;

import T2.c_2;

import android.app.Activity;
import android.os.Bundle;

public abstract class OrmLiteBaseActivity<H extends OrmLiteSqliteOpenHelper> extends Activity {
    public volatile OrmLiteSqliteOpenHelper a;
    public static final d_2 b = c_2.l(OrmLiteBaseActivity.class);

    @Override // android.app.Activity
    public final void onCreate(Bundle savedInstanceState) {
        if (this.a == null) {
            OrmLiteSqliteOpenHelper helper = OpenHelperManager.getHelper(this);
            b.d(this, helper, "{}: got new helper {} from OpenHelperManager");
            this.a = helper;
        }
        super.onCreate(savedInstanceState);
    }

    @Override // android.app.Activity
    public final void onDestroy() {
        super.onDestroy();
        // Kept before a is cleared so that b.d still receives the helper that was released.
        OrmLiteSqliteOpenHelper releasedHelper = this.a;
        OpenHelperManager.releaseHelper();
        b.d(this, releasedHelper, "{}: helper {} was released, set to null");
        this.a = null;
    }

    @Override // java.lang.Object
    public final String toString() {
        return getClass().getSimpleName() + "@" + Integer.toHexString(super.hashCode());
    }
}
