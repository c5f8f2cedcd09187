package mivono.android.navigationsystem.userprofile;

/**
 * The driving statistics kept with a profile.
 */
public class UserStatistics {

    /** In kilometres. */
    private double totalDistance;

    public double getTotalDistance() {
        return totalDistance;
    }
}
