// Stand-in for the AnyThink ad SDK, which no registry serves: not the real network.
package com.anythink.core.api;

/**
 * One loaded ad.
 */
public class ATAdInfo {

    private final Double publisherRevenue;

    ATAdInfo(Double publisherRevenue) {
        this.publisherRevenue = publisherRevenue;
    }

    public Double getPublisherRevenue() {
        return publisherRevenue;
    }
}
