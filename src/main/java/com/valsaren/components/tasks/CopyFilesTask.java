/*
 * Copies files and whole directory trees into one output directory on a background thread,
 * publishing throttled progress fractions and ending with a result that lists the files and
 * directories it made. doInBackground sums the input sizes first so progress can be a fraction,
 * then passes each input to doCopy, which recurses through doCopyDirectory and doCopyFile. All of
 * these share the task's buffer, byte counters and result object. The listener gets progress and
 * the result through AsyncTask's callbacks: onPostExecute normally, or onCancelled after cancel.
 */
package com.valsaren.components.tasks;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CopyFilesTask extends AsyncTask<GetFileInfoTask.FileInfo, Float, CopyFilesTask.CopyResult> {
	private static final int BUFFER_SIZE = 4096; // 4kB
	private static final long MIN_PUBLISH_PROGRESS_INTERVAL_NS = 100_000_000; // 0.1 sec
	/**
	 * Reused by every doCopyFile call, which works because those calls run one after another.
	 */
	private byte[] mBuffer = new byte[BUFFER_SIZE];
	private CopyFilesListener mListener;
	private CopyResult mResult = new CopyResult();
	private File mOutputDirectory;
	private long mTotalBytesCopied = 0;
	private long mTotalInputSize = 0;
	/**
	 * Compared with System.nanoTime, so progress goes out at most about ten times a second.
	 */
	private long lastPublishProgressTimestamp = 0;

	public interface CopyFilesListener {
		void onCopyProgress(float totalProgress);
		void onCopyFinished(CopyResult result);
	}

	/**
	 * Directories that already existed are merged into and not listed, so the lists name only what
	 * this task created.
	 */
	public class CopyResult {
		private boolean mSuccess = true;
		private List<File> mCreatedFiles = new ArrayList<>();
		private List<File> mCreatedDirectories = new ArrayList<>();

		public boolean isSuccess() {
			return mSuccess;
		}

		public List<File> getCreatedFiles() {
			return mCreatedFiles;
		}

		public List<File> getCreatedDirectories() {
			return mCreatedDirectories;
		}
	}

	public CopyFilesTask(CopyFilesListener listener, File outputDirectory) {
		mListener = listener;
		mOutputDirectory = outputDirectory;
	}

	@Override
	protected CopyResult doInBackground(GetFileInfoTask.FileInfo... inputFiles) {
		// A missing or non-directory target fails at once with empty lists.
		if (!mOutputDirectory.isDirectory()) {
			mResult.mSuccess = false;
			return mResult;
		}
		// compute total input size for progress indication
		for (GetFileInfoTask.FileInfo fileInfo : inputFiles) {
			mTotalInputSize += fileInfo.getSize();
			if (isCancelled()) {
				mResult.mSuccess = false;
				return mResult;
			}
		}
		// copy files
		for (GetFileInfoTask.FileInfo fileInfo : inputFiles) {
			// The first failing input ends the loop; inputs already copied stay on disk and stay
			// listed.
			if (!doCopy(fileInfo)) {
				mResult.mSuccess = false;
				return mResult;
			}
		}
		return mResult;
	}

	@Override
	protected void onPostExecute(CopyResult result) {
		mListener.onCopyFinished(result);
	}

	private boolean doCopy(GetFileInfoTask.FileInfo fileInfo) {
		File inputFile = fileInfo.getFile();
		if ((inputFile == null) || !inputFile.exists())
			return false;

		// A directory input's contents go straight into the output directory, not into a
		// subdirectory named after it.
		if (inputFile.isDirectory())
			return doCopyDirectory(inputFile, mOutputDirectory);
		else
			return doCopyFile(inputFile, mOutputDirectory);
	}

	private boolean doCopyDirectory(File inputDirectory, File outputDirectory) {
		if (!outputDirectory.isDirectory())
			return false;

		File[] children = inputDirectory.listFiles();
		if (children == null)
			return false;
		for (File inputFile : children) {
			if (inputFile.isDirectory()) {
				File subDirectory = new File(outputDirectory, inputFile.getName());
				if (!subDirectory.exists()) {
					if (!subDirectory.mkdir())
						return false;
					mResult.mCreatedDirectories.add(subDirectory);
				}
				if (!doCopyDirectory(inputFile, subDirectory))
					return false;
			} else {
				if (!doCopyFile(inputFile, outputDirectory))
					return false;
			}
		}
		return true;
	}

	private boolean doCopyFile(File inputFile, File outputDirectory) {
		if (!outputDirectory.isDirectory())
			return false;
		// An existing file of the same name is truncated and overwritten.
		final File outputFile = new File(outputDirectory, inputFile.getName());
		FileInputStream is = null;
		FileOutputStream os = null;
		boolean cancelled = false;
		try {
			is = new FileInputStream(inputFile);
			os = new FileOutputStream(outputFile);
			int nread;
			while ((nread = is.read(mBuffer)) >= 0) {
				// Polled after each read, so a cancel stops within one 4 kB block; the partial
				// file is still listed as created and the method returns false.
				if (isCancelled()) {
					cancelled = true;
					break;
				}
				os.write(mBuffer, 0, nread);
				mTotalBytesCopied += nread;
				long now = System.nanoTime();
				if (now - lastPublishProgressTimestamp >= MIN_PUBLISH_PROGRESS_INTERVAL_NS) {
					// For example, 10 MB copied of 40 MB total publishes 0.25.
					publishProgress((float)mTotalBytesCopied / (float)mTotalInputSize);
					lastPublishProgressTimestamp = now;
				}
			}
		}
		catch (IOException e) {
			// on I/O failure the output file is not reported as created
			try {
				if (is != null)
					is.close();
				if (os != null)
					os.close();
			}
			catch (IOException e1) {}
			return false;
		}
		catch (Throwable t) {
			try {
				if (is != null)
					is.close();
				if (os != null)
					os.close();
				mResult.mCreatedFiles.add(outputFile);
			}
			catch (IOException e) {}
			throw t;
		}
		try {
			is.close();
			os.close();
			mResult.mCreatedFiles.add(outputFile);
		}
		catch (IOException e) {
			return false;
		}
		return !cancelled;
	}

	@Override
	protected void onProgressUpdate(Float... values) {
		mListener.onCopyProgress(values[0]);
	}

	@Override
	protected void onCancelled(CopyResult result) {
		// Called instead of onPostExecute after cancel, so the listener hears of the end either
		// way.
		mListener.onCopyFinished(result);
	}
}
