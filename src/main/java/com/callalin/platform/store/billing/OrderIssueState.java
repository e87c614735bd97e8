/*
 * Runs the order step that asks the stamp server to issue a stamp before the vendor purchase
 * starts. process checks that the store is initialized, then sends the user id, product id, client
 * id, meta and service payload through IssueRequest. IssueCallback then either stores the returned
 * stamp id and payload and moves the order to OrderVendorPurchaseState, or records the error and
 * moves it to OrderFailState.
 */
package com.callalin.platform.store.billing;

import com.callalin.platform.store.NexonStore;
import com.callalin.platform.store.billing.api.IssueRequest;
import com.callalin.platform.store.billing.api.StampApiError;
import com.callalin.platform.store.billing.api.StampApiRequest;

import junit.framework.Assert;

import org.json.JSONObject;

class OrderIssueState extends OrderState {
    private static final String TAG = OrderIssueState.class.getName();

    @Override
    void process(Order order) {
        final Transaction transaction = order.getTransaction();

        Logger.d(TAG, "[Billing#" + order.getLoggerSerialNumber() + "] Attempt to issue request");

        // Fails early with BillingIabNotInitializedError and returns, so no issue request is sent
        // while the store is not initialized.
        if (!NexonStore.isInitialized()) {
            Error error = Error.createError(Constants.ErrorCode.BillingIabNotInitializedError);
            transaction.setError(error);
            order.setOrderState(new OrderFailState());
            return;
        }

        IssueRequest.request(transaction.getUserId(), transaction.getProductId(), NexonStore.getClientId(), transaction.getMetaString(), transaction.getServicePayloadString(), new IssueCallback(order));
    }

    private class IssueCallback implements StampApiRequest.Callback {

        private Order order;

        public IssueCallback(Order order) {
            this.order = order;
        }

        @Override
        public void onResponse(JSONObject result) {
            Transaction transaction = order.getTransaction();

            String stampId = result.optString("stamp_id");    // stamp_id
            String payload = result.optString("payload");    // payload

            Assert.assertNotNull(stampId);
            Assert.assertNotNull(payload);

            // The payload stored here is read back by OrderVendorPurchaseState and passed to the
            // vendor purchase. It must therefore be set before the order moves on below.
            transaction.setPayload(payload);
            transaction.setStampId(stampId);
            transaction.setState(Transaction.State.Issued);
            order.setOrderState(new OrderVendorPurchaseState());
        }

        @Override
        public void onError(StampApiError stampApiError) {
            Transaction transaction = order.getTransaction();
            transaction.setError(stampApiError);
            order.setOrderState(new OrderFailState());
        }
    }
}
