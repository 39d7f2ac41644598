/*
 * Contract for response bodies that carry a numeric status code and a message.
 */
package com.peldavik.securityschool.http;

public interface IHttpRsp {
    int getCode();

    void setCode(int code);

    String getMessage();

    void setMessage(String message);
}
