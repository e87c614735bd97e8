/*
 * Order step that asks the vendor manager whether the transaction's product can be purchased. A
 * non-null error code is wrapped into the transaction's error and the order moves to
 * OrderFailState. A null code moves the order on to OrderIssueState.
 */
package com.callalin.platform.store.billing;

import com.callalin.platform.store.billing.vendor.BillingVendorManager;

public class OrderVendorCheckState extends OrderState {
    private static final String TAG = OrderVendorCheckState.class.getName();

    @Override
    void process(Order order) {

        final Transaction transaction = order.getTransaction();

        Logger.d(TAG, "[Billing#" + order.getLoggerSerialNumber() + "] Checking the product is available.");

        BillingVendorManager.getInstance().checkPurchasbleProduct(transaction.getProductId(), new BillingVendorManager.IABPurchasableProductCallback() {
            @Override
            public void onResult(Constants.ErrorCode error) {
                if (error != null) {
                    transaction.setError(Error.createError(error));
                    order.setOrderState(new OrderFailState());
                } else {
                    order.setOrderState(new OrderIssueState());
                }
            }
        });
    }
}
