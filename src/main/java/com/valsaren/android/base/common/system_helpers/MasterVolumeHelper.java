/*
 * Exposes the music stream volume as a fraction from 0.0f to 1.0f and reports changes to one
 * optional listener. The cached level is refreshed from AudioManager in the constructor and in
 * getMasterVolumeLevel(). onChange() recomputes it and notifies the listener only when the value
 * differs. setMasterVolumeLevel() converts a fraction back into a whole stream step, so the cached
 * level and the real volume can briefly disagree.
 */
package com.valsaren.android.base.common.system_helpers;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

public class MasterVolumeHelper extends ContentObserver {
    public interface OnMasterVolumeLevelChangedListener{
	/**
	 * Master volume level changed
	 * @param volumeLevel
	 *      new volume level (from 0.0f - 1.0f)
	 */
	public void onMasterVolumeLevelChanged(float volumeLevel);
    }
    
    Context mContext;
    float mMasterVolumeLevel;      //1.0f - max volume
    private OnMasterVolumeLevelChangedListener mListener;
    
    public MasterVolumeHelper(Context context, Handler handler) {
	super(handler);
	mContext = context;
	refreshMasterVolume();
    }
    
    /**
     * Register listener to get event when master volume level changes
     * @param listener
     */
    public void setOnMasterVolumeLevelChangedListener(OnMasterVolumeLevelChangedListener listener){
        // Holds only one listener; a new call replaces the previous one, and null stops
        // notifications.
        mListener = listener;            
    }
    
    /**
     * Notify listeners that volume level changed
     * @param newLevel
     *      new volume level(from 0.0f - 1.0f)
     */
    private void notifyOnMasterVolumeLevelChanged(float newLevel){
	if(mListener != null){
	    mListener.onMasterVolumeLevelChanged(newLevel);
	}
    }
    
    @Override
    public boolean deliverSelfNotifications() {
	return super.deliverSelfNotifications();
    }
    
    @Override
    public void onChange(boolean selfChange) {	
	super.onChange(selfChange);
	
	AudioManager audio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
	int currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
	int maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	// Same ratio as refreshMasterVolume(), e.g. volume 7 of max 15 gives about 0.4667.
	float result = (float)currentVolume / maxVolume;
	// Exact float comparison: the listener is skipped only when the ratio is unchanged.
	if(mMasterVolumeLevel == result){
	    return;
	}
	
	mMasterVolumeLevel = result;
	notifyOnMasterVolumeLevelChanged(mMasterVolumeLevel);
    }
    
    public void setMasterVolumeLevel(float level){
	// The requested fraction is cached as given, not the step actually applied, so a later
	// onChange() can still notify.
	mMasterVolumeLevel = level;
	
	AudioManager audio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
	int maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	// The product is truncated: with max 15, a level of 0.5 gives step 7 (7.5 rounded down), whose
	// ratio 0.4667 differs from the cached 0.5. Flags 0 request no volume UI.
	audio.setStreamVolume(AudioManager.STREAM_MUSIC, (int)(maxVolume * mMasterVolumeLevel), 0);
    }
    
    /**
     * Re-reads the system volume on each call, so the result reflects changes made outside this
     * class.
     */
    public float getMasterVolumeLevel(){
	refreshMasterVolume();
	return mMasterVolumeLevel;
    }
    
    private void refreshMasterVolume(){
	AudioManager audio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
	int currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
	int maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	mMasterVolumeLevel = (float)currentVolume / maxVolume;
    }
}
