package com.garsalix.sdk.mobileads.model;

/**
 * The ad format a requester asks for; requesters only keep it.
 */
public interface AdFormatter {
}
