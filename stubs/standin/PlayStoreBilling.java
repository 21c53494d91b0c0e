// Stand-in for the Play Store's in-app billing service (AIDL com.android.vending.billing
// .IInAppBillingService, version 3 to 7) that anjlab's BillingProcessor binds to. It answers as the
// store does for a user who has paid for nothing.
package standin;

import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The billing binder of the Play Store. BillingProcessor binds with an Intent of action
 * "com.android.vending.billing.InAppBillingService.BIND" and package "com.android.vending"
 * ({@link #bindIntent()}), and uses the returned binder through IInAppBillingService.Stub.asInterface.
 *
 * <p>Answers: billing is supported (0) for "inapp" and "subs"; no products or subscriptions are
 * owned; every buy call (getBuyIntent, getBuyIntentExtraParams, getBuyIntentToReplaceSkus) is
 * declined with RESPONSE_CODE 3 (BILLING_UNAVAILABLE), which the store returns when it cannot sell
 * to this user. BillingProcessor 1.0.44 does not pass that code on: for any buy response other than
 * 0 or 7 it calls onBillingError(101 BILLING_ERROR_FAILED_TO_INITIALIZE_PURCHASE, null). Consuming
 * a token that is not owned fails with 8 (ITEM_NOT_OWNED), which the library passes to onBillingError
 * unchanged.
 *
 * <p>Only a test may make a product owned, through {@link #setOwnedForTest(String)}. The purchase
 * data it reports is unsigned (empty signature). BillingProcessor does not check signatures when it
 * loads owned purchases (isPurchased reads its cache only); it checks them in handleActivityResult
 * and isValidTransactionDetails, and there it skips the check when the licence key is empty.
 */
public class PlayStoreBilling extends IInAppBillingService.Stub {
    static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    static final String STORE_PACKAGE = "com.android.vending";

    static final int RESULT_OK = 0;
    static final int RESULT_BILLING_UNAVAILABLE = 3;
    static final int RESULT_DEVELOPER_ERROR = 5;
    static final int RESULT_ITEM_NOT_OWNED = 8;

    /** Response code of every buy call. */
    static final int DECLINED = RESULT_BILLING_UNAVAILABLE;

    /** Owned in-app products set by a test: product id to purchase token. */
    private final Map<String, String> owned = new LinkedHashMap<>();
    /** Purchase time of each owned product, in milliseconds. */
    private final Map<String, Long> purchaseTimes = new LinkedHashMap<>();

    /** The Intent BillingProcessor binds with. */
    public static Intent bindIntent() {
        return new Intent(BIND_ACTION).setPackage(STORE_PACKAGE);
    }

    /** Reports the in-app product as owned from now on. Only tests call this. */
    public synchronized void setOwnedForTest(String productId) {
        owned.put(productId, UUID.randomUUID().toString());
        purchaseTimes.put(productId, System.currentTimeMillis());
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return supports(apiVersion, type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    @Override
    public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) {
        return supports(apiVersion, type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    private static boolean supports(int apiVersion, String type) {
        return apiVersion >= 3 && apiVersion <= 7 && ("inapp".equals(type) || "subs".equals(type));
    }

    /** The store has no details for this app's products: OK with an empty DETAILS_LIST. */
    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", RESULT_OK);
        result.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
        return result;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        return declined();
    }

    @Override
    public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku,
            String type, String developerPayload) {
        return declined();
    }

    @Override
    public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type,
            String developerPayload, Bundle extraParams) {
        return declined();
    }

    private static Bundle declined() {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", DECLINED);
        return result;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        return purchases(packageName, type);
    }

    @Override
    public synchronized Bundle getPurchaseHistory(int apiVersion, String packageName, String type,
            String continuationToken, Bundle extraParams) {
        // The store's history also lists consumed purchases; here it is the same list as
        // getPurchases.
        return purchases(packageName, type);
    }

    /** Owned items of the type; subscriptions are never owned. Signatures are empty (unsigned). */
    private Bundle purchases(String packageName, String type) {
        ArrayList<String> items = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        if ("inapp".equals(type)) {
            for (Map.Entry<String, String> entry : owned.entrySet()) {
                String productId = entry.getKey();
                items.add(productId);
                data.add(purchaseJson(packageName, productId, purchaseTimes.get(productId), entry.getValue()));
                signatures.add("");
            }
        }
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", RESULT_OK);
        result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return result;
    }

    private static String purchaseJson(String packageName, String productId, long purchaseTime, String token) {
        String orderId = "GPA." + token.substring(0, 4) + "-" + token.substring(4, 8) + "-" + token.substring(9, 13)
                + "-" + token.substring(14, 18);
        return "{\"orderId\":\"" + orderId + "\",\"packageName\":\"" + packageName + "\",\"productId\":\""
                + productId + "\",\"purchaseTime\":" + purchaseTime + ",\"purchaseState\":0,\"purchaseToken\":\""
                + token + "\"}";
    }

    /** Consumes a product a test made owned; any other token is not owned (8). */
    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        for (Map.Entry<String, String> entry : owned.entrySet()) {
            if (entry.getValue().equals(purchaseToken)) {
                purchaseTimes.remove(entry.getKey());
                owned.remove(entry.getKey());
                return RESULT_OK;
            }
        }
        return RESULT_ITEM_NOT_OWNED;
    }

    /** Unused placeholder method of the AIDL; the store answers it as a developer error. */
    @Override
    public int stub(int apiVersion, String packageName, String type) {
        return RESULT_DEVELOPER_ERROR;
    }
}
