package com.elvano.sdk.gateway;

/**
 * A login channel of the template kind, with the members the tasks call; it keeps its own session.
 */
public interface LoginTemplate {
    void onEnterGame();

    void onCreatRole();

    void onLevelUp();

    void onExitGame();

    void exit();

    void openForum();

    void enterCustomerService();

    void enterPlatformCenter();

    void openFloatWindow();

    void closeFloatWindow();
}
