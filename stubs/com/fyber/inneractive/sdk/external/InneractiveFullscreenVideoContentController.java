package com.fyber.inneractive.sdk.external;

/** Stand-in for the Fyber ad SDK: video content of an ad (the stand-in's ads have none). */
public class InneractiveFullscreenVideoContentController {
}
