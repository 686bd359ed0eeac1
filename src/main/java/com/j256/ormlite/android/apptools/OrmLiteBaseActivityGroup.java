/*
 * ActivityGroup base that fills field a from OpenHelperManager.getHelper in onCreate, but only if
 * a is still null; in onDestroy, after the framework teardown, it releases the helper and clears
 * a.
 */
package com.j256.ormlite.android.apptools;

import android.app.ActivityGroup;
import android.os.Bundle;

public abstract class OrmLiteBaseActivityGroup<H extends OrmLiteSqliteOpenHelper> extends ActivityGroup {
    public volatile OrmLiteSqliteOpenHelper a;



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        if (this.a == null) {
            this.a = OpenHelperManager.getHelper(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        OpenHelperManager.releaseHelper();
        this.a = null;
    }
}
