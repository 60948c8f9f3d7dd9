/*
 * An immutable planar point whose x and y are set by the constructor and only read.
 */
package com.galnovan.vo;

/**
 * 坐标点.
 */
public class Coord {
    private double x;
    private double y;

    public Coord(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
