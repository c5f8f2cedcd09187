package mivono.android.navigationsystem.inappstore;

public class Promotion {
    String title;
    String text;
    String price;
    float rating;
    String url;
    String bannerUrl;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getPrice() {
        return price;
    }

    public float getRating() {
        return rating;
    }

    public String getUrl() {
        return url;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }
}
