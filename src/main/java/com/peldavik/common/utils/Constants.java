/*
 * Holds shared string constants: server response codes, intent extra keys, the request page size
 * and the THIRD_ field keys. Code that compares against a response or reads an extra must use the
 * same strings.
 */
package com.peldavik.common.utils;

public interface Constants {

    /**
     * Fields of an interface are implicitly public static final, so these modifiers change
     * nothing.
     */
    public static final String RESPONSE_CODE_SUCCESS = "000";
    /**
     * 登陆过时
     */
    public static final String RESPONSE_CODE_TIME_OUT = "251";
    /**
     * 异地登陆
     */
    public static final String RESPONSE_CODE_REMOTE_LOGIN = "250";

    public static final String INTENT_TAB_POSITION = "tab_position";
    public static final String INTENT_EARN_LIST_CATEGORY = "earn_list";
    /**
     * token
     */
    public static final String TOKEN = "token";
    public static final String INTENT_ID = "id";
    public static final String INTENT_LOGOUT_MSG = "intent_logout_msg";

    /**
     * Kept as a String rather than an int.
     */
    String REQUEST_PAGE_SIZE = "10";

    String THIRD_UID = "userIdIdentity";
    String THIRD_ID_NUMBER = "idNumber";
    String THIRD_USER_NAME = "userName";
    String THIRD_MONEY_AMOUNT = "sum";
    String THIRD_PROJECT_CODE = "projectCode";
    String THIRD_PROJECT_DESC = "projectDescription";
    String THIRD_REQUEST_ID = "requestId";

    String THIRD_FREE_WITHDRAW_NUM = "freePresentationNum";
}
