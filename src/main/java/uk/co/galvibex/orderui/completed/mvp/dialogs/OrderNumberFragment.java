/*
 * Base for completion panels: withOrder stores an OrderMadeModel in the arguments, and
 * onCreateView reads it back, lets the subclass bind its layout and shows the number or a pending
 * text. While started and still without a number, each model emitted by OrderPaymentInteractor
 * replaces the field and updates the text; onStop drops that subscription.
 */
package uk.co.galvibex.orderui.completed.mvp.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import rx.Subscription;

import uk.co.galvibex.core.core.api.subscriber.GalvibexSafeSubscriber;
import uk.co.galvibex.order.managers.OrderPaymentInteractor;
import uk.co.galvibex.order.models.local.OrderMadeModel;
import uk.co.galvibex.orderui.R;

/**
 * Completion panel that shows the order's number, polling for it while visible until the venue
 * has given one.
 */
abstract class OrderNumberFragment extends Fragment {

    static final String ORDER_MADE_KEY = "orderMade";

    private OrderMadeModel mOrderMade;
    private TextView mOrderNumber;
    private Subscription mOrderNumberSubscription;

    /**
     * Generic so a subclass can call it on itself and get its own type back; the fragment must be
     * made this way, as onCreateView reads the arguments without a null check.
     */
    static <F extends OrderNumberFragment> F withOrder(F fragment, OrderMadeModel orderMade) {
        Bundle args = new Bundle();
        args.putParcelable(ORDER_MADE_KEY, orderMade);
        fragment.setArguments(args);
        return fragment;
    }

    abstract int getLayoutId();

    abstract void bind(View view, OrderMadeModel orderMade);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Updates from onNext live only in mOrderMade; the arguments keep the original, so a
        // recreated view starts from a pending number again.
        mOrderMade = getArguments().getParcelable(ORDER_MADE_KEY);
        mOrderNumber = view.findViewById(R.id.order_number_value);
        bind(view, mOrderMade);
        // Needs mOrderNumber set just above; the layout must hold a TextView with id
        // order_number_value.
        showOrderNumber(mOrderMade);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Once a number has arrived mOrderMade holds it, so a later restart skips the fetch.
        if (mOrderMade.orderNumber() == null) {
            mOrderNumberSubscription = new OrderPaymentInteractor().fetchOrderNumber(mOrderMade)
                    .subscribe(new GalvibexSafeSubscriber<OrderMadeModel>() {
                        @Override
                        public void onNext(OrderMadeModel orderMade) {
                            mOrderMade = orderMade;
                            showOrderNumber(orderMade);
                        }
                    });
        }
    }

    @Override
    public void onStop() {
        if (mOrderNumberSubscription != null) {
            mOrderNumberSubscription.unsubscribe();
        }
        super.onStop();
    }

    private void showOrderNumber(OrderMadeModel orderMade) {
        mOrderNumber.setText(orderMade.orderNumber() == null
                ? getString(R.string.fp_orderui_completed_order_number_pending) : orderMade.orderNumber());
    }
}
