package com.zaldavio.nativesoundpool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

/** Methods run in name order. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UnityAndroidPluginTest {
    /**
     * As a class rule the folder is made once before makeSounds and deleted after the last test,
     * so the files below serve every method.
     */
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();
    private static File sounds, hit, kick, click, music;
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void makeSounds() throws Exception {
        // Only the samples go in this folder, so install adds exactly three assets and
        // sounds.list().length matches the count awaitLoaded waits for; music is kept at the root.
        sounds = folder.newFolder();
        // The files are silent, so they differ only by length: 0.1 s at 8000 Hz is 800 frames, or
        // 1600 data bytes, against 3200 for kick and 4800 for click, which lets lastPlayed tell
        // them apart.
        hit = SoundAssets.wav(sounds, "hit.wav", 0.1);
        kick = SoundAssets.wav(sounds, "kick.drum.wav", 0.2);
        click = SoundAssets.wav(sounds, "click", 0.3);
        // Three seconds leaves room for the 300 ms waits and the seeks to 1.5 s and 2 s in the c_
        // tests.
        music = SoundAssets.wav(folder.getRoot(), "music.wav", 3);
    }

    /**
     * Needs an exact match of the whole message against every log of the plugin's tag.
     */
    private static boolean logged(String message) {
        return ShadowLog.getLogsForTag("UnityAndroidPlugin").stream().anyMatch(log -> log.msg.equals(message));
    }

    /**
     * Playing before awaitLoaded returns could miss samples, since the loading runs in the
     * background and is only seen through one "soundId=" log per sample.
     */
    private void load(String pool) throws Exception {
        SoundAssets.install(context, sounds);
        assertTrue(UnityAndroidPlugin.createSoundPool(pool));
        UnityAndroidPlugin.loadSound(context, pool);
        SoundAssets.awaitLoaded(sounds.list().length);
    }

    /**
     * played collects entries from every test, so only the newest entry is compared.
     */
    private static byte[] lastPlayed() {
        return ShadowSoundLoader.played.get(ShadowSoundLoader.played.size() - 1);
    }

    @Test
    public void a_loadedSamplePlaysByNameBeforeFirstDotOrWholeName() throws Exception {
        // hit.wav plays as "hit" and kick.drum.wav as "kick", the part before the first dot, while
        // click, which has no dot, plays under its whole name.
        load("piano");
        assertTrue(UnityAndroidPlugin.playSound("piano", "hit") > 0);
        assertArrayEquals(Files.readAllBytes(hit.toPath()), lastPlayed());
        assertTrue(UnityAndroidPlugin.playSound("piano", "kick") > 0);
        assertArrayEquals(Files.readAllBytes(kick.toPath()), lastPlayed());
        assertTrue(UnityAndroidPlugin.playSound("piano", "click") > 0);
        assertArrayEquals(Files.readAllBytes(click.toPath()), lastPlayed());
    }

    @Test
    public void a_unknownSoundGivesMinusOneAndLogs() {
        // The pool exists but nothing was loaded into it, so any name is unknown.
        assertTrue(UnityAndroidPlugin.createSoundPool("empty"));
        assertEquals(-1, UnityAndroidPlugin.playSound("empty", "hit"));
        assertTrue(logged("soundID为空 hit"));
    }

    @Test
    public void a_poolIsOnePerNameUntilReleased() throws Exception {
        load("guitar");
        // Creating the same name again still gives true.
        assertTrue(UnityAndroidPlugin.createSoundPool("guitar"));
        assertTrue(UnityAndroidPlugin.playSound("guitar", "hit") > 0);
        UnityAndroidPlugin.releaseSoundPool("guitar");
        // Releasing a name that was never created must not throw.
        UnityAndroidPlugin.releaseSoundPool("never made");
        assertEquals(-1, UnityAndroidPlugin.playSound("guitar", "hit"));
    }

    @Test
    public void b_vibratesTwentyMillisecondsByDefaultElseTheGivenLength() {
        UnityAndroidPlugin.vibrator(context);
        assertEquals(20, SoundAssets.lastVibration(context)[0]);
        UnityAndroidPlugin.vibrator(context, 75);
        assertEquals(75, SoundAssets.lastVibration(context)[0]);
    }

    @Test
    public void b_amplitudeInRangeIsKeptElseBecomesOne() {
        // 255 is kept, while 256 and 0 fall outside 1..255 and both come back as 1 once
        // lastVibration scales the float amplitude by 255.
        UnityAndroidPlugin.vibrator(context, 40, 255);
        assertEquals(255, SoundAssets.lastVibration(context)[1]);
        UnityAndroidPlugin.vibrator(context, 40, 256);
        assertEquals(1, SoundAssets.lastVibration(context)[1]);
        UnityAndroidPlugin.vibrator(context, 40, 0);
        assertEquals(1, SoundAssets.lastVibration(context)[1]);
    }

    @Test
    public void c_loadOfMissingMusicFailsAndLogs() {
        assertFalse(UnityAndroidPlugin.Load(folder.getRoot() + "/missing.wav"));
        assertTrue(logged("Can't initialize BASS_StreamCreateFile\n(error code: 2)"));
    }

    @Test
    public void c_playPauseResumeStopFollowTheMusic() throws Exception {
        assertTrue(UnityAndroidPlugin.Load(music.getPath()));
        UnityAndroidPlugin.Play();
        assertTrue(UnityAndroidPlugin.IsPlaying());
        UnityAndroidPlugin.Pause();
        assertFalse(UnityAndroidPlugin.IsPlaying());
        UnityAndroidPlugin.Resume();
        assertTrue(UnityAndroidPlugin.IsPlaying());
        // After 300 ms the track is past 0.25 s, so a time under 0.2 s proves that Play while
        // playing starts over.
        Thread.sleep(300);
        UnityAndroidPlugin.Play();
        assertTrue(UnityAndroidPlugin.GetCurrentTime() < 0.2f);
        UnityAndroidPlugin.Stop();
        assertFalse(UnityAndroidPlugin.IsPlaying());
        assertEquals(0f, UnityAndroidPlugin.GetCurrentTime(), 0f);
        UnityAndroidPlugin.Play();
        assertTrue(logged("Cannot Play\n(error code: 5)"));
    }

    @Test
    public void c_timeAdvancesAndFollowsSeek() throws Exception {
        assertTrue(UnityAndroidPlugin.Load(music.getPath()));
        UnityAndroidPlugin.Play();
        Thread.sleep(300);
        float played = UnityAndroidPlugin.GetCurrentTime();
        // The lower bound leaves slack under the 300 ms sleep, and the upper bound catches a clock
        // that runs too fast.
        assertTrue(played >= 0.25f && played < 1);
        UnityAndroidPlugin.Seek(2);
        assertEquals(2, UnityAndroidPlugin.GetCurrentTime(), 0.1);
    }

    @Test
    public void c_seekWhilePausedResumes() {
        assertTrue(UnityAndroidPlugin.Load(music.getPath()));
        UnityAndroidPlugin.Play();
        UnityAndroidPlugin.Pause();
        // Seeking while paused must also set playback going again.
        UnityAndroidPlugin.Seek(1.5f);
        assertTrue(UnityAndroidPlugin.IsPlaying());
        assertEquals(1.5, UnityAndroidPlugin.GetCurrentTime(), 0.1);
    }

    @Test
    public void c_volumeUpToOneIsSetAboveIsIgnored() {
        UnityAndroidPlugin.SetVolume(0.5f);
        assertTrue(logged("volume= 0.5"));
        UnityAndroidPlugin.SetVolume(1.5f);
        // Exactly one log means 1.5 wrote nothing; this relies on Robolectric clearing ShadowLog
        // between tests.
        assertEquals(1, ShadowLog.getLogsForTag("UnityAndroidPlugin").size());
    }

    @Test
    public void z_releaseFreesTheAudioLibraryUntilTheNextLoad() {
        assertTrue(UnityAndroidPlugin.Load(music.getPath()));
        UnityAndroidPlugin.Play();
        UnityAndroidPlugin.Release();
        assertFalse(UnityAndroidPlugin.IsPlaying());
        // A Load after Release must work again and play.
        assertTrue(UnityAndroidPlugin.Load(music.getPath()));
        UnityAndroidPlugin.Play();
        assertTrue(UnityAndroidPlugin.IsPlaying());
    }
}
