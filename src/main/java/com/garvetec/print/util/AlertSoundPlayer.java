/*
 * Plays a bundled alert sound a set number of times at full music-stream volume, then puts the
 * earlier volume back. Callers must run start() once before play or stop, because it starts the
 * background thread and creates the handler, the sound pool and the loaded sound. play and stop
 * only post messages, so every sound, repeat and volume change happens on that thread. Each alert
 * message plays the sound several times in one go and reschedules itself until the requested count
 * is reached, then falls through to the volume restore. release clears pending messages, quits the
 * thread on API 18 and later, and frees the sound pool.
 */
package com.garvetec.print.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.garvetec.print.PrintLog;
import com.garvetec.print.R;

public class AlertSoundPlayer {

    /**
     * Message codes for play(); each sets how many times the sound repeats per round (1, 3, 5 or
     * 2) and the delay before the next round.
     */
    public static final int MSG_ALERT_1 = 98;
    public static final int MSG_ALERT_3 = 99;
    public static final int MSG_ALERT_5 = 100;
    public static final int MSG_ALERT_2 = 101;

    private static final int MSG_STOP = 111;

    private Context context;
    private SoundPool soundPool;
    private int soundId;
    private int streamId;
    private HandlerThread handlerThread;
    private Handler handler;
    private AudioManager audioManager;

    /**
     * Music-stream volume read before the first alert raised it; restored when playback ends or is
     * stopped.
     */
    private int savedVolume = 0;
    /**
     * Written on the sound thread and read by play() on the caller's thread.
     */
    private volatile boolean volumeRaised = false;
    /**
     * Rounds played so far and rounds wanted for the current alert; both are reset by play().
     */
    private int playedCount = 0;
    private int targetCount = 0;

    public AlertSoundPlayer(Context context) {
        this.context = context;
        if (handlerThread == null || !handlerThread.isAlive()) {
            handlerThread = new HandlerThread("sound");
        }
    }

    public void start() {
        // A thread can be started only once, so a second call to start() throws.
        handlerThread.start();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= 21) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(1);

            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);

            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();
        } else {
            // Pre-21 constructor with one stream on the music stream, the same as the builder
            // path.
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }

        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            }
        });
        // Loading is asynchronous; soundId is returned at once and used by later play calls.
        soundId = soundPool.load(context, R.raw.alert, 1);

        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(final Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case MSG_STOP:
                        // Stops only the stream from the latest playSound call, then falls through
                        // to the volume restore.
                        soundPool.stop(streamId);

                        break;

                    case MSG_ALERT_1:
                        // Example: play(MSG_ALERT_1, 2) plays once at 0 s and once at 5 s, and the
                        // message at 10 s finds 2 of 2 played and breaks to the restore below. A
                        // count of 0 restores at once.
                        if (playedCount < targetCount) {
                            playSound(1);
                            handler.sendEmptyMessageDelayed(MSG_ALERT_1, 5000);
                            return;
                        }
                        break;

                    case MSG_ALERT_3: {
                        if (playedCount < targetCount) {

                            playSound(3);
                            handler.sendEmptyMessageDelayed(MSG_ALERT_3, 7000);
                            return;
                        }
                    }
                    break;
                    case MSG_ALERT_5: {

                        if (playedCount < targetCount) {
                            playSound(5);
                            handler.sendEmptyMessageDelayed(MSG_ALERT_5, 7000);
                            return;
                        }
                    }
                    break;
                    case MSG_ALERT_2: {

                        if (playedCount < targetCount) {
                            playSound(2);
                            handler.sendEmptyMessageDelayed(MSG_ALERT_2, 5000);
                            return;
                        }
                    }
                    break;
                }


                //no longer playing
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_PLAY_SOUND);
                // Cleared only after the restore, so a play() that arrives while an alert is
                // running does not save the raised volume as the user's.
                volumeRaised = false;
            }
        };
    }

    /**
     * Raises the music stream to its maximum and plays the sound loop times; SoundPool's loop
     * argument counts extra repeats, so loop = 3 passes 2. Each call counts as one round.
     */
    public void playSound(int loop) {
        volumeRaised = true;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_PLAY_SOUND);

        streamId = soundPool.play(soundId, 1.0f, 1.0f, 1, loop - 1, 1.0f);

        playedCount++;
    }

    public void play(int messageId, int loop) {

        PrintLog.debug("play; alert sound player type=" + messageId + ", count=" + loop);

        // Dropping every pending round lets a new alert replace the running one instead of
        // interleaving with it.
        handler.removeMessages(MSG_ALERT_3);
        handler.removeMessages(MSG_ALERT_5);
        handler.removeMessages(MSG_ALERT_2);
        handler.removeMessages(MSG_ALERT_1);

        playedCount = 0;
        targetCount = loop;
        // while an earlier alert has the volume raised, the user's volume is already saved
        if (!volumeRaised) {
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        // The first round runs on the sound thread, and counting and rescheduling continue there.
        handler.obtainMessage(messageId).sendToTarget();
    }

    public void stop() {
        handler.removeMessages(MSG_ALERT_3);
        handler.removeMessages(MSG_ALERT_5);
        handler.removeMessages(MSG_ALERT_2);
        handler.removeMessages(MSG_ALERT_1);

        // Removing any earlier queued stop leaves a single stop message.
        handler.removeMessages(MSG_STOP);
        handler.obtainMessage(MSG_STOP).sendToTarget();
    }

    public void release() {
        if (handler != null) {
            // A null token removes every pending message and callback.
            handler.removeCallbacksAndMessages(null);
        }
        if (Build.VERSION.SDK_INT >= 18) {
            // quitSafely lets messages that are already due run before the looper ends.
            handlerThread.quitSafely();
        }

        if (soundPool != null) {
            soundPool.unload(soundId);
            soundPool.release();
        }
    }
}
