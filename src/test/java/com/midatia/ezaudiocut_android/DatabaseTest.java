/*
 * A Robolectric test of the clips table's queries: on an emptied library it saves three clips, one
 * of them in the recycle bin, then checks that the two list queries split them by the recycle flag
 * and that a uuid lookup returns one row for a saved uuid and none for an unknown one.
 */
package com.midatia.ezaudiocut_android;

import static org.junit.Assert.assertEquals;

import com.midatia.ezaudiocut_android.db.RMClipListModel;
import com.midatia.ezaudiocut_android.db.RMClipsListModelDAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

/** The library database: recycle-bin filter and lookup by uuid (the DAOs' where clauses). */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    static RMClipListModel clip(String uuid, boolean recycle, long modified) {
        RMClipListModel model = new RMClipListModel();
        model.setUuid(uuid);
        model.setFileName("clip " + uuid);
        // Creation and change times are set to the same value.
        model.setCreateDate(new Date(modified));
        model.setModifyDate(new Date(modified));
        model.setRecycle(recycle);
        return model;
    }

    @Test
    public void recycleFlagSplitsTheListsAndUuidFindsOne() {
        EZAlbeTiaAPP app = AgreedApp.start();
        RMClipsListModelDAO dao = new RMClipsListModelDAO(app);
        dao.addModel(clip("a", false, 1000));
        dao.addModel(clip("b", true, 2000));
        dao.addModel(clip("c", false, 3000));

        // Clips a and c are outside the bin, b is the only one in it.
        assertEquals(2, dao.allModelWithOutInRecycle().size());
        assertEquals("b", dao.allModelWithInRecycle().get(0).getUuid());
        assertEquals(1, dao.modelsWithUUID("c").size());
        assertEquals(0, dao.modelsWithUUID("missing").size());
    }
}
