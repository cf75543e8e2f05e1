// Stand-in for Realm Java's RealmObject (see Realm.java): the base of stored objects; an object
// made by Realm.createObject knows its realm, so it can delete itself from it.
package io.realm;

public abstract class RealmObject {

    transient Realm realm;

    public void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("This object is not stored in a realm");
        }
        realm.remove(this);
    }
}
