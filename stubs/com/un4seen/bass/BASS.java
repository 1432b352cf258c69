/*
 * Keeps each stream in a static map keyed by handle, times playback with System.nanoTime, and
 * stores the last result code for BASS_ErrorGetCode.
 */
package com.un4seen.bass;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Stand-in for the BASS audio library, with only the members that BassMusicPlay calls; the jar
 * leaves it out. Streams are read for real (WAV, AIFF, AU) and play on the clock; nothing is heard.
 */
public class BASS {
    private static final int BASS_OK = 0;
    private static final int BASS_ERROR_FILEOPEN = 2;
    private static final int BASS_ERROR_HANDLE = 5;
    private static final int BASS_ERROR_POSITION = 7;
    private static final int BASS_ERROR_INIT = 8;
    private static final int BASS_ERROR_ILLPARAM = 20;
    private static final int BASS_ERROR_FILEFORM = 41;
    public static final int BASS_SAMPLE_FLOAT = 256;
    public static final int BASS_POS_BYTE = 0;
    private static final int BASS_ACTIVE_STOPPED = 0;
    public static final int BASS_ACTIVE_PLAYING = 1;
    private static final int BASS_ACTIVE_PAUSED = 3;

    /** Sizes in bytes of decoded samples; position is where it stood at startedNanos. */
    private static class Stream {
        long bytesPerSecond, blockAlign, length, position, startedNanos;
        int state = BASS_ACTIVE_STOPPED;

        long position() {
            if (state == BASS_ACTIVE_PLAYING) {
                long played = (System.nanoTime() - startedNanos) * bytesPerSecond / 1_000_000_000L;
                if (position + played >= length) {
                    state = BASS_ACTIVE_STOPPED;
                    position = length;
                }
                return Math.min(length, position + align(played));
            }
            return position;
        }

        /** Rounds down to a whole frame of samples. */
        long align(long bytes) {
            return bytes / blockAlign * blockAlign;
        }

        void setState(int newState) {
            position = position();
            startedNanos = System.nanoTime();
            state = newState;
        }
    }

    private static final HashMap<Integer, Stream> streams = new HashMap<>();
    private static boolean initialized;
    private static int nextHandle = 1;
    private static int errorCode;
    private static float volume = 1;

    private static boolean result(int code) {
        errorCode = code;
        return code == BASS_OK;
    }

    private static Stream stream(int handle) {
        Stream stream = streams.get(handle);
        result(stream == null ? BASS_ERROR_HANDLE : BASS_OK);
        return stream;
    }

    /**
     * Ignores device, freq and flags, and a second call also succeeds, unlike BASS, which fails
     * with BASS_ERROR_ALREADY until BASS_Free is called.
     */
    public static synchronized boolean BASS_Init(int device, int freq, int flags) {
        initialized = true;
        return result(BASS_OK);
    }

    public static synchronized boolean BASS_Free() {
        streams.clear();
        initialized = false;
        return result(BASS_OK);
    }

    /** Stops the output, pausing every playing stream. */
    public static synchronized boolean BASS_Stop() {
        for (Stream stream : streams.values()) {
            if (stream.state == BASS_ACTIVE_PLAYING) {
                stream.setState(BASS_ACTIVE_PAUSED);
            }
        }
        return result(initialized ? BASS_OK : BASS_ERROR_INIT);
    }

    public static synchronized int BASS_ErrorGetCode() {
        return errorCode;
    }

    /**
     * The volume is only stored and changes nothing, since no sound is output; BASS sets the
     * output's master volume.
     */
    public static synchronized boolean BASS_SetVolume(float newVolume) {
        if (!initialized || newVolume < 0 || newVolume > 1) {
            return result(initialized ? BASS_ERROR_ILLPARAM : BASS_ERROR_INIT);
        }
        volume = newVolume;
        return result(BASS_OK);
    }

    public static synchronized float BASS_GetVolume() {
        return result(initialized ? BASS_OK : BASS_ERROR_INIT) ? volume : -1;
    }

    /** Opens the whole file; BASS_SAMPLE_FLOAT decodes to 32-bit float samples, else to 16-bit ones. */
    public static synchronized int BASS_StreamCreateFile(String file, long offset, long length, int flags) {
        if (!result(initialized ? BASS_OK : BASS_ERROR_INIT)) {
            return 0;
        }
        try (AudioInputStream in = AudioSystem.getAudioInputStream(new File(file))) {
            AudioFormat format = in.getFormat();
            Stream stream = new Stream();
            stream.blockAlign = format.getChannels() * ((flags & BASS_SAMPLE_FLOAT) != 0 ? 4 : 2);
            stream.bytesPerSecond = Math.round(format.getSampleRate()) * stream.blockAlign;
            stream.length = in.getFrameLength() * stream.blockAlign;
            streams.put(nextHandle, stream);
            return nextHandle++;
        } catch (UnsupportedAudioFileException e) {
            result(BASS_ERROR_FILEFORM);
        } catch (IOException e) {
            result(BASS_ERROR_FILEOPEN);
        }
        return 0;
    }

    public static synchronized boolean BASS_StreamFree(int handle) {
        return streams.remove(handle) != null ? result(BASS_OK) : result(BASS_ERROR_HANDLE);
    }

    /** Plays from the start when restart is true or the end was reached, else from where it stands. */
    public static synchronized boolean BASS_ChannelPlay(int handle, boolean restart) {
        Stream stream = stream(handle);
        if (stream == null) {
            return false;
        }
        stream.setState(BASS_ACTIVE_PLAYING);
        if (restart || stream.position == stream.length) {
            stream.position = 0;
        }
        return true;
    }

    public static synchronized boolean BASS_ChannelPause(int handle) {
        Stream stream = stream(handle);
        if (stream != null) {
            stream.setState(BASS_ACTIVE_PAUSED);
        }
        return stream != null;
    }

    public static synchronized boolean BASS_ChannelStop(int handle) {
        Stream stream = stream(handle);
        if (stream != null) {
            stream.setState(BASS_ACTIVE_STOPPED);
        }
        return stream != null;
    }

    /** An unknown handle counts as stopped. */
    public static synchronized int BASS_ChannelIsActive(int handle) {
        Stream stream = stream(handle);
        if (stream == null) {
            return BASS_ACTIVE_STOPPED;
        }
        stream.position();
        return stream.state;
    }

    /**
     * mode is ignored and every position is in bytes, whereas BASS also accepts other modes.
     */
    public static synchronized long BASS_ChannelGetPosition(int handle, int mode) {
        Stream stream = stream(handle);
        return stream == null ? -1 : stream.position();
    }

    /**
     * mode is ignored here too, so the position is always taken in bytes.
     */
    public static synchronized boolean BASS_ChannelSetPosition(int handle, long position, int mode) {
        Stream stream = stream(handle);
        if (stream == null || position < 0 || position > stream.length) {
            return stream != null && result(BASS_ERROR_POSITION);
        }
        stream.position = stream.align(position);
        stream.startedNanos = System.nanoTime();
        return true;
    }

    public static synchronized long BASS_ChannelSeconds2Bytes(int handle, double seconds) {
        Stream stream = stream(handle);
        return stream == null ? -1 : stream.align((long) (seconds * stream.bytesPerSecond));
    }

    public static synchronized double BASS_ChannelBytes2Seconds(int handle, long bytes) {
        Stream stream = stream(handle);
        return stream == null ? -1 : (double) bytes / stream.bytesPerSecond;
    }
}
