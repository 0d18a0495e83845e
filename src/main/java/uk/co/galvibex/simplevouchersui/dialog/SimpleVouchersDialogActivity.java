/*
 * Reads a BillObservableSource from its intent, gets that source's manager, and lists the vouchers
 * from the manager that are marked available. mVouchers holds the same vouchers as the adapter, in
 * the same order, so a tapped position maps straight to its voucher. Applying takes one current
 * bill from the registered producer and sends the voucher for that bill id. It finishes the
 * activity on success and shows a toast on failure.
 */
package uk.co.galvibex.simplevouchersui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import uk.co.galvibex.simplevouchers.BillObservableSource;
import uk.co.galvibex.simplevouchers.R;
import uk.co.galvibex.simplevouchers.SimpleVouchersInjector;
import uk.co.galvibex.simplevouchers.SimpleVouchersModuleSetupController;
import uk.co.galvibex.simplevouchers.managers.SimpleVouchersManager;
import uk.co.galvibex.simplevouchers.models.SimpleVoucher;

/**
 * The vouchers the user can apply to the bill (route SIMPLE_VOUCHERS_DIALOG, extra
 * "billObservableSource"); tapping one applies it and closes the dialog.
 */
public class SimpleVouchersDialogActivity extends Activity {

    public static final String EXTRA_SOURCE = "billObservableSource";

    /**
     * Kept parallel to the adapter's names: index i here is row i in the list.
     */
    private final List<SimpleVoucher> mVouchers = new ArrayList<>();
    private SimpleVouchersManager mManager;
    private BillObservableSource mSource;
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fp_simplevouchersui_dialog);
        // The source is needed twice, here for the manager and again in apply to find the bill
        // producer.
        mSource = (BillObservableSource) getIntent().getSerializableExtra(EXTRA_SOURCE);
        mManager = SimpleVouchersInjector.getInstance().getSimpleVouchersManager(mSource);

        ListView list = findViewById(R.id.simple_vouchers_list);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        // position indexes mVouchers, which works because both lists are filled together in the
        // subscriber below.
        list.setOnItemClickListener((parent, view, position, id) -> apply(mVouchers.get(position)));
        TextView empty = findViewById(R.id.simple_vouchers_empty);

        mSubscription = mManager.getSimpleRewards()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(vouchers -> {
                    // Both lists are cleared on every emission, so a new voucher list replaces the
                    // last one instead of adding to it.
                    mVouchers.clear();
                    adapter.clear();
                    for (SimpleVoucher voucher : vouchers) {
                        // Comparing against Boolean.TRUE skips vouchers whose available is false
                        // or null, without unboxing a null.
                        if (Boolean.TRUE.equals(voucher.available())) {
                            mVouchers.add(voucher);
                            adapter.add(voucher.name());
                        }
                    }
                    // Shows the "none" text only when no voucher passed the filter; otherwise the
                    // label is blanked.
                    empty.setText(mVouchers.isEmpty() ? getString(R.string.fp_simplevouchersui_none) : "");
                }, throwable -> empty.setText(R.string.fp_simplevouchersui_failed));
    }

    private void apply(SimpleVoucher voucher) {
        // first() takes one bill value and then completes, so a later change to the bill cannot
        // apply the voucher a second time.
        SimpleVouchersModuleSetupController.getInstance().getProducer(mSource).getBill().first()
                .flatMap(bill -> mManager.applySimpleRewardToBill(bill.billId(), voucher).toObservable())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ignored -> { }, throwable ->
                        Toast.makeText(this, R.string.fp_simplevouchersui_failed, Toast.LENGTH_LONG).show(), this::finish);
    }

    @Override
    protected void onDestroy() {
        // Only the voucher list subscription is stopped here; the apply chain is not stored and
        // runs to its end.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
