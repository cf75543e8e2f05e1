/*
 * Keeps a news entry's server fields: id, title and url have getters and setters, the rest only
 * setters; setThumbnail and setContent store into the fields inherited from news.NewsItem, so a
 * grid reading getImageUrl and getDescription sees them.
 */
package model;

/**
 * One "What's New" entry as the server sends it. The grid shows its content as the text and its
 * thumbnail as the picture.
 */
public class NewsItem extends news.NewsItem {

    private String id;
    private String title;
    private String url;
    private String htmlCode;
    private String mass;
    private String datetime;
    private String corporate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * There is no getThumbnail; read the value back with the inherited getImageUrl.
     */
    public void setThumbnail(String thumbnail) {
        this.imageUrl = thumbnail;
    }

    /**
     * Likewise read back with the inherited getDescription.
     */
    public void setContent(String content) {
        this.description = content;
    }

    public void setHtmlCode(String htmlCode) {
        this.htmlCode = htmlCode;
    }

    public void setMass(String mass) {
        this.mass = mass;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setCorporate(String corporate) {
        this.corporate = corporate;
    }
}
