package mivono.android.navigationsystem.inappstore;

/**
 * An entry of the native store's catalog, made by the engine.
 */
public class Item {
    String id;
    ItemType type;

    public Item(String id, ItemType type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public ItemType getType() {
        return type;
    }
}
