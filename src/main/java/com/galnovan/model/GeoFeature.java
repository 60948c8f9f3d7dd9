/*
 * Holds one feature's id, class id and coordinate array, set by the constructor and only read
 * afterwards; SpatialIndex tests each of these coordinates against a search area.
 */
package com.galnovan.model;

import com.galnovan.vo.Coord;

/**
 * 地理要素: a point, line or area given by its coordinates.
 */
public class GeoFeature {
    private String id;
    private String classId;
    private Coord[] coords;

    public GeoFeature(String id, String classId, Coord[] coords) {
        this.id = id;
        this.classId = classId;
        this.coords = coords;
    }

    public String getId() {
        return id;
    }

    public String getClassId() {
        return classId;
    }

    /**
     * Returns the stored array itself, so a caller who changes its elements changes the feature.
     */
    public Coord[] getCoords() {
        return coords;
    }
}
