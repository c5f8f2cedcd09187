/*
 * Writes one gzip-compressed trip file at a time into the BUD folder on external storage and hands
 * finished files to a QueuedFileUploader. Calls go newFile, then addRecord for each sample, then
 * endFile; the DataFormatter given to newFile produces every byte written. currentFile marks the
 * open file and uploadingFiles the finished ones still being sent. isCurrentFile reads both so
 * that the uploader's folder scan skips them, and fileHasUploaded empties uploadingFiles.
 */
package com.jallatec.DataCollector.files;

import android.os.Environment;
import android.util.Log;

import com.jallatec.DataCollector.DataCollector;
import com.jallatec.DataCollector.DataCollectorStateListener;
import com.jallatec.DataCollector.TripResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

public class FileManager {
	
	private static String getFolderName() {
		return Environment.getExternalStorageDirectory().toString() + "/BUD";
	}
	
	/**
	 * Files with fewer than 120 records are deleted in endFile instead of being uploaded.
	 */
	private static final Integer MIN_RECORDS = 30 * 4;
	
	private final DataCollector collector;
	private final QueuedFileUploader uploader;
	private final String appName, pathname, uniqueId, API_KEY;
	
	
	private File currentFile;
	private List<File> uploadingFiles;
	
	private int driverId;
	private int numRecords;
	
	private OutputStream outputStream;
	private FileOutputStream fileOutputStream;

	private DataFormatter formatter;

	public FileManager(DataCollector collector, String API_KEY, String appName, String uploadURL, int driverId, String uniqueId) {
		this.collector = collector;
		this.appName = appName;
		this.driverId = driverId;
		this.uniqueId = uniqueId;
		
		pathname = getFolderName();
		File dirs = new File(pathname);
		if (!dirs.exists()) {
			dirs.mkdirs(); // make folder if it does not exists
		}
		currentFile = null;
		uploadingFiles = new ArrayList<File>();
		uploader = new QueuedFileUploader(this, uploadURL, pathname);
		this.API_KEY = API_KEY;
	}
	

	public void uploadOldFiles() {
		uploader.processQueue();
	}

	/**
	 * Canonical paths are compared so that different spellings of the same path match; the
	 * uploader calls this while scanning the folder.
	 */
	protected synchronized boolean isCurrentFile(File file) {
		try {
			if (currentFile != null && file.getCanonicalPath().equals(currentFile.getCanonicalPath())) {
				return true;
			}
			for (File f : uploadingFiles) {
				if (file.getCanonicalPath().equals(f.getCanonicalPath())) {
					return true;
				}
			}
			return false;
		} catch (IOException e) {
			// treat unresolvable files as in use so they are skipped
			return true;
		}
	}

	/**
	 * Called after every upload attempt, whatever its result, so a file kept after a failed
	 * attempt is picked up again by a later folder scan.
	 */
	protected synchronized void fileHasUploaded(File file) {
		uploadingFiles.remove(file);
	}

	private static void closeQuietly(OutputStream s) {
		if (s == null) {
			return;
		}
		try {
			s.close();
		} catch (IOException e) {
			Log.e(FileManager.class.getName(), e.getMessage(), e);
		}
	}

	/**
	 * Does nothing while a file is open, so a second call cannot replace the current trip; for
	 * driver 7 with DefaultDataFormatter the name is d7_ plus the current milliseconds plus
	 * .med2.gz.
	 */
	public void newFile(DataFormatter formatter) {
		if(currentFile != null) {
			return;
		}
		
		this.formatter = formatter;
		formatter.newFile();
		
		String filename = "d" + driverId + "_" + System.currentTimeMillis();
		filename += "." + formatter.getExtension() + ".gz";
		currentFile = new File(pathname, filename);
		
		if (currentFile.exists()) {
			currentFile.delete(); // if we are recreating a file, do so from scratch
		}
		try {
			currentFile.createNewFile();
			
			// The header becomes the first compressed bytes; if creating or writing fails, both
			// streams are closed and the file removed, leaving no file open.
			outputStream = new GZIPOutputStream(fileOutputStream = new FileOutputStream(currentFile));

			outputStream.write(formatter.addHeader(driverId, uniqueId, System.currentTimeMillis(), API_KEY, appName));
		} catch (IOException e) {
			Log.e(FileManager.class.getName(), e.getMessage(), e);
			closeQuietly(outputStream);
			closeQuietly(fileOutputStream);
			outputStream = null;
			fileOutputStream = null;
			currentFile.delete();
			currentFile = null;
		}
		
		numRecords = 0;
	}
	
	public void endFile(boolean autoStop, Object extra) {
		
		if (currentFile == null) {
			return;
		}
		try {
			outputStream.write(formatter.cleanUp(autoStop, extra));
		}
		catch(IOException e) {
			Log.e(FileManager.class.getName(), e.getMessage(), e);
		}
		finally {
			closeQuietly(outputStream);
			closeQuietly(fileOutputStream);
		}
		outputStream = null;
		fileOutputStream = null;
		// delete stub trips that probably aren't real
		if(numRecords < MIN_RECORDS) { // if there are fewer than MIN_RECORDS records delete the file
			currentFile.delete();
			currentFile = null;
			collector.stateChanged(FileManager.this, DataCollectorStateListener.States.TRIP_SCORED,
					new TripResponse(TripResponse.FileUploadStatus.TRIP_TOO_SHORT));
		}
		else {
			final File tmp = currentFile;
			// The file enters uploadingFiles in the same locked step that clears currentFile, so
			// isCurrentFile never sees it as neither open nor uploading.
			synchronized (this) {
				uploadingFiles.add(tmp);
				currentFile = null;
			}
			final FileManager manager = this;
			// The upload runs on its own thread because uploadFile blocks until its upload thread
			// ends; a scored trip makes one more TripResponse.getScore request on this thread
			// before the listener is told.
			Thread t = new Thread() {
				@Override
				public void run() {
					// upload the finished file and report the result
					QueuedFileUploader.FileResponse fr = uploader.uploadFile(tmp);
					
					collector.stateChanged(
								manager, 
								DataCollectorStateListener.States.TRIP_SCORED, 
								
									// if we successfully upload the trip, we now need the response. Otherwise, simply return the status
									(fr.status == TripResponse.FileUploadStatus.TRIP_SCORED) ?
									
											TripResponse.getScore(API_KEY, fr.tripId)
										:
											new TripResponse(fr.status)
						);
					// After a scored upload, or one the server rejected as bad data, older queued
					// files are tried again.
					if (fr.status == TripResponse.FileUploadStatus.TRIP_SCORED || fr.status == TripResponse.FileUploadStatus.BAD_DATA)
						collector.uploadOldTrips();
				}
			};
			t.start();
		}
	}

	public void addRecord(long time, DataCollector.SensorValues vals, Object extra) {
		numRecords++;
		Log.d(FileManager.class.getName(), "records: " + numRecords);

		try {
			outputStream.write(formatter.addRecord(time, vals, extra));
		} catch(Exception e) {
			Log.e(FileManager.class.getName(), e.getMessage(), e);
		}
	}

	/**
	 * The id changes only when the key is the same object the collector returns for this manager,
	 * and only for files begun afterwards, since newFile reads it.
	 */
	public void setDriverId(Object key, int driverId) {
		if(key == collector.getKey(this)) {
			this.driverId = driverId;
		}
	}

}
