/*
 * Holds one call-log record, with number, region, type, date and duration as public fields and a
 * realmGet$/realmSet$ accessor pair for each field. It extends l0 and implements d.
 */
package com.obmemex.sdk86easy.activity;

import io.realm.d;
import io.realm.internal.n;
import io.realm.l0;

import java.util.Date;

public class CallLogData extends l0 implements d {

    public String number;
    public String numberRegion;
    public String type;
    public Date date;
    public String duration;

    /**
     * When this instance is also an n, a() is called on it during construction.
     */
    public CallLogData(){
        if (this instanceof n) {
            ((n) this).a();
        }
    }

    /**
     * All five values go through the realmSet$ accessors instead of direct assignment, so any
     * override of those accessors is applied.
     */
    public void setCallLogData(String number, String numberRegion, String type, Date date, String duration) {
        realmSet$number(number);
        realmSet$numberRegion(numberRegion);
        realmSet$type(type);
        realmSet$date(date);
        realmSet$duration(duration);
    }

    public Date realmGet$date() {
        return this.date;
    }

    public String realmGet$duration() {
        return this.duration;
    }

    public String realmGet$number() {
        return this.number;
    }

    public String realmGet$numberRegion() {
        return this.numberRegion;
    }

    public String realmGet$type() {
        return this.type;
    }

    public void realmSet$date(Date date) {
        this.date = date;
    }

    public void realmSet$duration(String duration) {
        this.duration = duration;
    }

    public void realmSet$number(String number) {
        this.number = number;
    }

    public void realmSet$numberRegion(String numberRegion) {
        this.numberRegion = numberRegion;
    }

    public void realmSet$type(String type) {
        this.type = type;
    }
}
