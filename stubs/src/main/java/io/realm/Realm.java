// Stand-in for Realm Java (io.realm), whose served library needs its Android native library and
// generated proxies and so cannot load on the JVM. It keeps each realm's objects in memory for the
// process (one list per configuration name), hands out plain objects that the app reads and writes
// directly, and runs queries for real: equalTo filters by a field's value, sort orders by a field.
// Only the members the app calls are here.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    /** The work done inside executeTransaction. */
    public interface Transaction {
        void execute(Realm realm);
    }

    private static final Map<String, Realm> REALMS = new HashMap<>();

    final List<RealmObject> objects = new ArrayList<>();

    private Realm() {
    }

    /** Nothing to load: the objects live in memory. */
    public static void init(Context context) {
    }

    /** The realm of the configuration's name, the same one each time in this process. */
    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        return REALMS.computeIfAbsent(configuration.name, n -> new Realm());
    }

    public synchronized boolean isEmpty() {
        return objects.isEmpty();
    }

    public synchronized <E extends RealmObject> RealmQuery<E> where(Class<E> type) {
        List<E> all = new ArrayList<>();
        for (RealmObject o : objects) {
            if (type.isInstance(o)) {
                all.add(type.cast(o));
            }
        }
        return new RealmQuery<>(this, all);
    }

    public synchronized <E extends RealmObject> E createObject(Class<E> type) {
        try {
            E object = type.getDeclaredConstructor().newInstance();
            object.realm = this;
            objects.add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + type.getName(), e);
        }
    }

    public void executeTransaction(Transaction transaction) {
        synchronized (this) {
            transaction.execute(this);
        }
    }

    /** Nothing to release: the objects stay in memory for the process. */
    public void close() {
    }

    synchronized void remove(RealmObject object) {
        objects.remove(object);
        object.realm = null;
    }
}
