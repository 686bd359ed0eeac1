/*
 * Maps one row of the ORMLite table t_audiolist, one per audio entry. Every field has a default,
 * so a newly built instance is a complete row: a random UUID as primary key, the current time as
 * creation date, zero duration, size and coordinates, empty strings, recycle false and newItem
 * true. The accessors read and write the fields directly, while the DAO filters rows on recycle
 * and sorts them by createDate, newest first.
 */
package com.midatia.ezaudiocut_android.db;

import com.j256.ormlite.field.DatabaseField;

import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

@DatabaseTable(tableName = "t_audiolist")
public class RMAudioListModel implements Serializable {

    /**
     * The primary key. ORMLite update and delete find the row by this value, so changing it on a
     * loaded instance points those calls at another row.
     */
    @DatabaseField(columnName = "uuid", id = true)
    private String uuid = UUID.randomUUID().toString();

    /**
     * The DAO sorts on this column in descending order, so later dates come first in every list it
     * returns.
     */
    @DatabaseField(columnName = "createDate")
    private Date createDate = new Date();

    @DatabaseField(columnName = "duration")
    private long duration = 0;

    @DatabaseField(columnName = "fileName")
    private String fileName = "";

    @DatabaseField(columnName = "fileSize")
    private long fileSize = 0;

    @DatabaseField(columnName = "fileType")
    private String fileType = "";

    /**
     * The column and accessors use this spelling, so any query on this column must use the same
     * name.
     */
    @DatabaseField(columnName = "souceType")
    private String souceType = "";

    @DatabaseField(columnName = "folderID")
    private String folderID = "";

    /**
     * True puts the row in allModelWithInRecycle results; false puts it in
     * allModelWithOutInRecycle results.
     */
    @DatabaseField(columnName = "recycle")
    private boolean recycle = false;

    /**
     * Starts true for every newly built instance; nothing in this class clears it.
     */
    @DatabaseField(columnName = "newItem")
    private boolean newItem = true;

    /**
     * Latitude and longitude are boxed Doubles that default to 0.0, so an entry whose location was
     * never set reads as the point 0.0, 0.0.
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

    public long getDuration() {
        return duration;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFileType() {
        return fileType;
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

    public boolean getNewItem() {
        return newItem;
    }

    public boolean getRecycle() {
        return recycle;
    }

    public String getSouceType() {
        return souceType;
    }

    public String getUuid() {
        return uuid;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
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

    public void setNewItem(boolean newItem) {
        this.newItem = newItem;
    }

    public void setRecycle(boolean recycle) {
        this.recycle = recycle;
    }

    public void setSouceType(String souceType) {
        this.souceType = souceType;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Builds a one-line dump of all fields. String fields are quoted, except fileType and
     * souceType.
     */
    @Override
    public String toString() {
        return "RMAudioListModel{" +
                "uuid='" + uuid + '\'' +
                ", createDate=" + createDate +
                ", duration=" + duration +
                ", fileName='" + fileName + '\'' +
                ", fileSize=" + fileSize +
                ", fileType=" + fileType +
                ", souceType=" + souceType +
                ", folderID='" + folderID + '\'' +
                ", recycle=" + recycle +
                ", newItem=" + newItem +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", locationString='" + locationString + '\'' +
                '}';
    }

}
