/*
 * Wraps one MediaRecorder behind three fields guarded by the object's lock. recorder is non-null
 * only while a recorder exists, recording is true only after start succeeded, and released becomes
 * true once release has run, after which the object never records again. prepareRecord builds and
 * starts the recorder, getMaxAmplitude reads it only while recording, and release stops and frees
 * it.
 */
package com.synerex.kids.certificate.util;

import android.media.MediaRecorder;

import java.io.File;

/**
 * Records one voice clip from the microphone into an AMR file. prepareRecord may run on a worker
 * thread while the screen polls getMaxAmplitude and finally calls release from the UI thread;
 * a release that comes first makes the later prepareRecord do nothing.
 */
public class AudioRecorder {

    private final String path;
    private MediaRecorder recorder;
    private boolean recording;
    private boolean released;

    /** @param path the AMR file to write; its folders are created when recording starts */
    public AudioRecorder(String path) {
        this.path = path;
    }

    /** Starts recording into the file; on failure nothing is recorded and the file is removed. */
    public synchronized void prepareRecord() {
        // A second prepareRecord while a recorder exists is ignored, and so is any call after
        // release.
        if (released || recorder != null) {
            return;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null) {
            FileUtil.createDirectory(dir.getAbsolutePath());
        }
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order before prepare and start: source, format, encoder,
            // file. Otherwise it throws IllegalStateException, which the catch below handles.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            recording = true;
        } catch (Exception e) {
            AppLogger.error("AudioRecorder", "record " + path + ": " + e);
            recorder.release();
            recorder = null;
            // Removes the partly made file so no empty clip is left. recording stays false, so
            // getMaxAmplitude keeps returning 0.
            file.delete();
        }
    }

    /** The loudest level since the last call (0 to 32767), or 0 when not recording. */
    public synchronized int getMaxAmplitude() {
        if (!recording) {
            return 0;
        }
        try {
            // A recorder in a bad state throws here, and that is read as silence.
            return recorder.getMaxAmplitude();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    /** Stops recording, keeping what was recorded, and frees the microphone. */
    public synchronized void release() {
        // Set first, even when there is no recorder, so a prepareRecord still waiting for the lock
        // does nothing afterwards.
        released = true;
        if (recorder == null) {
            return;
        }
        if (recording) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stop right after start records nothing; the file holds no clip then.
                AppLogger.error("AudioRecorder", "stop " + path + ": " + e);
            }
        }
        recorder.release();
        recorder = null;
        recording = false;
    }
}
