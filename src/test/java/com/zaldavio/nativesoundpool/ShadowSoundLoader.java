package com.zaldavio.nativesoundpool;

import android.media.SoundPool;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the phone's native sample loader, which Robolectric leaves without a shadow: each
 * sample a pool loads gets that pool's next id (1, 2, ...), and its bytes are kept, so that each play
 * can be traced back to the file it started.
 */
@Implements(SoundPool.class)
public class ShadowSoundLoader extends ShadowSoundPool {
    /** The bytes of each sample played, in order, from every pool. */
    static final List<byte[]> played = Collections.synchronizedList(new ArrayList<>());
    private final List<byte[]> samples = Collections.synchronizedList(new ArrayList<>());

    @Implementation
    protected int _load(FileDescriptor fd, long offset, long length, int priority) throws IOException {
        ByteBuffer sample = ByteBuffer.allocate((int) length);
        new FileInputStream(fd).getChannel().read(sample, offset);
        samples.add(sample.array());
        return samples.size();
    }

    @Override
    @Implementation
    protected int _play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate, int playerIId) {
        played.add(samples.get(soundID - 1));
        return super._play(soundID, leftVolume, rightVolume, priority, loop, rate, playerIId);
    }
}
