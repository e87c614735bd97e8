package com.callalin.platform.store.billing;

import android.app.Activity;
import android.content.Intent;

import com.callalin.platform.store.billing.api.StampApiError;
import com.callalin.platform.store.billing.api.StampApiRequest;
import com.callalin.platform.store.billing.api.VerifyRequest;
import com.callalin.platform.store.billing.vendor.BillingVendorManager;
import com.callalin.platform.store.billing.vendor.google.util.SkuDetails;
import com.callalin.platform.store.internal.LoadingProgressBar;
import com.callalin.platform.store.internal.Utility;
import com.callalin.platform.store.internal.Validate;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * Static entry points for the billing flow. Each operation builds a Transaction and hands it to
 * Order or a helper. Results come back asynchronously through the callbacks declared above.
 */
public class Billing {

    public interface RequestProductsCallback {
        /**
         * vendor에 등록된 상품의 정보를 요청하여 얻어오는 callback. 받아온 product 정보를 토대로 제품의 가격 정보등을 보여 줄 수 있다.
         * vendor 에서 조회되지 않은 상품 아이디는 invalid 한 product 정보로 전달된다.
         *
         * @param products 	vendor에 등록된 상품 정보 리스트
         * @param error 	전체 에러 상태. null이면 성공
         */
        void onRequestProductsCompleted(List<Product> products, Error error);
    }

    public interface RequestPaymentCallback {
        /**
         * 상품구매 과정이 완료될 때 까지의 status 가 업데이트된 transaction 정보를 얻어오는 callback.
         * transaction.getState() 의 값을 통해서 구매과정이 완료/취소/실패 되었는지 확인 할 수 있다.
         * 만약 에러가 났다면 (TransactionState.Failed) transaction.getError() 값이 null 이 아니다.
         *
         * @param transaction 	구입한 아이템의 transaction 정보
         */
        void onRequestPaymentCompleted(Transaction transaction);
    }

    public interface FinishCallback {
        /**
         * 게임서버에서 전달결과가 정삭적으로 반영된 이후에(검증된 이후에) 호출되어야하는 Callback.
         *
         * @param transaction 	finish 처리된 transaction 정보. stampToken 이 비어 있으면 null
         */
        void onFinished(Transaction transaction);
    }

    public interface VerifyCallback {
        /**
         * 발급받은 token에 대한 nexon 서버의 검증에 대한 최종 결과를 전달받는 callback.
         *
         * @param error 에러 정보
         */
        void onVerified(Error error);
    }

    public interface RestoreCallback {
        /**
         * 본일, 과거의 결제완료 되었지만 아직 인밴토리 처리가 되지않아 복구가 필요한 아이템들의 transaction 정보를 얻어오는 callback.
         *
         * @param transactions 	구입한 아이템의 transaction 정보들 리스트
         */
        void onRestored(List<Transaction> transactions);
    }

    /**
     * vendor에 등록된 상품의 정보를 요청하여 얻어온다. 받아온 product 정보를 토대로 제품의 가격 정보등을 보여 줄 수 있다.
     *
     * @param pIds 		상품 아이디 리스트
     * @param callback 	상품 정보 리스트와 에러 정보를 전달받을 callback
     */
    public static void requestProducts(final List<String> pIds, final RequestProductsCallback callback) {
        BillingVendorManager.getInstance().requestProductDetails(pIds, new BillingVendorManager.IABProductDetailsCallback() {
            @Override
            public void onResult(List<SkuDetails> skuDetailsList, Constants.ErrorCode error) {
                // The products list is never null. It is empty on a vendor error. Otherwise it
                // holds the found products first, then one invalid Product for each ID the vendor
                // did not return.
                Error resultError = null;
                List<Product> products = new ArrayList<>();

                if (error != null) {
                    resultError = Error.createError(error);    // vendor 에서 상품 정보 조회 실패
                } else {
                    // This works on a copy, so pIds stays untouched. Each returned SKU removes one
                    // matching ID, and what is left are the unknown IDs. remove drops only the
                    // first match, so an ID listed twice and found once still yields one invalid
                    // Product as well.
                    LinkedList<String> totalPIdList = new LinkedList<>();
                    totalPIdList.addAll(pIds);

                    for (SkuDetails skuDetail : skuDetailsList) {
                        products.add(new Product(skuDetail));
                        totalPIdList.remove(skuDetail.getSku());
                    }

                    // IAB 에서 가져오지 못한 product 에 대해서는 invalid 한 Product 정보를 전달한다.
                    for (String invalidPId : totalPIdList) {
                        products.add(new Product(invalidPId));
                    }
                }

                if (callback != null) {
                    callback.onRequestProductsCompleted(products, resultError);
                }
            }
        });
    }

