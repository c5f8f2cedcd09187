package com.jallatec.DataCollector.files;

import static org.junit.Assert.assertEquals;

import com.jallatec.DataCollector.TripResponse.FileUploadStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.datacollector.TripServer;

/** What the uploader does with each reply the trip server gives. */
@RunWith(RobolectricTestRunner.class)
public class QueuedFileUploaderTest {
    private static final String KEY = "0123456789abcdef0123456789abcdef";
    private final File dir = RuntimeEnvironment.getApplication().getCacheDir();
    private int files;

    private File trip(String key) throws Exception {
        DefaultDataFormatter formatter = new DefaultDataFormatter();
        formatter.newFile();
        File f = new File(dir, "d1_" + files++ + ".med2.gz");
        try (OutputStream out = new GZIPOutputStream(new FileOutputStream(f))) {
            out.write(formatter.addHeader(1, "uploader", files, key, "Valsaren"));
            out.write(formatter.cleanUp(false, null));
        }
        return f;
    }

    private void check(QueuedFileUploader uploader, TripServer server, File file, FileUploadStatus status,
                       int tries, boolean kept) {
        int before = server.uploads;
        assertEquals(status, uploader.uploadFile(file).status);
        assertEquals(tries, server.uploads - before);
        assertEquals(kept, file.exists());
    }

    @Test
    public void uploadRetriesAndKeepsFilesByTheServersReply() throws Exception {
        TripServer server = new TripServer();
        server.keys.add(KEY);
        FileManager manager = new FileManager(null, KEY, "Valsaren", server.url(), 1, "uploader");
        QueuedFileUploader uploader = new QueuedFileUploader(manager, server.url() + "/upload", dir.getPath());
        server.offline = true;
        check(uploader, server, trip(KEY), FileUploadStatus.SERVER_OFFLINE, 3, true);
        server.offline = false;
        check(uploader, server, trip("fedcba9876543210fedcba9876543210"), FileUploadStatus.BAD_KEY, 1, false);
        File first = trip(KEY), copy = new File(dir, "copy.med2.gz");
        Files.copy(first.toPath(), copy.toPath());
        check(uploader, server, first, FileUploadStatus.TRIP_SCORED, 1, false);
        check(uploader, server, copy, FileUploadStatus.DUPLICATE, 1, false);
        File garbage = new File(dir, "garbage.med2.gz");
        Files.write(garbage.toPath(), new byte[] {1, 2, 3});
        check(uploader, server, garbage, FileUploadStatus.BAD_DATA, 1, false);
        server.capacity = 1;
        check(uploader, server, trip(KEY), FileUploadStatus.SERVER_BUSY, 1, true);
        server.stop();
        check(uploader, server, trip(KEY), FileUploadStatus.NOT_UPLOADED, 0, true);
    }
}
