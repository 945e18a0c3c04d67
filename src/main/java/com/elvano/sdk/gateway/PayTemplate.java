package com.elvano.sdk.gateway;

/**
 * A pay channel of the template kind, with the members the tasks call: it takes the price as a
 * float and keeps its own session.
 */
public interface PayTemplate {
    void pay(float price, String productId, String productName, String productDesc, String pointRate, String pointName,
             String orderTitle, String payExtra, int channelId);

    void onEnterGame();

    void onCreatRole();

    void onLevelUp();
}
