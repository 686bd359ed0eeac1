/*
 * Serializable SKU record with bean getters and setters, stored inside RMSkuCache.
 * RMSkuInfoResponse wraps a list of them with a status and RMAPIError. RMSkuRequestCallback
 * reports that response or an exception.
 */
package com.midatia.ezaudiocut_android.user;

import java.io.Serializable;
import java.util.List;

public class RMSkuInfo implements Serializable {

    /**
     * Instances are written to the cache file with Java serialization. Adding, removing or
     * retyping any of these fields makes earlier cache files unreadable, and
     * RMSkuCache.loadFromCache then returns null.
     */
    public String uuid;
    /**
     * RMSkuCache finds entries by comparing this value with fixed IDs, so a null here makes those
     * lookups throw.
     */
    public String skuID;
    public String skuName;
    public String skuDescribes;
    public float price;
    public float curPrice;
    public int durationType;
    public int recycleType;
    public boolean enable;
    public String durationTitle;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSkuID() {
        return skuID;
    }

    public void setSkuID(String skuID) {
        this.skuID = skuID;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getSkuDescribes() {
        return skuDescribes;
    }

    public void setSkuDescribes(String skuDescribes) {
        this.skuDescribes = skuDescribes;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getCurPrice() {
        return curPrice;
    }

    public void setCurPrice(float curPrice) {
        this.curPrice = curPrice;
    }

    public int getDurationType() {
        return durationType;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setDurationType(int durationType) {
        this.durationType = durationType;
    }

    public int getRecycleType() {
        return recycleType;
    }

    public void setRecycleType(int recycleType) {
        this.recycleType = recycleType;
    }

    public String getDurationTitle() {
        return durationTitle;
    }

    public void setDurationTitle(String durationTitle) {
        this.durationTitle = durationTitle;
    }

    static public interface RMSkuRequestCallback{
        void requestSucceed(RMSkuInfoResponse resp);
        void requestFailed(Exception e);
    }

    static public class RMSkuInfoResponse{
        public int status;
        public List<RMSkuInfo> data;
        public RMAPIError error;
    }

    /**
     * Parameter order differs from field order: _enable comes before _recycleType. A call that
     * follows the field list fails to compile, because an int lands in the boolean slot. Swapping
     * two arguments of the same type, such as _price and _curPrice or _uuid and _skuID, still
     * compiles.
     */
    public RMSkuInfo(String _uuid, String _skuID, String _skuName,
                     String _skuDescribes, float _price, float _curPrice,
                     int _durationType, boolean _enable,
                     int _recycleType, String _durationTitle){
        uuid = _uuid;
        skuID = _skuID;
        skuName = _skuName;
        skuDescribes = _skuDescribes;
        price = _price;
        curPrice = _curPrice;
        durationType = _durationType;
        enable = _enable;
        recycleType = _recycleType;
        durationTitle = _durationTitle;
    }

    @Override
    public String toString() {
        // Prints all ten fields. RMSkuCache.toString includes this text for each cached entry
        // through the list's toString.
        return "RMSkuInfo{" +
                "uuid='" + uuid + '\'' +
                ", skuID='" + skuID + '\'' +
                ", skuName='" + skuName + '\'' +
                ", skuDescribes='" + skuDescribes + '\'' +
                ", price=" + price +
                ", curPrice=" + curPrice +
                ", durationType=" + durationType +
                ", enable=" + enable +
                ", recycleType=" + recycleType +
                ", durationTitle='" + durationTitle + '\'' +
                '}';
    }
}
