package com.vallera.podifi.android.lib.command.impl;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vallera.podifi.android.lib.command.PodifiCommand;
import com.vallera.podifi.android.lib.common.messaging.Listenable;
import com.vallera.podifi.android.lib.common.messaging.ReferenceKeepingMessageDispatcher;
import com.vallera.podifi.android.lib.common.util.ResourceUtils;
import com.vallera.podifi.android.lib.persistence.DatabaseHandler;
import com.vallera.podifi.android.lib.platform.comms.PlatformException;
import com.vallera.podifi.android.lib.platform.comms.response.ResponseInfo;
import com.vallera.podifi.android.lib.resource.core.ConsumerResource;
import com.vallera.podifi.android.sdk.message.BaseMessage;
import com.vallera.podifi.android.sdk.message.MessageListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * The type parameters are swapped relative to PodifiCommand: T is the message type sent to
 * listeners and V is the result returned by call().
 */
public abstract class BaseCommand<T, V> implements PodifiCommand<V, T>, Listenable<T> {

    /**
     * Nulled at the end of call(), so a command can run only once, and sending messages after
     * call() fails.
     */
    public ReferenceKeepingMessageDispatcher<T> messageDispatcher =
            new ReferenceKeepingMessageDispatcher<T>();

    public final DatabaseHandler dbHandler;

    private final boolean requiresConsumer;

    public ConsumerResource consumer;

    private final boolean loadConsumer;


    /**
     * This base command allows for the processing and creation of a consumer before actualulimate
     * post processing is done.
     */

    public BaseCommand(DatabaseHandler dbHandler) {
        this(dbHandler, true, true);
    }

    public BaseCommand(DatabaseHandler dbHandler, boolean requiresAndLoadConsumer) {
        this(dbHandler, requiresAndLoadConsumer, requiresAndLoadConsumer);

    }

    /**
     * @param requiresConsumer Flag that indicates whether the command should fail if we dont have
     *                         a consumer
     * @param loadConsumer     flag that indicates whether the command should load consumer from db, irrespective
     *                         of requiresConsumer. This could be used when the consumer is passed in commmand
     *                         context explicitly (eg. in the case of register)
     */

    public BaseCommand(DatabaseHandler dbHandler, boolean requiresConsumer, boolean loadConsumer) {
        this.dbHandler = dbHandler;
        this.requiresConsumer = requiresConsumer;
        this.loadConsumer = loadConsumer;
    }


    /**
     * A consumer set explicitly takes priority; the database is read only when loadConsumer is
     * set.
     */
    private ConsumerResource getConsumer() {
        if (consumer != null) {
            return consumer;
        } else if (loadConsumer && dbHandler != null) {
            consumer = dbHandler.getConsumer();
        }

        return consumer;
    }

    /**
     * Template method that is expected to be used by successor classes to run their core logic.
     *
     * @return is a response that will be returned by the call()
     */
    public abstract V onCall() throws Exception;

    /**
     * This is the template method for failure
     */
    public abstract void onFailure();

    /**
     * Intended for the command to call when they get exception response from platform. By default
     * it will fail completely. Successor commands can override to handle failure in a different way
     */

    public void onPodifiException(ResponseInfo responseInfo) {
        Timber.d("onPodifiException not implemented");
        onFailure();
    }

    /**
     * Intended to be called by command when it fails to make connection. This default implementation
     * will make the onFailure call, but successor commands can override the method.
     */
    public void onConnectionFailure() {
        Timber.d("onConnectionFailure not implemented");
        onFailure();
    }

    @Override
    public void addMessageListener(MessageListener<T> messageListener) {
        messageDispatcher.addMessageListener(messageListener);
    }

    @Override
    public void removeMessageListener(MessageListener<T> messageListener) {
        messageDispatcher.removeMessageListener(messageListener);
    }

