package contactus;

import android.text.Html;

import java.io.Serializable;

/**
 * All fields are plain values, so the whole object can be serialized.
 */
public class ShopInfo implements Serializable {
    /**
     * Until set, shopId, latitude and longitude read 0 and every String reads null.
     */
    private int shopId;
    private String name;
    private String category;
    private String address;
    private String city;
    private String district;
    private String region;
    private String phone;
    private double latitude;
    private double longitude;
    private String description;
    private String imageUrl;

    public ShopInfo() {
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCity() {
        return city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }


    /**
     * Parses the stored text as HTML on every call and returns only its plain text, e.g. "<b>A
     * &amp; B</b>" gives "A & B".
     */
    public String getDescription() {
        return "" + Html.fromHtml(description);
    }

    public String getDistrict() {
        return district;
    }

    public String getCategory() {
        return category;
    }

    public int getShopId() {
        return shopId;
    }

    public String getRegion() {
        return region;
    }

    public void setAddress(String address) {
        this.address = address;
    }


    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longtitude) {
        this.longitude = longtitude;
    }


    public void setDescription(String description) {
        this.description = description;
    }

    public void setDistrict(String district) {
        this.district = district;
    }


    public void setCategory(String category) {
        this.category = category;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    /*
     * The shop list's setters below keep to the fields the list, the map and the details read (as
     * ShopMapFragment2.loadShops fills them): description/district the Chinese/English name,
     * address/phone the Chinese/English address, region the telephone, imageUrl the fax, category
     * the opening hours, city the holidays, shopId the index and name the district.
     */
    public String getName() {
        return name;
    }

    public String getNameChinese() {
        return description;
    }

    public String getNameEnglish() {
        return district;
    }

    public void setNameChinese(String nameChinese) {
        this.description = nameChinese;
    }

    public void setNameEnglish(String nameEnglish) {
        this.district = nameEnglish;
    }

    public void setAddressChinese(String addressChinese) {
        this.address = addressChinese;
    }

    public void setAddressEnglish(String addressEnglish) {
        this.phone = addressEnglish;
    }

    public void setFax(String fax) {
        this.imageUrl = fax;
    }

    public void setTelephone(String telephone) {
        this.region = telephone;
    }

    public void setOpeningHours(String openingHours) {
        this.category = openingHours;
    }

    public void setHoliday(String holiday) {
        this.city = holiday;
    }

    public void setIndex(int index) {
        this.shopId = index;
    }
}
