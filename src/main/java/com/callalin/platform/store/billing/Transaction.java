/*
 * Holds the mutable record of one purchase as it passes through the billing steps: product, stamp
 * id and token, user, payloads, purchase data, error and current state. Each setState call
 * replaces the current state and also appends the state's numeric value to a history list, which
 * toString and getStateTransitionInfo expose. The constructor turns a null meta or service payload
 * into an empty JSON object, so the string getters always have an object to serialize.
 */
package com.callalin.platform.store.billing;

import com.callalin.platform.store.billing.api.StampApiError;

import java.util.ArrayList;

import org.json.JSONObject;

public class Transaction {

    /**
     * Each state carries a numeric value, and the transition history records these numbers, not
     * the enum names. Changing a number therefore changes every recorded history.
     */
    public enum State {
        Initialized(0),
        VendorChecked(5),
        Issued(10),
        VendorPurchased(15),
        Purchased(20),
        Consumed(30),
        PaymentCompleted(35),
        Verified(40),
        Finished(50),
        Canceled(93),
        Failed(99);

        private final int value;

        State(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private State state = State.Initialized;
    private String productId;
    private String stampId;
    private String stampToken;
    private String userId;
    private String payload;
    private JSONObject meta;
    private JSONObject servicePayload;
    private Error error;
    /**
     * Created lazily by setState. Because the constructor calls setState, every instance holds at
     * least the initial state's value.
     */
    private ArrayList<Integer> stateTransitions;
    private String purchaseData;


    Transaction(State state, String productId, String stampId, String stampToken, String userId, JSONObject meta, JSONObject servicePayload, String purchaseData, Error error) {
        this.state = state;
        this.productId = productId;
        this.stampId = stampId;
        this.stampToken = stampToken;
        this.userId = userId;
        this.meta = meta;
        if (this.meta == null) {
            this.meta = new JSONObject();
        }
        this.servicePayload = servicePayload;
        if (this.servicePayload == null) {
            this.servicePayload = new JSONObject();
        }
        this.purchaseData = purchaseData;
        this.error = error;

        // Records the initial state in the history. For example, a transaction built as
        // Initialized and later moved to Issued and then VendorPurchased reports [0, 10, 15].
        setState(state);
    }

    public State getState() {
        return state;
    }

    void setState(State state) {
        this.state = state;
        if(stateTransitions == null) {
            stateTransitions = new ArrayList<Integer>();
        }
        stateTransitions.add(state.getValue());
    }

    public String getStateTransitionInfo() {
        return stateTransitions.toString();
    }

    public String getProductId() {
        return productId;
    }

    void setProductId(String productId) {
        this.productId = productId;
    }

    public String getStampId() {
        return stampId;
    }

    void setStampId(String stampId) {
        this.stampId = stampId;
    }

    public String getStampToken() {
        return stampToken;
    }

    void setStampToken(String stampToken) {
        this.stampToken = stampToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getMetaString() {
        return meta.toString();
    }

    public void setPurchaseData(String purchaseData) {
        this.purchaseData = purchaseData;
    }

    public String getPurchaseData() {
        return purchaseData;
    }

    public String getServicePayloadString() {
        return servicePayload.toString();
    }

    public Error getError() {
        return error;
    }

    void setError(Error error) {
        this.error = error;
    }

    /**
     * Copies the code, message and description from the stamp server error into a new Error,
     * rather than storing the StampApiError object itself.
     */
    void setError(StampApiError stampError) {
        this.error = Error.createError(stampError.getCode(), stampError.getMessage(), stampError.getDescription());
    }

    void setParseError() {
        this.error = Error.createError(Constants.ErrorCode.InternalParseError);
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getPayload() {
        return this.payload;
    }

    @Override
    public String toString() {
        String ret = "{state:"+state+", "+"productId:"+productId+", "+"stampId:"+ stampId +", "+"stampToken:"+ stampToken +", "+"meta:"+ meta+", "+"servicePayload:"+ servicePayload + ", "+"userId:"+ userId +", "+"payload:"+ payload +", "+"error:"+ error +", "+"stateTransitionInfo:"+stateTransitions+"}";
        return ret;
    }
}
