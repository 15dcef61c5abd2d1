package com.fyber.inneractive.sdk.external;

/** Stand-in for the Fyber ad SDK: a request for an ad of one spot id. */
public class InneractiveAdRequest {
    final String spotId;

    public InneractiveAdRequest(String spotId) {
        this.spotId = spotId;
    }
}
