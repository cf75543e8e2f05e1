// Stand-in for Realm Java's RealmConfiguration (see Realm.java): only the name tells realms apart;
// the other settings concern the file and threads that the in-memory stand-in does not have.
package io.realm;

public class RealmConfiguration {

    final String name;

    RealmConfiguration(String name) {
        this.name = name;
    }

    public static class Builder {
        private String name = "default.realm";

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public Builder allowWritesOnUiThread(boolean allow) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name);
        }
    }
}
