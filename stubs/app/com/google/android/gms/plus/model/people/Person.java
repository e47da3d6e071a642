// Stand-in for the Play services Plus Person (Google sign-in can't be had here): the signed-in identity's id, name and photo.
package com.google.android.gms.plus.model.people;

public final class Person {
    private final String id, displayName;
    private final Image image;

    public Person(String id, String displayName, String photoUrl) {
        this.id = id;
        this.displayName = displayName;
        this.image = new Image(photoUrl);
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Image getImage() {
        return image;
    }

    /** No profile page exists for a stand-in identity. */
    public String getUrl() {
        return null;
    }

    public static final class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
