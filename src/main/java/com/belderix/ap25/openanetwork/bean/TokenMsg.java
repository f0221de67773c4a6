/*
 * Holds the two tokens of a token answer. fastjson fills each field from either its own name or
 * the snake_case key listed as an alternate.
 */
package com.belderix.ap25.openanetwork.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/** The tokens of an access_token / refresh_token answer (parsed with fastjson; passed in Intents). */
public class TokenMsg implements Serializable {

    /**
     * alternateNames lets fastjson read access_token into this field as well as accessToken.
     */
    @JSONField(alternateNames = {"access_token"})
    private String accessToken;
    @JSONField(alternateNames = {"refresh_token"})
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
