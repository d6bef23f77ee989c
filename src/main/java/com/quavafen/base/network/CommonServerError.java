package com.quavafen.base.network;

/**
 * Why a request handed to NetworkResultHelper failed.
 */
public class CommonServerError {

    private final String message;

    public CommonServerError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
