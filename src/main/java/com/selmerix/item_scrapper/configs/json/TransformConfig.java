/*
 * Describes how an item is placed, rotated and scaled, with an optional NBT filter that limits
 * which item tags a transform applies to. The filter is parsed lazily, cached, and matched against
 * an item's tag with the same subset rules used for scrap conversions. Lookups and the full
 * transform map are delegated to TransformDataManager, and reloadConfig performs no reload of its
 * own.
 */
package com.selmerix.item_scrapper.configs.json;

import com.selmerix.item_scrapper.data.TransformDataManager;
import com.selmerix.item_scrapper.util.ItemScrapperLogger;

import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;

public class TransformConfig {

    public static class Transform {
        public double xLocation;
        public double yLocation;
        public double zLocation;
        public double layingRotation;
        public double scale;
        public String requiredNbt;

        private transient CompoundTag cachedRequiredTag;
        private transient boolean requiredNbtParsed;

        /**
         * Defaults to zero offsets and rotation, scale 1.0 and no filter, so the default transform
         * matches every item.
         */
        public Transform() {
            this(0.0, 0.0, 0.0, 0.0, 1.0, null);
        }

        /**
         * No value is range-checked, so a scale of 0 or a negative scale is stored as given.
         */
        public Transform(double xLocation, double yLocation, double zLocation,
                         double layingRotation, double scale,
                         String requiredNbt) {
            this.xLocation = xLocation;
            this.yLocation = yLocation;
            this.zLocation = zLocation;
            this.layingRotation = layingRotation;
            this.scale = scale;
            this.requiredNbt = requiredNbt;
        }

        public boolean matchesNbt(CompoundTag itemNbt) {
            // An absent or empty filter matches anything, even a null tag. Otherwise a null tag or
            // an unparsable filter gives false.
            if (requiredNbt == null || requiredNbt.isEmpty()) {
                return true;
            }

            if (itemNbt == null) {
                return false;
            }

            CompoundTag requiredTag = requiredTag();
            if (requiredTag == null) return false;

            return matchesNbtRecursive(requiredTag, itemNbt);
        }

        private CompoundTag requiredTag() {
            if (!requiredNbtParsed) {
                // Marked before parsing, so a failing string is logged only once and afterwards
                // counts as no match.
                requiredNbtParsed = true;
                try {
                    cachedRequiredTag = TagParser.m_129359_(requiredNbt);
                } catch (Exception e) {
                    ItemScrapperLogger.errorLog("Error parsing required NBT: " + e.getMessage());
                    cachedRequiredTag = null;
                }
            }
            return cachedRequiredTag;
        }

        private boolean matchesNbtRecursive(CompoundTag required, CompoundTag actual) {
            // Each required key must exist in actual; compound values recurse, other values must
            // be equal, and keys found only in actual are ignored.
            for (String key : required.m_128431_()) {
                if (!actual.m_128441_(key)) {
                    return false;
                }

                if (required.m_128423_(key) instanceof CompoundTag) {
                    if (!(actual.m_128423_(key) instanceof CompoundTag)) {
                        return false;
                    }
                    if (!matchesNbtRecursive((CompoundTag) required.m_128423_(key), (CompoundTag) actual.m_128423_(key))) {
                        return false;
                    }
                } else {
                    if (!required.m_128423_(key).equals(actual.m_128423_(key))) {
                        return false;
                    }
                }
            }
            return true;
        }
    }

    /**
     * Choosing the transform for an item id and tag is done entirely by
     * TransformDataManager.getClientTransformForItem.
     */
    public static Transform getTransformForItem(String itemId, CompoundTag nbt) {
        return TransformDataManager.getClientTransformForItem(itemId, nbt);
    }

    public static Map<String, List<Transform>> getAllTransforms() {
        return TransformDataManager.getClientTransforms();
    }

    public static void reloadConfig() {
        // Reloading is handled by the datapack system; this only logs the request
        ItemScrapperLogger.debugLog("Transform config reload requested - handled by datapack system");
    }
}
