/*
 * Plays raw PCM clips through AudioTrack and wraps each batch of overlapping clips in one setup
 * and one teardown of system audio. playAudio wraps a clip in a Runnable and hands it to doPlay,
 * which counts clips in flight under the object lock. The first clip to arrive fades music through
 * NavigationSystem, snapshots the speakerphone state, optionally turns the speakerphone on and
 * requests transient focus. The last clip to finish restores the snapshot, abandons focus and
 * unfades. destroy ends running playback loops through a volatile flag and drops the context and
 * navigation references once no clip is in flight.
 */
package mivono.android.navigationsystem;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

public class SoundPlayer {
    private Context context;
    private NavigationSystem navigationSystem;

    /**
     * Counts clips between setup and teardown and is guarded by the object lock; zero means no
     * focus is held and no snapshot is pending, so the next clip must run prepareAudioPlayback.
     */
    private int numSoundsInQueue = 0;
    private AudioState systemAudioState;
    /**
     * Volatile because playback loops read it on their own threads without the lock; setting it
     * makes each loop exit within one 50 ms poll.
     */
    private volatile boolean isDestroyed = false;
    /**
     * Only logs focus changes; the same instance goes to requestAudioFocus and abandonAudioFocus,
     * and the system matches the abandon to the request by this listener.
     */
    private final AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Logger.LogI("[SoundPlayer] onAudioFocusChange: " + focusChange);
        }
    };

    SoundPlayer(NavigationSystem navigationSystem) {
        this.navigationSystem = navigationSystem;
        context = NavigationSystem.getContext();
    }

    /**
     * Blocks the calling thread until the clip has played, been stopped or failed; data must be
     * PCM laid out as channelsCount and bitsPerSample describe.
     */
    public void playAudio(final byte data[], final float volume, final int channelsCount, final int samplingRate, final int bitsPerSample, final boolean fadeMusic, final boolean playOverPhoneSpeaker) {
        Logger.LogI(String.format("[SoundPlayer] playAudio, volume: %f, channelsCount: %d, samplingRate: %d, bitsPerSample: %d, fadeMusic: %b, playOverPhoneSpeaker: %b",
                volume, channelsCount, samplingRate, bitsPerSample, fadeMusic, playOverPhoneSpeaker));

        doPlay(new Runnable() {
            public void run() {
                // Uses the same choice as prepareAudioPlayback, so the track plays on the stream
                // that focus was requested for.
                int streamType = playOverPhoneSpeaker ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC;
                doPlayAudio(data, volume, channelsCount, samplingRate, bitsPerSample, streamType);
            }
        }, fadeMusic, playOverPhoneSpeaker);
    }

    public void destroy() {
        synchronized (this) {
            isDestroyed = true;
            // While clips are playing, the last one to finish restores state and then clears these.
            if (numSoundsInQueue == 0) {
                context = null;
                navigationSystem = null;
            }
        }
    }

    // Calls of this method should be thread-safe, and each call must be match with each other
    private void doPlay(final Runnable runnable, boolean fadeMusic, boolean playOverPhoneSpeaker) {
        synchronized (this) {
            // Only the first clip of a batch prepares, and the lock is held meanwhile, so a second
            // caller waits until setup is settled instead of starting its own.
            if (numSoundsInQueue == 0) {
                boolean successfullyPrepared = prepareAudioPlayback(fadeMusic, playOverPhoneSpeaker);
                // On failure the count is unchanged and the clip is dropped without playing, so no
                // matching teardown runs.
                if (!successfullyPrepared)
                    return;
            }

            numSoundsInQueue++;
        }

        // Runs outside the lock so other clips can start and finish while this one blocks for its
        // full length.
        runnable.run();

        synchronized (this) {
            numSoundsInQueue--;

            // Example: clips A and B overlap; A prepares (0→1), B joins (1→2), A ends (2→1)
            // without teardown, and B ending (1→0) restores state, abandons focus and unfades.
            if (numSoundsInQueue == 0) {
                finishAudioPlayback(fadeMusic);
                // If destroy ran during playback it left these set, so they are cleared here,
                // after teardown has used them.
                if (isDestroyed) {
                    context = null;
                    navigationSystem = null;
                }
            }
        }
    }

    private void doPlayAudio(final byte data[], float volume, int channelsCount, int samplingRate, int bitsPerSample, int streamType) {
        AudioTrack track = null;
        try {
            // MODE_STATIC with a buffer exactly data.length bytes long, so the whole clip is
            // written before play; any channel count other than 2 is treated as mono and any depth
            // other than 16 as 8-bit.
            track =
                    new AudioTrack(streamType, samplingRate,
                            channelsCount == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO,
                            bitsPerSample == 16 ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT,
                            data.length, AudioTrack.MODE_STATIC);

            track.write(data, 0, data.length);
            // setVolume exists from API 21; earlier releases get the same gain on both channels.
            if (Build.VERSION.SDK_INT >= 21) {
                track.setVolume(volume);
            } else {
                track.setStereoVolume(volume, volume);
            }
            track.play();

            // Frames = bytes / (channels × bytes per sample); e.g. 8000 bytes of 16-bit stereo
            // gives 8000 / (2 × 2) = 2000 frames to compare with the play head.
            int numFrames = data.length / (channelsCount * (bitsPerSample / 8));
            while (track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING && track.getPlaybackHeadPosition() < numFrames && !isDestroyed) {
                NavigationSystem.sleep(50);
            }

            track.stop();
            track.release();
        }
        catch(Exception e) {
            Logger.LogI("[SoundPlayer] doPlayAudio exception: " + e.toString());
            if (track != null) {
                track.release();
            }
        }
    }

    /**
     * Takes the snapshot before switching the speakerphone on, so restoring can undo that change;
     * returns false before fading when no AudioManager is available.
     */
    private boolean prepareAudioPlayback(boolean fadeMusic, boolean playOverPhoneSpeaker) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            Logger.LogE("[SoundPlayer] playAudio: failed to get AudioManager");
            return false;
        }

        fadeMusic(fadeMusic);

        saveSystemAudioState(audioManager);

        int streamType = playOverPhoneSpeaker ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC;

        if (playOverPhoneSpeaker) {
            audioManager.setSpeakerphoneOn(true);

            Logger.LogI(String.format("[SoundPlayer] Changed system audio state, mode: %d, isSpeakerphoneOn: %b, isBluetoothScoOn: %b",
                    audioManager.getMode(), audioManager.isSpeakerphoneOn(), audioManager.isBluetoothScoOn()));
        }

        // Asks for transient focus that lets other apps lower their volume rather than stop.
        int focusAcquired = audioManager.requestAudioFocus(audioFocusChangeListener,
                streamType, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);

        // Undoes the earlier steps in reverse, so a refused request leaves no snapshot,
        // speakerphone change or fade behind.
        if (focusAcquired != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Logger.LogE("[SoundPlayer] Failed to receive audio focus");
            restoreSystemAudioState(audioManager);
            unfadeMusic(fadeMusic);
            return false;
        }

        Logger.LogI("[SoundPlayer] prepareAudioPlayback finished successfully");
        return true;
    }

    /**
     * Runs under the lock for the last clip of a batch and reverses prepareAudioPlayback, unfading
     * with the finishing call's flag.
     */
    private void finishAudioPlayback(boolean fadeMusic) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }

        restoreSystemAudioState(audioManager);
        audioManager.abandonAudioFocus(audioFocusChangeListener);
        unfadeMusic(fadeMusic);

        Logger.LogI("[SoundPlayer] finishAudioPlayback finished successfully");
    }

    private void saveSystemAudioState(AudioManager audioManager) {
        // Keeps any existing snapshot, so the first captured state is the one restored.
        if (systemAudioState != null)
            return;

        systemAudioState = new AudioState();
        systemAudioState.mode = audioManager.getMode();
        systemAudioState.isSpeakerphoneOn = audioManager.isSpeakerphoneOn();
        systemAudioState.isBluetoothScoOn = audioManager.isBluetoothScoOn();
        Logger.LogI(String.format("[SoundPlayer] Saved system audio state, mode: %d, isSpeakerphoneOn: %b, isBluetoothScoOn: %b",
                systemAudioState.mode, systemAudioState.isSpeakerphoneOn, systemAudioState.isBluetoothScoOn));
    }

    private void restoreSystemAudioState(AudioManager audioManager) {
        if (systemAudioState == null)
            return;

        Logger.LogI("[SoundPlayer] Restoring system audio state");
        setAudioState(audioManager, systemAudioState);
        // Cleared so the next batch takes a fresh snapshot and a repeated restore does nothing.
        systemAudioState = null;
    }

    /**
     * Of the saved values, only the speakerphone flag is written back.
     */
    private void setAudioState(AudioManager audioManager, AudioState audioState) {
        audioManager.setSpeakerphoneOn(audioState.isSpeakerphoneOn);
    }

    private void changeMusicVolumeGraduallyTo(float targetVolume, int fadeTime) {
    }

    private boolean isMusicPlaying() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isMusicActive();
    }

    /**
     * Hands the fade decision to NavigationSystem; unfadeMusic is the matching call.
     */
    private void fadeMusic(boolean fadeMusic) {
        navigationSystem.OnStartAudioPlaying(fadeMusic);
    }

    private void unfadeMusic(boolean fadeMusic) {
        navigationSystem.OnFinishAudioPlaying(fadeMusic);
    }

    /**
     * Snapshot of audio routing filled by saveSystemAudioState; these defaults are overwritten at
     * once.
     */
    private class AudioState {
        int mode = AudioManager.MODE_INVALID;
        boolean isSpeakerphoneOn = false;
        boolean isBluetoothScoOn = false;
    }
};
