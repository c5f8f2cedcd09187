/*
 * Stand-in for the navigation engine's POI category record (the native engine can't be had):
 * a category of places or road events as the engine lists them.
 */
package evtavo;

public class POICategory {
    public final int id;
    public final String name;
    /** The name of several such places. */
    public final String pluralName;

    public POICategory(int id, String name) {
        this.id = id;
        this.name = name;
        this.pluralName = name;
    }
}
