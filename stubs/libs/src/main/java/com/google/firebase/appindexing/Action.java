package com.google.firebase.appindexing;

/**
 * Stand-in for Firebase App Indexing's user action: what the user did (e.g. "view") with a titled
 * app URL.
 */
public class Action {

    /**
     * Action is an interface in App Indexing; here it is a class with public fields.
     */
    public final String type;
    public final String name;
    public final String url;

    public Action(String type, String name, String url) {
        this.type = type;
        this.name = name;
        this.url = url;
    }
}
