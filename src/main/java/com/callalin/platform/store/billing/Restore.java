/*
 * Recovers purchases that were paid but not fully processed, in two phases started on the main
 * looper. First it reads the vendor inventory, rebuilds a VendorPurchased transaction from each
 * purchase's base64 JSON developer payload, and runs each one through a new Order. Then it asks
 * the stamp server for stamps to restore, rebuilds Consumed transactions for entries with
 * tx_status 30, runs those through Orders too, and hands that list to the caller. resolve is the
 * shared sequential driver for both phases, and the server phase starts only after the vendor
 * phase's callback fires.
 */
package com.callalin.platform.store.billing;

import android.os.Handler;
import android.os.Looper;

import com.callalin.platform.store.billing.api.RestoreRequest;
import com.callalin.platform.store.billing.api.StampApiError;
import com.callalin.platform.store.billing.api.StampApiRequest;
import com.callalin.platform.store.billing.vendor.BillingVendorManager;
import com.callalin.platform.store.billing.vendor.VendorPurchase;
import com.callalin.platform.store.internal.Utility;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class Restore {
    /**
     * Only server entries with this tx_status become transactions. The number matches the value of
     * Transaction.State.Consumed.
     */
    private static final int TX_CONSUMED_STATUS = 30;
    /**
     * Fallback passed to optInt, so that an entry whose tx_status is missing or not numeric can be
     * detected and skipped.
     */
    private static final int EMPTY_INT = -18937;
    private static final String TAG = Restore.class.getName();

    interface RestoreCallback {
        void onRestored(List<Transaction> transactions);
    }

    private interface RestorePaymentCallback {
        void onRestored();
    }

    private interface ResolveCallback {
        void onResolved();
    }

    /**
     * Posting to the main looper starts the restore on the main thread whichever thread calls
     * this. The caller's callback therefore never runs before this method returns.
     */
    static void restore(final String userId, final RestoreCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "==================================================");
                Logger.d(TAG, "*** Start to Restore ***");
                Restore.restorePayment(new Restore.RestorePaymentCallback() {
                    @Override
                    public void onRestored() {
                        Restore.restoreDelivery(userId, callback);
                    }
                });
            }
        });
    }

    /**
     * Vendor purchases whose payload yields no stamp id are logged and skipped, so they are
     * neither processed nor reported. The callback fires once after every rebuilt transaction is
     * resolved, or immediately when the inventory is empty or every purchase was skipped.
     */
    private static void restorePayment(final RestorePaymentCallback callback) {
        BillingVendorManager.getInstance().queryInventory(new BillingVendorManager.IABQueryInventoryCallback() {
            @Override
            public void onResult(List<VendorPurchase> purchases) {
                Logger.d(TAG, "In restorePayment, Restore purchases size:" + purchases.size());

                if (purchases.size() == 0) {
                    callback.onRestored();
                } else {
                    LinkedList<Transaction> transactions = new LinkedList<>();

                    for (int i = 0; i < purchases.size(); i++) {
                        VendorPurchase vp = purchases.get(i);
                        String payload = vp.getDeveloperPayload();
                        String stampId = getStampIdFromPayload(payload);
                        if (Utility.isNullOrEmpty(stampId)) {
                            Logger.e(TAG, "In restorePayment, stampId is null in payload. skipped restore.");
                            continue;
                        }

                        JSONObject servicePayload = getServicePayloadFromPayload(payload);
                        Transaction transaction = new Transaction(Transaction.State.VendorPurchased, vp.getSku(), stampId, null, null, null, servicePayload, vp.getPurchaseData(), null);
                        transactions.add(transaction);
                    }

                    Restore.resolve(transactions, new ResolveCallback() {
                        @Override
                        public void onResolved() {
                            callback.onRestored();
                        }
                    });
                }
            }
        });
    }

    /**
     * Processes the list one item at a time: it pops the head, runs a new Order for it, and
     * recurses from that order's completion callback, so orders never overlap. The list is emptied
     * along the way, which is why callers that still need the items pass a copy. With [a, b], it
     * runs a, then b, then calls onResolved.
     */
    private static void resolve(final LinkedList<Transaction> transactions, final ResolveCallback resolveCallback) {
        if (transactions == null || transactions.isEmpty()) {
            resolveCallback.onResolved();
            return;
        }

        Transaction transaction = transactions.pop();
        Order order = new Order(transaction);

        order.process(new Order.ProcessCallback() {
            @Override
            public void onCompleted(Transaction transaction) {
                Logger.d(TAG, "*** Restored - " + transaction);
                Restore.resolve(transactions, resolveCallback);
            }
        });
    }

    private static void restoreDelivery(final String userId, final RestoreCallback callback) {
        RestoreRequest.request(userId, new StampRestoreCallback(callback));
    }

    /**
     * Decodes the payload as base64, parses it as JSON and reads stamp_id. Any of these returns
     * null: a null payload, bad base64, bad JSON, or a missing key, because getString throws and
     * the catch swallows the exception.
     */
    private static String getStampIdFromPayload(String payload) {
        String ret = null;

        if (payload == null) {
            return ret;
        }

        try {
            String payloadJsonStr = Utility.base64DecodeStr(payload);
            JSONObject payloadJson = new JSONObject(payloadJsonStr);
            ret = payloadJson.getString("stamp_id");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, "In getStampIdFromPayload, exception:" + e.toString());
        }

        return ret;
    }

    /**
     * Uses the same decoding as getStampIdFromPayload, then parses the service_payload text as its
     * own JSON object. If that key is absent, optString returns an empty string, which is not
     * valid JSON, so the constructor throws and the method returns null. Transaction later turns
     * that null into an empty object.
     */
    private static JSONObject getServicePayloadFromPayload(String payload) {
        JSONObject ret = null;

        if (payload == null) {
            return ret;
        }

        try {
            String payloadJsonStr = Utility.base64DecodeStr(payload);
            JSONObject payloadJson = new JSONObject(payloadJsonStr);
            Logger.d(TAG, "payloadJson:" + payloadJson);
            String servicePayloadStr = payloadJson.optString("service_payload");
            ret = new JSONObject(servicePayloadStr);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, "In getServicePayloadFromPayload, exception:" + e.toString());
        }

        return ret;
    }

    private static class StampRestoreCallback implements StampApiRequest.Callback {
        private RestoreCallback callback;

        public StampRestoreCallback(RestoreCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(JSONObject result) {
            final LinkedList<Transaction> transactions = makeTransactions(result);

            if (transactions == null || transactions.size() == 0) {
                callback.onRestored(new LinkedList<Transaction>());
                return;
            }

            // resolve empties the list it is given, so it works on a shallow copy and the original
            // list stays intact for the final callback.
            LinkedList<Transaction> cloneTransactions = (LinkedList<Transaction>) transactions.clone();

            Restore.resolve(cloneTransactions, new ResolveCallback() {
                @Override
                public void onResolved() {
                    Logger.d(TAG, "==================================================");
                    callback.onRestored(transactions);
                }
            });
        }

        @Override
        public void onError(StampApiError stampApiError) {
            // A server error is reported as an empty list, so callers cannot tell a failed request
            // from having nothing to restore.
            callback.onRestored(new LinkedList<Transaction>());
        }

        /**
         * Builds transactions from the restore_stamps array. It skips non-object entries, entries
         * without a numeric tx_status, and any status other than TX_CONSUMED_STATUS. A missing or
         * empty array gives an empty list, never null.
         */
        private LinkedList<Transaction> makeTransactions(JSONObject serverResponse) {
            LinkedList<Transaction> transactions = new LinkedList<>();

            JSONArray infos = serverResponse.optJSONArray("restore_stamps");

            if (infos == null || infos.length() == 0) {
                return transactions;
            }

            for (int i = 0; i < infos.length(); i++) {
                JSONObject info = infos.optJSONObject(i);
                if (info == null) {
                    continue;
                }

                int txStatus = info.optInt("tx_status", EMPTY_INT);
                if (txStatus == EMPTY_INT) {
                    continue;
                }

                Transaction transaction = null;

                switch (txStatus) {
                    case TX_CONSUMED_STATUS:
                        transaction = makeConsumedStateTransaction(info);
                        break;
                    default:
                        break;
                }

                if (transaction != null) {
                    transactions.add(transaction);
                }
            }

            return transactions;
        }

        /**
         * Returns null when stamp_id is missing or empty, so makeTransactions drops that entry. A
         * service_payload that fails base64 or JSON decoding is only logged, leaving
         * servicePayload null, which Transaction replaces with an empty object.
         */
        private Transaction makeConsumedStateTransaction(final JSONObject restoreItem) {
            Transaction transaction = null;

            final String stampId = restoreItem.optString("stamp_id");
            JSONObject servicePayload = null;
            try {
                final String encodedServicePayload = restoreItem.optString("service_payload");
                final String decodedServicePayload = Utility.base64DecodeStr(encodedServicePayload);
                servicePayload = new JSONObject(decodedServicePayload);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(TAG, "In makeConsumedStateTransaction, Exception :" + e.toString());
            }

            if (Utility.isNullOrEmpty(stampId)) {
                Logger.e(TAG, "In makeConsumedStateTransaction, Purchased Info invalid. info:" + restoreItem);
                return transaction;
            }

            transaction = new Transaction(Transaction.State.Consumed, null, stampId, null, null, null, servicePayload, null, null);
            return transaction;
        }
    }
}
