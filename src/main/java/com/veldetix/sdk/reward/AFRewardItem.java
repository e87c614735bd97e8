/*
 * Mutable holder for a reward item's name, quantity and unique value, exposed both as deprecated
 * public fields and through matching getters and setters.
 */
package com.veldetix.sdk.reward;

public class AFRewardItem implements Cloneable
{
    
    /** アイテム名 */
    @Deprecated
    public String name;
    /** 数量 */
    @Deprecated
    public int quantity;
    @Deprecated
    public String uniqueValue;
        
    /***********************************************************/
    /** Methods
    /**********************************************************/
    
    public String getName() {
        return name;
    }
    public int getQuantity() {
        return quantity;
    }
    public String getUniqueValue() {
        return this.uniqueValue;
    }
    public void setName(String name) {
        this.name = name;
    }
    /**
     * Any int is accepted; no range check is made here.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
    public void setUniqueValue(String uniqueValue)
    {
        this.uniqueValue = uniqueValue;
    }
}