    /**
     * Parses the error response expected to be in format errors:{"code":message} or
     * error:{"code":message} and returns a list of Error objects
     */
    public List<Error> parseErrors(ResponseInfo info) {
        List<Error> errors = new ArrayList<Error>();
        if (info.getBody() == null) {
            Timber.d("Responseinfo is null");
            return errors;
        }

        byte[] responseBody = info.getBody();

        if (responseBody == null) {
            Timber.d("Responseinfo body is null");
            return errors;
        }

        // Decoded with the platform default charset.
        String errorString = new String(responseBody);

        ObjectMapper mapper = ResourceUtils.getUTCTimezoneMapper();

        try {
            Map<String, Object> map =
                    mapper.readValue(errorString, new TypeReference<Map<String, Object>>() {
                    });
            Object errorMap = map.get("errors");
            if (errorMap == null) {
                errorMap = map.get("error");
            }
            if (errorMap != null) {
                if (errorMap instanceof String) {
                    errors.add(new Error(0, (String) errorMap));
                } else if (errorMap instanceof List) {
                    Iterator it = ((List) errorMap).iterator();
                    while (it.hasNext()) {
                        // Each list item is cast to String, so a non-string element throws
                        // ClassCastException; this is not an IOException, so the fallbacks do not
                        // catch it.
                        errors.add(new Error(0, (String) it.next()));
                    }
                } else if (errorMap instanceof Map) {
                    Map<String, String> errorStringMap = (Map<String, String>) errorMap;
                    for (String keyString : errorStringMap.keySet()) {
                        int keyInt;
                        try {
                            keyInt = Integer.parseInt(keyString);
                            if (keyInt <= 9) {
                                continue;
                            }
                        } catch (NumberFormatException e) {
                            Timber.e("error code cannot be parsed to an int; key = " + keyString);
                            continue;
                        }
                        String errorValue = errorStringMap.get(keyString);
                        errors.add(new Error(keyInt, errorValue));
                    }
                } else {
                    Timber.e("unparsed error type from server; type = "
                            + errorMap.getClass().toString());
                }
            }
        } catch (IOException e) {
            String e1 = "exception parsing errors from the server; err = " + e.toString();
            Timber.e(e1);

            //try parsing error as simple string array
            try {
                String[] errorArray = mapper.readValue(errorString, String[].class);
                if (errorArray != null && errorArray.length > 0) {
                    for (String error : errorArray) {
                        errors.add(new Error(0, error));
                    }
                }
            } catch (Exception e2) {
                Timber.e(e, "Failed to parse error response as array");
                try {
                    String errorArray = mapper.readValue(errorString, String.class);
                    errors.add(new Error(0, errorArray));
                } catch (Exception e3) {
                    Timber.e(e3, "Failed to parse error response as string");
                }
            }
        }

        return errors;
    }

    public void sendMessage(T message, ResponseInfo info) {
        Timber.d("Sending message");

        // Only the first parsed error becomes errorMessage on the message.
        if (info != null && BaseMessage.class.isAssignableFrom(message.getClass())) {
            //populate the error message
            List<Error> errors = parseErrors(info);
            if (errors.size() != 0) {
                ((BaseMessage) message).errorMessage = errors.get(0).text;
            }
        }

        messageDispatcher.sendMessage(message);
    }

    public void sendMessage(T message) {
        Timber.d("Sending message");
        messageDispatcher.sendMessage(message);
    }

    /**
     * A missing required consumer, a platform error, a connection failure or any other exception
     * each call the failure hook instead of throwing, and the result is then null.
     */
    @Override
    public V call() throws Exception {
        V response = null;
        try {
            consumer = getConsumer();
            if (!requiresConsumer || consumer != null) {
                response = onCall();
            } else {
                Timber.d("Consumer not logged in!");
                onFailure();
            }
        } catch (PlatformException pex) {
            Timber.w(pex, "Got podifi exception");
            ResponseInfo responseInfo = pex.getResponseInfo();
            Timber.d("Exception response info:" + responseInfo);

            // A PlatformException with a status code means the server answered; without one, the
            // request never reached it and is treated as a connection failure.
            if (responseInfo != null && responseInfo.getStatusCode() != null) {
                onPodifiException(responseInfo);
            } else {
                onConnectionFailure();
            }

        } catch (Exception e) {
            Timber.e(e, "Exception when executing command");
            onFailure();
        }

        messageDispatcher.quit();
        messageDispatcher = null;

        return response;
    }

    public class Error {

        public int code;
        public String text;

        public Error(int code, String text) {
            this.code = code;
            this.text = text;
        }
    }
}
