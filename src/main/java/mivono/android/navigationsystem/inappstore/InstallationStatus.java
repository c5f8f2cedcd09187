package mivono.android.navigationsystem.inappstore;

public class InstallationStatus {
    public enum StatusCode {
        QUEUED,
        SUCCEEDED,
        FAILED,
        CANCELED,
        INSTALLING
    }

    private final StatusCode statusCode;
    private final boolean isPaused;

    public InstallationStatus(StatusCode statusCode, boolean isPaused) {
        this.statusCode = statusCode;
        this.isPaused = isPaused;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public boolean isPaused() {
        return isPaused;
    }
}
