/*
 * Music playback operations that BassMusicPlay implements and UnityAndroidPlugin reaches through
 * its singleton.
 */
package com.zaldavio.nativesoundpool;

public interface BassMusicPlayInterface {
    float GetCurrentTime();

    boolean IsPlaying();

    boolean Load(String pathMusic);

    void Pause();

    void Play();

    void Release();

    void Resume();

    void Seek(float second);

    void SetVolume(float volume);

    void Stop();
}
