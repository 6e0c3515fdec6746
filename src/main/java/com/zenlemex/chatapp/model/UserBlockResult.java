package com.zenlemex.chatapp.model;

import com.lormedex.calridex.response.LoginResponse;

/** The socket's "onUserBlock": the account was blocked, with why and until when. */
public class UserBlockResult {
    private LoginResponse.BlockUserInfoDTO data;

    public LoginResponse.BlockUserInfoDTO getData() {
        return data;
    }
}
