package mivono.android.navigationsystem.inappstore;

public class ProductDependency {
    private final Product product;

    public ProductDependency(Product product) {
        this.product = product;
    }

    public Product getProduct() {
        return product;
    }
}
