/*
 * Plays one music file at a time through the BASS audio library. getInstance creates the shared
 * object and initializes the default output device at 44100 Hz. Load swaps a new stream handle
 * into chan, and every playback, seek and position call then acts on that one handle. Release
 * shuts BASS down and clears the instance.
 */
package com.zaldavio.nativesoundpool;

import android.util.Log;

import com.un4seen.bass.BASS;

public class BassMusicPlay implements BassMusicPlayInterface {
    private int chan;
    private static BassMusicPlay instance = null;

    /**
     * BASS_Init runs only when an instance is made; a failure is logged and the instance is
     * still returned.
     */
    public static BassMusicPlay getInstance() {
        if (instance == null) {
            instance = new BassMusicPlay();
            if (!BASS.BASS_Init(-1, 44100, 0)) {
                Error("Can't initialize device");
            }
        }
        return instance;
    }

    @Override
    public boolean Load(String pathMusic) {
        // Freeing the old stream first keeps only one stream open at a time.
        BASS.BASS_StreamFree(this.chan);
        this.chan = BASS.BASS_StreamCreateFile(pathMusic, 0, 0, BASS.BASS_SAMPLE_FLOAT);
        if (this.chan == 0) {
            Error("Can't initialize BASS_StreamCreateFile");
            return false;
        }
        return true;
    }

    @Override
    public boolean IsPlaying() {
        return BASS.BASS_ChannelIsActive(this.chan) == BASS.BASS_ACTIVE_PLAYING;
    }

    @Override
    public void Play() {
        // With restart set to true, Play always starts from the beginning, while Resume passes
        // false to continue from the current point.
        if (!BASS.BASS_ChannelPlay(this.chan, true)) {
            Error("Cannot Play");
        }
    }

    @Override
    public void Seek(float second) {
        // Seeking while paused or stopped also restarts playback from the current point before the
        // position moves.
        if (BASS.BASS_ChannelIsActive(this.chan) != BASS.BASS_ACTIVE_PLAYING) {
            Resume();
        }
        // For example, stereo 44100 Hz float data at 2.0 s gives 2 × 44100 × 2 × 4 = 705600 bytes.
        long position = BASS.BASS_ChannelSeconds2Bytes(this.chan, second);
        BASS.BASS_ChannelSetPosition(this.chan, position, BASS.BASS_POS_BYTE);
    }

    @Override
    public void SetVolume(float volume) {
        // Values above 1.0 are ignored, and every smaller value, negatives included, goes to
        // BASS_SetVolume.
        if (volume > 1.0f) {
            return;
        }
        BASS.BASS_SetVolume(volume);
        Log.e("UnityAndroidPlugin", "volume= " + BASS.BASS_GetVolume());
    }

    @Override
    public void Pause() {
        BASS.BASS_ChannelPause(this.chan);
    }

    @Override
    public void Resume() {
        BASS.BASS_ChannelPlay(this.chan, false);
    }

    @Override
    public void Stop() {
        BASS.BASS_ChannelStop(this.chan);
        BASS.BASS_StreamFree(this.chan);
    }

    @Override
    public float GetCurrentTime() {
        float currentTime = (float) BASS.BASS_ChannelBytes2Seconds(this.chan, BASS.BASS_ChannelGetPosition(this.chan, BASS.BASS_POS_BYTE));
        // A negative result, which BASS gives on error, is clamped to 0.
        if (currentTime < 0.0f) {
            currentTime = 0.0f;
        }
        return currentTime;
    }

    @Override
    public void Release() {
        BASS.BASS_Stop();
        BASS.BASS_Free();
        instance = null;
    }

    static void Error(String es) {
        // Appends the error code of the most recent BASS call.
        String s = String.format("%s\n(error code: %d)", es, BASS.BASS_ErrorGetCode());
        Log.e("UnityAndroidPlugin", s);
    }
}
