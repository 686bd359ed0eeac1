/*
 * Stores and reads string values encrypted with CipherUtils.key() under a name and a key, in two
 * places. The Context overloads use Android SharedPreferences. The other pair keeps one JSON
 * object per name: it is read through PropertyFiles.read, and written to a JVM system property
 * and, when StatisticsTracker allows, to a file on external storage. Readers return null on blank
 * arguments, missing data or any Throwable, and writers drop every failure silently. The two JSON
 * methods lock on a_2.class, so a read-modify-write of one JSON object cannot interleave with
 * another JSON read or write.
 */
package com.alipay.apmobilesecuritysdk.f;

import common.PermissionChecker;
import common.PropertyFiles;
import common.StatisticsTracker;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;

import org.json.JSONObject;

import security.Base64Decoder;
import security.CipherUtils;

public class a_2 {
    /**
     * Returns the decrypted value under key in the preferences file called name, opened in mode 0,
     * or null when context is null, name or key is blank, nothing is stored, or decryption throws.
     */
    public static String a(Context context, String name, String key) {
        try {
            if (context == null || PermissionChecker.isBlank(name) || PermissionChecker.isBlank(key)) {
                return null;
            }
            // The "" default makes a missing entry fall into the blank check below instead of
            // reaching decrypt.
            String string = context.getSharedPreferences(name, 0).getString(key, "");
            if (PermissionChecker.isBlank(string)) {
                return null;
            }
            return CipherUtils.decrypt(CipherUtils.key(), string);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Loads the JSON text for name, takes the string at key and decrypts it.
     */
    public static String a(String name, String key) {
        String string;
        synchronized (a_2.class) {
            if (PermissionChecker.isBlank(name) || PermissionChecker.isBlank(key)) {
                return null;
            }
            try {
                String stored = PropertyFiles.read(name);
                // JSONObject.getString throws when key is absent, and the catch below turns that
                // into null, the same result as an empty store.
                if (!PermissionChecker.isBlank(stored) && !PermissionChecker.isBlank(string = new JSONObject(stored).getString(key))) {
                    return CipherUtils.decrypt(CipherUtils.key(), string);
                }
                return null;
            } catch (Throwable ignored) {
                return null;
            }
        }
    }

    /**
     * Encrypts value and passes a one-entry map to Base64Decoder.savePreferences for the
     * preferences file name, and does nothing for a blank name or key or a null context.
     */
    public static void a(Context context, String name, String key, String value) {
        if (PermissionChecker.isBlank(name) || PermissionChecker.isBlank(key)) {
            return;
        }
        try {
            if (context == null) {
                return;
            }
            try {
                String encrypted = CipherUtils.encrypt(CipherUtils.key(), value);
                HashMap hashMap = new HashMap();
                hashMap.put(key, encrypted);
                Base64Decoder.savePreferences(context, name, hashMap);
            } catch (Throwable ignored) {
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Replaces only key in the stored JSON object and keeps its other keys, then writes the whole
     * object back to each destination.
     */
    public static void a(String name, String key, String value) {
        JSONObject jsonObject;
        synchronized (a_2.class) {
            if (!PermissionChecker.isBlank(name) && !PermissionChecker.isBlank(key)) {
                try {
                    String stored = PropertyFiles.read(name);
                    jsonObject = new JSONObject();
                    if (PermissionChecker.isNotBlank(stored)) {
                        try {
                            jsonObject = new JSONObject(stored);
                        } catch (Exception ignored) {
                            // Stored text that fails to parse is replaced by an empty object, so
                            // its old keys are lost on this write.
                            jsonObject = new JSONObject();
                        }
                    }
                    jsonObject.put(key, CipherUtils.encrypt(CipherUtils.key(), value));
                    String json = jsonObject.toString();
                    try {
                        // setProperty can throw, for example a SecurityException; it is caught
                        // here so the external-storage write still runs.
                        System.setProperty(name, json);
                    } catch (Throwable ignored) {
                    }
                    // Writes the copy kept on external storage
                    if (StatisticsTracker.canUseExternalStorage()) {
                        String path = ".SystemConfig" + File.separator + name;
                        try {
                            if (StatisticsTracker.canUseExternalStorage()) {
                                File file = new File(Environment.getExternalStorageDirectory(), path);
                                // Creates the .SystemConfig directory if needed; FileWriter then
                                // replaces the file's whole content with the new JSON.
                                file.getParentFile().mkdirs();
                                try (FileWriter writer = new FileWriter(file)) {
                                    writer.write(json);
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
