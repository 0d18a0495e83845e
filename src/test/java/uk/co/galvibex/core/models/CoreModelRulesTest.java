/*
 * Checks model rules without a server or framework setup. The APIResponseMapper is built with a
 * fresh CoreTestFramework host only to obtain the Gson that API responses are read with. Each test
 * parses fixed JSON into a model, or runs a payment with an in-memory gateway, and checks one
 * rule. The availability test checks that a special-hours entry dated on this day of the year, but
 * a year earlier, does not close the venue today.
 */
package uk.co.galvibex.core.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import rx.Observable;
import uk.co.galvibex.core.CoreTestFramework;
import uk.co.galvibex.core.bill.models.Bill;
import uk.co.galvibex.core.business.models.Availability;
import uk.co.galvibex.core.business.utils.AvailabilityUtils;
import uk.co.galvibex.core.core.api.APIResponseMapper;
import uk.co.galvibex.core.core.api.models.APIError;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.core.payments.PaymentGateway;
import uk.co.galvibex.core.payments.managers.PaymentManagerImpl;
import uk.co.galvibex.core.payments.models.body.AutoValue_PaymentBody;
import uk.co.galvibex.core.payments.models.body.PaymentProvisionBody;
import uk.co.galvibex.core.payments.models.local.BarclaysPaymentDataLocal;
import uk.co.galvibex.core.payments.models.local.BarclaysProvisionResponseLocal;
import uk.co.galvibex.core.payments.models.local.MakePaymentResponseLocal;
import uk.co.galvibex.core.payments.models.local.PaymentContext;
import uk.co.galvibex.core.payments.models.local.PaymentResult;
import uk.co.galvibex.core.payments.models.local.ProvisionResponseLocal;
import uk.co.galvibex.core.utils.GsonFactory;
import uk.co.galvibex.core.utils.TimeManager;

