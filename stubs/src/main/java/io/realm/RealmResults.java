// Stand-in for Realm Java's RealmResults (see Realm.java): the objects a query found, which can
// be sorted, queried further or deleted from their realm.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final List<E> items;

    RealmResults(Realm realm, List<E> items) {
        this.realm = realm;
        this.items = new ArrayList<>(items);
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    public RealmResults<E> sort(String field, Sort order) {
        return where().sort(field, order).findAll();
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(realm, items);
    }

    public boolean deleteAllFromRealm() {
        for (E item : items) {
            realm.remove(item);
        }
        boolean any = !items.isEmpty();
        items.clear();
        return any;
    }
}
