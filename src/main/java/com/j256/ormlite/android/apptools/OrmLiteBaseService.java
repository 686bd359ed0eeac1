/*
 * Service base that gets an OrmLiteSqliteOpenHelper from OpenHelperManager into field a at
 * onCreate when a is null, and releases it and clears a at onDestroy.
 */
package com.j256.ormlite.android.apptools;

import android.app.Service;

public abstract class OrmLiteBaseService<H extends OrmLiteSqliteOpenHelper> extends Service {
    public volatile OrmLiteSqliteOpenHelper a;



    @Override // android.app.Service
    public final void onCreate() {
        if (this.a == null) {
            this.a = OpenHelperManager.getHelper(this);
        }
        super.onCreate();
    }

    @Override // android.app.Service
    public final void onDestroy() {
        super.onDestroy();
        OpenHelperManager.releaseHelper();
        this.a = null;
    }
}
