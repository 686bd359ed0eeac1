/*
 * Receives the SKU list from the server and stores it in the SKU cache, logging any failure. A
 * reply with a nonzero status, null data or an empty list is ignored, and any earlier cache stays
 * as it was.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import android.util.Log;

import com.midatia.ezaudiocut_android.user.RMSkuCache;
import com.midatia.ezaudiocut_android.user.RMSkuInfo;

public final class SkuRequestLogger implements RMSkuInfo.RMSkuRequestCallback{
    @Override
    public void requestFailed(Exception exception) {
        Log.e("UserLoginDelegate", "请求Sku失败");
        Log.e("UserLoginDelegate", exception.toString());
    }

    @Override
    public void requestSucceed(RMSkuInfo.RMSkuInfoResponse response) {
        if (response.status != 0 || (response.data == null)) {
            return;
        } else if (response.data.size() <= 0) {
            return;
        }

        //保存 sku 到缓存中
        RMSkuCache cache = new RMSkuCache(response.data);
        RMSkuCache.saveCache(cache);

        // Reads the cache back right after saving it and logs it at error level.
        Log.e("Skus", RMSkuCache.loadFromCache().toString());
    }
}
