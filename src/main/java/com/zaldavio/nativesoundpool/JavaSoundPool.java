/*
 * Wraps one Android SoundPool for short sounds read from the SoundAndroid asset folder. load
 * registers each file's sound ID under its name without extension, and play and unload look sounds
 * up by that key. Methods are synchronized, so a background loader and play calls can share one
 * object.
 */
package com.zaldavio.nativesoundpool;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

public class JavaSoundPool {
    /**
     * Most sounds this pool can play at once.
     */
    private static final int Max_Stream = 8;
    public static final String NAME_MUSIC_ASSETS = "SoundAndroid";
    private SoundPool _pool;
    private HashMap<String, Integer> mSoundIDMap;

    JavaSoundPool() {
        // Before API 21 the pool uses the older constructor on the music stream, and later
        // versions use Builder with game sonification attributes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            this._pool = new SoundPool(Max_Stream, AudioManager.STREAM_MUSIC, 0);
        } else {
            SoundPool.Builder builder = new SoundPool.Builder();
            AudioAttributes attrAudioPlay = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
            builder.setAudioAttributes(attrAudioPlay);
            builder.setMaxStreams(Max_Stream);
            this._pool = builder.build();
        }
        this.mSoundIDMap = new HashMap<>();
    }

    public synchronized int load(Context context, String soundName) {
        int soundId = 0;
        try {
            AssetFileDescriptor afd = context.getAssets().openFd(NAME_MUSIC_ASSETS + "/" + soundName);
            // SoundPool decodes asynchronously, so the ID comes back before the sound is playable;
            // the priority is 0.
            soundId = this._pool.load(afd, 0);
            // Key is the name before the first dot, e.g. "c4.ogg" -> "c4", or the whole name
            // where there is no dot.
            this.mSoundIDMap.put(soundName.split("\\.")[0], soundId);
            Log.e("UnityAndroidPlugin", "soundId= " + soundId);
            afd.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("UnityAndroidPlugin", "异常" + soundName);
        }
        // The result is 0 when the asset can't be opened.
        return soundId;
    }

    public synchronized void unload(String soundName) {
        // soundName must be the key without extension, for example "c4" and not "c4.ogg".
        Integer soundID = this.mSoundIDMap.get(soundName);
        if (soundID != null) {
            this._pool.unload(soundID);
            this.mSoundIDMap.remove(soundName);
        }
    }

    public synchronized int play(String soundName, float volume, float rate) {
        // It stays -1 when the name has no loaded entry.
        int streamId = -1;
        Integer soundID = this.mSoundIDMap.get(soundName);
        if (soundID != null) {
            // Both channels get the same volume, with priority 0, loop 0 (play once) and the rate
            // as given.
            streamId = this._pool.play(soundID, volume, volume, 0, 0, rate);
        } else {
            Log.e("UnityAndroidPlugin", "soundID为空 " + soundName);
        }
        return streamId;
    }

    public synchronized void release() {
        // Once released, the pool can't load or play again, and the cleared map makes every later
        // play return -1.
        this._pool.release();
        this.mSoundIDMap.clear();
    }
}
