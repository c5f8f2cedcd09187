package mivono.android.navigationsystem.inappstore;

public enum ItemType {
    PRODUCT,
    GROUP
}
