package com.galnovan.vo;

/**
 * 要素类: a feature class of one layer.
 */
public class ClassInfo {
    private String id;
    private String layerId;

    public ClassInfo(String id, String layerId) {
        this.id = id;
        // layerId ties the class to the GeoLayer whose LayerInfo has that id.
        this.layerId = layerId;
    }

    public String getId() {
        return id;
    }

    public String getLayerId() {
        return layerId;
    }
}
