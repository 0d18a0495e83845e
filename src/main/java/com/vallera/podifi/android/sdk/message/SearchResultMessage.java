/*
 * Result of search. It keeps the Search that was asked for alongside its SearchResult, so a reply
 * can be matched to its query.
 */
package com.vallera.podifi.android.sdk.message;

import com.vallera.podifi.android.sdk.model.Search;
import com.vallera.podifi.android.sdk.model.SearchResult;

/**
 * Result of a search; on failure the result holds what was cached, if anything.
 */
public class SearchResultMessage extends BaseMessage {

    public enum Type {
        SUCCESS,
        FAILED,
        FAILED_NO_CONNECTION
    }

    private final Type type;
    /**
     * The request as it was passed in; getSearch returns it unchanged.
     */
    private final Search search;
    /**
     * Not tied to type: a FAILED message may still carry a result.
     */
    private final SearchResult result;

    public SearchResultMessage(Type type, Search search, SearchResult result) {
        this.type = type;
        this.search = search;
        this.result = result;
    }

    public Type getType() {
        return type;
    }

    public Search getSearch() {
        return search;
    }

    public SearchResult getResult() {
        return result;
    }

    @Override
    public String toString() {
        return String.format("[%s type: %s search: %s result: %s errorMessage: %s]", getClass().getName(), type, search, result, errorMessage);
    }
}
