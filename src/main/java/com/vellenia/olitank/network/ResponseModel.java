package com.vellenia.olitank.network;

/**
 * Answer of the sign-in calls of TankApi; no caller reads a field of it.
 */
public class ResponseModel {
}
