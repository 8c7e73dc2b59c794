// Stand-in for the AnyThink ad SDK, which no registry serves: not the real network.
package com.anythink.core.api;

public class AdError {

    private final String code;
    private final String message;

    /**
     * The code is numeric, as the adapters parse it.
     */
    public AdError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getFullErrorInfo() {
        return "code: " + code + ", " + message;
    }
}
