/*
 * Runs a control-center panel that combines a master volume slider with mute, a quick-settings
 * section and a small music player. onCreateView must run first to look up the views and helpers,
 * onResume then starts the music updates, and onPause or onDestroy stop them. Dragging the volume
 * slider stores a 0–100 value, and releasing it sends that value to MasterVolumeHelper as a 0–1
 * fraction; volume changes reported by the helper flow back through setProgress. Music buttons
 * call the shared player, and the player's events redraw the play icon, song text, position and
 * album art.
 */
package com.valsaren.android.regular.control_center;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.rentanex.android.navmiiviews.controllers.StatusBarUtils;
import com.rentanex.android.navmiiviews.controllers.utils.ViewUtils;
import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.R;
import com.valsaren.android.base.common.system_helpers.MasterVolumeHelper;
import com.valsaren.android.regular.common.NavigationPage;
import com.valsaren.android.regular.control_center.media.elements.Song;
import com.valsaren.android.regular.control_center.media.misc.AudioUtils;
import com.valsaren.android.regular.control_center.media.new_impl.AudioInfo;
import com.valsaren.android.regular.control_center.media.new_impl.IMusicPlayer;
import com.valsaren.android.regular.control_center.media.new_impl.IPlaylistManager;
import com.valsaren.android.regular.control_center.media.new_impl.MusicPlayer;
import com.valsaren.android.regular.control_center.media.new_impl.PlaylistManager;
import com.valsaren.android.regular.control_center.quick_settings.QuickSettingsController;
import com.valsaren.android.regular.control_center.quick_settings.QuickSettingsData;
import com.valsaren.android.regular.control_center.quick_settings.QuickSettingsView;
import com.squareup.picasso.Picasso;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ControlCenterView extends BaseView implements
		SeekBar.OnSeekBarChangeListener,
		View.OnClickListener,
		View.OnTouchListener,
		QuickSettingsController.OnUpdateControlCenterListener,
		MasterVolumeHelper.OnMasterVolumeLevelChangedListener,
		NavigationPage {

	/**
	 * Image levels given to the mute button: 0 while muted, 1 while sound is on.
	 */
	private static final int MUTE_ON = 0;
	private static final int MUTE_OFF = 1;

	private ImageButton mMuteSound;
	private ImageButton mCloseCenter;
	private SeekBar mVolumeProgress;
	/**
	 * The last volume slider value after clamping and rounding, from 0 to 100; getProgress turns
	 * it into a 0–1 fraction.
	 */
	private int mCurrentMasterVolumeValue;
	private MasterVolumeHelper masterVolumeHelper;

	private QuickSettingsView mQuickSettingsView;
	private QuickSettingsData mQuickSettingsData;
	private QuickSettingsController mQuickSettingsController;

	/**
	 * Step the volume value is rounded to in onProgressChanged; 1 turns rounding off.
	 */
	private int mInterval = 1;

	// media player
	private SeekBar mMusicProgress;
	private ImageView musicNext;
	private ImageView musicPlay;
	private ImageView musicPrevious;
	private ImageView albumImage;

	/**
	 * Default placeholder for the no-argument updateAlbumArt; it is the same drawable that
	 * initMediaPlayer passes explicitly.
	 */
	@DrawableRes
	private int defaultAlbumArt = R.drawable.cover_placeholder;

	private TextView musicName;
	private TextView albumName;
	private TextView currentTime;
	private TextView maxTime;

	private TextView repeat;
	private TextView shuffle;
	private TextView playlist;

	private ViewGroup parentPlay;
	private ViewGroup parentPrevious;
	private ViewGroup parentNext;
	private ViewGroup parentShuffle;
	private ViewGroup parentRepeat;
	private ViewGroup parentPlaylist;
	private ViewGroup musicTextLayout;

	private OnOpenPlaylistListener listener;

	private IPlaylistManager playlistManager;
	private IMusicPlayer mediaPlayerService;

	private Subscription subscription;

	public ControlCenterView(Context context) {
		super(context);
	}

	public ControlCenterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ControlCenterView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onCreateView(View rootView) {
		StatusBarUtils.setStatusBarPadding(rootView.findViewById(R.id.status_bar_view));

		masterVolumeHelper = new MasterVolumeHelper(getContext(), getHandler());

		mQuickSettingsController = new QuickSettingsController(this.getContext().getApplicationContext());

		playlistManager = PlaylistManager.getInstance(this.getContext().getApplicationContext());
		mediaPlayerService = MusicPlayer.getInstance(this.getContext().getApplicationContext());

		mQuickSettingsView = rootView.findViewById(R.id.quick_settings_view);
		mQuickSettingsView.setOnUpdateControlCenterListener(this);

		mQuickSettingsData = QuickSettingsData.getInstance();

		rootView.findViewById(R.id.min_volume).setOnClickListener(this);
		rootView.findViewById(R.id.max_volume).setOnClickListener(this);

		mMuteSound = rootView.findViewById(R.id.control_center_mute);

		rootView.findViewById(R.id.parent_mute).setOnClickListener(this);
		mMuteSound.setOnClickListener(this);

		mCloseCenter = rootView.findViewById(R.id.control_center_close);

		// Both close controls are routed to the quick-settings view, not to this class's onClick.
		rootView.findViewById(R.id.parent_close).setOnClickListener(mQuickSettingsView);
		mCloseCenter.setOnClickListener(mQuickSettingsView);

		mVolumeProgress = rootView.findViewById(R.id.seekBar);
		mVolumeProgress.setOnSeekBarChangeListener(this);
		mVolumeProgress.setOnTouchListener(this);
		// A range of 0–100 lets a slider value map directly to a percentage in setProgress and
		// getProgress.
		mVolumeProgress.setMax(100);

		// This helper, with a Handler on the current thread, is the one that gets the level-change
		// listener and is registered for Settings.System changes, descendants included. onDestroy
		// unregisters this same field, so it must not be replaced again after this point.
		masterVolumeHelper = new MasterVolumeHelper(getContext(), new Handler());
		masterVolumeHelper.setOnMasterVolumeLevelChangedListener(this);
		getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true,
				masterVolumeHelper);

		initMediaPlayer(rootView);
	}

	/**
	 * Turns off seeking while the playlist has no selected song, so the bar cannot send positions
	 * for nothing.
	 */
	public void updateMusicProgress() {
		if (playlistManager.getSelectedSong() == null) {
			mMusicProgress.setEnabled(false);
		} else {
			mMusicProgress.setEnabled(true);
		}
	}

	/*
	 * Music Player implementation
	 */

	private void initMediaPlayer(View rootView) {
		// The music bar shares this class's seek-bar and touch listeners with the volume bar;
		// onProgressChanged tells them apart by view id.
		mMusicProgress = rootView.findViewById(R.id.seekBar_music);
		mMusicProgress.setOnSeekBarChangeListener(this);
		mMusicProgress.setOnTouchListener(this);

		musicPlay = rootView.findViewById(R.id.music_play_arrow);
		musicNext = rootView.findViewById(R.id.next);
		musicPrevious = rootView.findViewById(R.id.previous);

		repeat = rootView.findViewById(R.id.music_repeat);
		repeat.setOnClickListener(this);

		shuffle = rootView.findViewById(R.id.music_shuffle);
		shuffle.setOnClickListener(this);

		playlist = rootView.findViewById(R.id.music_playlist);
		playlist.setOnClickListener(this);

		parentPlay = rootView.findViewById(R.id.parent_play);
		parentPrevious = rootView.findViewById(R.id.parent_previous);
		parentNext = rootView.findViewById(R.id.parent_next);
		parentShuffle = rootView.findViewById(R.id.parent_shuffle);
		parentRepeat = rootView.findViewById(R.id.parent_repeat);
		parentPlaylist = rootView.findViewById(R.id.parent_playlist);

		parentPlay.setOnClickListener(this);
		parentPrevious.setOnClickListener(this);
		parentNext.setOnClickListener(this);
		parentShuffle.setOnClickListener(this);
		parentRepeat.setOnClickListener(this);
		parentPlaylist.setOnClickListener(this);

		albumImage = rootView.findViewById(R.id.music_album_image);
		musicName = rootView.findViewById(R.id.music_name);
		albumName = rootView.findViewById(R.id.album_name);
		currentTime = rootView.findViewById(R.id.current_music_time);
		maxTime = rootView.findViewById(R.id.max_music_time);

		// Brings the controls in line with the player's current state before any playback event
		// comes in.
		updateShuffleTextColor();
		updateRepeatTextColor();
		updateMusicProgress();
		updateAlbumArt(R.drawable.cover_placeholder);

		Song currentSong = playlistManager.getSelectedSong();
		updateSongInfo(currentSong);
		playPause(mediaPlayerService.isAudioPlaying());
	}

	private void setImageMute() {
		// A muted state selects MUTE_ON (0); otherwise MUTE_OFF (1).
		mMuteSound.setImageLevel(!mQuickSettingsData.isIsMuted() ? MUTE_OFF : MUTE_ON);
	}

	private void muteChangingLevel() {
		mQuickSettingsData.setIsMuted(!mQuickSettingsData.isIsMuted());
		setImageMute();
	}

	/**
	 * A null song only clears the title and artist text; the bar's range and both time labels keep
	 * their earlier values.
	 */
	private void updateSongInfo(Song currentSong) {
		if (currentSong == null) {
			ViewUtils.setViewText(musicName, "");
			ViewUtils.setViewText(albumName, "");
		} else {
			// The bar's maximum is the song duration cast to int, in the same units the player
			// reports positions in; the position and elapsed label are reset to the start.
			mMusicProgress.setMax((int) currentSong.duration);
			mMusicProgress.setProgress(0);

			String maxTimeText = AudioUtils.convertTime((int) currentSong.duration);
			ViewUtils.setViewText(musicName, currentSong.title);
			// The second text line shows the artist, even though the field is named albumName.
			ViewUtils.setViewText(albumName, currentSong.artist);
			ViewUtils.setViewText(currentTime, "00:00");
			ViewUtils.setViewText(maxTime, maxTimeText);
		}
	}

	/**
	 * A position of 0 leaves the elapsed label as it is, so the "00:00" set by updateSongInfo
	 * stays.
	 */
	private void checkCurrentTime(int maxDuration, int lastDuration) {
		mMusicProgress.setMax(maxDuration);
		mMusicProgress.setProgress(lastDuration);
		if (lastDuration != 0) {
			String lastDurationText = AudioUtils.convertTime(lastDuration);
			ViewUtils.setViewText(currentTime, lastDurationText);
		}
	}

	private void updateAlbumArt(@DrawableRes int placeHolder) {
		Picasso.with(getContext()).load(playlistManager.getAlbumArtFile(this.getContext().getApplicationContext()))
				.placeholder(placeHolder).into(albumImage);
	}

	private void updateAlbumArt() {
		Picasso.with(getContext()).load(playlistManager.getAlbumArtFile(this.getContext().getApplicationContext()))
				.placeholder(defaultAlbumArt).into(albumImage);
	}

	private void updateShuffleTextColor() {
		shuffle.setAlpha(mediaPlayerService.isShuffled() ? 1.0f : 0.5f);
	}

	private void updateRepeatTextColor() {
		repeat.setAlpha(mediaPlayerService.isRepeated() ? 1.0f : 0.5f);
	}

	/**
	 * The stop drawable is shown while audio plays and the play drawable otherwise, so the icon
	 * shows what a tap will do.
	 */
	public void playPause(boolean isPlaying) {
		if (isPlaying) {
			musicPlay.setImageDrawable(ContextCompat.
					getDrawable(getContext(), R.drawable.control_center_player_stop));
		} else {
			musicPlay.setImageDrawable(ContextCompat.
					getDrawable(getContext(), R.drawable.control_center_player_play));
		}
	}

	/**
	 * Handles value changes of the volume and music seek bars.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
		switch (seekBar.getId()) {
			case R.id.seekBar_music: {
				if (fromUser) {
					// Only user drags are sent to the player; progress set in code
					// (updateSongInfo, checkCurrentTime) has fromUser false and is not sent back.
					mediaPlayerService.setAudioFileDuration(value);
					if (playlistManager.getSelectedSong() != null) {
						checkCurrentTime((int) playlistManager.getSelectedSong().duration, value);
					}
				}
				break;
			}
			case R.id.seekBar: {
				// Clamps the value to 0–100, then snaps it to the nearest multiple of mInterval.
				// For example, with mInterval 5 a value of 37 gives 37/5 = 7.4, which rounds to 7,
				// so the value becomes 35. Only the stored field changes; the bar itself is not
				// moved.
				if (value > 100) {
					value = 100;
				} else if (value < 0) {
					value = 0;
				} else if (mInterval != 1 && value % mInterval != 0) {
					int round = Math.round((float) value / mInterval);
					value = mInterval * round;
				}
				mCurrentMasterVolumeValue = value;

				// Quick-settings data records only user drags; the system volume itself is set
				// later, in onStopTrackingTouch.
				if (fromUser) {
					mQuickSettingsData.setCurrentMasterVolumeValue(value);
				}
				break;
			}
		}
	}

	/**
	 * Expects a 0–1 fraction and truncates it, so 0.37 gives 37 and 0.999 gives 99. Moving the bar
	 * also calls onProgressChanged with fromUser false.
	 */
	public void setProgress(float progress) {
		mCurrentMasterVolumeValue = (int) (progress * 100);
		mVolumeProgress.setProgress(mCurrentMasterVolumeValue);
	}

	public float getProgress() {
		// Divides by the bar maximum of 100, so a stored value of 40 returns 0.4.
		return (float) mCurrentMasterVolumeValue / mVolumeProgress.getMax();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The volume is applied once, when the finger lifts, using the value onProgressChanged
		// stored last. This also runs for the music bar, whose touches likewise end here.
		masterVolumeHelper.setMasterVolumeLevel(getProgress());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.parent_mute: {
				muteChangingLevel();
				break;
			}
			case R.id.control_center_mute: {
				muteChangingLevel();
				break;
			}
			case R.id.min_volume: {
				// setProgress(0) goes through onProgressChanged, which also sets
				// mCurrentMasterVolumeValue to 0.
				mVolumeProgress.setProgress(0);
				masterVolumeHelper.setMasterVolumeLevel(0.0f);
				break;
			}
			case R.id.max_volume: {
				mVolumeProgress.setProgress(100);
				// Max divided by itself is always 1.0f, which is full volume.
				float progress = (float) mVolumeProgress.getMax() / mVolumeProgress.getMax();
				masterVolumeHelper.setMasterVolumeLevel(progress);
				break;
			}
			case R.id.parent_play:
				// The icon is redrawn by asking the player again after the call, not by flipping
				// the old state.
				if (mediaPlayerService.isAudioPlaying()) {
					mediaPlayerService.pause();
				} else {
					mediaPlayerService.play();
				}
				playPause(mediaPlayerService.isAudioPlaying());
				break;
			case R.id.parent_repeat:
				mediaPlayerService.setRepeat(!mediaPlayerService.isRepeated());
				updateRepeatTextColor();
				break;
			case R.id.parent_shuffle:
				mediaPlayerService.setShuffled(!mediaPlayerService.isShuffled());
				updateShuffleTextColor();
				break;
			case R.id.parent_previous:
				mediaPlayerService.previousSong();
				playPause(mediaPlayerService.isAudioPlaying());
				break;
			case R.id.parent_next:
				mediaPlayerService.nextSong();
				playPause(mediaPlayerService.isAudioPlaying());
				break;
			// The text labels do the same as their parent containers, so tapping either toggles
			// the setting.
			case R.id.music_shuffle:
				mediaPlayerService.setShuffled(!mediaPlayerService.isShuffled());
				updateShuffleTextColor();
				break;
			case R.id.music_repeat:
				mediaPlayerService.setRepeat(!mediaPlayerService.isRepeated());
				updateRepeatTextColor();
				break;
			case R.id.parent_playlist:
			case R.id.music_playlist:
				notifyOpenPlaylist();
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// On ACTION_DOWN, the parent is told not to intercept, so a scrolling container cannot
		// take over a slider drag; it may intercept again after ACTION_UP. The event is then
		// passed to the view's own onTouchEvent, and true is returned so that nothing else handles
		// it.
		int action = motionEvent.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				view.getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_UP:
				view.getParent().requestDisallowInterceptTouchEvent(false);
				break;
			default:
				break;
		}
		view.onTouchEvent(motionEvent);
		return true;
	}

	@Override
	public void onUpdateControlCenter() {
		setImageMute();
	}

	public void setOnOpenPlaylistListener(OnOpenPlaylistListener listener) {
		this.listener = listener;
	}

	/**
	 * Does nothing until a listener has been set.
	 */
	public void notifyOpenPlaylist() {
		if (listener != null) {
			listener.onOpenPlaylist();
		}
	}

	public void onResume() {
		// Syncs the slider with the current system volume before it is shown.
		setProgress(masterVolumeHelper.getMasterVolumeLevel());

		if (mQuickSettingsView != null) {
			mQuickSettingsView.onResume();
		}

		// Position events are handled on the main thread, and events whose positions still equal
		// AudioInfo.DEFAULT are dropped. The callback below repeats the same filter and updates,
		// so the UI refreshes whichever path the player uses. Both must be released in onPause.
		subscription = getMusicPlayer().updateCurrentAudioFileEvent()
				.observeOn(AndroidSchedulers.mainThread())
				.filter(info -> info.lastDuration != AudioInfo.DEFAULT && info.fullDuration != AudioInfo.DEFAULT)
				.subscribe(updateCurrentAudioInfoSubscriber());
		getMusicPlayer().setCallback(info -> {
			if (info.lastDuration != AudioInfo.DEFAULT && info.fullDuration != AudioInfo.DEFAULT) {
				playPause(info.isPlaying);
				updateSongInfo(playlistManager.getSelectedSong());
				checkCurrentTime(info.fullDuration, info.lastDuration);
				updateAlbumArt();
			}
		});

		mQuickSettingsController.loadPreferencesValues();
		setImageMute();
	}

	public void onPause() {
		// subscription is only assigned in onResume, so onPause and onDestroy must come after at
		// least one onResume.
		getMusicPlayer().setCallback(null);
		subscription.unsubscribe();
	}

	public void onDestroy() {
		mQuickSettingsView.onDestroy();
		getContext().getContentResolver().unregisterContentObserver(masterVolumeHelper);
		mQuickSettingsController.release();

		getMusicPlayer().setCallback(null);
		subscription.unsubscribe();
	}

	/**
	 * Gets the player through the same getInstance call and application context used for
	 * mediaPlayerService.
	 */
	public MusicPlayer getMusicPlayer() {
		return MusicPlayer.getInstance(this.getContext().getApplicationContext());
	}

	@Override
	public void onOpen() {
		mQuickSettingsView.onOpen();
		// Refreshes the quick-settings master volume before the slider reads the system level.
		mQuickSettingsController.updateMasterVolume();
		setProgress(masterVolumeHelper.getMasterVolumeLevel());
	}

	@Override
	public void onClose() {
		// Pending quick-settings values are applied before the quick-settings view closes.
		mQuickSettingsController.applyAllPreferences();
		mQuickSettingsView.onClose();
	}

	@Override
	public void onMasterVolumeLevelChanged(float level) {
		// Skips updates until onCreateView has set both the slider and the helper.
		if (mVolumeProgress != null && masterVolumeHelper != null) {
			setProgress(level);
		}
	}

	public interface OnOpenPlaylistListener {
		void onOpenPlaylist();
	}

	/**
	 * Subscriber used by onResume: onNext does the same UI work as the player callback, and
	 * onError only logs. Under Rx rules, no further events arrive after an error until the next
	 * onResume subscribes again.
	 */
	private Subscriber<AudioInfo> updateCurrentAudioInfoSubscriber() {
		return new Subscriber<AudioInfo>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				Log.e("MusicPlayer", "Error in updating current Audio info", e);
			}

			@Override
			public void onNext(AudioInfo audioInfo) {
				playPause(audioInfo.isPlaying);
				updateSongInfo(playlistManager.getSelectedSong());
				checkCurrentTime(audioInfo.fullDuration, audioInfo.lastDuration);
				updateAlbumArt();
			}
		};
	}

	@Override
	public int getLayoutId() {
		// Layout resource for this view; onCreateView looks up its ids.
		return R.layout.view_control_center;
	}
}
