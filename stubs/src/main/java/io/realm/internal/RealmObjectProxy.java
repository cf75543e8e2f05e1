// Stand-in for Realm Java's RealmObjectProxy (see ../Realm.java): the interface of the generated
// proxies; the in-memory stand-in makes none, so no object implements it.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
