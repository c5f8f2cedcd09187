package evtavo;

/**
 * The activity that holds a MapFragment or SupportMapFragment hands it the engine's control.
 */
public interface MapFragmentContainer
{
    ValsarenControl getValsarenControl();
}
