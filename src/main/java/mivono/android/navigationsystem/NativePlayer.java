/*
 * Plays music from the device's MediaStore through a single MediaPlayer and reports track,
 * progress and state changes to NavigationSystem. The playlist holds external tracks flagged as
 * music, sorted by artist, followed by the tracks kept in extraPlayList. Positions in it are list
 * indices, not MediaStore ids. Public controls first call initBeforePlaying so the playlist and
 * player exist, change playback, then call onStateChanged, which starts or stops a once-per-second
 * position report. With shuffle on, next and previous step through shuffleVector, a random
 * permutation of playlist indices. A finished track advances to the next one. onStop releases the
 * player and drops the playlist, so the next call rebuilds it.
 */
package mivono.android.navigationsystem;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class NativePlayer implements OnCompletionListener
{
	
    /**
     * Playlist entry built from one MediaStore row. Null text fields become empty strings and a
     * null album id becomes -1, so consumers need no null checks.
     */
    class SongInfo 
    {
        Long id;
        String title; 
        String artist;
        String album;
        Long albumId;
        int duration;
        
        SongInfo(Long id, String title, String artist, String album, Long albumId, int duration)
        {
            this.id = id;
            
            if(title == null)
            	this.title = "";
            else
            	this.title = title;
            
            if(artist == null)
            	this.artist = "";
            else
            	this.artist = artist;
            
            if(album == null)
            	this.album = "";
            else
            	this.album = album;
            
            if(albumId == null)
            	this.albumId = (long)-1;
            else
            	this.albumId = albumId;
            
            this.duration = duration;
        }
    }
	
    /**
     * Sends the new position as soon as a seek finishes instead of waiting for the next periodic
     * tick.
     */
    private OnSeekCompleteListener onSeekCompleteListener = new OnSeekCompleteListener(){
    	public void onSeekComplete(MediaPlayer mp)
    	{
    		updateCurrentPosition();
    	}
    };
    private Handler seekHandler = new Handler();
    
    /**
     * Reports the position, then reposts itself one second later; it keeps running until
     * removeCallbacks cancels it.
     */
    private Runnable seekRunnable = new Runnable()
    {
    	public void run()
    	{
    		updateCurrentPosition();
    		seekHandler.postDelayed(this, 1000);
    	}
    };
	
	private boolean shuffleEnabled = false;
	private boolean looping = false;
	
    /**
     * Null until buildPlayList runs, and again after onStop.
     */
    private ArrayList<SongInfo> playList = null;
    /**
     * Random permutation of playlist indices, present only while shuffle is on.
     */
    private ArrayList<Integer> shuffleVector = null;
    /**
     * Tracks opened by URI that the music query did not return. They are kept across onStop and
     * appended to each rebuilt playlist that finds music.
     */
    private ArrayList<SongInfo> extraPlayList = null;
    
    /**
     * Maps a MediaStore album id to its album art path and is refilled on each playlist rebuild.
     */
    private Map<Long, String> albumArtMap = null;
    private MediaPlayer mediaPlayer = null;
    /**
     * Playlist index of the current track, or -1 when none has been chosen.
     */
    private int currentTrackId = -1;
    /**
     * Set by stop(). A stopped MediaPlayer must be prepared again, so play() then reloads the
     * track instead of calling start.
     */
    private boolean stopped = false;
    /**
     * Kept here so a new or reset player gets the last volume.
     */
    private float currentVolume = 1.0f;
    
    private NavigationSystem navigationSystem;
    
	NativePlayer(NavigationSystem navigationSystem)
	{
		this.navigationSystem = navigationSystem;
	}
    
    public void setShuffle(boolean enabled)
    {
    	// Reshuffles only on an actual change, so passing the same value again keeps the current
    	// order.
    	if(enabled != shuffleEnabled)
    	{
    		shuffleEnabled = enabled;
    		buildShufflePlayList();
    	}
    }
    
    public void onStop()
    {
        currentTrackId = -1;
        // Cancels the periodic position report before the player it reads is released.
        seekHandler.removeCallbacks(seekRunnable);
        
        if(mediaPlayer != null)
        {
        	mediaPlayer.release();
        	mediaPlayer = null;
        }
        
        playList = null;
        shuffleVector = null;
    }
	
	public void openAudio(Uri audioUri)
	{
		Logger.LogI("NativePlayer: open audio '" + audioUri + "'");
		
        buildPlayList();
        
        // A URI that yields no id gives -1, and the call then does nothing.
        long trackId = getIdFromUri(audioUri);
        
        if(trackId != -1)
        {
            int playListId = findAudioInPlayList(trackId);
            
            if(playListId == -1)
    		{
    			Logger.LogI("NativePlayer: open audio, track not found in playlist, adding...");	
    			
    			// A track missing from the playlist is looked up by id in MediaStore, kept in
    			// extraPlayList and appended to the current playlist. The shuffle order is then
    			// rebuilt so it covers the new index.
    			if(addToExtraPlaylist(trackId))
    			{
    				Logger.LogI("NativePlayer: open audio, adding, success");
    				if(playList == null)
    				{
    					buildPlayList();
    				}
    				else
    				{
    					playList.add(extraPlayList.get(extraPlayList.size() - 1));
    		            buildShufflePlayList();
    				}
    				
    				playListId = findAudioInPlayList(trackId);
    			}
    		}
            
            Logger.LogI("NativePlayer: open audio, trackId = " + playListId);
            
            // Starts the track at once and notifies listeners; a track that is still not found is
            // only logged.
            if(playListId != -1){
            	playAudioTrack(playListId);
            	onStateChanged();
            }
            else{
    			Logger.LogI("NativePlayer: open audio, track not found in playlist");	
            }
        }
	}
	
    // Add to extra playlist track with specified id
    private boolean addToExtraPlaylist(long id)
    {
        ContentResolver musicResolver = navigationSystem.getContentResolver();
        String[] projection = new String[]{
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.DURATION
        };
        
        // Single-row lookup by MediaStore id; only the first row is read.
        String selection = MediaStore.Audio.Media._ID + " =? ";
        String[] selectionArgs = new String[]{Long.toString(id)};
        Cursor musicCursor = musicResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
        if(musicCursor != null && musicCursor.moveToFirst())
        {
        	int idColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media._ID);
        	int titleColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
        	int artistColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
        	int albumIdColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
        	int albumColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
        	int durationColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
        	
        	Long thisId = musicCursor.getLong(idColumn);
        	String thisTitle = musicCursor.getString(titleColumn);
        	String thisArtist = musicCursor.getString(artistColumn);
        	String thisAlbum = musicCursor.getString(albumColumn);
        	Long thisAlbumId = musicCursor.getLong(albumIdColumn);
        	int thisDuration = musicCursor.getInt(durationColumn);
        	
            SongInfo songInfo = new SongInfo(thisId, thisTitle, thisArtist, thisAlbum, thisAlbumId, thisDuration);
            if(extraPlayList == null)
            {
            	extraPlayList = new ArrayList<SongInfo>();
            }
            extraPlayList.add(songInfo);

            Logger.LogE("NativePlayer addToExtraPlaylist: " + thisTitle + " size of extra: " + extraPlayList.size());
            
            musicCursor.close();
            
            return true;
        }
        else
        {
        	Logger.LogE("NativePlayer addToExtraPlaylist: fail");
        	if(musicCursor != null)
        		musicCursor.close();
        }

        return false;
    }
    
    /**
     * Builds the playlist and player without starting playback, and reports the first track using
     * the duration stored in MediaStore.
     */
    public void doFirstPrepare()
    {
		initBeforePlaying();
		
		// Fill variables with the first audio
			if(playList != null && playList.size() > 0)
			{
				SongInfo song = playList.get(0);
				navigationSystem.onPlayingItemChanged(song.title, song.artist, song.album, getAlbumArtById(song.albumId), song.duration);
			}
    }
	
    public void play()
    {
		initBeforePlaying();
		
		// With no current track, playback starts at index 0. After stop(), the current track is
		// loaded again and starts from its beginning. Otherwise a paused player resumes where it
		// was.
		if(currentTrackId == -1 || stopped)
		{
			playAudioTrack(currentTrackId == -1 ? 0 : currentTrackId);
		}
		else
		{
            mediaPlayer.start();
		}
            onStateChanged();
            Logger.LogI("NativePlayer: play");
    }
    
    public void pause()
    {
		initBeforePlaying();
    	
            // currentTrackId and stopped are left unchanged, so a later play() resumes with
            // start().
            mediaPlayer.pause();
            onStateChanged();
            Logger.LogI("NativePlayer: pause");
    }
    
    public void stop()
    {
		initBeforePlaying();
    	
            mediaPlayer.stop();
            // Marks the player as needing a fresh prepare before it can play again.
            stopped = true;
            onStateChanged();
            Logger.LogI("NativePlayer: stop");
    }
    
    public void skipToNext()
    {
		initBeforePlaying();
    	
        if(playList == null || playList.size() <= 0)
            return;
        
        // Example without shuffle: with three tracks and currentTrackId 2 the result wraps to
        // index 0, and with no current track (-1) it gives 0.
        int trackId = trackIdWithOffset(currentTrackId, 1);
        playAudioTrack(trackId);
        
        Logger.LogI("NativePlayer: next");
        onStateChanged();
    }
    
    public void skipToPrevious()
    {
		initBeforePlaying();
    	
        if(playList == null || playList.size() <= 0)
            return;
        
        // Example without shuffle: from index 0 with three tracks, remainder(-1, 3) gives 2, the
        // last track.
        int trackId = trackIdWithOffset(currentTrackId, -1);
        playAudioTrack(trackId);
        
        Logger.LogI("NativePlayer: prev");
        onStateChanged();
    }

    /**
     * Returns the playlist index that lies offset steps from trackId, in list order or in shuffle
     * order. In shuffle mode it returns -1 when trackId is not in shuffleVector, for example while
     * currentTrackId is still -1. playAudioTrack then turns -1 into the last index.
     */
    private int trackIdWithOffset(int trackId, int offset)
    {
    	if(playList == null || playList.size() == 0)
    		return -1;
    	
        if(!shuffleEnabled)
        {
            return remainder(offset + trackId, playList.size());
        }
        else
        {
            if(shuffleVector != null)
            {
                int i = shuffleVector.indexOf(trackId);
                if(i != -1)
                {
                    // Example: with shuffleVector [2, 0, 1], trackId 1 sits at position 2. Offset
                    // 1 then wraps to position 0 and yields index 2.
                    return shuffleVector.get(remainder(i + offset, shuffleVector.size()));
                }
            }
        }
        
        return -1;
    }

    private int remainder(int val, int mod)
    {
        // Java's % keeps the sign of val, so a negative result is shifted into 0..mod-1; for
        // example, -1 % 4 is -1, which becomes 3. mod must be positive, and zero throws
        // ArithmeticException.
        int r = val % mod;
        if(r < 0)
        {
            r = r + mod;
        }
        return r;
    }
    
    // Callback
    public void onCompletion(MediaPlayer mp) 
    {
        Logger.LogI("NativePlayer.onCompletion()");
        // Ignores completions from any player other than the current one, then moves on to the
        // next playlist entry.
        if(mediaPlayer == mp)
        {
            Logger.LogI("NativePlayer.onCompletion() equals");
            skipToNext();
        }
    }
    
    public void setVolume(float volume)
    {
        currentVolume = volume;
        // Without a player the volume is only stored; playAudioTrack applies it to each new track.
        if(mediaPlayer != null)
        {
        	mediaPlayer.setVolume(volume, volume);
        }
    }
    
    public float getVolume()
    {
    	return currentVolume;
    }
    
    public void seekTo(int position)
    {
    	if(mediaPlayer != null)
    	{
    		// Clamps the position to 0..duration. For example, 250000 on a 200000 ms track seeks
    		// to 200000, and -5 seeks to 0.
    		mediaPlayer.seekTo(Math.max(0, Math.min(mediaPlayer.getDuration(), position)));
    	}
    }
    
    public void setLooping(boolean looping)
    {
    	this.looping = looping;
    	// Also stored, so playAudioTrack carries looping over to later tracks.
    	if(this.mediaPlayer != null)
    	{
    		this.mediaPlayer.setLooping(looping);
    	}
    }
   
    private void updateCurrentPosition()
    {
    	if(this.mediaPlayer != null)
    	{
    		navigationSystem.onPlayingItemProgressChanged(this.mediaPlayer.getCurrentPosition());
    	}
    }
    
    private void startUpdatingCurrentPosition()
    {
    	// Removing any pending run first keeps a single report loop running, even when playback is
    	// started repeatedly.
    	seekHandler.removeCallbacks(seekRunnable);
    	seekHandler.post(seekRunnable);
    }
    
    private void stopUpdatingCurrentPosition()
    {
    	// Sends one last position so the listener sees where playback stopped or paused.
    	updateCurrentPosition();
    	seekHandler.removeCallbacks(seekRunnable);
    }
    
    // Build playlist
    private boolean buildPlayList()
    {
    	return buildPlayList(false);
    }
    
    // Build playlist
    private boolean buildPlayList(boolean forced)
    {
    	// if already built return true
    	if(playList == null || forced)
    	{
    		Logger.LogI("buildPlayList_BEGIN forced: " + forced);
    		
            // Album art is reloaded on every rebuild, so art for newly added albums is found.
            ContentResolver musicResolver = navigationSystem.getContentResolver();
            getAlbumArt(musicResolver);
            String[] projection = new String[]{
                    MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.ARTIST,
                    MediaStore.Audio.Media.ALBUM_ID,
                    MediaStore.Audio.Media.ALBUM,
                    MediaStore.Audio.Media.DURATION
            };
            // Only rows flagged as music are taken, sorted by artist, and the list is sized to the
            // row count up front.
            String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
            Cursor musicCursor = musicResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, null, MediaStore.Audio.Media.ARTIST + " ASC");
            int songsCount = (musicCursor == null) ? 0 : musicCursor.getCount();
            playList = new ArrayList<SongInfo>(songsCount);
            
            if(musicCursor != null && musicCursor.moveToFirst())
            {
                int idColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media._ID);
                int titleColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                int artistColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                int albumIdColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
                int albumColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
                int durationColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.DURATION);

                // Reads each row into a SongInfo; the column indices are looked up once before the
                // loop.
                do
                {
                    Long thisId = musicCursor.getLong(idColumn);
                    String thisTitle = musicCursor.getString(titleColumn);
                    String thisArtist = musicCursor.getString(artistColumn);
                    String thisAlbum = musicCursor.getString(albumColumn);
                    Long thisAlbumId = musicCursor.getLong(albumIdColumn);
                    int thisDuration = musicCursor.getInt(durationColumn);
                    
                    SongInfo songInfo = new SongInfo(thisId, thisTitle, thisArtist, thisAlbum, thisAlbumId, thisDuration);
                    playList.add(songInfo);
                }
                while(musicCursor.moveToNext());
                
                musicCursor.close();
                // Tracks opened through openAudio are appended after the query results so they
                // survive a rebuild, and the shuffle order is then regenerated for the new list.
                if(this.extraPlayList != null)
                {
                	for(SongInfo song: this.extraPlayList){
                		Logger.LogI("Build playlist, addingExtraSong: " + song.title);
                		playList.add(song);
                	}
                }
                
                // Play list has been changed
                buildShufflePlayList();
                Logger.LogI("NativePlayer: found " + playList.size() + " tracks");
                return true;
            }
            else
            {
                // With no rows, playList stays an empty list and false is returned; callers in
                // this class ignore the result.
                Logger.LogE("NativePlayer: no media on the device");
                
                if(musicCursor != null)
                	musicCursor.close();
                
                return false;
            }
    	}
    	
    	return true;
    }
	
	private void buildShufflePlayList()
	{
		if(playList != null && shuffleEnabled)
		{
			// Fills 0..size-1 and shuffles it, so each index appears exactly once; with shuffle
			// off the vector is dropped.
			shuffleVector = new ArrayList<Integer>(playList.size());
			for(int i = 0; i < playList.size(); i++)
				shuffleVector.add(i);
			
			Collections.shuffle(shuffleVector);
		}
		else
		{
			shuffleVector = null;
		}
	}
    
    private String getAlbumArtById(Long id)
    {
    	if(albumArtMap == null)
    		return "";
    	
    	// A missing map, an unknown album id or an album without art all yield an empty string.
    	String strRes = albumArtMap.get(id);
    	if(strRes == null)
    		return "";
    	
    	return strRes;
    }
    
    private void getAlbumArt(ContentResolver musicResolver)
    {
    	// Replaces the whole map on each call. Album ids are the keys and art paths the values,
    	// which may be null.
    	albumArtMap = new HashMap<Long, String>();
    	
        String[] projection = new String[]{
                MediaStore.Audio.Albums._ID,
                MediaStore.Audio.Albums.ALBUM_ART
        };
  
        Cursor musicCursor = musicResolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection, null, null, null);
        if(musicCursor != null && musicCursor.moveToFirst())
        {
            int albumArtColumn = musicCursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART);
            int albumIdColumn = musicCursor.getColumnIndex(MediaStore.Audio.Albums._ID);

            do
            {
            	albumArtMap.put(musicCursor.getLong(albumIdColumn), musicCursor.getString(albumArtColumn));
            }
            while(musicCursor.moveToNext());
            
            musicCursor.close();
        }
        else
        {
            if(musicCursor != null)
            	musicCursor.close();
        }        
    }
    
    // Play track at the given playlist position, wrapping out-of-range positions
    private void playAudioTrack(int trackId)
    {
        // playList must be built and non-empty; otherwise nothing changes.
        if(playList == null || playList.size() == 0)
        {
            Logger.LogE("NativePlayer: play list is empty");
            return;
        }
        
    	// Out-of-range positions wrap to the other end: -1 becomes the last index, and size
    	// becomes 0.
    	if(trackId < 0)
    		trackId = playList.size() - 1;
    	else if(trackId >= playList.size())
    		trackId = 0;

        // currentTrackId and stopped are updated before loading, so they change even if preparing
        // fails below.
        currentTrackId = trackId;
        stopped = false;
        if(mediaPlayer == null)
        {
        	mediaPlayer = new MediaPlayer();
        }
        else
        {
        	// reset returns the existing player to its idle state so a new data source can be set.
        	mediaPlayer.reset();
        }
        
        // Init
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnSeekCompleteListener(onSeekCompleteListener);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Volume and looping are reapplied on every load, so settings made while no player existed
        // take effect.
        mediaPlayer.setVolume(currentVolume, currentVolume);
        mediaPlayer.setLooping(looping);
        
        try
        {
            long currSong = playList.get(currentTrackId).id;
            Uri trackUri = ContentUris.withAppendedId(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, currSong);
            mediaPlayer.setDataSource(NavigationSystem.getContext(), trackUri);
            // prepare blocks until the track is ready; any failure in this block is only logged,
            // and no track is then playing.
            mediaPlayer.prepare();
            mediaPlayer.start();
            
            SongInfo song = playList.get(currentTrackId);
            // Reports the duration measured by the player rather than the one stored in
            // MediaStore.
            navigationSystem.onPlayingItemChanged(song.title, song.artist, song.album, getAlbumArtById(song.albumId), mediaPlayer.getDuration());
        }
        catch (Exception e)
        {
            Logger.LogE("NativePlayer: MediaPlayer failed " + e.toString());
        }
    }

	/**
	 * Lets controls run before any track was opened: it builds the playlist if absent and creates
	 * a player with nothing loaded.
	 */
	private void initBeforePlaying(){
		
		// Make sure that playlist is ready
		buildPlayList();
		
		// Make sure that media player is ready
		initMediaPlayer();
	}
    
    /**
     * Creates a player with listeners but no data source; playAudioTrack loads one later.
     */
    private void initMediaPlayer()
    {
    	if(mediaPlayer == null)
    	{
        	mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnSeekCompleteListener(onSeekCompleteListener);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    	}
    }
    
    private long getIdFromUri(Uri audioUri)
    {
    	Logger.LogI("getIdFromUri: Trying to parse track id from URI");
    	
        // First tries the number after the last colon of the final path segment. For example, a
        // segment abc:42 gives 42, and a segment without colons is parsed whole.
        String lastSegment = audioUri.getLastPathSegment();
        Logger.LogI("getIdFromUri lastSegment: " + lastSegment);
        
        long folderTrackId = -1;
        
        if(lastSegment != null)
        {
        	String[] segments = lastSegment.split("\\:");
        	Logger.LogI("getIdFromUri split size: " + segments.length);
        	
        	if(segments.length > 0)
        	{
        		try
        		{
        			// Integer.parseInt limits this step to int-sized ids; any non-numeric text
        			// leaves -1.
        			folderTrackId = Integer.parseInt(segments[segments.length - 1]);	
        			Logger.LogI("getIdFromUri split/parse success: " + folderTrackId);
        		}
        		catch (Exception e)
        		{
        			Logger.LogI("getIdFromUri split/parse fail " + folderTrackId);
        			folderTrackId = -1;
        		}
        	}
        }
        
        // If no id was parsed, the URI path is matched against MediaStore's file path column.
        if(folderTrackId == -1)
        {
        	Logger.LogI("getIdFromUri: Trying to get id from file");
        	
            String path = audioUri.getPath();
            Logger.LogI("getIdFromUri path " + path);
            ContentResolver musicResolver = navigationSystem.getContentResolver();
            String[] projection = new String[]{MediaStore.Audio.Media._ID};
            String selection = MediaStore.Audio.Media.DATA + " =? ";
            String[] selectionArgs = new String[]{path};
            Cursor musicCursor = musicResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
            if(musicCursor != null && musicCursor.moveToFirst())
            {
            	int idColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media._ID);
            	folderTrackId = musicCursor.getLong(idColumn);
            	
                Logger.LogI("getIdFromUri from content resolver: " + folderTrackId);
            }
            
            if(musicCursor != null)
                musicCursor.close();  	
        }
        
        return folderTrackId;    	
    }
    
    private int findAudioInPlayList(long trackId)
    {
        // Linear search over playList, which must be non-null. Returns the first index whose
        // MediaStore id matches, or -1.
        for(int i = 0; i < playList.size(); i++)
        {
            if(trackId == playList.get(i).id)
            {
                return i;
            }
        }
        
        return -1;
    }
	
	/**
	 * Requires an existing player. While it plays, the one-second position report runs; otherwise
	 * the report stops after a final update. The playing flag is then passed on.
	 */
	private void onStateChanged(){
		Logger.LogI("NativePlayer is playing: " + mediaPlayer.isPlaying());
		if(mediaPlayer.isPlaying()){
			startUpdatingCurrentPosition();
		}
		else{
			stopUpdatingCurrentPosition();
		}
		navigationSystem.onPlayerStateChanged(mediaPlayer.isPlaying());
	}
}
