// Stand-in for Realm Java's RealmQuery (see Realm.java): filters and sorts the objects it was
// made from by the named fields' values.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final List<E> items;

    RealmQuery(Realm realm, List<E> items) {
        this.realm = realm;
        this.items = items;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return filter(field, value);
    }

    public RealmQuery<E> equalTo(String field, java.util.Date value) {
        return filter(field, value);
    }

    private RealmQuery<E> filter(String field, Object value) {
        List<E> kept = new ArrayList<>();
        for (E item : items) {
            if (Objects.equals(value(item, field), value)) {
                kept.add(item);
            }
        }
        return new RealmQuery<>(realm, kept);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String field, Sort order) {
        Comparator<E> byField = Comparator.comparing(item -> (Comparable) value(item, field),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        List<E> sorted = new ArrayList<>(items);
        sorted.sort(order == Sort.DESCENDING ? byField.reversed() : byField);
        return new RealmQuery<>(realm, sorted);
    }

    public RealmResults<E> findAll() {
        // Unlike Realm Java, whose findAll results are live and follow later writes to the realm,
        // this stub returns a fixed list of the objects matched when where() was called.
        return new RealmResults<>(realm, items);
    }

    public E findFirst() {
        return items.isEmpty() ? null : items.get(0);
    }

    static Object value(Object item, String name) {
        for (Class<?> c = item.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(item);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("No field '" + name + "' in " + item.getClass().getName());
    }
}
