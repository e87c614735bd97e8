/*
 * Defines the error codes that the billing flow reports. Each ErrorCode constant pairs a numeric
 * value with a fixed English message. The other billing classes wrap a constant with
 * Error.createError when a vendor call, server call or state check fails.
 * convertIABCodeToErrorCode turns an integer result code from the vendor side into one of these
 * constants.
 */
package com.callalin.platform.store.billing;

public class Constants {

    /**
     * Constants are grouped by numeric range: 1000xx for common and client errors, 1001xx to
     * 1004xx for billing, vendor and local inventory errors, and 24xxx for billing server errors.
     * Declaration order does not follow the values, since the 24xxx codes come last. Code that
     * stores or compares codes should therefore use getValue, not ordinal().
     */
    public enum ErrorCode {
        // NXCommon Error
        UnknownError(100010, "unknown error occurred"),
        NetworkError(100011, "network error occurred"),
        InternalParseError(100012, "internal parsing error"),
        ParameterInvalidError(100013, "parameter is invalid"),

        // NXClient Error
        StoreInitializeFailError(100050, "store can't initialize"),
        StoreUserSettingError(100051, "user key is not set in nexon store"),

        // Billing Error
        BillingInvalidTransactionStateError(100100, "the billing transaction state is not valid"),
        BillingParameterInvalidError(100101, "the billing parameter is invalid"),
        BillingVendorPurchaseUserCancel(100200, "user canceled in store"),
        BillingItemNotVendorConsumedError(100201, "item not consumed at vendor yet"),

        // Android IAB Error
        BillingVendorError(100300, "error in store"),
        BillingVendorServiceUnavailableError(100301, "service unavailable in store"),
        BillingVendorUnavailableError(100302, "unavailable in store"),
        BillingVendorItemUnavailableError(100303, "item unavailable in store"),
        BillingVendorDeveloperError(100304, "developer error in store"),
        BillingVendorItemNotOwned(100305, "item not owned in store account"),
        BillingVendorAccountInvalidError(100306, "google account is invalid. relogin google account"),

        // Nexon IAB manager Error
        BillingIabNotInitializedError(100310, "IAB not initialized"),
        BillingIabInProgressError(100311, "another IAB operation in progress"),

        // iOS IAB Error
        BillingVendorErrorUnknown(100400, "an unknown or unexpected error occurred"),
        BillingVendorErrorClientInvalid(100401, "the client is not allowed to perform the attempted action"),
        BillingVendorErrorPaymentInvalid(100402, "one of the payment parameters was not recognized by the Apple App Store"),
        BillingVendorErrorPaymentNotAllowed(100403, "the user is not allowed to authorize payments"),
        BillingVendorErrorProductNotAvailable(100404, "the requested product is not available in the store"),
        BillingVendorErrorInvalidTransactionState(100405, "the vendor transaction state is not valid"),
        BillingVendorNotFoundVendorTransaction(100406, "payment at vendor, could not find payment result"),
        BillingVendorTransactionFinishFailed(100407, "failed to finish vendor transaction"),
        BillingVendorFailedRefreshReceipt(100408, "failed to refresh receipt in app"),
        BillingVendorFailedValidateProductError(100409, "failed to validate product"),

        // iOS, Android 공통 Error
        BillingLocalInventorySaveFailed(100420, "failed to save transaction in local inventory"),
        BillingLocalInventoryFetchFailed(100421, "failed to fetch transaction in local inventory"),
        BillingLocalInventoryNotFoundTransaction(100422, "the transaction does not exist in local inventory"),
        BillingLocalInventoryDeleteFailed(100423, "failed to delete transaction in local inventory"),

        // Billing Server Error
        NeedToRestoreError(24001, "need to restore. call the restore API."),
        AlreadyConsumedReceipt(24702, "already consumed receipt"),
        PurchaseCanceled(24703, "purchase canceled in receipt");



        /**
         * Numeric code returned by getValue. The enum does not check for duplicates, but each
         * constant shown has its own distinct value.
         */
        private final int value;
        /**
         * Fixed English text for the code, returned by getMessage.
         */
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }

        /**
         * Maps an integer result code through a switch where each of 1 to 8 picks one vendor-side
         * constant: for example 1 gives BillingVendorPurchaseUserCancel and 7 gives
         * BillingItemNotVendorConsumedError. Any other value, such as 0, -1 or 9, falls to default
         * and returns BillingVendorError, the same result as 6. The method therefore never returns
         * null.
         */
        public static ErrorCode convertIABCodeToErrorCode(int iabErrorCode) {
            ErrorCode errorCode;

            switch (iabErrorCode) {
                case 1:
                    errorCode = ErrorCode.BillingVendorPurchaseUserCancel;
                    break;
                case 2:
                    errorCode = ErrorCode.BillingVendorServiceUnavailableError;
                    break;
                case 3:
                    errorCode = ErrorCode.BillingVendorUnavailableError;
                    break;
                case 4:
                    errorCode = ErrorCode.BillingVendorItemUnavailableError;
                    break;
                case 5:
                    errorCode = ErrorCode.BillingVendorDeveloperError;
                    break;
                case 6:
                    errorCode = ErrorCode.BillingVendorError;
                    break;
                case 7:
                    errorCode = ErrorCode.BillingItemNotVendorConsumedError;
                    break;
                case 8:
                    errorCode = ErrorCode.BillingVendorItemNotOwned;
                    break;

                // Unlisted codes are folded into the generic vendor error instead of raising an
                // exception. As a result, the returned constant cannot tell an unknown code apart
                // from 6.
                default:
                    errorCode = ErrorCode.BillingVendorError;
                    break;
            }

            return errorCode;
        }
    }
}
