// Stand-in for the AnyThink ad SDK, which no registry serves: not the real network.
package com.anythink.core.api;

public class ATAdStatusInfo {

    private final ATAdInfo topAdInfo;

    ATAdStatusInfo(ATAdInfo topAdInfo) {
        this.topAdInfo = topAdInfo;
    }

    /**
     * The placement's cached ad, or null when none is ready.
     */
    public ATAdInfo getATTopAdInfo() {
        return topAdInfo;
    }
}
