/*
 * Reads a JSON array of nearby items into a tree, then binds each element to OfferResource or
 * LoyaltySchemeResource according to its "type" text. Elements with no type, an unrecognised type,
 * or content that fails to bind are logged and skipped, so the result keeps input order minus
 * those and is never null.
 */
package com.vallera.podifi.android.lib.resource.util;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.TreeNode;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ValueNode;
import com.vallera.podifi.android.lib.common.util.ResourceUtils;
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltySchemeResource;
import com.vallera.podifi.android.lib.resource.incentifi.OfferResource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Custom deserializer for a list of nearby offer and loyalty scheme resources.
 *
 */
public class NearbyDeserializer extends JsonDeserializer<List<Object>> {

    /**
     * Converts json back to offer or loyalty scheme resources, depending on the "type" element.
     *
     * @return list of resource objects, can be empty not null
     */
    @Override
    @SuppressWarnings("unchecked")
    public List<Object> deserialize(JsonParser jp, DeserializationContext ctxt)
            throws IOException {

        final List<Object> nearbys = new ArrayList<>();

        // The ResourceUtils timezone mapper both reads the tree and binds each element, so date
        // handling follows that mapper's settings.
        final ObjectMapper mapper = ResourceUtils.getTimezoneMapper();
        final TreeNode treeNode = mapper.readTree(jp);

        Timber.d("TreeNode size: " + treeNode.size());
        // Each element is handled on its own; an element that is not an object makes the get call
        // fail inside the try, so only that element is dropped.
        for (int i = 0; i < treeNode.size(); i++) {
            try {
                TreeNode nearbyNode = treeNode.get(i);
                TreeNode typeNode = nearbyNode.get("type");
                Object resource = null;
                // type must be a scalar; asText turns a number such as 5 into "5", which then
                // matches no known type.
                if (typeNode != null && typeNode.isValueNode()) {
                    String nodeType = ((ValueNode)typeNode).asText();
                    Timber.d("Type:" + nodeType);

                    // Comparison ignores case, so "MONETARY" or "Monetary" map to OfferResource,
                    // and "stamp" or "Point" map to LoyaltySchemeResource.
                    if (((String)nodeType).equalsIgnoreCase("monetary")) {
                        // traverse opens a new parser over just this element, so each element
                        // binds independently of the outer parser.
                        resource = mapper.readValue(nearbyNode.traverse(), OfferResource.class);
                    } else if (  ((String)nodeType).equalsIgnoreCase("stamp")
                              || ((String)nodeType).equalsIgnoreCase("point")) {
                        resource = mapper.readValue(nearbyNode.traverse(), LoyaltySchemeResource.class);
                    } else {
                        Timber.w("Unknown type, not deserializing: " + nodeType);
                    }
                } else {
                    Timber.d("No type node: %s",nearbyNode);
                }

                if (resource != null) {
                    nearbys.add(resource);
                    Timber.d("Deserialized value of type: " + resource.getClass());
                }

            } catch (Exception ex) {
                // A failure in one element is logged and the loop continues with the next.
                Timber.e(ex, "Could not deserialize!");
            }
        }

        Timber.d("Returning nearby of size [%s]", nearbys.size());
        return nearbys;
    }
}
