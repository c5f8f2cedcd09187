package mivono.android.navigationsystem.inappstore;

/**
 * The store's current promotions, as the native store hands them over.
 */
public class PromotionArray {
    Promotion[] items = new Promotion[0];

    public Promotion[] getItems() {
        return items;
    }
}
