package general.retrofit;

/**
 * Which launcher icon to show (iconName, such as "xmas") and between which times, both written
 * "yyyy-MM-dd HH:mm:ss".
 */
public class EnvirINFO {

    private String iconName;
    private String startDate;
    private String endDate;

    public String getIconName() {
        return iconName;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
