// Stands in for the billing helper's result: a response code (OK is success) and a message.
package com.iap.util;

public class c {

    static final int OK = 0;
    static final int USER_CANCELED = 1;

    private final int response;
    private final String message;

    public c(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean b() {
        return response == OK;
    }

    public boolean c() {
        return !b();
    }
}
