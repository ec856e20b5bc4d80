/*
 * Wraps a MediaRecorder for one clip at a time. prepare releases any earlier recorder, starts a
 * new one writing to a UUID-named AMR-NB file in the folder and sets prepared. getVoiceLevel
 * samples the amplitude only while prepared, release stops and frees the recorder, and cancel also
 * deletes the file. The file path survives release, so the caller can fetch it afterwards.
 */
package com.synerex.kids.certificate.view.audio;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * Records one voice clip at a time into a new AMR file of its folder. The listener is told once
 * the microphone is recording, so that the caller can start showing the voice level.
 */
public class AudioSession {

    public interface VolumeListener {
        void onVolumeChanged();
    }

    private static AudioSession instance;

    private final String dir;
    private MediaRecorder mediaRecorder;
    private String currentFilePath;
    private boolean prepared;
    private VolumeListener volumeListener;

    private AudioSession(String dir) {
        this.dir = dir;
    }

    /**
     * The one session of the app; its folder is the one given on the first call.
     */
    public static synchronized AudioSession getInstance(String dir) {
        if (instance == null) {
            instance = new AudioSession(dir);
        }
        return instance;
    }

    public void setVolumeListener(VolumeListener listener) {
        this.volumeListener = listener;
    }

    /**
     * Starts recording into a new file. A failure to start leaves the session released and the
     * listener untold.
     */
    public void prepare() {
        // An earlier recording is stopped and freed first, so at most one recorder is held.
        release();
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // A random name keeps each clip from overwriting an earlier one.
        File file = new File(folder, UUID.randomUUID().toString() + ".amr");
        currentFilePath = file.getAbsolutePath();
        mediaRecorder = new MediaRecorder();
        try {
            // MediaRecorder requires this order: source, format, encoder, file, then prepare and
            // start.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(currentFilePath);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // currentFilePath keeps the new path even though no recording started.
            release();
            return;
        }
        prepared = true;
        if (volumeListener != null) {
            volumeListener.onVolumeChanged();
        }
    }

    /**
     * The current loudness on a scale of 1 to maxLevel.
     */
    public int getVoiceLevel(int maxLevel) {
        if (prepared) {
            try {
                // getMaxAmplitude runs from 0 to 32767.
                return maxLevel * mediaRecorder.getMaxAmplitude() / 32768 + 1;
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        // Also returned while not recording or when the sample fails.
        return 1;
    }

    /** Stops recording and keeps the file. */
    public void release() {
        if (mediaRecorder != null) {
            try {
                // stop is called only after a successful start; a stop that throws still leads to
                // the release below.
                if (prepared) {
                    mediaRecorder.stop();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
        prepared = false;
    }

    /** Stops recording and deletes the file. */
    public void cancel() {
        release();
        if (currentFilePath != null) {
            new File(currentFilePath).delete();
            // Cleared so that a later getCurrentFilePath returns null rather than the deleted
            // file.
            currentFilePath = null;
        }
    }

    public String getCurrentFilePath() {
        return currentFilePath;
    }
}
