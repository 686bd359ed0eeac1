/*
 * Record whose natural order is by createDateTick. RMVipInfoResponse carries a list of them with a
 * status and RMAPIError, and RMVipInfoCallback reports that response or an exception.
 */
package com.midatia.ezaudiocut_android.user;

import java.util.List;

public class RMVipInfo implements Comparable<RMVipInfo> {
    public String orderID;
    public String userID;
    public String skuID;
    public String skuName;
    public String skuDesc;
    public float payPrice;
    public int skuDurationDay;
    public long createDateTick;
    public String payUUID;
    public int payType;
    public int payStatus;
    public long skuStartDateTick;
    public long skuEndDateTick;

    @Override
    public int compareTo(RMVipInfo rmVipInfo) {
        // Ascending by createDateTick; a record with tick 100 compares before one with 200, giving
        // -1. Long.compare avoids the overflow and sign loss of subtracting two longs and casting
        // to int. Records with equal ticks compare as 0, even though equals is not overridden.
        return Long.compare(this.createDateTick, rmVipInfo.createDateTick);
    }



    @Override
    public String toString() {
        return "RMVipInfo{" +
                "orderID='" + orderID + '\'' +
                ", userID='" + userID + '\'' +
                ", skuID='" + skuID + '\'' +
                ", skuName='" + skuName + '\'' +
                ", skuDesc='" + skuDesc + '\'' +
                ", payPrice=" + payPrice +
                ", skuDurationDay=" + skuDurationDay +
                ", createDateTick=" + createDateTick +
                ", payUUID='" + payUUID + '\'' +
                ", payType=" + payType +
                ", payStatus=" + payStatus +
                ", skuStartDateTick=" + skuStartDateTick +
                ", skuEndDateTick=" + skuEndDateTick +
                '}';
    }

    static public interface RMVipInfoCallback{
        void requestSucceed(RMVipInfoResponse resp);
        void requestFailed(Exception e);
    }

    static public class RMVipInfoResponse{
        public int status;
        public List<RMVipInfo> data;
        public RMAPIError error;
    }
}
