/*
 * Sends HTTP requests through a Spring RestTemplate and returns results as PlatformResponse
 * objects, turning failures into PlatformException. The default constructor sets
 * PlatformErrorHandler and the JSON, form and resource message converters; the other constructor
 * uses the given template as it is. execute hands request writing and response reading to the
 * supplied callback and extractor. executeMultipart builds a one-part multipart upload itself.
 * setDebug adds or removes a LoggingRequestInterceptor on the shared template, so it affects every
 * later call.
 */
package com.vallera.podifi.android.lib.platform.comms;

import com.vallera.podifi.android.lib.platform.comms.request.PlatformRequestCallback;
import com.vallera.podifi.android.lib.platform.comms.response.DefaultPlatformResponse;
import com.vallera.podifi.android.lib.platform.comms.response.DefaultResponseInfo;
import com.vallera.podifi.android.lib.platform.comms.response.PlatformErrorHandler;
import com.vallera.podifi.android.lib.platform.comms.response.PlatformResponse;
import com.vallera.podifi.android.lib.platform.comms.response.PlatformResponseExtractor;
import com.vallera.podifi.android.lib.platform.comms.util.LoggingRequestInterceptor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.ResourceHttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

import timber.log.Timber;

public class PlatformClient {

    private final RestTemplate restTemplate;

    /**
     * Converters are tried in list order, so JSON bodies go to Jackson first; this list replaces
     * the template's default converters.
     */
    public PlatformClient() {
        restTemplate = new RestTemplate();
        restTemplate.setErrorHandler(new PlatformErrorHandler());
        List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
        messageConverters.add(new MappingJackson2HttpMessageConverter());
        messageConverters.add(new FormHttpMessageConverter());
        messageConverters.add(new ResourceHttpMessageConverter());
        restTemplate.setMessageConverters( messageConverters );
    }

    /**
     * No error handler or converters are set here, so the caller's template must already be
     * configured.
     */
    public PlatformClient(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }

    /**
     * Maps the library's HttpMethod to Spring's by enum name, so a constant with no Spring
     * counterpart fails valueOf and surfaces as a PlatformException. A PlatformException thrown
     * during the call is logged and rethrown unchanged; every other exception is logged and
     * wrapped. The logged roundtrip time covers the whole execute call, including the callback and
     * extractor work.
     */
    public <T> PlatformResponse<T> execute(String url, HttpMethod method,
                                           PlatformRequestCallback<?> requestCallback,
                                           PlatformResponseExtractor<T> responseExtractor,
                                           Object... urlVars) throws PlatformException {
        try {
            org.springframework.http.HttpMethod springHttpMethod = org.springframework.http.HttpMethod.valueOf(method.name());
            long startTime = System.currentTimeMillis();
            PlatformResponse<T> resp = restTemplate.execute(url, springHttpMethod, requestCallback, responseExtractor, urlVars);
            Timber.d("Server roundtrip: " + (System.currentTimeMillis() - startTime) + " ms");
            return resp;
        } catch (PlatformException e) {
            Timber.e( e, "Platform Exception when executing");
            throw e;
        } catch (Exception e) {
            Timber.e( e, "General Exception when executing : %s", e.getMessage() );
            throw new PlatformException( e );
        }
    }

    /**
     * Posts data as a single multipart/form-data part named "file", whose own Content-Type is
     * contentType. It then wraps the status code and the typed body into a
     * DefaultPlatformResponse. The callback is used only to add its auth and device headers to the
     * outer request, not to write the body. Every exception, a PlatformException included, is
     * wrapped in a new PlatformException.
     */
    public <T> PlatformResponse<T> executeMultipart(
            final String url, final byte[] data, final String contentType,
            final PlatformRequestCallback<Void> requestCallback,
            Class<T> responseClass,
            Object... urlVars
    ) throws PlatformException {
        try {
            final HttpHeaders multipartHeaders = new HttpHeaders();
            multipartHeaders.setContentType(MediaType.MULTIPART_FORM_DATA);
            requestCallback.addAuthHeader(multipartHeaders);
            requestCallback.addPodifiDeviceHeader(multipartHeaders);
            final MultiValueMap<String, Object> multipartBody = new LinkedMultiValueMap<String, Object>();
            final HttpHeaders headers = new HttpHeaders();
            headers.setContentType( MediaType.parseMediaType(contentType));
            // Returns an empty but non-null filename, whereas ByteArrayResource itself reports
            // null; the form converter reads the part's filename from this method.
            final ByteArrayResource resource = new ByteArrayResource(data) {

                @Override
                public String getFilename() {
                    return "";
                }
            };
            final HttpEntity imageEntity = new HttpEntity(resource, headers);
            multipartBody.add("file", imageEntity);
            final HttpEntity requestEntity = new HttpEntity(multipartBody, multipartHeaders);
            // postForEntity reads the body into responseClass with the converters configured on
            // the template, and urlVars fill the placeholders in url.
            final ResponseEntity<T> responseEntity = restTemplate.postForEntity( url, requestEntity, responseClass, urlVars);
            final DefaultResponseInfo respInfo = new DefaultResponseInfo(responseEntity.getStatusCode().value());
            return new DefaultPlatformResponse<T>(respInfo, responseEntity.getBody());
        } catch (Exception e) {
            throw new PlatformException( e );
        }
    }
    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    /**
     * When the template already has an interceptor list, that list is edited and set back. Each
     * call with true appends another LoggingRequestInterceptor, and a call with false removes
     * every matching one.
     */
    public void setDebug(boolean debug) {
        List<ClientHttpRequestInterceptor> interceptors = new CopyOnWriteArrayList<ClientHttpRequestInterceptor>();
        if ( restTemplate.getInterceptors() != null ) {
            interceptors = restTemplate.getInterceptors();
        }
        if ( debug ) {
            Timber.d("Adding request interceptor");
            interceptors.add( new LoggingRequestInterceptor());
        } else {
            Timber.d("Checking to remove request interceptor");
            // Iterates over a copy, so removing from interceptors does not disturb the loop. The
            // check matches an interceptor whose class is LoggingRequestInterceptor or one of its
            // supertypes.
            Iterator<ClientHttpRequestInterceptor> iterator = new ArrayList<ClientHttpRequestInterceptor>(interceptors).iterator();
            while (iterator.hasNext() ) {
                ClientHttpRequestInterceptor interceptor = iterator.next();
                if ( interceptor.getClass().isAssignableFrom( LoggingRequestInterceptor.class)) {
                    interceptors.remove( interceptor );
                }
            }
        }
        restTemplate.setInterceptors( interceptors );
    }
}
