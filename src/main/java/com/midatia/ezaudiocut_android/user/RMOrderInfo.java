/*
 * Order record that can be passed between Android components as a Parcelable. writeToParcel writes
 * every field in a fixed order, the Parcel constructor reads them back in that same order, and
 * CREATOR lets the platform call that constructor. RMOrderInfoResponse wraps one order with a
 * status and RMAPIError. RMOrderInfoCallback reports either that response or an exception.
 */
package com.midatia.ezaudiocut_android.user;

import android.os.Parcel;
import android.os.Parcelable;

public class RMOrderInfo implements Parcelable {
    public String orderID;
    public String userID;
    public String skuID;
    public String skuUUID;
    public String skuName;
    public String skuDesc;
    public String payPrice;
    public int skuDurationDay;
    public String createDate;
    public String InvalidDate;
    public String payUUID;
    public String payType;
    public String payStatus;
    public String deviceID;
    public String deviceName;
    public String channel;
    public String signedPreOrderInfo;

    /**
     * The wechat-prefixed strings travel through the parcel like every other field, but toString
     * leaves them out.
     */
    public String wechatpay_appid;
    public String wechatpay_partnerid;
    public String wechatpay_prepayid;
    public String wechatpay_package;
    public String wechat_noncestr;
    public String wechat_timestamp;
    public String wechat_sign;

    @Override
    public String toString() {
        // Prints only some fields; skuUUID, skuDurationDay, deviceID, deviceName, channel and the
        // wechat-prefixed fields are not included.
        return "RMOrderInfo{" +
                "orderID='" + orderID + '\'' +
                ", userID='" + userID + '\'' +
                ", skuID='" + skuID + '\'' +
                ", skuName='" + skuName + '\'' +
                ", skuDesc='" + skuDesc + '\'' +
                ", payPrice='" + payPrice + '\'' +
                ", createDate='" + createDate + '\'' +
                ", InvalidDate='" + InvalidDate + '\'' +
                ", payUUID='" + payUUID + '\'' +
                ", payType='" + payType + '\'' +
                ", payStatus='" + payStatus + '\'' +
                ", signedPreOrderInfo='" + signedPreOrderInfo + '\'' +
                '}';
    }


    static public interface RMOrderInfoCallback{
        void requestSucceed(RMOrderInfoResponse resp);
        void requestFailed(Exception e);
    }

    static public class RMOrderInfoResponse{
        public int status;
        public RMOrderInfo data;
        public RMAPIError error;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Twenty-four values are written: seven strings, the int skuDurationDay, nine strings,
        // then seven wechat strings. Adding, removing or reordering one here without the identical
        // change in the Parcel constructor shifts every later read onto the wrong field.
        dest.writeString(this.orderID);
        dest.writeString(this.userID);
        dest.writeString(this.skuID);
        dest.writeString(this.skuUUID);
        dest.writeString(this.skuName);
        dest.writeString(this.skuDesc);
        dest.writeString(this.payPrice);
        dest.writeInt(this.skuDurationDay);
        dest.writeString(this.createDate);
        dest.writeString(this.InvalidDate);
        dest.writeString(this.payUUID);
        dest.writeString(this.payType);
        dest.writeString(this.payStatus);
        dest.writeString(this.deviceID);
        dest.writeString(this.deviceName);
        dest.writeString(this.channel);
        dest.writeString(this.signedPreOrderInfo);
        dest.writeString(this.wechatpay_appid);
        dest.writeString(this.wechatpay_partnerid);
        dest.writeString(this.wechatpay_prepayid);
        dest.writeString(this.wechatpay_package);
        dest.writeString(this.wechat_noncestr);
        dest.writeString(this.wechat_timestamp);
        dest.writeString(this.wechat_sign);
    }

    /**
     * Must mirror writeToParcel exactly; swapping the readInt with a neighbouring readString would
     * misalign every field after it. This is the only constructor, so the class has no no-argument
     * constructor.
     */
    public RMOrderInfo(Parcel in) {
        this.orderID = in.readString();
        this.userID = in.readString();
        this.skuID = in.readString();
        this.skuUUID = in.readString();
        this.skuName = in.readString();
        this.skuDesc = in.readString();
        this.payPrice = in.readString();
        this.skuDurationDay = in.readInt();
        this.createDate = in.readString();
        this.InvalidDate = in.readString();
        this.payUUID = in.readString();
        this.payType = in.readString();
        this.payStatus = in.readString();
        this.deviceID = in.readString();
        this.deviceName = in.readString();
        this.channel = in.readString();
        this.signedPreOrderInfo = in.readString();
        this.wechatpay_appid = in.readString();
        this.wechatpay_partnerid = in.readString();
        this.wechatpay_prepayid = in.readString();
        this.wechatpay_package = in.readString();
        this.wechat_noncestr = in.readString();
        this.wechat_timestamp = in.readString();
        this.wechat_sign = in.readString();
    }

    /**
     * Required by Parcelable. createFromParcel delegates to the Parcel constructor, and newArray
     * returns a typed array of the requested size filled with nulls.
     */
    public static final Creator<RMOrderInfo> CREATOR = new Creator<RMOrderInfo>() {
        @Override
        public RMOrderInfo createFromParcel(Parcel source) {
            return new RMOrderInfo(source);
        }

        @Override
        public RMOrderInfo[] newArray(int size) {
            return new RMOrderInfo[size];
        }
    };
}
