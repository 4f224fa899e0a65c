/*
 * Supplies an OAID string through a lazily created singleton, keeping it in the oaid field once a
 * non-empty value is found. getOaid first asks SecStorage for a saved value. Failing that, it
 * reads the duid cache file under the data cache directory, either as a serialized HashMap or as
 * an AES-decoded JSON map keyed by the device model. A value found in that file is saved back
 * through SecStorage, so later loads do not need the file. Failures at each step are swallowed or
 * logged, and callers get "0" when nothing is found.
 */
package com.mob.secverify.util;

import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.secverify.async.SdkLogger;
import com.mob.tools.utils.Data;
import com.mob.tools.utils.DeviceHelper;
import com.mob.tools.utils.Hashon;
import com.mob.tools.utils.ResHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class OaidCache {
    private static OaidCache instance = null;
    private String oaid;

    private OaidCache() {
    }

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner test stops two threads that both saw null from each building an instance.
     */
    public static OaidCache getInstance() {
        if (instance == null) {
            synchronized (OaidCache.class) {
                if (instance == null) {
                    instance = new OaidCache();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the held value, otherwise loads it. An empty result is not kept, so every call
     * retries storage and the duid file until one of them yields a value. For example, if both
     * storage and the file are empty, each call returns "0".
     */
    public String getOaid() {
        if (TextUtils.isEmpty(oaid)) {
            oaid = loadStoredOaid();
            try {
                if (TextUtils.isEmpty(oaid)) {
                    // 尝试去duid中获取
                    ReentrantLock lock = new ReentrantLock();
                    try {
                        // Waits at most 100 ms for the lock. If the lock is not acquired, the file
                        // is not read and oaid stays as storage left it.
                        if (lock.tryLock(100L, TimeUnit.MILLISECONDS)) {
                            oaid = readOaidFromDeviceInfo();
                            if (!TextUtils.isEmpty(oaid)) {
                                storeOaid(oaid);
                            }
                        }
                    } finally {
                        lock.unlock();
                    }
                }
            } catch (Throwable e) {
                // A failure anywhere in the fallback is logged, and the method still falls through
                // to the "0" default below.
                SdkLogger.getLogger().w(e);
            }
        }
        if (TextUtils.isEmpty(oaid)) {
            return "0";
        }
        return oaid;
    }

    private String loadStoredOaid() {
        return SecStorage.loadOaid();
    }

    private void storeOaid(String oaid) {
        SecStorage.saveOaid(oaid);
    }

    /**
     * Follows the nested maps from the duid map to "deviceInfo" to "oaid". A missing level, an
     * empty map or a failed cast leaves the result null.
     */
    private String readOaidFromDeviceInfo() {
        String id = null;
        try {
            HashMap<String, Object> duidMap = readDuidMap();
            if (duidMap != null && !duidMap.isEmpty()) {
                HashMap<String, String> deviceInfo = (HashMap<String, String>) duidMap.get("deviceInfo");
                if (deviceInfo != null && !deviceInfo.isEmpty()) {
                    id = deviceInfo.get("oaid");
                }
            }
        } catch (Throwable e) {
            SdkLogger.getLogger().w(e);
        }
        return id;
    }

    private HashMap<String, Object> readDuidMap() {
        HashMap<String, Object> map = null;
        try {
            // The path is relative to the data cache directory that ResHelper resolves. A missing
            // file ends up as a null map, not an error.
            File file = ResHelper.getDataCacheFile(MobSDK.getContext(), "comm/dbs/.duid");
            map = readMapFromFile(file);
        } catch (Throwable t) {
            SdkLogger.getLogger().w(t);
        }
        return map;
    }

    private static HashMap<String, Object> readMapFromFile(File file) {
        HashMap<String, Object> map = null;
        // An absent or non-regular file returns null without any read being attempted.
        if (!file.exists() || !file.isFile()) {
            return map;
        }
        try {
            ObjectInputStream oins = null;
            try {
                FileInputStream fins = new FileInputStream(file);
                oins = new ObjectInputStream(fins);
                map = (HashMap<String, Object>) oins.readObject();
            } catch (Throwable ignore) {
            }
            // A failed deserialization and an empty map are treated alike: both trigger the
            // encrypted-format read of the same file.
            if (map == null || map.isEmpty()) {
                map = readEncryptedMap(file);
            }
            if (oins != null) {
                try {
                    oins.close();
                } catch (Throwable ignore) {
                }
            }
        } catch (Throwable t) {
        }
        return map;
    }

    private static HashMap<String, Object> readEncryptedMap(File file) {
        if (file.exists()) {
            try {
                FileInputStream fins = new FileInputStream(file);
                FileChannel chan = fins.getChannel();
                // The buffer is sized to the whole file, and the loop keeps reading until read
                // returns 0 or -1, so the array holds every byte read from the channel.
                ByteBuffer buffer = ByteBuffer.allocate((int)chan.size());
                while (chan.read(buffer) > 0) {
                    // do nothing
                }
                byte[] buf = buffer.array();

                // The device model string from DeviceHelper serves as the decryption key.
                return decodeMap(DeviceHelper.getInstance(MobSDK.getContext()).getModel(), buf);
            } catch (Throwable ignore) {
            }
        }
        // Any failure yields an empty map rather than null, which readOaidFromDeviceInfo treats as
        // having no deviceInfo.
        return new HashMap<String, Object>();
    }

    @SuppressWarnings("unchecked")
    private static HashMap<String, Object> decodeMap(String genkey, byte[] buf) {
        try {
            // Decrypts the bytes with AES-128 through Data and parses the resulting text as JSON
            // with Hashon. A wrong key or malformed text lands in the catch below and gives an
            // empty map.
            String json = Data.AES128Decode(genkey, buf);
            Hashon hashon = new Hashon();
            return hashon.fromJson(json);
        } catch (Throwable t) {
            return new HashMap<String, Object>();
        }
    }
}
