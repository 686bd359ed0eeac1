package dialog;

import com.midatia.core.RMFilter;
import com.midatia.core.RMPrj;
import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.db.RMClipListModel;

import media.transport.PlayMode;

/**
 * The clip-editing session (EZAlbeTiaAPP.workQueue, made with kind 11): the clip being edited, its
 * project, the effect chain and the transport mode. A clip's project is the folder named after
 * the clip's uuid under RMPrj.projectRootFolder.
 */
public final class EditSession {
    /**
     * Kept only as given; nothing in this class reads it.
     */
    public final int kind;
    public RMPrj project;
    public RMFilter filter;
    public RMClipListModel clipModel;
    public PlayMode mode = PlayMode.STOP;
    public Object pendingTask;

    public EditSession(int kind) {
        this.kind = kind;
    }

    public static EditSession getInstance() {
        return EZAlbeTiaAPP.instance.workQueue;
    }

    /** Starts a session on a new clip, with a new empty project. */
    public final void add(RMClipListModel model) {
        // The previous project is closed first, which also drops the filter built for it.
        closeProject();
        RMPrj prj = new RMPrj();
        // If newProject fails, project stays null while clipModel is still set, so isReady() is
        // true and isOpen() false.
        if (prj.newProject(model.getUuid())) {
            this.project = prj;
        }
        this.clipModel = model;
        this.mode = PlayMode.STOP;
    }

    /** Starts a session on an existing clip by opening its project; false if it cannot be opened. */
    public final boolean openProject(RMClipListModel model) {
        closeProject();
        RMPrj prj = new RMPrj();
        // On failure the old project is already closed, but clipModel still names the old clip.
        if (!prj.openProject(model.getUuid())) {
            return false;
        }
        this.project = prj;
        this.clipModel = model;
        this.mode = PlayMode.STOP;
        return true;
    }

    private void closeProject() {
        if (this.project != null) {
            this.project.close();
            this.project = null;
        }
        // getFilter() makes a fresh chain for the next clip.
        this.filter = null;
    }

    public final RMPrj getProject() {
        return this.project;
    }

    /** The effect chain of the session, made on first use. */
    public final RMFilter getFilter() {
        if (this.filter == null) {
            this.filter = new RMFilter();
        }
        return this.filter;
    }

    /** True while a clip is loaded into the session. */
    public final boolean isReady() {
        return this.clipModel != null;
    }

    /** True while the session holds an open project. */
    public final boolean isOpen() {
        return this.project != null && this.project.isOpen();
    }

    /** Writes the open project to its file; false if none is open or the write fails. */
    public final boolean save() {
        // The short-circuit keeps saveAtomically() from running when no project is open.
        return isOpen() && this.project.saveAtomically();
    }

    /** The open project's folder, where recorded and imported audio of the clip is stored. */
    public final String getRecordDir() {
        // Requires a project; with none this throws NullPointerException.
        return RMPrj.projectRootFolder + "/" + this.project.getPrjName();
    }
}
