/*
 * Holds a request with a platform value fixed to "android", a token and a new token. It has only
 * setters and toString, no getters.
 */
package de.evvono.api.data;

public class PNRequest {
    /**
     * Initialised here and has no setter, so every instance carries "android".
     */
    private String platform = "android";
    private String token, new_token;

    public PNRequest() {
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The camel-case setter writes the snake-case field new_token.
     */
    public void setNewToken(String new_token) {
        this.new_token = new_token;
    }

    @Override
    public String toString() {
        return "PNRequest{" +
                "token='" + token + '\'' +
                ", platform='" + platform + '\'' +
                ", new_token='" + new_token + '\'' +
                '}';
    }
}
