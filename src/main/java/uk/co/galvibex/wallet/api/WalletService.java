/*
 * Retrofit interface for wallet calls: provider status and tokenisation keys; adding, editing,
 * deleting and upgrading cards; and a start, finish and payment-status sequence. Every method
 * returns an Observable that WalletWebStore wraps before anyone uses it.
 */
package uk.co.galvibex.wallet.api;

import com.google.gson.JsonElement;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Url;
import rx.Observable;
import uk.co.galvibex.core.user.api.responses.WalletResponse;
import uk.co.galvibex.wallet.models.body.AddCardBarclayFinishBody;
import uk.co.galvibex.wallet.models.body.AddCreditCardBody;
import uk.co.galvibex.wallet.models.body.CybersourceTokenizeCardBody;
import uk.co.galvibex.wallet.models.body.DeleteCreditCardBody;
import uk.co.galvibex.wallet.models.body.EditCreditCardBody;
import uk.co.galvibex.wallet.models.body.UpgradeCreditCardBody;
import uk.co.galvibex.wallet.models.response.AddCardBarclaysFinishResponse;
import uk.co.galvibex.wallet.models.response.AddCardBarclaysStartResponse;
import uk.co.galvibex.wallet.models.response.BarclaysPaymentCallbackResponse;
import uk.co.galvibex.wallet.models.response.CheckPaymentProviderResponse;
import uk.co.galvibex.wallet.models.response.CybersourceKeysResponse;

/**
 * Wallet endpoints of the Galvibex API. The card tokenisation call goes to the URL the keys
 * response names.
 */
public interface WalletService {

    @GET("v1/wallet/provider-status")
    Observable<CheckPaymentProviderResponse> checkPaymentProviderStatus();

    @GET("v1/wallet/cybersource/keys")
    Observable<CybersourceKeysResponse> getCybersourceKeys();

    @POST
    Observable<JsonElement> visaToken(@Url String url, @Body CybersourceTokenizeCardBody body);

    /**
     * Adding, editing, deleting and upgrading a card all answer with the whole WalletResponse.
     */
    @POST("v1/wallet/cards")
    Observable<WalletResponse> addCreditCard(@Body AddCreditCardBody body);

    @PUT("v1/wallet/cards")
    Observable<WalletResponse> editCreditCard(@Body EditCreditCardBody body);

    @HTTP(method = "DELETE", path = "v1/wallet/cards", hasBody = true)
    Observable<WalletResponse> deleteCreditCard(@Body DeleteCreditCardBody body);

    @PUT("v1/wallet/cards/upgrade")
    Observable<WalletResponse> upgradeCreditCard(@Body UpgradeCreditCardBody body);

    @POST("v1/wallet/barclays/start")
    Observable<AddCardBarclaysStartResponse> addCreditCardBarclays();

    @POST("v1/wallet/barclays/finish")
    Observable<AddCardBarclaysFinishResponse> finishCreditCardBarclays(@Body AddCardBarclayFinishBody body);

    /**
     * md is sent as the MD query parameter.
     */
    @GET("v1/wallet/barclays/payment-status")
    Observable<BarclaysPaymentCallbackResponse> barclaysPaymentCallback(@Query("MD") String md);
}
