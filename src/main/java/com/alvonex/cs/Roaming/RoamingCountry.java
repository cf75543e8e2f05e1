/*
 * Holds one roaming destination read from the cached tariff list: its country and region names in
 * Chinese and English plus the path of its tariff document. Fields are public and are also reached
 * through plain getters and setters.
 */
package com.alvonex.cs.Roaming;

class RoamingCountry {
    public String countryChi;
    public String countryEng;
    public String regionChi;
    public String regionEng;
    /**
     * When filled by Roaming_Tariff's loaders, spaces in this path are already encoded as %20.
     */
    public String xmlPath;

    public String getCountryChi() {
        return this.countryChi;
    }

    public String getCountryEng() {
        return this.countryEng;
    }

    public String getRegionChi() {
        return this.regionChi;
    }

    public String getRegionEng() {
        return this.regionEng;
    }

    public String getXmlPath() {
        return this.xmlPath;
    }

    public void setCountryChi(String str) {
        this.countryChi = str;
    }

    public void setCountryEng(String str) {
        this.countryEng = str;
    }

    public void setRegionChi(String str) {
        this.regionChi = str;
    }

    public void setRegionEng(String str) {
        this.regionEng = str;
    }

    public void setXmlPath(String str) {
        this.xmlPath = str;
    }
}
