/*
 * Order step that starts the vendor purchase for the transaction's product, using the order's
 * activity and the payload issued in the previous step. On success, the vendor's sku, developer
 * payload and purchase data overwrite the transaction fields, the state becomes VendorPurchased
 * and the order moves to OrderPurchaseState. On failure, the error is stored and the order moves
 * to OrderCancelState for a user cancel, or to OrderFailState otherwise.
 */
package com.callalin.platform.store.billing;

import com.callalin.platform.store.billing.vendor.BillingVendorManager;
import com.callalin.platform.store.billing.vendor.VendorPurchase;

public class OrderVendorPurchaseState extends OrderState {
    private static final String TAG = OrderVendorPurchaseState.class.getName();

    @Override
    void process(Order order) {

        final Transaction transaction = order.getTransaction();

        Logger.d(TAG, "[Billing#" + order.getLoggerSerialNumber() + "] Attempt to vendor-purchase in Android In-App Billing");

        BillingVendorManager.getInstance().purchaseProduct(order.getActivity(), transaction.getProductId(), transaction.getPayload(), new BillingVendorManager.IABPurchaseCallback() {
            @Override
            public void onFailed(Constants.ErrorCode error) {
                Logger.d(TAG, "[Billing#" + order.getLoggerSerialNumber() + "] Vendor purchase failure");
                transaction.setError(Error.createError(error));

                // A user cancel still sets an error on the transaction first, so getError() is
                // non-null after both a cancel and a failure.
                if (error == Constants.ErrorCode.BillingVendorPurchaseUserCancel)
                    order.setOrderState(new OrderCancelState());
                else
                    order.setOrderState(new OrderFailState());
            }

            @Override
            public void onSuccess(VendorPurchase purchase) {
                Logger.d(TAG, "[Billing#" + order.getLoggerSerialNumber() + "] Vendor purchase success");
                transaction.setProductId(purchase.getSku());
                transaction.setPayload(purchase.getDeveloperPayload());
                transaction.setPurchaseData(purchase.getPurchaseData());
                transaction.setState(Transaction.State.VendorPurchased);
                order.setOrderState(new OrderPurchaseState());
            }
        });
    }
}
