/*
 * Shared string and int constants: stats event names, login response keys, status codes and a
 * public key string.
 */
package com.sdk.api;

public class SdkConstants {
    /**
     * Role milestone event names. The bridge tasks for these moments pass their own method names,
     * such as onEnterGame, onCreatRole and onLevelUp, to getPayFunc rather than these values.
     */
    public static final String EVENT_ENTER_GAME = "EnterGame";
    public static final String EVENT_CREATE_ROLE = "CreateRole";
    public static final String EVENT_LEVEL_UP = "LevelUp";
    public static final String CHECK_PA_STATUS = "checkPAStatus";
    /**
     * String status codes, separate from the int CODE_1xx values below. Compare them with equals
     * against string results.
     */
    public static final String CODE_0 = "0";
    public static final String CODE_1 = "1";
    public static final String CODE_2 = "2";
    public static final String CODE_3 = "3";
    /**
     * Login response keys. RoleDataManager reads data as the token, osdk_ticket as a Base64
     * ticket, and user_id and osdk_user_id from inside that ticket, using the same literal
     * strings.
     */
    public static final String USER_ID_KEY = "user_id";
    public static final String OSDK_USER_ID_KEY = "osdk_user_id";
    public static final String OSDK_TICKET_KEY = "osdk_ticket";
    public static final String CODE_KEY = "code";
    public static final String MSG_KEY = "msg";
    public static final String DATA_KEY = "data";
    public static final String PARAMETERS_KEY = "parameters";
    public static final String PRIVACY_START = "privacy-start";
    public static final String PRIVACY_ACCEPT = "privacy-accept";
    /**
     * Not final, so it can be reassigned at runtime, and every reader sees the current value.
     */
    public static String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA0Vsi4EDDX0QtusWTujjy+rPo/YNUy+tT+Q4bzASPoeEj9FzcRn4ksSzgXmGcgLQ5eGAi5eJmRE62Zo2CI8b00FzSJcmJJNZK39uvoJUOSYDsi1F8yfwIIYdLH4MzGTf+Rawb+hlxY68zpXmR0MncapJTjwB3NAknRpowUX0JmmMrg68kZcIubDlDzvOCet7+3lUtr0ZKfVPmPOWUgTh6PmIZZS4y9hSBsh9SjybmnR1KkTmlBl4myWzsW6Y+Fw7UepvqV5t8SsQ+nqSAhOijwWMor9DIeh/XvKPydpygajNLsa8DxU8mRW6SKFTcPLKxF5zyLZcrHxaOvueguwbuQQIDAQAB";
    public static final int CODE_100 = 100;
    public static final int CODE_101 = 101;
    public static final int CODE_102 = 102;
    public static final int CODE_103 = 103;
    public static final int CODE_104 = 104;
    public static final int CODE_105 = 105;
    public static final int CODE_109 = 109;
    public static final int CODE_110 = 110;
    public static final int CODE_113 = 113;
    public static final int CODE_114 = 114;
    public static final int CODE_115 = 115;
    /**
     * Stats event names. EVENT_ERROR_PAY has the same value as the event PayErrorCallback reports,
     * though that class passes the literal string.
     */
    public static final String EVENT_OPEN_GAME = "OpenGame";
    public static final String EVENT_INIT_CALLBACK = "InitCallBack";
    public static final String EVENT_ERROR_INIT = "Error:Init";
    public static final String EVENT_ERROR_INIT_CALLBACK = "Error:InitCallBack";
    public static final String EVENT_LOGIN = "Login";
    public static final String EVENT_LOGIN_VERIFY = "LoginVerify";
    public static final String EVENT_LOGIN_CALLBACK = "LoginCallBack";
    public static final String EVENT_ERROR_LOGIN = "Error:Login";
    public static final String EVENT_ERROR_LOGIN_CALLBACK = "Error:LoginCallBack";
    public static final String EVENT_PAY = "Pay";
    public static final String EVENT_PAY_CALLBACK = "PayCallBack";
    public static final String EVENT_ERROR_PAY = "Error:Pay";
    public static final String EVENT_ERROR_PAY_CALLBACK = "Error:PayCallBack";
    public static final String EVENT_OPEN_LOGIN_PAGE = "OpenLoginPage";
    public static final String EVENT_OPEN_MAIN_PAGE = "OpenMainPage";
}
