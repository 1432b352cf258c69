/*
 * Process-wide registry of JavaSoundPool objects keyed by name. Its synchronized methods let
 * callers on different threads share one map, and a pool is created the first time its name is
 * requested.
 */
package com.zaldavio.nativesoundpool;

import java.util.HashMap;

public class SoundPoolManager {
    private static SoundPoolManager instance = null;
    private HashMap<String, JavaSoundPool> mSoundPoolMap = new HashMap<>();

    private SoundPoolManager() {
    }

    public static synchronized SoundPoolManager getInstance() {
        if (instance == null) {
            instance = new SoundPoolManager();
        }
        return instance;
    }

    synchronized JavaSoundPool getSoundPoolByName(String instrumentName) {
        // The result is null only when the map is null; otherwise a missing name gets a new pool.
        if (this.mSoundPoolMap == null) {
            return null;
        }
        JavaSoundPool sp = this.mSoundPoolMap.get(instrumentName);
        if (sp == null) {
            JavaSoundPool newPool = new JavaSoundPool();
            this.mSoundPoolMap.put(instrumentName, newPool);
            return newPool;
        }
        return sp;
    }

    synchronized void removeSoundPoolByName(String instrumentName) {
        JavaSoundPool sp;
        if (this.mSoundPoolMap != null && (sp = this.mSoundPoolMap.get(instrumentName)) != null) {
            // Releasing before removal frees the pool's resources, and a later lookup of the same
            // name builds a fresh, empty pool.
            sp.release();
            this.mSoundPoolMap.remove(instrumentName);
        }
    }
}
