/*
 * App version record with a nested response wrapper and callback pair. toStoreInfo turns the
 * storeInfo JSON text into a list of StoreInfo package/flag pairs.
 */
package com.midatia.ezaudiocut_android.user;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RMAppVersionInfo {
    public int appVersionID;
    public String whatIsNew; //说明
    public String downloadUrl; //下载地址
    public String version; //发布版本
    public int buildVersion; //发布版本号
    public long createDateTick;
    public String createDate; //上传时间
    public String storeInfo; //应用市场包名状态的Json字符串
    /**
     * Gson parses storeInfo as a plain HashMap, and each entry becomes one StoreInfo; e.g.
     * {"com.a":true,"com.b":false} yields two items. List order follows the map Gson returns. A
     * null storeInfo yields null rather than an empty list, while "{}" yields an empty list.
     */
    public List<StoreInfo> toStoreInfo(){
        if(storeInfo == null) return null;
        Gson gson = new Gson();

        Map map = new HashMap<String, Boolean>();
        Map<String, Boolean> datamap = (Map<String, Boolean>) gson.fromJson(storeInfo, map.getClass());

        List<StoreInfo> storeInfos = new ArrayList<>();
        Set<Map.Entry<String, Boolean>> entrySet = datamap.entrySet();
        for (Map.Entry<String, Boolean> entry : entrySet) {
            storeInfos.add(new StoreInfo(entry.getKey(), entry.getValue()));
        }
        return storeInfos;
    }

    public static class StoreInfo{
        public String packageName;
        public boolean vliad;

        @Override
        public String toString() {
            return "StoreInfo{" +
                    "packageName='" + packageName + '\'' +
                    ", vliad=" + vliad +
                    '}';
        }

        public StoreInfo(String _packageName, boolean _vliad){
            packageName = _packageName;
            vliad = _vliad;
        }
    }

    /**
     * Callers get requestSucceed with the parsed response or requestFailed with the exception.
     */
    static public interface RMAppVersionInfoCallback{
        void requestSucceed(RMAppVersionInfoResponse resp);
        void requestFailed(Exception e);
    }

    static public class RMAppVersionInfoResponse{
        public int status;
        public List<RMAppVersionInfo> data;
        public RMAPIError error;
    }
}
