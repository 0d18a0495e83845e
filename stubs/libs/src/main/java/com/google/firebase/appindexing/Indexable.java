package com.google.firebase.appindexing;

/**
 * Stand-in for Firebase App Indexing's indexable item: a title and its app URL.
 */
public class Indexable {

    /**
     * Indexable is an interface in the library; here it is a class with public fields.
     */
    public final String name;
    public final String url;

    public Indexable(String name, String url) {
        this.name = name;
        this.url = url;
    }
}
