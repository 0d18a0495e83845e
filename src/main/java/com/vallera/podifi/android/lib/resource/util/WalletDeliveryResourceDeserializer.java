/*
 * Reads a JSON array of wallet items into a tree and binds each element to OfferDeliveryResource
 * or LoyaltySchemeBalanceResource according to its "type" text, matched against the
 * DeliveryResourceType names. Elements without a scalar type, with an unknown type, or that fail
 * to bind are logged and skipped. The result keeps input order minus skipped elements and is never
 * null.
 */
package com.vallera.podifi.android.lib.resource.util;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.TreeNode;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ValueNode;
import com.vallera.podifi.android.lib.common.util.ResourceUtils;
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltySchemeBalanceResource;
import com.vallera.podifi.android.lib.resource.incentifi.OfferDeliveryResource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Custom deserializer for list of WalletDeliveryResource.
 *
 */
public class WalletDeliveryResourceDeserializer extends JsonDeserializer<List<Object>> {

    /**
     * The constant names are the accepted "type" strings, compared ignoring case, so renaming a
     * constant changes which JSON types are recognised.
     */
    public enum DeliveryResourceType {STAMP, MONETARY, POINT}


    /**
     * Converts json back to offer delivery or loyalty scheme balance resources, depending on the "type" element.
     *
     * @return list of resource objects, can be empty not null
     */
    @Override
    @SuppressWarnings("unchecked")
    public List<Object> deserialize(JsonParser jp, DeserializationContext ctxt)
            throws IOException {

        final List<Object> wallet = new ArrayList<>();

        // The ResourceUtils timezone mapper is used for both tree reading and per-element binding.
        final ObjectMapper mapper = ResourceUtils.getTimezoneMapper();
        final TreeNode treeNode = mapper.readTree(jp);

        Timber.d("TreeNode size: %s", treeNode.size());
        // Elements are processed one by one, so a bad element never stops the rest.
        for (int i = 0; i < treeNode.size(); i++) {
            try {
                TreeNode deliveryNode = treeNode.get(i);
                final TreeNode typeNode = deliveryNode.get("type");
                Object resource = null;
                if (typeNode != null && typeNode.isValueNode()) {
                    // asText turns any scalar into text, so a numeric type such as 1 becomes "1"
                    // and falls into the unknown-type branch.
                    String nodeType = ((ValueNode) typeNode).asText();

                    Timber.d("Type: %s", nodeType);

                    // "monetary" in any case gives an OfferDeliveryResource; "stamp" or "point" in
                    // any case give a LoyaltySchemeBalanceResource.
                    if (((String) nodeType).equalsIgnoreCase(DeliveryResourceType.MONETARY.name())) {
                        // traverse opens a new parser over only this element's subtree.
                        resource = mapper.readValue(deliveryNode.traverse(), OfferDeliveryResource.class);
                    } else if ((nodeType).equalsIgnoreCase(DeliveryResourceType.STAMP.name())
                            || (nodeType).equalsIgnoreCase(DeliveryResourceType.POINT.name())) {
                        resource = mapper.readValue(deliveryNode.traverse(), LoyaltySchemeBalanceResource.class);
                    } else {
                        Timber.w("Unknown type, not deserializing: %s, node: %s", nodeType, deliveryNode);
                    }
                } else {
                    Timber.d("No type node: %s", deliveryNode);
                }

                if (resource != null) {
                    wallet.add(resource);
                    Timber.d("Deserialized value of type: %s", resource.getClass());
                }

            } catch (Exception ex) {
                // Any exception while handling this element is logged, and that element is left
                // out of the wallet.
                Timber.e(ex, "Could not deserialize!");
            }
        }

        Timber.d("Returning wallet of size [%s]", wallet.size());
        return wallet;
    }
}
