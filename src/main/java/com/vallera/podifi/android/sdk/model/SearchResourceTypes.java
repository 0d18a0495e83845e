/*
 * Holds one shared SearchResourceType per resource kind and hands it out through static getters;
 * the private constructor keeps the class from being instantiated. Because SearchResourceType
 * compares by name, these instances match any other instance with the same name. Callers can
 * therefore still create their own types without breaking the duplicate check in
 * Search.Builder.addType.
 */
package com.vallera.podifi.android.sdk.model;

/**
 * The resource types a search can ask for. The names are the keys of the platform's search
 * request and result.
 */
public final class SearchResourceTypes {

    /**
     * Created once when the class loads, so every call to a getter returns the same instance.
     */
    private static final SearchResourceType WALLET = new SearchResourceType("wallet");
    /**
     * The platform names do not follow the constant names, as SITE is "sites" while WALLET is
     * "wallet", so the getters should be used rather than strings written by hand.
     */
    private static final SearchResourceType SITE = new SearchResourceType("sites");
    private static final SearchResourceType HERO_IMAGE = new SearchResourceType("heroImages");
    private static final SearchResourceType WELCOME_IMAGE = new SearchResourceType("welcomeImages");
    private static final SearchResourceType MENU_IMAGE = new SearchResourceType("menuImages");
    private static final SearchResourceType TAG = new SearchResourceType("tags");
    private static final SearchResourceType CONFIGURATION = new SearchResourceType("configuration");
    private static final SearchResourceType NEARBY = new SearchResourceType("nearby");
    private static final SearchResourceType INVITE = new SearchResourceType("invites");

    private SearchResourceTypes() {
    }

    /**
     * SearchResourceType has no setters, so a single shared instance can back every search.
     */
    public static SearchResourceType walletType() {
        return WALLET;
    }

    public static SearchResourceType siteType() {
        return SITE;
    }

    public static SearchResourceType heroImageType() {
        return HERO_IMAGE;
    }

    public static SearchResourceType welcomeImageType() {
        return WELCOME_IMAGE;
    }

    public static SearchResourceType menuImageType() {
        return MENU_IMAGE;
    }

    public static SearchResourceType tagType() {
        return TAG;
    }

    public static SearchResourceType configurationType() {
        return CONFIGURATION;
    }

    public static SearchResourceType nearbyType() {
        return NEARBY;
    }

    public static SearchResourceType inviteType() {
        return INVITE;
    }
}
