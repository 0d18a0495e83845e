package uk.co.galvibex.core.serviceReview.interactors;

import rx.Observable;
import uk.co.galvibex.core.Injector;
import uk.co.galvibex.core.business.datastores.BusinessWebStore;
import uk.co.galvibex.core.core.RxJavaMainThreadSubscriber;
import uk.co.galvibex.core.serviceReview.models.body.StarRatingBody;
import uk.co.galvibex.core.serviceReview.models.body.WaiterMessageBody;

/**
 * Star ratings and messages for the waiter, left on a bill.
 */
public class ServiceReviewInteractor {

    private BusinessWebStore getWebStore() {
        return Injector.getInstance().getAuthComponent().getBusinessWebStore();
    }

    public Observable<Void> leaveStarRating(Object billId, StarRatingBody body) {
        return getWebStore().leaveStarRating(String.valueOf(billId), body);
    }

    public Observable<Void> leaveWaiterMessage(Object billId, WaiterMessageBody body) {
        return getWebStore().leaveWaiterMessage(String.valueOf(billId), body).compose(RxJavaMainThreadSubscriber.applySchedulers());
    }
}
