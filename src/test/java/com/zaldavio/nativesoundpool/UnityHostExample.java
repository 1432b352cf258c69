/*
 * Runs each game call once and prints the call with its result to standard output. Paths and
 * settings come from system properties, with defaults for all but sounds and music. Each sample
 * played is matched to its file by comparing the bytes that ShadowSoundLoader kept.
 */
package com.zaldavio.nativesoundpool;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Does Unity's part, with Robolectric standing in for the phone: the files of the folder -Dsounds
 * names become the app's SoundAndroid assets, then the game's calls go to UnityAndroidPlugin.
 * mvn -q test -Dtest=UnityHostExample -Dsounds=FOLDER -Dmusic=FILE [-Dseek=S] [-Dvolume=V] [-Dms=MS] [-Damplitude=A]
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A null result prints only the call.
     */
    private static void show(String call, Object result) {
        System.out.println(call + (result == null ? "" : " -> " + result));
    }

    private void vibrated(String call) {
        long[] vibration = SoundAssets.lastVibration(context);
        show(call, "the phone vibrated " + vibration[0] + " ms at amplitude " + vibration[1]);
    }

    private static void play(String sound, File[] files) throws Exception {
        // Only the entry this call adds is compared; if playSound plays nothing, no file line is
        // printed.
        int before = ShadowSoundLoader.played.size();
        show("playSound(\"game\", \"" + sound + "\")", UnityAndroidPlugin.playSound("game", sound));
        for (File file : files) {
            if (ShadowSoundLoader.played.size() > before
                    && Arrays.equals(ShadowSoundLoader.played.get(before), Files.readAllBytes(file.toPath()))) {
                System.out.println("  the phone played " + file.getName());
            }
        }
    }

    @Test
    public void run() throws Exception {
        // Sends the plugin's logs to the same output, so they interleave with the printed calls.
        ShadowLog.stream = System.out;
        // Without -Dsounds, the File constructor throws NullPointerException.
        File folder = new File(System.getProperty("sounds"));
        File[] files = folder.listFiles(File::isFile);
        SoundAssets.install(context, folder);
        show("createSoundPool(\"game\")", UnityAndroidPlugin.createSoundPool("game"));
        UnityAndroidPlugin.loadSound(context, "game");
        SoundAssets.awaitLoaded(files.length);
        show("loadSound(context, \"game\") done", null);
        for (File file : files) {
            // Asks for each file by its name before the first dot, so kick.drum.wav is requested
            // as "kick".
            play(file.getName().split("\\.")[0], files);
        }
        // This name was never loaded, so the call should print -1 and no file line.
        play("never loaded", files);

        int ms = Integer.getInteger("ms", 60);
        // The default of 300 lies above 255, so the three-argument call shows an out-of-range
        // amplitude.
        int amplitude = Integer.getInteger("amplitude", 300);
        UnityAndroidPlugin.vibrator(context);
        vibrated("vibrator(context)");
        UnityAndroidPlugin.vibrator(context, ms);
        vibrated("vibrator(context, " + ms + ")");
        UnityAndroidPlugin.vibrator(context, ms, amplitude);
        vibrated("vibrator(context, " + ms + ", " + amplitude + ")");

        String music = System.getProperty("music");
        float seek = Float.parseFloat(System.getProperty("seek", "1"));
        float volume = Float.parseFloat(System.getProperty("volume", "0.5"));
        show("Load(\"" + music + "\")", UnityAndroidPlugin.Load(music));
        UnityAndroidPlugin.Play();
        show("Play(); IsPlaying()", UnityAndroidPlugin.IsPlaying());
        // Gives the clock time to move, so GetCurrentTime shows about 0.5 s.
        Thread.sleep(500);
        show("GetCurrentTime() after 0.5 s", UnityAndroidPlugin.GetCurrentTime());
        UnityAndroidPlugin.Seek(seek);
        show("Seek(" + seek + "); GetCurrentTime()", UnityAndroidPlugin.GetCurrentTime());
        UnityAndroidPlugin.Pause();
        show("Pause(); IsPlaying()", UnityAndroidPlugin.IsPlaying());
        UnityAndroidPlugin.Resume();
        show("Resume(); IsPlaying()", UnityAndroidPlugin.IsPlaying());
        UnityAndroidPlugin.SetVolume(volume);
        show("SetVolume(" + volume + ")", null);
        UnityAndroidPlugin.Stop();
        show("Stop(); IsPlaying()", UnityAndroidPlugin.IsPlaying());
        UnityAndroidPlugin.Release();
        // Frees both the music side and the sample pool.
        UnityAndroidPlugin.releaseSoundPool("game");
        show("Release(); releaseSoundPool(\"game\")", null);
    }
}
