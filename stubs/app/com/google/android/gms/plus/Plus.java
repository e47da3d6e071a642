// Stand-in for the Play services Plus API (Google sign-in can't be had here): the person and account of the
// identity in the "google.identity" system property ("id,email,name[,photoUrl]"), once the client is connected.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {
    public static final Object API = "plus";
    public static final Object SCOPE_PLUS_LOGIN = "plus.login";
    public static final People PeopleApi = new People();
    public static final Account AccountApi = new Account();

    private Plus() {}

    public static final class People {
        public Person getCurrentPerson(GoogleApiClient client) {
            String[] id = identity(client);
            return id == null ? null : new Person(id[0], id[2], id.length > 3 ? id[3] : "");
        }
    }

    public static final class Account {
        public String getAccountName(GoogleApiClient client) {
            String[] id = identity(client);
            return id == null ? null : id[1];
        }
    }

    private static String[] identity(GoogleApiClient client) {
        String value = System.getProperty("google.identity");
        if (!client.isConnected() || value == null) return null;
        String[] parts = value.split(",", 4);
        return parts.length < 3 ? null : parts;
    }
}
