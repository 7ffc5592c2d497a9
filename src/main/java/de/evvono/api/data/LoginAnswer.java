/*
 * Holds a login reply's message, error and token behind getters only; there are no setters, and
 * toString prints all three, with unset ones shown as "null".
 */
package de.evvono.api.data;

public class LoginAnswer {
    private String message, error, token;

    public String getMessage() {
        return message;
    }

    public String getError() {
        return error;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "LoginAnswer{" +
                "message='" + message + '\'' +
                ", error='" + error + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
