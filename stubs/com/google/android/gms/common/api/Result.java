/*
 * Stands in for Google Play services: what a PendingResult delivers.
 */
package com.google.android.gms.common.api;

/**
 * No getStatus, unlike the Play services Result.
 */
public interface Result {
}
