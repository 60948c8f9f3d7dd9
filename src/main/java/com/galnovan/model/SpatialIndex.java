package com.galnovan.model;

import com.galnovan.vo.ClassInfo;
import com.galnovan.vo.Coord;
import com.galnovan.vo.MapExtent;

import java.util.ArrayList;

/**
 * 图层的空间索引: a plain scan over the layer's features. A feature is found when one of its
 * points lies inside the area. Results are empty, never null, when nothing is found.
 */
public class SpatialIndex {
    private GeoFeature[] features;

    public SpatialIndex(GeoFeature[] features) {
        this.features = features;
    }

    public GeoFeature[] searchByRect(MapExtent mapExtent) {
        return search(mapExtent, null, null);
    }

    /**
     * Only features whose classId is one of the given classes' ids.
     */
    public GeoFeature[] searchByRect(MapExtent mapExtent, ClassInfo[] classes) {
        return search(mapExtent, classes, null);
    }

    public GeoFeature[] searchByPolygon(Coord[] polygon) {
        return search(null, null, polygon);
    }

    private GeoFeature[] search(MapExtent extent, ClassInfo[] classes, Coord[] polygon) {
        ArrayList found = new ArrayList();
        for (int i = 0; i < features.length; i++) {
            // The class check comes first, so filtered features skip the coordinate tests.
            if (classes != null && !hasClass(classes, features[i].getClassId())) {
                continue;
            }
            Coord[] coords = features[i].getCoords();
            // A feature with no coordinates is never found.
            for (int j = 0; j < coords.length; j++) {
                // With a polygon, the extent is ignored. Either way, one matching point is enough.
                if (polygon == null ? inRect(coords[j], extent) : inPolygon(coords[j], polygon)) {
                    found.add(features[i]);
                    // Without the break, a feature would be added once per matching point.
                    break;
                }
            }
        }
        return (GeoFeature[]) found.toArray(new GeoFeature[found.size()]);
    }

    private static boolean hasClass(ClassInfo[] classes, String classId) {
        for (int i = 0; i < classes.length; i++) {
            if (classes[i].getId().equals(classId)) {
                return true;
            }
        }
        return false;
    }

    // Edges count as inside.
    private static boolean inRect(Coord c, MapExtent e) {
        return c.getX() >= e.getWest() && c.getX() <= e.getEast()
            && c.getY() >= e.getSouth() && c.getY() <= e.getNorth();
    }

    // Even-odd rule: a ray to the east crosses the polygon's edges an odd number of times.
    private static boolean inPolygon(Coord c, Coord[] polygon) {
        boolean inside = false;
        // j trails i and starts at the last vertex, so the closing edge is tested and the polygon
        // need not repeat its first point. An empty polygon contains nothing.
        for (int i = 0, j = polygon.length - 1; i < polygon.length; j = i++) {
            Coord a = polygon[i];
            Coord b = polygon[j];
            // The first test excludes horizontal edges, so the division never has a zero
            // denominator. For (1, 1) in the triangle (0, 0), (5, 0), (0, 5), only the edge from
            // (0, 5) to (5, 0) is crossed, at x 4, so the point is inside.
            if ((a.getY() > c.getY()) != (b.getY() > c.getY())
                && c.getX() < (b.getX() - a.getX()) * (c.getY() - a.getY()) / (b.getY() - a.getY()) + a.getX()) {
                inside = !inside;
            }
        }
        return inside;
    }
}
