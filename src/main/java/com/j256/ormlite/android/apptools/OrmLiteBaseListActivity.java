/*
 * ListActivity base holding an OrmLiteSqliteOpenHelper in field a: onCreate fetches one from
 * OpenHelperManager when a is null, before the framework's own onCreate, and onDestroy releases it
 * and sets a to null once the framework has torn down.
 */
package com.j256.ormlite.android.apptools;

import android.app.ListActivity;
import android.os.Bundle;

public abstract class OrmLiteBaseListActivity<H extends OrmLiteSqliteOpenHelper> extends ListActivity {
    public volatile OrmLiteSqliteOpenHelper a;



    @Override // android.app.ListActivity, android.app.Activity
    public final void onCreate(Bundle savedInstanceState) {
        if (this.a == null) {
            this.a = OpenHelperManager.getHelper(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override // android.app.ListActivity, android.app.Activity
    public final void onDestroy() {
        super.onDestroy();
        OpenHelperManager.releaseHelper();
        this.a = null;
    }
}
