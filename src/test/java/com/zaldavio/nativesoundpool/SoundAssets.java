package com.zaldavio.nativesoundpool;

import android.content.Context;
import android.os.Vibrator;
import android.os.vibrator.StepSegment;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/** What the tests and the example need of the app and the phone. */
class SoundAssets {
    /** A folder's files become the app's SoundAndroid assets: a zip of stored (not deflated) entries. */
    static void install(Context context, File folder) throws IOException {
        File zip = File.createTempFile("sounds", ".zip");
        zip.deleteOnExit();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (File file : folder.listFiles(File::isFile)) {
                byte[] bytes = Files.readAllBytes(file.toPath());
                ZipEntry entry = new ZipEntry("assets/" + JavaSoundPool.NAME_MUSIC_ASSETS + "/" + file.getName());
                CRC32 crc = new CRC32();
                crc.update(bytes);
                entry.setMethod(ZipEntry.STORED);
                entry.setSize(bytes.length);
                entry.setCrc(crc.getValue());
                out.putNextEntry(entry);
                out.write(bytes);
            }
        }
        context.getAssets().addAssetPath(zip.getPath());
    }

    /** Waits, 5 s at most, until the background load has logged count loaded samples. */
    static void awaitLoaded(int count) throws InterruptedException {
        for (int i = 0; i < 500 && ShadowLog.getLogsForTag("UnityAndroidPlugin").stream()
                .filter(log -> log.msg.startsWith("soundId=")).count() < count; i++) {
            Thread.sleep(10);
        }
    }

    /** Writes a silent WAV of the given length: 8000 Hz, mono, 16-bit. */
    static File wav(File folder, String name, double seconds) throws IOException {
        int frames = (int) (seconds * 8000);
        File file = new File(folder, name);
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[frames * 2]),
                new AudioFormat(8000, 16, 1, true, false), frames), AudioFileFormat.Type.WAVE, file);
        return file;
    }

    /** The length and amplitude (1..255) of the phone's last one-shot vibration. */
    static long[] lastVibration(Context context) {
        ShadowVibrator vibrator = Shadow.extract(context.getSystemService(Vibrator.class));
        List<?> segments = ReflectionHelpers.getStaticField(ShadowVibrator.class, "vibrationEffectSegments");
        float amplitude = ((StepSegment) segments.get(segments.size() - 1)).getAmplitude();
        return new long[] {vibrator.getMilliseconds(), Math.round(amplitude * 255)};
    }
}
