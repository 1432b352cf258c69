/*
 * Static entry points for a Unity game. Sound-effect calls name a pool and go through
 * SoundPoolManager to a JavaSoundPool, vibration calls go to PhoneVibrate, and music calls go to
 * the BassMusicPlay singleton. Sound names in playSound are file names without extension, since
 * JavaSoundPool keys them that way.
 */
package com.zaldavio.nativesoundpool;

import android.content.Context;

import java.io.IOException;

public class UnityAndroidPlugin {
    static boolean createSoundPool(String soundPoolName) {
        // Looking up the pool creates it if it is absent, so this returns false only when the
        // manager's map is null.
        JavaSoundPool soundPool = SoundPoolManager.getInstance().getSoundPoolByName(soundPoolName);
        if (soundPool != null) {
            return true;
        }
        return false;
    }

    static void loadSound(final Context context, final String soundPoolName) {
        // Loading runs on a new thread, so loadSound returns at once, and playSound can return -1
        // until each file is registered.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Every file in the SoundAndroid asset folder is loaded into the named pool,
                    // which is created if needed.
                    String[] list = context.getResources().getAssets().list(JavaSoundPool.NAME_MUSIC_ASSETS);
                    for (String soundName : list) {
                        JavaSoundPool soundPool = SoundPoolManager.getInstance().getSoundPoolByName(soundPoolName);
                        soundPool.load(context, soundName);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    static int playSound(String soundPoolName, String soundName) {
        JavaSoundPool soundPool = SoundPoolManager.getInstance().getSoundPoolByName(soundPoolName);
        // The sound plays at full volume and normal rate, and the call returns -1 if the sound
        // isn't loaded in this pool.
        return soundPool.play(soundName, 1.0f, 1.0f);
    }

    static void releaseSoundPool(String soundPoolName) {
        // After this, any call with the same name works on a new, empty pool.
        SoundPoolManager.getInstance().removeSoundPoolByName(soundPoolName);
    }

    static void vibrator(Context context) {
        PhoneVibrate.vibrator(context);
    }

    static void vibrator(Context context, int milliseconds) {
        PhoneVibrate.vibrator(context, milliseconds);
    }

    static void vibrator(Context context, int milliseconds, int amplitude) {
        PhoneVibrate.vibrator(context, milliseconds, amplitude);
    }

    /**
     * The first music call, and the first after Release, initializes BASS; all music calls share
     * one stream.
     */
    public static boolean Load(String pathMusic) {
        return BassMusicPlay.getInstance().Load(pathMusic);
    }

    public static void Play() {
        BassMusicPlay.getInstance().Play();
    }

    public static void Pause() {
        BassMusicPlay.getInstance().Pause();
    }

    public static void Resume() {
        BassMusicPlay.getInstance().Resume();
    }

    public static void Stop() {
        BassMusicPlay.getInstance().Stop();
    }

    public static float GetCurrentTime() {
        return BassMusicPlay.getInstance().GetCurrentTime();
    }

    public static void Seek(float second) {
        BassMusicPlay.getInstance().Seek(second);
    }

    public static void SetVolume(float volume) {
        BassMusicPlay.getInstance().SetVolume(volume);
    }

    public static boolean IsPlaying() {
        return BassMusicPlay.getInstance().IsPlaying();
    }

    public static void Release() {
        BassMusicPlay.getInstance().Release();
    }
}
