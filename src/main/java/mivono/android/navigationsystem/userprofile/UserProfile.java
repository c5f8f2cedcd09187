package mivono.android.navigationsystem.userprofile;

/**
 * A user's profile as the account server keeps it. The setters change this copy only; update()
 * sends the changes to the server.
 */
public class UserProfile {

    private String identifier;
    private String email = "";
    private String fullName = "";
    private String displayName = "";
    private String avatarPath;
    private boolean invisible;
    private boolean alertsEnabled;
    private boolean tripRecorderEnabled = true;
    private UserStatistics statistics = new UserStatistics();
    /** The server this profile came from; null for the anonymous profile of a signed-out device. */
    transient AccountServer server;

    UserProfile() {
    }

    public UserProfile(String identifier) {
        this.identifier = identifier;
    }

    UserProfile(String identifier, String email, String fullName, String displayName, String avatarPath) {
        this.identifier = identifier;
        this.email = email;
        this.fullName = fullName;
        this.displayName = displayName;
        this.avatarPath = avatarPath;
    }

    public void update() {
        if (server != null) {
            server.update(this);
        }
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getEmail() {
        return email;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean isAlertsEnabled() {
        return alertsEnabled;
    }

    public void setAlertsEnabled(boolean alertsEnabled) {
        this.alertsEnabled = alertsEnabled;
    }

    public boolean isTripRecorderEnabled() {
        return tripRecorderEnabled;
    }

    public void setTripRecorderEnabled(boolean tripRecorderEnabled) {
        this.tripRecorderEnabled = tripRecorderEnabled;
    }

    public UserStatistics getStatistics() {
        return statistics;
    }
}
