package com.vellenia.olitank.network;

/**
 * Body of TankApi.register; no caller fills a field of it.
 */
public class RequestModel {
}
