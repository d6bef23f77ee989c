/**
 * Stand-in for the ObjectBox 1.x API (not served): collects the entity classes of a model and
 * builds an in-memory BoxStore for them, after checking each entity's id and property ids
 * against the model bytes from ModelBuilder.
 */
package io.objectbox;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoxStoreBuilder {
    /** Model ids by "Entity" and "Entity.property". */
    private final Map<String, Integer> modelIds = new HashMap<>();
    private final List<EntityInfo<?>> entityInfos = new ArrayList<>();

    public BoxStoreBuilder(byte[] model) {
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(model))) {
            for (int entities = in.readInt(); entities > 0; entities--) {
                String entity = in.readUTF();
                modelIds.put(entity, in.readInt());
                for (int properties = in.readInt(); properties > 0; properties--) {
                    String property = entity + "." + in.readUTF();
                    modelIds.put(property, in.readInt());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void entity(EntityInfo<?> entityInfo) {
        entityInfos.add(entityInfo);
    }

    /** The store lives in memory, so the context picks no directory. */
    public BoxStoreBuilder androidContext(Object context) {
        return this;
    }

    public BoxStore build() {
        for (EntityInfo<?> info : entityInfos) {
            String entity = info.getEntityName();
            checkId(entity, info.getEntityId());
            for (Property property : info.getAllProperties()) {
                checkId(entity + "." + property.name, property.id);
            }
        }
        return new BoxStore(entityInfos);
    }

    private void checkId(String name, int id) {
        Integer modelId = modelIds.get(name);
        if (modelId == null || modelId != id) {
            throw new IllegalStateException(name + " has id " + id + ", the model gives " + modelId);
        }
    }
}
