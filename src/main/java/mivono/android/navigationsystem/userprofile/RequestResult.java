package mivono.android.navigationsystem.userprofile;

/**
 * The answer of a successful account request. It carries nothing: a failed request ends in an
 * error whose message is shown to the user.
 */
public class RequestResult {
}
