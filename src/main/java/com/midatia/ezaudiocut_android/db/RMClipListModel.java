/*
 * Maps one row of the ORMLite table t_cliplist, one per clip. It has the same defaulted fields as
 * the audio model (random UUID key, current creation time, zeros, empty strings, recycle false,
 * newItem true), plus modifyDate, size, detail and markType. Accessors read and write the fields
 * directly; RMClipsListModelDAO filters rows on recycle and sorts them by createDate, newest
 * first.
 */
package com.midatia.ezaudiocut_android.db;

import com.j256.ormlite.field.DatabaseField;

import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

@DatabaseTable(tableName = "t_cliplist")
public class RMClipListModel implements Serializable {

    /**
     * The primary key that ORMLite update, delete and modelsWithUUID match against.
     */
    @DatabaseField(columnName = "uuid", id = true)
    private String uuid = UUID.randomUUID().toString();

    @DatabaseField(columnName = "createDate")
    private Date createDate = new Date();

    /**
     * Also set to the construction time. Nothing in this class or its DAO changes it later, so
     * callers must call setModifyDate when they edit a clip.
     */
    @DatabaseField(columnName = "modifyDate")
    private Date modifyDate = new Date();

    @DatabaseField(columnName = "duration")
    private long duration = 0;

    @DatabaseField(columnName = "fileName")
    private String fileName = "";

    /**
     * The column is named size here, whereas the audio table calls its size column fileSize.
     */
    @DatabaseField(columnName = "size")
    private long size = 0;

    @DatabaseField(columnName = "detail")
    private String detail = "";

    @DatabaseField(columnName = "markType")
    private long markType = 0;

    @DatabaseField(columnName = "folderID")
    private String folderID = "";

    /**
     * Decides which of the DAO's recycle-bin queries returns the row.
     */
    @DatabaseField(columnName = "recycle")
    private boolean recycle = false;

    @DatabaseField(columnName = "newItem")
    private boolean newItem = true;

    /**
     * Latitude and longitude default to 0.0, so a clip with no location set reads as the point
     * 0.0, 0.0.
     */
    @DatabaseField(columnName = "latitude")
    private Double latitude = 0.0;

    @DatabaseField(columnName = "longitude")
    private Double longitude = 0.0;

    @DatabaseField(columnName = "locationString")
    private String locationString = "";

    public Date getCreateDate() {
        return createDate;
    }

    public Date getModifyDate() {
        return modifyDate;
    }

    public String getDetail() {
        return detail;
    }

    public long getDuration() {
        return duration;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFolderID() {
        return folderID;
    }

    public Double getLatitude() {
        return latitude;
    }

    public String getLocationString() {
        return locationString;
    }

    public Double getLongitude() {
        return longitude;
    }

    public long getMarkType() {
        return markType;
    }

    public long getSize() {
        return size;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isNewItem() {
        return newItem;
    }

    public boolean isRecycle() {
        return recycle;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setModifyDate(Date modifyDate) {
        this.modifyDate = modifyDate;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFolderID(String folderID) {
        this.folderID = folderID;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLocationString(String locationString) {
        this.locationString = locationString;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setMarkType(long markType) {
        this.markType = markType;
    }

    public void setNewItem(boolean newItem) {
        this.newItem = newItem;
    }

    public void setRecycle(boolean recycle) {
        this.recycle = recycle;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Builds a one-line dump of every field. String fields other than the dates are quoted.
     */
    @Override
    public String toString() {
        return "RMClipListModel{" +
                "uuid='" + uuid + '\'' +
                ", createDate=" + createDate +
                ", modifyDate=" + modifyDate +
                ", duration=" + duration +
                ", size=" + size +
                ", fileName='" + fileName + '\'' +
                ", detail='" + detail + '\'' +
                ", markType=" + markType +
                ", folderID='" + folderID + '\'' +
                ", recycle=" + recycle +
                ", newItem=" + newItem +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", locationString='" + locationString + '\'' +
                '}';
    }
}
