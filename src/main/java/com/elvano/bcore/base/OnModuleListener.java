package com.elvano.bcore.base;

/**
 * Where BCoreModuleManager sends the modules' results: public ones for the game, and inner ones
 * that only other modules see.
 */
public interface OnModuleListener {
    void onModule(String moduleName, String funcName, String data);

    void onModuleInner(String moduleName, String funcName, String data);
}
