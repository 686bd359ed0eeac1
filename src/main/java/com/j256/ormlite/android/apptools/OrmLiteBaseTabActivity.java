/*
 * TabActivity base with the same helper lifecycle as the other bases: onCreate sets field a from
 * OpenHelperManager.getHelper if a is null, then runs the framework onCreate; onDestroy runs the
 * framework teardown, releases the helper and nulls a.
 */
package com.j256.ormlite.android.apptools;

import android.app.TabActivity;
import android.os.Bundle;

public abstract class OrmLiteBaseTabActivity<H extends OrmLiteSqliteOpenHelper> extends TabActivity {
    public volatile OrmLiteSqliteOpenHelper a;



    @Override // android.app.TabActivity, android.app.Activity
    public final void onCreate(Bundle savedInstanceState) {
        if (this.a == null) {
            this.a = OpenHelperManager.getHelper(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override // android.app.TabActivity, android.app.Activity
    public final void onDestroy() {
        super.onDestroy();
        OpenHelperManager.releaseHelper();
        this.a = null;
    }
}
