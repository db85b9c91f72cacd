/*
 * Carries the code and message of a server reply and decides success by comparing the code with
 * 200.
 */
package com.talbetia.repair.model.api;

/**
 * The reply envelope {"code", "message", "data"}; code 200 is success.
 */
public class BaseApiResponse {

    public static final int CODE_SUCCESS = 200;

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Any other code counts as failure, including 0, which is what an unset field holds.
     */
    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }
}
