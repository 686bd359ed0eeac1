/*
 * Wraps a native editing project behind the handle in nativePtr, where 0 means no project is open.
 * A project starts with openProject or newProject, which only run while nativePtr is 0. It ends
 * with close, which frees the native side and resets the handle so another project can be opened.
 * The other instance methods pass nativePtr to a native call for edits, selection, cursors,
 * length, add mode, undo and redo. saveAtomically builds its file paths from the static
 * projectRootFolder, which app startup sets together with SetProjectRootFolder.
 */
package com.midatia.core;

import java.io.File;

/** 剪辑工程类 */
public class RMPrj {

    //加载并且打开PRJ
    public final boolean openProject(String sPrjName)
    {
        // Refuses to replace a project that is already open: it returns false and leaves the
        // current handle untouched.
        if (isOpen())
            return false;
        // The native result becomes the handle; a 0 return means the open failed, and isOpen then
        // reports false.
        nativePtr = OpenPrj(sPrjName);

        return isOpen();
    }

    //判断PRJ工程是否打开
    public final boolean isOpen()
    {
        return nativePtr != 0;
    }

    //获取工程名
    public final String getPrjName()
    {
        return GetPrjName(nativePtr);
    }

    //关闭工程
    public final void close()
    {
        // Resetting to 0 after ClosePrj makes a second close do nothing and lets openProject or
        // newProject run again.
        if(nativePtr != 0){
            ClosePrj(nativePtr);
            nativePtr = 0;
        }
    }

    //新建工程
    public final boolean newProject(String sPrjName)
    {
        // Same guard as openProject: an open project must be closed first.
        if (isOpen())
            return false;
        nativePtr = NewPrj(sPrjName);

        return isOpen();
    }

    //剪辑工程根目录
    public  static String projectRootFolder;

    /**
     * Sets the root on the native side; projectRootFolder must hold the same path, since
     * saveAtomically builds its paths from the Java copy.
     */
    public static native void SetProjectRootFolder(String path);

    /** 保存工程文件.
     * 先保存到bak文件，再改名为prj文件，返回true表示保存成功
     */
    public final boolean saveAtomically()
    {
        // Writes the project to a .bak file beside the .prj and only then replaces the .prj, so a
        // failed native save leaves the old .prj in place. With root /data/clips and name song,
        // the paths are /data/clips/song/song.bak and /data/clips/song/song.prj. Returns false
        // when no project is open.
        if(nativePtr != 0)
        {
            String sBakFile = projectRootFolder + "/" + GetPrjName(nativePtr)  + "/" +  GetPrjName(nativePtr) + ".bak";
            File bakFile = new File(sBakFile);
            //删除上次的bak工程
            if(bakFile.exists())
                bakFile.delete();

            if(SavePrjToPath(nativePtr, sBakFile))
            {
                String sPrjFile = projectRootFolder + "/" + GetPrjName(nativePtr)  + "/" +  GetPrjName(nativePtr) + ".prj";
                File prjFile = new File(sPrjFile);

                //删除旧的prj，再把bak改名为prj
                if(prjFile.exists())
                    prjFile.delete();

                // The method returns the rename's own result: if renameTo fails after the old .prj
                // was deleted, it returns false and the saved data is only in the .bak.
                boolean bRenameSucc = bakFile.renameTo(prjFile);
                return bRenameSucc;
            }
        }

        return false;
    }

    //----------------------编辑命令----------------------

    /** 插入音频,将音频插入到Prj的Track中的指定位置*/
    public final long addAudio(String sAudioFile, String sPrjPath, long positionInSampleCount)
    {
        // Hands the audio file, project path and sample position to the native insert and returns
        // its result as is.
        return AddAudioToTrack(nativePtr, sAudioFile, sPrjPath, positionInSampleCount);
    }

    //插入静音部分
    public final void insertMute(long lStartDisplayCount, long lLengthDisplayCount)
    {
        InsertMute(nativePtr, lStartDisplayCount, lLengthDisplayCount);
    }

    //复制选择区的内容到剪贴板
    public final void copy()
    {
        CopySelectRange(nativePtr);
    }

    //粘贴剪贴板到挿入線
    public final void paste()
    {
        Paste(nativePtr);
    }

    //删除选择到的区域
    public final void deleteSelection()
    {
        DeleteSelectRange(nativePtr);
    }

    //----------------------命令----------------------

    public long nativePtr;

    //设置播放和录制插入位置
    public final void setUnitPos(long lData)
    {
        SetCurUnitPos(nativePtr,lData);
    }

    //get播放和录制插入位置
    public final long getUnitPos()
    {
        return GetUnitPos(nativePtr);
    }

    /**
     * Sets the native add mode to 0; getAddMode reads the current value back.
     */
    public final void resetAddMode()
    {
        SetAddMode(nativePtr, 0);
    }

    public final int getAddMode()
    {
        return GetAddMode(nativePtr);
    }

    //----------------------特性函数----------------------

    //获取对应当前点的音频
    public final RMPrjStream[] getActAudioStreams()
    {
        // Passes the element class along with the handle, so the native side has the type for the
        // array it returns.
        return GetActAudioStreamModels(RMPrjStream.class, nativePtr);
    }

