/*
 * Mutable holder of downloaded and total byte counts plus a completion flag, with getPercentage
 * derived from the two counts; the fields are package-private, so inappstore code can set them
 * directly as well as through the setters.
 */
package mivono.android.navigationsystem.inappstore;

public class InstallationProgress {
    boolean isDownloadCompleted;
    long bytesDownloaded;
    long bytesTotal;

    public InstallationProgress() {
        reset();
    }

    public void reset() {
        isDownloadCompleted = false;
        bytesDownloaded = 0;
        bytesTotal = 0;
    }

    public double getPercentage() {
        // 250 of 1000 bytes gives 25.0; a total of zero or less gives 0.0 rather than dividing by
        // zero, and the result is not clamped to 100.
        return bytesTotal > 0 ? ((double) bytesDownloaded / (double) bytesTotal) * 100.0 : 0.0;
    }

    public boolean isDownloadCompleted() {
        return isDownloadCompleted;
    }

    public void setDownloadCompleted(boolean downloadCompleted) {
        isDownloadCompleted = downloadCompleted;
    }

    public long getBytesDownloaded() {
        return bytesDownloaded;
    }

    public void setBytesDownloaded(long bytesDownloaded) {
        this.bytesDownloaded = bytesDownloaded;
    }

    public long getBytesTotal() {
        return bytesTotal;
    }

    public void setBytesTotal(long bytesTotal) {
        this.bytesTotal = bytesTotal;
    }
}
