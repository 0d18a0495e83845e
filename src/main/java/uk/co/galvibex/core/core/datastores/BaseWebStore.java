/*
 * Holds the shared WebStoreUtil for subclasses, which reach it through the public field.
 */
package uk.co.galvibex.core.core.datastores;

/**
 * Base of the web stores: each call of a Retrofit service goes through the WebStoreUtil.
 */
public abstract class BaseWebStore {

    public WebStoreUtil mWebStoreUtil;

    public BaseWebStore(WebStoreUtil webStoreUtil) {
        mWebStoreUtil = webStoreUtil;
    }
}
