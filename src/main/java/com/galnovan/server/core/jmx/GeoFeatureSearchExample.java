/*
 * Runs the search MBean outside a server. It configures log4j's basic console logging, then calls
 * create and start in that order, exiting with status 1 if either throws. It then builds a
 * two-layer map with classes road and bridge, prints the ids each kind of search returns, and
 * finally calls stop and destroy, printing the state before and after.
 */
package com.galnovan.server.core.jmx;

import com.galnovan.model.GeoFeature;
import com.galnovan.model.GeoLayer;
import com.galnovan.model.GeoMap;
import com.galnovan.vo.ClassInfo;
import com.galnovan.vo.Coord;
import com.galnovan.vo.LayerInfo;
import com.galnovan.vo.MapExtent;

import java.util.ArrayList;

import org.apache.log4j.BasicConfigurator;

/**
 * Does what JBoss AS does for the service, which is not run here: sets up logging, creates and
 * starts the MBean, calls its searches, then stops and destroys it.
 */
public class GeoFeatureSearchExample {

    public static void main(String[] args) {
        // Without this configuration log4j has no appender for the service's log output.
        BasicConfigurator.configure();
        GeoFeatureSearchServiceMBean service = new GeoFeatureSearchServiceMBean();
        try {
            service.create();
            service.start();
        } catch (Exception e) {
            System.out.println("start failed: " + e);
            System.exit(1);
        }
        System.out.println("state: " + service.getStateString());

        // Layer roads holds classes road and bridge; layer pipes is not queryable.
        GeoFeature[] roadFeatures = new GeoFeature[] {
            new GeoFeature("road-1", "road", new Coord[] {new Coord(1, 1), new Coord(3, 1)}),
            new GeoFeature("road-2", "road", new Coord[] {new Coord(8, 8)}),
            new GeoFeature("bridge-1", "bridge", new Coord[] {new Coord(2, 2)})};
        // pipe-1 lies at (2, 2), inside the search box, but its layer is built with query set to
        // false.
        GeoFeature[] pipeFeatures = new GeoFeature[] {
            new GeoFeature("pipe-1", "road", new Coord[] {new Coord(2, 2)})};
        ArrayList layers = new ArrayList();
        layers.add(new GeoLayer(new LayerInfo("roads", true, true, 1000), roadFeatures));
        layers.add(new GeoLayer(new LayerInfo("pipes", true, false, 1000), pipeFeatures));
        ArrayList classes = new ArrayList();
        classes.add(new ClassInfo("road", "roads"));
        classes.add(new ClassInfo("bridge", "roads"));
        GeoMap map = new GeoMap(layers, classes);

        // The setters give the box (0, 0) to (4, 4), which contains road-1's points and bridge-1
        // but not road-2 at (8, 8).
        MapExtent extent = new MapExtent();
        extent.setWest(0);
        extent.setSouth(0);
        extent.setEast(4);
        extent.setNorth(4);
        ArrayList onlyRoads = new ArrayList();
        onlyRoads.add(classes.get(0));
        // Only class road is passed, so bridge-1 is left out although its point lies in the box.
        print("rectangle, class road", service.searchGeoFeaturesByRect(map, extent, onlyRoads));
        print("rectangle, scale 500", service.searchGeoFeaturesByRect(map, extent, map.getLayerInfos(), 500));
        // A null class list stands for all classes of the map, per the service interface.
        print("coordinate (8, 8) radius 1", service.searchGeoFeaturesByCoord(map, new Coord(8, 8), null, 1));
        print("circle (2, 2) radius 1", service.searchGeoFeaturesByCircle(map, new Coord(2, 2), null, 1));
        // The triangle x ≥ 0, y ≥ 0, x + y ≤ 5 contains (1, 1), (3, 1) and (2, 2) but not (8, 8).
        Coord[] triangle = new Coord[] {new Coord(0, 0), new Coord(5, 0), new Coord(0, 5)};
        print("polygon", service.searchGeoFeaturesByPolygon(map, triangle, null));

        service.stop();
        service.destroy();
        System.out.println("state: " + service.getStateString());
    }

    /**
     * Prints the label, a colon, then each id after a space; an empty result prints just the label
     * and colon.
     */
    private static void print(String search, GeoFeature[] features) {
        StringBuffer ids = new StringBuffer();
        for (int i = 0; i < features.length; i++) {
            ids.append(' ').append(features[i].getId());
        }
        System.out.println(search + ":" + ids);
    }
}
