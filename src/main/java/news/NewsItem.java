package news;

/**
 * A news entry as the news grid shows it: a line of text and a picture.
 */
public class NewsItem {

    protected String description;
    protected String imageUrl;

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
