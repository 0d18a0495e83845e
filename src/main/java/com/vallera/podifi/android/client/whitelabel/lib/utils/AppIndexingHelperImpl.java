package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.google.firebase.appindexing.Indexable;
import com.google.firebase.appindexing.builders.Actions;
import com.google.firebase.appindexing.builders.Indexables;
import com.vallera.podifi.android.sdk.model.HeroImageScreen;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;

import timber.log.Timber;

public class AppIndexingHelperImpl implements AppIndexingHelper {
    private static final String TAG = AppIndexingHelperImpl.class.getSimpleName();

    // Create a handler to handle resources forwarded by application indexing to reward views.
    private final ScreenResourceForwardingHandler forwardingHandler;

    private final Uri BASE_URI;

    /**
     * Instantiates a new App indexing helper implementation
     * @param hostContext the context to use to fill in package name for base URI
     * @param forwardingHandler the object to handle forwarding of resources (displayed resource objects) to handle reward views
     */
    private AppIndexingHelperImpl(Context hostContext, ScreenResourceForwardingHandler forwardingHandler) {
        this.forwardingHandler = forwardingHandler;
        BASE_URI = Uri.parse("http://" + hostContext.getPackageName() + "/podifi");
    }

    /**
     * Creates a call forwarding app indexing helper instance, if possible. If forwardingHandler is null, will return a stub instance instead
     * @param context the context object to get package name information from
     * @param forwardingHandler the object to handle resource forwarding to reward
     * @return an instance of an app indexing helper
     */
    public static AppIndexingHelper get(Context context, ScreenResourceForwardingHandler forwardingHandler) {
        AppIndexingHelper rval;

        if(forwardingHandler != null) {
            rval = new AppIndexingHelperImpl(context, forwardingHandler);
        } else {
            rval = new AppIndexingHelperStub();
        }

        return rval;
    }

    /**
     * Reports an instance of a view in the application to google app indexing
     * @param title the title of the view to display in results
     * @param resourceType the resource type of the view (HeroImageScreen.OFFER, HeroImageScreen.LOYALTY, etc)
     * @param resourceKey the unique identifier for the resource
     */
    private void reportBase(String title, String resourceType, String resourceKey) {
        try {
            Timber.d("Reporting app index viewing, using title:" + title + " host:" + resourceType + " resource:" + resourceKey);

            Uri uri = BASE_URI.buildUpon()
                    .appendPath(resourceType)
                    .appendPath(resourceKey)
                    .build();
            Indexable link = Indexables.newSimple(title, uri.toString());
            Task<Void> task = FirebaseAppIndex.getInstance().update(link);
            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    Timber.i("firebase index updated!");
                }
            });
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Timber.e(e, "firebase index update failure");
                }
            });

            Action viewAction = Actions.newView(title, uri.toString());
            FirebaseUserActions.getInstance().start(viewAction);
        } catch (Exception e) {
            Timber.e(e, "Caught exception when reporting indexing event");
        }
    }

    @Override
    public void forward(Intent intent) {
        Timber.d("Forwarding intent: " + intent.getDataString());
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            // parse the intent and data.
            Uri data = intent.getData();
            Timber.d("Forwarding uri %s", data.toString());

            if(data.getPathSegments() != null && data.getPathSegments().size() > 2) {
                String resourceType = data.getPathSegments().get(1);
                String resourceKey = data.getPathSegments().get(2);

                forwardingHandler.forwardResourceFromAppIndexingHelper(resourceType, resourceKey);
            }
        } else {
            Timber.d("Not handling for app indexing as intent action is:" + intent.getAction());
        }
    }

    @Override
    public void reportView(PodifiResourceDisplayable displayable) {
        // Stays null when the displayable is neither an offer, a loyalty scheme nor a site;
        // reportBase then fails and only logs.
        String resourceType = null;

        if(displayable.isOffer()) {
            resourceType = HeroImageScreen.OFFER.name();
        } else if(displayable.isLoyaltyScheme()) {
            resourceType = HeroImageScreen.LOYALTY.name();
        } else if(displayable.isSite()) {
            resourceType = HeroImageScreen.LOCATION.name();
        }

        reportBase(displayable.getName(), resourceType, displayable.getKey());
    }

    public void reportViewLoyalty(LoyaltyScheme scheme) {
        reportBase(scheme.getName(), HeroImageScreen.LOYALTY.name(), scheme.getLoyaltySchemeKey());
    }

    public static class AppIndexingHelperStub implements AppIndexingHelper {
        private AppIndexingHelperStub() {
            /* do nothing */
        }

        @Override
        public void forward(Intent intent) {
        }

        @Override
        public void reportView(PodifiResourceDisplayable displayable) {
        }
    }
}
