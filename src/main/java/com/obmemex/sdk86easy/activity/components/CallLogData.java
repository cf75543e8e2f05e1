/*
 * Realm-persisted record of one call: number, its region, call type, date and duration.
 * setCallLogData fills all five fields in one call, writing each through its realmSet$ accessor
 * instead of the field directly. A RealmObjectProxy subclass can override these public accessors,
 * so the values reach the proxy's storage rather than only this object's fields.
 */
package com.obmemex.sdk86easy.activity.components;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

// -- CallLogData start --
public class CallLogData extends RealmObject {

    /**
     * Read and written through realmGet$number and realmSet$number, which the other fields mirror.
     */
    public String number;
    public String numberRegion;
    public String type;
    public Date date;
    public String duration;

    public void setCallLogData(String _number,String _numberRegion, String _type, Date _date, String _duration){

        this.realmSet$number(_number);
        this.realmSet$numberRegion(_numberRegion);
        this.realmSet$type(_type);
        this.realmSet$date(_date);
        this.realmSet$duration(_duration);
    }
    /**
     * Realm needs a public no-argument constructor; a plain instance skips the branch, while a
     * proxy instance gets its object context injected before any accessor runs.
     */
    public CallLogData() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Date realmGet$date() {
        return date;
    }

    public void realmSet$date(Date date) {
        this.date = date;
    }

    public String realmGet$duration() {
        return duration;
    }

    public void realmSet$duration(String duration) {
        this.duration = duration;
    }

    public String realmGet$number() {
        return number;
    }

    public void realmSet$number(String number) {
        this.number = number;
    }

    public String realmGet$numberRegion() {
        return numberRegion;
    }

    public void realmSet$numberRegion(String numberRegion) {
        this.numberRegion = numberRegion;
    }

    public String realmGet$type() {
        return type;
    }

    public void realmSet$type(String type) {
        this.type = type;
    }
}
// -- CallLogData end --
