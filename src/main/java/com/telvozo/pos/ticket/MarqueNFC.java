/*
 * Immutable holder of the brand address; getMarqueNF fills it by position from ADRESSE1, ADRESSE2,
 * ZIPCODE, CITY and COUNTRY. Any field is null when its column is NULL, and none is checked.
 */
package com.telvozo.pos.ticket;

/**
 * The brand record, whose address stands in for the restaurant address until one is saved.
 */
public class MarqueNFC {

    private String adresse1;
    private String adresse2;
    private String zipCode;
    private String city;
    private String country;

    public MarqueNFC(String adresse1, String adresse2, String zipCode, String city, String country) {
        this.adresse1 = adresse1;
        this.adresse2 = adresse2;
        this.zipCode = zipCode;
        this.city = city;
        this.country = country;
    }

    public String getAdresse1() {
        return adresse1;
    }

    public String getAdresse2() {
        return adresse2;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }
}
