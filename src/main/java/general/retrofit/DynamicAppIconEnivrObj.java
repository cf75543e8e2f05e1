package general.retrofit;

/**
 * One brand's launcher icon schedule, for the production and the UAT app.
 */
public class DynamicAppIconEnivrObj {

    private EnvirINFO prod;
    private EnvirINFO uat;

    public EnvirINFO getProd() {
        return prod;
    }

    public EnvirINFO getUat() {
        return uat;
    }
}