    /**
     * 상품 구입을 시작한다. 전달된 callback 을 통해서 구매과정의 진행상황 및 결과등의 status 가 업데이트된 transaction 정보를 얻어올 수 있다.
     *
     * @param pId 			구매할 상품 아이디
     * @param userId 		사용자 식별자 명칭
     * @param meta 			개발사 등에서 필요한 정보들
     * @param activity 		UI context
     * @param callback 	 	구입한 아이템의 transaction 정보
     */
    public static void requestPayment(final String pId, final String userId, final JSONObject meta, Activity activity, final RequestPaymentCallback callback) {
        // Same as the full overload with no service payload. Transaction then stores an empty JSON
        // object.
        requestPayment(pId, userId, meta, null, activity, callback);
    }

    public static void requestPayment(final String pId, final String userId, final JSONObject meta, final JSONObject servicePayload, Activity activity, final RequestPaymentCallback callback) {
        // The bar is shown before any vendor or server call. It is dismissed below only when the
        // transaction carries an error. On success it stays up until finish() dismisses it.
        LoadingProgressBar.show(activity);

        // Starts at Initialized with only product, user, meta and service payload set. Stamp ID,
        // payload and purchase data are filled in by later order states.
        Transaction transaction = new Transaction(Transaction.State.Initialized, pId, null, null, userId, meta, servicePayload, null, null);
        final Order order = new Order(transaction);
        order.setActivity(activity);

        order.process(new Order.ProcessCallback() {
            @Override
            public void onCompleted(Transaction transaction) {

                // error가 있는 경우는 fail 처리된 경우를 의미하는 것으로..
                // cancel 상태의 경우 사용자 프로세스에서 인지한 경우이므로, 별도의 로딩처리는 하지 않는다.
                if (transaction.getError() != null) {
                    // OrderVendorPurchaseState sets an error before moving to the cancel state, so
                    // a user cancel also reaches this dismiss.
                    LoadingProgressBar.dismiss();
                }

                if (callback != null) callback.onRequestPaymentCompleted(transaction);
            }
        });
    }

    /**
     * 게임서버에서 전달 결과가 정상적으로 반영된 이후에(검증된 이후에) 동작 해야할 코드를 실행한다.
     *
     * @param stampToken 			nexon token 값
     * @param callback finishCallback transaction 정보
     */
    public static void finish(final String stampToken, final FinishCallback callback) {
        Validate.isInitialized();

        // A null or empty token finishes nothing. The bar is still dismissed, and the callback
        // receives null as FinishCallback documents.
        if (Utility.isNullOrEmpty(stampToken)) {
            LoadingProgressBar.dismiss();
            if (callback != null) callback.onFinished(null);
            return;
        }

        // Starts at Verified with only the stamp token set. Meta and service payload become empty
        // JSON objects.
        Transaction transaction = new Transaction(Transaction.State.Verified, null, null, stampToken, null, null, null, null, null);
        Order order = new Order(transaction);
        order.process(new Order.ProcessCallback() {
            @Override
            public void onCompleted(Transaction transaction) {
                LoadingProgressBar.dismiss();
                if (callback != null) callback.onFinished(transaction);
            }
        });
    }

    /*
     * 본일, 과거의 결제완료 되었지만 아직 인밴토리 처리가 되지않아 복구가 필요한 아이템들의 transaction 정보를 얻어온다.
     *
     * @param userId 		사용자 식별자 명칭
     * @param callback 	 	구입한 아이템의 transaction 정보
     */
    public static void restore(final String userId, final RestoreCallback callback) {
        // callback is called without a null check here, unlike in requestProducts and
        // requestPayment, so callers must pass one.
        Restore.restore(userId, new Restore.RestoreCallback() {
            @Override
            public void onRestored(List<Transaction> transactions) {
                callback.onRestored(transactions);
            }
        });
    }

    /**
     * 발급된 stamp_token 이 실제 유효한지에 대한 검증을 받는다. <br>
     *
     * @param stampToken 		검증받을 stamp_token 값
     * @param productID 		검증받을 product ID
     * @param callback 	 		결과값을 전달받을 callback
     */
    public static void verify(final String stampToken, final String productID, final VerifyCallback callback) {
        Validate.isInitialized();

        // The request goes out only when checkContinue reports no error. Otherwise that error is
        // handed to the callback unchanged. callback is used unchecked on every path.
        BreakPoint.checkContinue("ServerVerifyRequest", false, new BreakPoint.ActionCallback() {
            @Override
            public void onContinued(final Error preError) {
                if ( preError == null ) {
                    VerifyRequest.request(stampToken, productID, new StampApiRequest.Callback() {
                        @Override
                        public void onResponse(JSONObject result) {
                            // Any successful response counts as verified; the result body is not
                            // read.
                            callback.onVerified(null);
                        }

                        @Override
                        public void onError(StampApiError error) {
                            callback.onVerified(error);
                        }
                    });
                } else {
                    callback.onVerified(preError);
                }
            }
        });
    }

    /**
     * The host Activity forwards onActivityResult here so BillingVendorManager receives the
     * outcome of the vendor purchase screen.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        BillingVendorManager.getInstance().handleActivityResult(requestCode, resultCode, data);
    }
}
