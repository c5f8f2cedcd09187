package mivono.android.navigationsystem.inappstore;

/**
 * A product of the native store. Its state is the engine's: refresh() reads it again.
 */
public class Product extends Item {
    ProductType productType;
    String price;
    boolean isFree;
    boolean isPurchased;
    boolean isInstalled;
    boolean hasUpdate;
    ProductDependency[] dependencies = new ProductDependency[0];

    public Product(String id, ProductType productType, String price, boolean isFree) {
        super(id, ItemType.PRODUCT);
        this.productType = productType;
        this.price = price;
        this.isFree = isFree;
    }

    public ProductType getProductType() {
        return productType;
    }

    public String getPrice() {
        return price;
    }

    public boolean isFree() {
        return isFree;
    }

    public boolean isPurchased() {
        return isPurchased;
    }

    /**
     * True when this product and every product it depends on are installed.
     */
    public boolean isInstalled() {
        for (ProductDependency dependency : dependencies) {
            if (!dependency.getProduct().isInstalled()) {
                return false;
            }
        }
        return isInstalled;
    }

    public boolean isInstalledWithoutConsideringDependencies() {
        return isInstalled;
    }

    public boolean hasUpdate() {
        return hasUpdate;
    }

    public ProductDependency[] getDependencies() {
        return dependencies;
    }

    public native void refresh();
}
