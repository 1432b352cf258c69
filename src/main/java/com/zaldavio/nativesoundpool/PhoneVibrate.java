/*
 * Makes short vibrations through the system Vibrator. On API 26 and later each overload builds a
 * one-shot VibrationEffect. Older versions call the plain duration vibrate, which has no
 * amplitude.
 */
package com.zaldavio.nativesoundpool;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class PhoneVibrate {
    public static void vibrator(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This gives 20 ms at amplitude 1, the weakest non-zero level.
            VibrationEffect vibrationEffect = VibrationEffect.createOneShot(20, 1);
            vibrator.vibrate(vibrationEffect);
            return;
        }
        vibrator.vibrate(20L);
    }

    public static void vibrator(Context context, int milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The duration is the same as in the first overload, but the caller sets it.
            VibrationEffect vibrationEffect = VibrationEffect.createOneShot(milliseconds, 1);
            vibrator.vibrate(vibrationEffect);
            return;
        }
        vibrator.vibrate(milliseconds);
    }

    public static void vibrator(Context context, int milliseconds, int amplitude) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // One-shot amplitudes run from 1 to 255, and anything else falls back to 1; for
            // example, 300 or 0 both give 1.
            if (amplitude > 0 && amplitude < 256) {
                VibrationEffect vibrationEffect = VibrationEffect.createOneShot(milliseconds, amplitude);
                vibrator.vibrate(vibrationEffect);
                return;
            }
            VibrationEffect vibrationEffect = VibrationEffect.createOneShot(milliseconds, 1);
            vibrator.vibrate(vibrationEffect);
            return;
        }
        vibrator.vibrate(milliseconds);
    }
}
