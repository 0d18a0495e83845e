/*
 * Both values are delivered as observables, so a store may read them from memory or disk
 * asynchronously.
 */
package uk.co.galvibex.core.apirequestauthenticator.bootstrap.datastores;

import rx.Observable;
import uk.co.galvibex.core.apirequestauthenticator.bootstrap.models.body.BootstrapBody;

/**
 * A store of the bootstrap access token and of the device body last sent to bootstrap.
 */
public interface BootstrapStore {

    Observable<String> getAccessToken();

    Observable<BootstrapBody> getBootstrapDevice();
}
