package com.valsaren.components.tasks;

import android.os.AsyncTask;

import java.io.File;

/** Measures files (a folder counts with everything in it) off the main thread. */
public class GetFileInfoTask extends AsyncTask<File, Void, GetFileInfoTask.FileInfo[]> {

    public interface GetFileInfoListener {
        void onFileInfoReady(FileInfo[] fileInfos);
    }

    public static class FileInfo {
        private final File file;
        private final long size;

        public FileInfo(File file) {
            this.file = file;
            this.size = sizeOf(file);
        }

        public File getFile() {
            return file;
        }

        public long getSize() {
            return size;
        }

        private static long sizeOf(File file) {
            File[] children = file.listFiles();
            if (children == null) return file.length();
            long size = 0;
            for (File child : children) size += sizeOf(child);
            return size;
        }
    }

    private final GetFileInfoListener listener;

    public GetFileInfoTask(GetFileInfoListener listener) {
        this.listener = listener;
    }

    @Override
    protected FileInfo[] doInBackground(File... files) {
        FileInfo[] infos = new FileInfo[files.length];
        for (int i = 0; i < files.length; i++) infos[i] = new FileInfo(files[i]);
        return infos;
    }

    @Override
    protected void onPostExecute(FileInfo[] fileInfos) {
        listener.onFileInfoReady(fileInfos);
    }
}
