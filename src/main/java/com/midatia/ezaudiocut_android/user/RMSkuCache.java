/*
 * Caches the RMSkuInfo list with Java serialization in the file named by Cache_Skus_Info under the
 * external cache directory. saveCache replaces the file. loadFromCache reads it back through a
 * stream that accepts only the classes isCacheClass allows, and returns null when the file is
 * missing or unreadable. A static flag records whether a non-null cache was saved in this process.
 */
package com.midatia.ezaudiocut_android.user;

import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class RMSkuCache implements Serializable {
    public List<RMSkuInfo> getSkuInfos() {
        return skuInfos;
    }

    public void setSkuInfos(List<RMSkuInfo> skuInfos) {
        this.skuInfos = skuInfos;
    }

    public List<RMSkuInfo> skuInfos;

    public static final String Cache_Skus_Info = "ezaudio_cacheSkusInfo";
    public static RMSkuCache loadFromCache(){
        String fullFileName = EZAlbeTiaAPP.instance.storageHelper.context.getExternalCacheDir().getAbsolutePath() + "/" + Cache_Skus_Info;
        File file = new File(fullFileName);
        if(!file.exists()) {
            return null;
        }

        try {
            FileInputStream inputStream = new FileInputStream(file);
            // Any deserialization error is swallowed inside file2Object, so a corrupt file also
            // ends as null here. With no serialVersionUID declared, changing the fields of
            // RMSkuCache or RMSkuInfo makes older files fail to read.
            RMSkuCache skuCache = (RMSkuCache) RMSkuCache.file2Object(inputStream);
            return skuCache;
        }catch (FileNotFoundException e){
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Stays false until the first saveCache call with a non-null cache, then stays true for the
     * life of the process; nothing in this class resets it.
     */
    static Boolean bLoadFromNet = false;
    public static boolean saveCache(RMSkuCache cache){
        String fullFileName = EZAlbeTiaAPP.instance.storageHelper.context.getExternalCacheDir().getAbsolutePath() + "/" + Cache_Skus_Info;
        File file = new File(fullFileName);
        // The old file is deleted first. Saving null therefore leaves a file holding a serialized
        // null, which loadFromCache returns as null.
        if(file.exists()) file.delete();
        if(bLoadFromNet == false) {
            if(cache != null) {
                bLoadFromNet = true;
            }
        }


        try {
            FileOutputStream out = new FileOutputStream(file);
            object2File(cache, out);
        }catch (FileNotFoundException e){
            e.printStackTrace();
            return false;
        }
        // Returns false only when the file cannot be opened. A failure while writing the object is
        // only logged by object2File, and true is still returned.
        return true;
    }

    public static boolean isLoadFromNet() {
        return bLoadFromNet;
    }

    private static Object file2Object(FileInputStream inputStream){
        Object obj = null;
        ObjectInputStream ois = null;
        try{
            // resolveClass runs for each class descriptor in the stream, so a class that
            // isCacheClass rejects aborts the read with InvalidClassException before an instance
            // is made.
            ois = new ObjectInputStream(inputStream) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    Class<?> cls = super.resolveClass(desc);
                    if (!isCacheClass(cls)) {
                        throw new InvalidClassException(desc.getName(), "Unexpected class in sku cache");
                    }
                    return cls;
                }
            };
            // On any exception obj stays null; both streams are closed in the finally block either
            // way.
            obj = ois.readObject();
        }catch (Exception e){
            e.printStackTrace();
        }
        finally {
            if(inputStream != null)
            {
                try{
                    inputStream.close();
                }catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(ois != null){
                try{
                    ois.close();
                }catch (IOException ex){
                    ex.printStackTrace();
                }
            }
        }
        return obj;
    }

    private static boolean isCacheClass(Class<?> cls){
        // Array types are reduced to their element type, e.g. RMSkuInfo[][] is checked as
        // RMSkuInfo.
        while (cls.isArray()) {
            cls = cls.getComponentType();
        }
        if (cls.isPrimitive() || cls == RMSkuCache.class || cls == RMSkuInfo.class || cls == Object.class) {
            return true;
        }
        // Apart from the two cache classes, primitives and Object, only java.util types that
        // implement Collection pass; java.util.ArrayList passes, java.util.HashMap does not.
        // Strings need no entry because serialization writes them without a class descriptor.
        return cls.getName().startsWith("java.util.") && Collection.class.isAssignableFrom(cls);
    }

    private static void object2File(Object obj, FileOutputStream outputStream){
        ObjectOutputStream oos = null;
        try{
            oos = new ObjectOutputStream(outputStream);
            oos.writeObject(obj);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(oos != null){
                try{
                    oos.close();
                }catch (IOException ex){
                    ex.printStackTrace();
                }
            }

            if(outputStream != null){
                try{
                    outputStream.close();
                }catch (IOException ex){
                    ex.printStackTrace();
                }
            }
        }
        return;
    }


    public RMSkuCache(List<RMSkuInfo> _skuInfos){
        skuInfos = _skuInfos;
    }

    public RMSkuInfo getForeverSku(){
        if(skuInfos == null) return null;
        Iterator<RMSkuInfo> iterator =  skuInfos.iterator();
        while (iterator.hasNext()){
            RMSkuInfo rmSkuInfo = iterator.next();
            // Returns the first entry whose skuID is A1003, or null when the list is null or
            // nothing matches. An entry with a null skuID throws NullPointerException here.
            // getOneDaySku and getOneMonthSku search the same way for A1001 and A1002.
            if(rmSkuInfo.getSkuID().equals("A1003")){
                return rmSkuInfo;
            }
        }
        return null;
    }

    public RMSkuInfo getOneDaySku(){
        if(skuInfos == null) return null;
        Iterator<RMSkuInfo> iterator =  skuInfos.iterator();
        while (iterator.hasNext()){
            RMSkuInfo rmSkuInfo = iterator.next();
            if(rmSkuInfo.getSkuID().equals("A1001")){
                return rmSkuInfo;
            }
        }
        return null;
    }


    public RMSkuInfo getOneMonthSku(){
        if(skuInfos == null) return null;
        Iterator<RMSkuInfo> iterator =  skuInfos.iterator();
        while (iterator.hasNext()){
            RMSkuInfo rmSkuInfo = iterator.next();
            if(rmSkuInfo.getSkuID().equals("A1002")){
                return rmSkuInfo;
            }
        }
        return null;
    }


    @Override
    public String toString() {
        return "RMSkuCache{" +
                "skuInfos=" + skuInfos +
                '}';
    }
}
