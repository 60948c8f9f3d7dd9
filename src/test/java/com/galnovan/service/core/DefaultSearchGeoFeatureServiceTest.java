/*
 * Checks DefaultSearchGeoFeatureService against a fixed three-layer map, comparing sets of feature
 * ids so that result order does not matter. The static map, extent and ids helpers are public so
 * that the MBean test can search the same data.
 */
package com.galnovan.service.core;

import static org.junit.Assert.assertEquals;

import com.galnovan.model.GeoFeature;
import com.galnovan.model.GeoLayer;
import com.galnovan.model.GeoMap;
import com.galnovan.vo.ClassInfo;
import com.galnovan.vo.Coord;
import com.galnovan.vo.LayerInfo;
import com.galnovan.vo.MapExtent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class DefaultSearchGeoFeatureServiceTest {
    private DefaultSearchGeoFeatureService service = new DefaultSearchGeoFeatureService();
    /**
     * map() builds new objects on each call, so no test sees another's map.
     */
    private GeoMap map = map();

    /**
     * roads (scale 1000): r1 road (1,1), r2 bridge (4,4), r3 road (10,10); parcels (scale 100):
     * p1 parcel (2,2); pipes, not queryable: x1 pipe (1,1).
     */
    public static GeoMap map() {
        ArrayList layers = new ArrayList();
        layers.add(new GeoLayer(new LayerInfo("roads", true, true, 1000), new GeoFeature[] {
            feature("r1", "road", 1, 1), feature("r2", "bridge", 4, 4), feature("r3", "road", 10, 10)}));
        layers.add(new GeoLayer(new LayerInfo("parcels", true, true, 100), new GeoFeature[] {
            feature("p1", "parcel", 2, 2)}));
        layers.add(new GeoLayer(new LayerInfo("pipes", true, false, 1000), new GeoFeature[] {
            feature("x1", "pipe", 1, 1)}));
        ArrayList classes = new ArrayList();
        classes.add(new ClassInfo("road", "roads"));
        classes.add(new ClassInfo("bridge", "roads"));
        classes.add(new ClassInfo("parcel", "parcels"));
        classes.add(new ClassInfo("pipe", "pipes"));
        return new GeoMap(layers, classes);
    }

    /**
     * Each test feature has a single point, so it matches exactly when that point lies in the
     * search area.
     */
    private static GeoFeature feature(String id, String classId, double x, double y) {
        return new GeoFeature(id, classId, new Coord[] {new Coord(x, y)});
    }

    // (0, 0) to (4, 4): r2 lies on the corner.
    public static MapExtent extent() {
        MapExtent extent = new MapExtent();
        extent.setEast(4);
        extent.setNorth(4);
        return extent;
    }

    /**
     * Splits on single spaces into a set, so "r1 r2 p1" becomes {r1, r2, p1}.
     */
    public static Set ids(String ids) {
        return new HashSet(Arrays.asList(ids.split(" ")));
    }

    /**
     * Collecting into a set drops order and duplicates, matching the string form above.
     */
    public static Set ids(GeoFeature[] features) {
        Set ids = new HashSet();
        for (int i = 0; i < features.length; i++) {
            ids.add(features[i].getId());
        }
        return ids;
    }

    @Test
    public void rectByClasses() {
        ArrayList roadOnly = new ArrayList();
        roadOnly.add(map.getClasses().get(0));
        // Only class road is passed: r2 is a bridge and r3 at (10, 10) lies outside the box,
        // leaving r1.
        assertEquals(ids("r1"), ids(service.searchGeoFeaturesByRect(map, extent(), roadOnly)));
        // Empty means all classes; the pipes layer is not queryable.
        assertEquals(ids("r1 r2 p1"), ids(service.searchGeoFeaturesByRect(map, extent(), new ArrayList())));
    }

    @Test
    public void rectByScaleSkipsLayersBelowScale() {
        // At scale 500 roads, with scale 1000, is searched, while parcels, with scale 100, is
        // skipped, giving r1 and r2; parcels alone at scale 50 is searched and finds p1.
        assertEquals(ids("r1 r2"), ids(service.searchGeoFeaturesByRect(map, extent(), map.getLayerInfos(), 500)));
        LayerInfo[] parcelsOnly = new LayerInfo[] {map.getGeoLayerById("parcels").getLayerInfo()};
        assertEquals(ids("p1"), ids(service.searchGeoFeaturesByRect(map, extent(), parcelsOnly, 50)));
    }

    @Test
    public void coordAndCircleSearchTheBoxOfSideTwiceRadius() {
        // Radius 1 around (3, 3) gives the box (2, 2) to (4, 4); p1 and r2 sit on its corners,
        // which count as inside, and r1 at (1, 1) falls outside.
        Coord centre = new Coord(3, 3);
        assertEquals(ids("r2 p1"), ids(service.searchGeoFeaturesByCoord(map, centre, null, 1)));
        assertEquals(ids("r2 p1"), ids(service.searchGeoFeaturesByCircle(map, centre, null, 1)));
        // Adding scale 500 drops the parcels layer, so only r2 remains.
        assertEquals(ids("r2"), ids(service.searchGeoFeaturesByCoord(map, centre, map.getLayerInfos(), 1, 500)));
    }

    @Test
    public void polygonFindsPointsInside() {
        // r2 (4, 4) lies in the triangle's bounding box but outside it.
        Coord[] triangle = new Coord[] {new Coord(0, 0), new Coord(6, 0), new Coord(0, 6)};
        // Inside means x + y < 6: r1 gives 2 and p1 gives 4, while r2 gives 8; x1 at (1, 1) is
        // left out because pipes is not queryable.
        assertEquals(ids("r1 p1"), ids(service.searchGeoFeaturesByPolygon(map, triangle, null)));
    }
}
