package general.retrofit;

import com.google.gson.annotations.SerializedName;

/**
 * The Remote Config value dynamic_app_icon: the festive launcher icon schedule for each brand,
 * under the brand names "1010" and "csl".
 */
public class DynamicAppIconObj {

    @SerializedName("1010")
    private DynamicAppIconEnivrObj B1010;
    @SerializedName("csl")
    private DynamicAppIconEnivrObj BCSL;

    public DynamicAppIconEnivrObj getB1010() {
        return B1010;
    }

    public DynamicAppIconEnivrObj getBCSL() {
        return BCSL;
    }
}
