/*
 * Plain holder of the strings for one purchase request, with no checks or defaults; every field
 * starts as null.
 */
package com.cocos.game;

/**
 * One purchase as the game asks for it; recharge_huawei.createOrder fills it from the game's JSON.
 */
public class recharge_order {
    public String cpOrderNumber;
    public String productName;
    public String productDesc;
    public String orderAmount;
    public String extuid;
}
