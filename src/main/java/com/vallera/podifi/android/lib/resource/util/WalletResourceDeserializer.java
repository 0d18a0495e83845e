package com.vallera.podifi.android.lib.resource.util;

/**
 * Reads a mixed list of wallet entries (offer deliveries and loyalty balances) by their "type".
 */
public class WalletResourceDeserializer extends WalletDeliveryResourceDeserializer {
}
