/*
 * Describes a proximity trigger and the platform's reply in one interface. It also supplies static
 * factories that build the identity-only form the app passes in. Beacon.get returns an Identity
 * that carries only uuid, major and minor, or only a site key. Every reply getter on an Identity
 * returns null and isPost returns false, so any reply data must come from another implementation.
 */
package com.vallera.podifi.android.sdk.model;

/**
 * A beacon (uuid, major, minor) or a geofenced site (site key) the consumer came near, and what
 * the platform wants shown for it (screen, action, title, resource, message).
 */
public interface Beacon {

    /**
     * A geofence, known by the request id it was registered with: the site key.
     */
    static Beacon get(String requestId) {
        // The three beacon ids stay null. So Beacon.get("s1") equals another Beacon.get("s1"), but
        // never a beacon from the three-argument get, whose siteKey is always null.
        return new Identity(null, null, null, requestId);
    }

    static Beacon get(String uuid, String major, String minor) {
        // siteKey is left null; passing null for all three arguments gives the same identity as
        // get(null).
        return new Identity(uuid, major, minor, null);
    }

    String getUuid();

    String getMajor();

    String getMinor();

    String getSiteKey();

    String getConsumerKey();

    String getUsername();

    String getLocation();

    String getScreen();

    String getAction();

    String getTitle();

    String getScreenTitle();

    String getResource();

    String getMessage();

    boolean isPost();

    /**
     * A beacon known only by its identity; equal when uuid, major, minor and site key are.
     */
    final class Identity implements Beacon {
        private final String uuid;
        private final String major;
        private final String minor;
        private final String siteKey;

        /**
         * Private, so the two get factories are the only way to create an Identity.
         */
        private Identity(String uuid, String major, String minor, String siteKey) {
            this.uuid = uuid;
            this.major = major;
            this.minor = minor;
            this.siteKey = siteKey;
        }

        @Override public String getUuid() { return uuid; }
        @Override public String getMajor() { return major; }
        @Override public String getMinor() { return minor; }
        @Override public String getSiteKey() { return siteKey; }
        @Override public String getConsumerKey() { return null; }
        @Override public String getUsername() { return null; }
        @Override public String getLocation() { return null; }
        @Override public String getScreen() { return null; }
        @Override public String getAction() { return null; }
        @Override public String getTitle() { return null; }
        @Override public String getScreenTitle() { return null; }
        @Override public String getResource() { return null; }
        @Override public String getMessage() { return null; }
        @Override public boolean isPost() { return false; }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Because of the instanceof Identity check, another Beacon implementation with the
            // same ids is never equal; the class is final, so the check stays symmetric.
            if (!(o instanceof Identity)) return false;
            Identity other = (Identity) o;
            // Objects.equals treats two nulls as equal, so a missing id matches a missing id.
            return java.util.Objects.equals(uuid, other.uuid) && java.util.Objects.equals(major, other.major)
                    && java.util.Objects.equals(minor, other.minor) && java.util.Objects.equals(siteKey, other.siteKey);
        }

        @Override
        public int hashCode() {
            // Hashes the same four fields that equals compares, so equal identities land in the
            // same HashMap or HashSet bucket.
            return java.util.Objects.hash(uuid, major, minor, siteKey);
        }

        @Override
        public String toString() {
            return "Beacon [uuid=" + uuid + ", major=" + major + ", minor=" + minor + ", siteKey=" + siteKey + "]";
        }
    }
}