    //获取选择范围内的音频
    public final RMPrjStream[] getSelRangeAudioStreams()
    {
        return GetSelRangeAudioStreamModel(RMPrjStream.class, nativePtr);
    }

    //获取工程长度
    public final long getPrjLen()
    {
        return GetPrjLen(nativePtr);
    }

    //获取选择开始
    public final long getSelBegin()
    {
        return GetSelBegin(nativePtr);
    }

    //设置选择开始
    public final void setSelBegin(long lSelBegin)
    {
        SetSelBegin(nativePtr, lSelBegin);
    }

    //获取选择结束
    public final long getSelEnd()
    {
        return GetSelEnd(nativePtr);
    }

    //设置选择结束
    public final void setSelEnd(long lSelEnd)
    {
        SetSelEnd(nativePtr, lSelEnd);
    }

    //设置选择范围
    public final void setSelRange(long lSelBegin, long lSelEnd)
    {
        SetSelRange(nativePtr, lSelBegin, lSelEnd);
    }

    //设置页眉
    public final void setHeadCursor(long lHeadCursor)
    {
        SetHeadCursor(nativePtr, lHeadCursor);
    }

    //获取页眉
    public final long getHeadCursor()
    {
        return GetHeadCursor(nativePtr);
    }

    //设置页面范围
    public final void setPageRange(long lPageRange)
    {
        SetPageRange(nativePtr, lPageRange);
    }

    //获取页面范围
    public final long getPageRange()
    {
        return GetPageRange(nativePtr);
    }

    //设置工程长度
    public final void setPrjLen(long lPrjLen)
    {
        SetPrjLen(nativePtr, lPrjLen);
    }

    //获取点对应的实际对象的显示长度
    public final long getActObjDisplayLen()
    {
        return GetActObjDisplayLen(nativePtr);
    }

    //替换当前点对应的音频对象
    public final void replaceActObjWithFile(String sAudioFile)
    {
        // Always passes the same fixed quality string and level, so callers choose only the file.
        ReplaceActObjWithFile(nativePtr, sAudioFile, "AudioNR", 41);
    }

    //获取导入的源文件信息
    public final RMAudioSrc[] getImportSrcFiles()
    {
        return GetImportSrcFile(nativePtr, RMAudioSrc.class);
    }

    //撤销
    public final void undo()
    {
        Undo(nativePtr);
    }

    public final boolean canUndo()
    {
        // Any non-zero native result counts as true.
        return CanUndo(nativePtr) != 0;
    }

    public final void redo()
    {
        Redo(nativePtr);
    }

    public final boolean canRedo()
    {
        return CanRedo(nativePtr) != 0;
    }

    public final boolean canPaste()
    {
        // Only a positive native result counts as true; 0 or a negative value gives false.
        return CanPaste(nativePtr) > 0;
    }

    //-------------------私有函数-------------------

    private native long		NewPrj(String sPrjName);
    private native long		OpenPrj(String sPrjName);
    private native boolean	SavePrjToPath(long nativePtr, String sFullPath);

    private native int 		Undo(long nativePtr);
    private native int 		Redo(long nativePtr);
    private native int 		CanPaste(long nativePtr);
    private native int 		Paste(long nativePtr);
    private native int		CanUndo(long nativePtr);
    private native int		CanRedo(long nativePtr);
    private native int		CopySelectRange(long nativePtr);
    private native int 		DeleteSelectRange(long nativePtr);
    private native long 	InsertMute(long nativePtr, long lStartSampleCount, long lLengthSampleCount);
    private native long 	AddAudioToTrack(long nativePtr, String sAudioFile, String sPrjPath, long positionInSampleCount);

    private native void		ClosePrj(long nativePtr);
    private native String	GetPrjName(long nativePtr);
    private native RMPrjStream[]	GetActAudioStreamModels(Class<RMPrjStream> cls, long nativePtr);
    private native RMPrjStream[]	GetSelRangeAudioStreamModel(Class<RMPrjStream> cls, long nativePtr);
    private native long		GetPrjLen(long nativePtr);
    private native long		GetSelBegin(long nativePtr);
    private native void		SetSelBegin(long nativePtr, long lSelBegin);
    private native long		GetSelEnd(long nativePtr);
    private native void		SetSelEnd(long nativePtr, long lSelEnd);
    private native void		SetSelRange(long nativePtr, long lSelBegin, long lSelEnd);
    private native void		SetHeadCursor(long nativePtr, long lHeadCursor);
    private native long		GetHeadCursor(long nativePtr);
    private native void		SetPageRange(long nativePtr, long lPageRange);
    private native void		SetPrjLen(long nativePtr, long lPrjLen);
    private native long		GetPageRange(long nativePtr);
    private native void		SetCurUnitPos(long nativePtr, long lData);
    private native long		GetUnitPos(long nativePtr);
    private native void		SetAddMode(long nativePtr, int nAddMode);
    private native int		GetAddMode(long nativePtr);
    private native long		GetActObjDisplayLen(long nativePtr);
    private native int		ReplaceActObjWithFile(long nativePtr, String sAudioFile, String sQuality, int nProcessLevel);
    private native RMAudioSrc[]	GetImportSrcFile(long nativePtr, Class<RMAudioSrc> cls);
}
