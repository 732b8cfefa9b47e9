package com.vellenia.olitank.network;

/**
 * The cloud's plain answer: {"status": "200", ...}.
 */
public class BaseResponse {

    /**
     * Text, so it is compared with "200", not the number 200.
     */
    private String status;

    public String getStatus() {
        return status;
    }
}
