package com.galnovan.vo;

/**
 * 图层信息: vision is whether the layer is shown, query whether it may be searched.
 */
public class LayerInfo {
    private String id;
    private boolean vision;
    private boolean query;
    /**
     * A scale search queries the layer only when this is not below the requested scale: 1000
     * passes for 500.
     */
    private float scale;

    public LayerInfo(String id, boolean vision, boolean query, float scale) {
        this.id = id;
        this.vision = vision;
        this.query = query;
        this.scale = scale;
    }

    public String getId() {
        return id;
    }

    public boolean isVision() {
        return vision;
    }

    public boolean isQuery() {
        return query;
    }

    public float getScale() {
        return scale;
    }
}
