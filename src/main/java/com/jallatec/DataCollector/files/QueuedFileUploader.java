/*
 * Uploads trip files to a server by multipart HTTP POST and decides from the JSON reply whether
 * each file is deleted or kept for a later try. processQueue scans the whole folder oldest first,
 * and uploadFile sends one file. Both are synchronized, so each uploader sends only one file at a
 * time. Each send runs on an UploadThread that the caller joins, so uploadFile blocks until the
 * reply is handled, and afterwards the FileManager is told through fileHasUploaded.
 */
package com.jallatec.DataCollector.files;

import android.util.Log;

import com.jallatec.DataCollector.TripResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class QueuedFileUploader {

	/**
	 * Attempts per upload; they follow one another with no delay.
	 */
	private static final int UPLOAD_TRIES = 3;

	private final FileManager manager;
	private final String uploadURL;
	private final String path;
	
	public QueuedFileUploader(FileManager manager, String uploadURL, String path) {
		this.manager = manager;
		this.uploadURL = uploadURL;
		this.path = path;
	}
	
	/**
	 * Every file in the folder is considered whatever its name, except those the FileManager
	 * reports as open or still uploading.
	 */
	public synchronized void processQueue() {
		
		// make sure it is a folder
		File dir = new File(path);		
		if(dir.isDirectory()) { 
			
			// process all files
			File[] files = dir.listFiles();
			
			// only process if there is files to process
			if(files != null && files.length != 0) {
				
				// skip files whose modification time is unknown
				List<File> filesToProcess = new ArrayList<File>();
				for (File f : files) {
					// lastModified returns 0 for a file that no longer exists or cannot be read.
					if (f != null && f.lastModified() != 0)
						filesToProcess.add(f);
				}
				
				// sorts the list for FIFO processing
				Collections.sort(filesToProcess, new Comparator<File>() {
					@Override
					public int compare(File f1, File f2) {
						long m1 = f1.lastModified(), m2 = f2.lastModified();
						return m1 < m2 ? -1 : (m1 == m2 ? 0 : 1);
					}
				});
				
				// uploads all the files. If fails, will reupload later
				for(File f : filesToProcess) {
					
					// doesn't process the file being written or files being uploaded
					if(!manager.isCurrentFile(f)) {
						
						uploadFile(f);
					}
				}
			}
		}
	}


	public synchronized FileResponse uploadFile(File file) {

		FileResponse fr = upload(file);
		
		boolean deleteFile = true;
		// Files are kept only for these three statuses, so that a later scan retries them; scored,
		// duplicate, bad-data and bad-key files are removed, as is any status not listed.
		switch (fr.status) {
			case SERVER_BUSY:
			case SERVER_OFFLINE:
			case NOT_UPLOADED:
				deleteFile = false;
		}
		
		if (deleteFile) {
			file.delete();
		}
		// Runs whether or not the file was deleted, so a kept file is no longer treated as
		// uploading.
		manager.fileHasUploaded(file);
		
		return fr;
	}
	
	
	private FileResponse upload(File uploadFile){
		FileResponse fr = null;
		if (!uploadFile.isFile())
			fr = new FileResponse(TripResponse.FileUploadStatus.NOT_UPLOADED, null);
		else {		
			UploadThread ut = new UploadThread(uploadFile);
			ut.start();
			try {
				ut.join();
			}catch (InterruptedException ie) {
				Log.e("com.jallatec.qfu", "Upload Thread failed to join", ie);
			}
			fr = ut.fileResponse;
		}
		return fr;
	}
	   

	private class UploadThread extends Thread {
		public final File uploadFile;
		public FileResponse fileResponse;

		private UploadThread(File uploadFile) {
			this.uploadFile = uploadFile;
			// Result left in place when no try gets a recognised reply.
			this.fileResponse = new FileResponse(TripResponse.FileUploadStatus.NOT_UPLOADED, null);
		}
		
		@Override
		public void run() {
			// Each try uses a fresh client and shuts its connections down afterwards.
			for (int tries = 0; tries < UPLOAD_TRIES; ++tries) {
				String responseBody = null;
				HttpClient client = null;
				try {
					client = new DefaultHttpClient();
					HttpPost post = new HttpPost(uploadURL);

					MultipartEntityBuilder multipartEB = MultipartEntityBuilder.create();
					multipartEB.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
					multipartEB.addPart("uploadedfile", new FileBody(uploadFile));
					post.setEntity(multipartEB.build());

					HttpResponse httpResponse = client.execute(post);
					ByteArrayOutputStream bao = new ByteArrayOutputStream();
					httpResponse.getEntity().writeTo(bao);
					
					responseBody = bao.toString();
				} catch (Exception ex) {
					Log.e("com.jallatec.qfu", ex.getMessage(), ex);
				} finally {
					if (client != null)
						client.getConnectionManager().shutdown();
				}
	
				JSONObject obj = null;
				try {
					// A failed request leaves responseBody null, and any parse failure leaves obj
					// null; the try then ends with fileResponse unchanged and the loop moves to
					// the next try.
					obj = new JSONObject(responseBody);
				} catch(Exception e) {
	
				}
	
				Log.d("com.jallatec.qfu", obj == null ? "null" : obj.toString());
	
				// the server returned a result
				if (obj != null && obj.has("success")) {
					String message2 = null;
					if (obj.has("message2")) {
						try {
							message2 = obj.getString("message2");
						} catch (JSONException jex) {
	
						}
					}
	
					// An int success value is a trip id; message2 equal to DUPLICATE turns the
					// result into DUPLICATE, still carrying that id.
					boolean isDuplicate = "DUPLICATE".equals(message2);

					try {
						fileResponse = new FileResponse(
								(isDuplicate) ? TripResponse.FileUploadStatus.DUPLICATE : TripResponse.FileUploadStatus.TRIP_SCORED,
										obj.getInt("success")
								
						);
						return;
					} catch (JSONException je) {
						
						// "success" holds a status string instead of a trip id
						try {
							// A non-int success holds a status word: SERVER_OFFLINE goes on to the
							// next try, the other known words end the thread, and an unknown word
							// falls through to a retry.
							if (obj.getString("success").equals("FAILURE_MEMORY_FULL")) {
								fileResponse = new FileResponse(TripResponse.FileUploadStatus.SERVER_BUSY, null);
								return;
							}
							else if(obj.getString("success").equalsIgnoreCase("fail")) {
								fileResponse = new FileResponse(TripResponse.FileUploadStatus.BAD_DATA, null);
								return;
							}
							else if (obj.getString("success").equals("BAD_KEY")) {
								fileResponse = new FileResponse(TripResponse.FileUploadStatus.BAD_KEY, null);
								return;
							}
							if (obj.getString("success").equals("DUPLICATE")) {
								fileResponse = new FileResponse(TripResponse.FileUploadStatus.DUPLICATE, null);
								return;
							}
							if (obj.getString("success").equals("SERVER_OFFLINE")) {
								fileResponse = new FileResponse(TripResponse.FileUploadStatus.SERVER_OFFLINE, null);
								continue;
							}
						} catch (JSONException ex) {
							
						}
					}
				}
			}
		}
	}

	/**
	 * Result of one upload; tripId is set only when the server returned an int success value.
	 */
	protected class FileResponse {
		public final TripResponse.FileUploadStatus status;
		public final Integer tripId;
		
		private FileResponse(TripResponse.FileUploadStatus status, Integer tripId) {
			this.status = status;
			this.tripId = tripId;
		}
	}
}
