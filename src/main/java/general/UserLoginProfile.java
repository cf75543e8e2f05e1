package general;

/**
 * One saved login account: its number (mrt), nickname, encrypted password with the public key it
 * was encrypted with, biometric flag ("Y"/"N"), save-password choice, user type, home image file
 * name and home tokens. UserLoginProfileUtils keeps a list of these as Gson JSON in the shared
 * preferences, so the field names are the stored keys.
 */
public class UserLoginProfile {
    private String mrt;
    private String nickname;
    private String password;
    private String public_key;
    private String isBiometric;
    private Boolean savePwdStatus;
    private String userType;
    private String homeImage;
    private String homeAccessToken;
    private String homeSessKey;

    public String getMrt() {
        return mrt;
    }

    public void setMrt(String mrt) {
        this.mrt = mrt;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPublic_key() {
        return public_key;
    }

    public void setPublic_key(String public_key) {
        this.public_key = public_key;
    }

    public String getIsBiometric() {
        return isBiometric;
    }

    public void setIsBiometric(String isBiometric) {
        this.isBiometric = isBiometric;
    }

    public Boolean getSavePwdStatus() {
        return savePwdStatus;
    }

    public void setSavePwdStatus(Boolean savePwdStatus) {
        this.savePwdStatus = savePwdStatus;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getHomeImage() {
        return homeImage;
    }

    public void setHomeImage(String homeImage) {
        this.homeImage = homeImage;
    }

    public String getHomeAccessToken() {
        return homeAccessToken;
    }

    public void setHomeAccessToken(String homeAccessToken) {
        this.homeAccessToken = homeAccessToken;
    }

    public String getHomeSessKey() {
        return homeSessKey;
    }

    public void setHomeSessKey(String homeSessKey) {
        this.homeSessKey = homeSessKey;
    }
}
