/*
 * A mutable axis-aligned box built empty and filled through setters. Each bound starts at 0.0, so
 * any bound left unset stays 0, which the tests' extent relies on for west and south.
 */
package com.galnovan.vo;

/**
 * 地图范围: west/east are x bounds, south/north are y bounds.
 */
public class MapExtent {
    private double west;
    private double south;
    private double east;
    private double north;

    public double getWest() {
        return west;
    }

    public void setWest(double west) {
        this.west = west;
    }

    public double getSouth() {
        return south;
    }

    public void setSouth(double south) {
        this.south = south;
    }

    public double getEast() {
        return east;
    }

    public void setEast(double east) {
        this.east = east;
    }

    public double getNorth() {
        return north;
    }

    public void setNorth(double north) {
        this.north = north;
    }
}