/**
 * Rules the core models carry: the bill's JSON defaults, 3-D Secure data read from a provision
 * error, and the payment flow's CVC check.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreModelRulesTest {

    /**
     * This Gson is rebuilt before each test and shared by the model parsing and the GsonFactory in
     * the provision test.
     */
    private Gson mGson;

    @Before
    public void setUp() {
        // The Gson the API responses are read with (no server is needed for these rules).
        mGson = new APIResponseMapper(new CoreTestFramework()).getGson();
    }

    @Test
    public void billWithoutListsOrSplitRulesGetsTheDefaults() {
        // The JSON leaves out vouchers, nonFlytPayments and allowedSplitType, so the assertions
        // below see only the model's defaults: empty lists and both the items and equal splits
        // allowed.
        Bill bill = mGson.fromJson("{\"billId\":7,\"billStatusId\":2,\"isOpen\":true,\"total\":30.5,"
                + "\"outstanding\":20.5,\"tips\":1.5,\"serviceCharge\":0,\"servicePaidAsTip\":0,\"discount\":0,"
                + "\"payments\":[],\"created\":1700000000,\"vat\":5.08,\"checkNumbers\":[\"1001\"],\"guests\":2,"
                + "\"confirmedGuests\":1,\"splitType\":\"unsplit\",\"users\":[],\"billType\":\"pos\","
                + "\"items\":[{\"itemId\":3,\"price\":10.0,\"menuItem\":{\"name\":\"Soup\","
                + "\"category\":{\"categoryId\":1,\"name\":\"Starters\"}}}]}", Bill.class);

        assertTrue(bill.vouchers().isEmpty());
        assertTrue(bill.nonFlytPayments().isEmpty());
        assertTrue(bill.allowedSplitType().items() && bill.allowedSplitType().equal());
        // The tips of 1.5 are read as 150 pennies, that is 1.5 × 100.
        assertEquals(150, bill.getTip().getPriceAsPennie());
        assertEquals("Starters", bill.items().get(0).menuItem().category().name());
    }

    @Test
    public void specialHoursOfTheSameDayInAnotherYearDoNotApplyToday() {
        Calendar lastYear = Calendar.getInstance();
        // The date is the same day of the year one year earlier. For example, the 100th day of
        // this year becomes the 100th day of last year.
        int dayOfYear = lastYear.get(Calendar.DAY_OF_YEAR);
        lastYear.add(Calendar.YEAR, -1);
        lastYear.set(Calendar.DAY_OF_YEAR, dayOfYear);
        String openAllDay = "[{\"open\":\"00:00\",\"close\":\"23:59\"}]";
        // Every regular day is open from 00:00 to 23:59. The only special entry, dated last year,
        // opens and closes at 00:00. isOpen being true shows the special entry is matched by its
        // full date, year included, and not by the day alone.
        Availability availability = mGson.fromJson("{\"regular\":{\"monday\":" + openAllDay + ",\"tuesday\":" + openAllDay
                + ",\"wednesday\":" + openAllDay + ",\"thursday\":" + openAllDay + ",\"friday\":" + openAllDay
                + ",\"saturday\":" + openAllDay + ",\"sunday\":" + openAllDay + "},\"special\":{\""
                + new java.text.SimpleDateFormat("yyyy-MM-dd").format(lastYear.getTime())
                + "\":{\"name\":\"Closed for a holiday\",\"hours\":[{\"open\":\"00:00\",\"close\":\"00:00\"}]}}}", Availability.class);

        assertTrue(new AvailabilityUtils(new TimeManager()).isOpen(availability));
    }

    @Test
    public void provisionErrorKeepsThe3dsEnrolmentOfItsContextData() {
        // The error body carries code 402002 and contextData holding the hash and a 3ds block with
        // md "md-1".
        APIError apiError = mGson.fromJson("{\"code\":402002,\"message\":\"3DS required\",\"contextData\":"
                + "{\"hash\":\"h-1\",\"3ds\":{\"enrolled\":true,\"ascUrl\":\"http://localhost:8092/acs\","
                + "\"paReq\":\"pa\",\"md\":\"md-1\"}}}", APIError.class);

        ProvisionResponseLocal provision = ProvisionResponseLocal.createFromError(
                new GalvibexThrowable(new Throwable("402"), apiError), new GsonFactory() {
                    @Override
                    public Gson getGson() {
                        return mGson;
                    }
                });

        assertFalse(provision.isSuccess());
        assertEquals(Integer.valueOf(402002), provision.errorCode());
        assertEquals("h-1", provision.hash());
        assertEquals("md-1", provision.secureCode().md());
    }

    @Test
    public void invalidCvcEndsThePaymentBeforeProvisioning() {
        // Provisioning or making a payment fails the test at once. The other two calls return
        // empty and are not expected to be used.
        PaymentGateway gateway = new PaymentGateway() {
            @Override
            public Observable<ProvisionResponseLocal> getProvisionCall(PaymentProvisionBody body) {
                fail("provisioned with an invalid CVC");
                return null;
            }

            @Override
            public Observable<MakePaymentResponseLocal> getMakePaymentCall(ProvisionResponseLocal provision, String cvc) {
                fail("made a payment with an invalid CVC");
                return null;
            }

            @Override
            public Observable<BarclaysProvisionResponseLocal> getProvisionBarclaysCall(PaymentProvisionBody body) {
                return Observable.empty();
            }

            @Override
            public Observable<BarclaysPaymentDataLocal> getMakePaymentCallBarclays(BarclaysPaymentDataLocal data) {
                return Observable.empty();
            }
        };

        // The manager gets nulls and the PaymentContext has no activity. The test therefore also
        // shows that the "12" rejection ends the flow before either is used. single() requires
        // exactly one PaymentResult.
        PaymentResult result = new PaymentManagerImpl(null, null)
                .makePayment(gateway, new AutoValue_PaymentBody("12", new PaymentContext(null), new PaymentProvisionBody() {
                }))
                .toBlocking().single();

        assertEquals(PaymentResult.PAYMENT_STATUS.INVALID_CVC, result.status());
        assertFalse(result.isSuccess());
    }
}
