/*
 * Pairs a layer's LayerInfo with a SpatialIndex built over its features at construction; the
 * features are handed only to that index, and searches reach them through getSpatialIndex.
 */
package com.galnovan.model;

import com.galnovan.vo.LayerInfo;

/**
 * 图层: its information and the index over its features.
 */
public class GeoLayer {
    private LayerInfo layerInfo;
    private SpatialIndex spatialIndex;

    public GeoLayer(LayerInfo layerInfo, GeoFeature[] features) {
        this.layerInfo = layerInfo;
        this.spatialIndex = new SpatialIndex(features);
    }

    public LayerInfo getLayerInfo() {
        return layerInfo;
    }

    public SpatialIndex getSpatialIndex() {
        return spatialIndex;
    }
}
