/*
 * Answers spatial queries on a GeoMap by point, circle, polygon or rectangle, and flattens the
 * matches of each layer into one array. Point and circle queries become a square extent and are
 * passed to a rectangle search. Every search skips layers whose own LayerInfo is not both visible
 * and queryable. The scale-aware variants also skip a layer whose scale is below the requested
 * scale. No state is kept apart from the logger.
 */
package com.galnovan.service.core;

import com.galnovan.model.GeoFeature;
import com.galnovan.model.GeoLayer;
import com.galnovan.model.GeoMap;
import com.galnovan.vo.ClassInfo;
import com.galnovan.vo.Coord;
import com.galnovan.vo.LayerInfo;
import com.galnovan.vo.MapExtent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.jboss.logging.Logger;

/**
 * 实现基于范围和坐标集合的空间查询<br>
 */
public class DefaultSearchGeoFeatureService implements SearchGeoFeatureService {

    private static Logger logger = Logger.getLogger(DefaultSearchGeoFeatureService.class);

    public GeoFeature[] searchGeoFeaturesByCircle(GeoMap gmap, Coord coord, ArrayList layerIds, double radius)
    {
        // The circle is searched as its bounding square, so features in the corners beyond the
        // radius can still match.
        return searchGeoFeaturesByCoord(gmap, coord, layerIds, radius);
    }

    /**
     * 在坐标周围的矩形范围内查找要素.
     */
    public GeoFeature[] searchGeoFeaturesByCoord(GeoMap gmap, Coord coord, ArrayList layerIds, double radius) {
        // The square has side 2*radius: coord (10,20) with radius 5 gives west 5, south 15, east
        // 15 and north 25.
        MapExtent mapExtent = new MapExtent();
        mapExtent.setWest(coord.getX() - radius);
        mapExtent.setSouth(coord.getY() - radius);
        mapExtent.setEast(coord.getX() + radius);
        mapExtent.setNorth(coord.getY() + radius);
        return searchGeoFeaturesByRect(gmap, mapExtent, layerIds);
    }

    public GeoFeature[] searchGeoFeaturesByPolygon(GeoMap gmap, Coord[] coords, ArrayList layerIds) {
        // Null or empty layerIds means every class of the map. Entries must be ClassInfo objects,
        // as the cast below requires.
        if (layerIds == null || layerIds.size() == 0) {
            layerIds = gmap.getClasses();
        }
        Iterator iter = layerIds.iterator();
        // The HashSet searches each layer once even if several ClassInfo entries name it. Result
        // order follows the set's iteration, not the order of layerIds.
        Set tempSet = new HashSet();
        while (iter.hasNext()) {
            ClassInfo cinfo = (ClassInfo) iter.next();
            GeoLayer layer = gmap.getGeoLayerById(cinfo.getLayerId());
            if (layer != null) {
                tempSet.add(layer);
            }
        }
        // A row stays null when its layer is hidden or not queryable, and the sums below skip null
        // rows.
        GeoFeature featuresOfLayer[][] = new GeoFeature[tempSet.size()][];
        GeoLayer[] layers = new GeoLayer[tempSet.size()];
        tempSet.toArray(layers);

        for (int i = 0; i < layers.length; i++) {
            GeoLayer layer = layers[i];
            if (layer != null) {
                LayerInfo linfo = layer.getLayerInfo();
                if (linfo.isVision() && linfo.isQuery()) {
                    GeoFeature[] features = layer.getSpatialIndex().searchByPolygon(coords);
                    featuresOfLayer[i] = features;
                }
            }
        }
        // A first pass sums the row lengths so the result array has exactly that size. A second
        // pass copies the rows in order.
        int size = 0;
        for (int i = 0; i < featuresOfLayer.length; i++) {
            if (featuresOfLayer[i] != null) {
                size += featuresOfLayer[i].length;
            }
        }
        GeoFeature features[] = new GeoFeature[size];
        int pos = 0;
        for (int i = 0; i < featuresOfLayer.length; i++) {
            if (featuresOfLayer[i] != null) {
                System.arraycopy(featuresOfLayer[i], 0, features, pos, featuresOfLayer[i].length);
                pos += featuresOfLayer[i].length;
            }
        }
        return features;
    }

    public GeoFeature[] searchGeoFeaturesByRect(GeoMap gmap, MapExtent mapExtent, ArrayList layerIds) {
        ClassInfo[] ids = null;
        if (layerIds == null || layerIds.size() == 0) {
            layerIds = gmap.getClasses();
        }
        // Here the ids do not choose layers. Every layer of the map is visited, and the ids are
        // handed to searchByRect as a filter.
        ids = new ClassInfo[layerIds.size()];
        layerIds.toArray(ids);

        Iterator layerIter = gmap.getGeoLayers().iterator();
        ArrayList features = new ArrayList();
        while (layerIter.hasNext()) {
            GeoLayer layer = (GeoLayer) layerIter.next();
            if (layer != null) {
                LayerInfo linfo = layer.getLayerInfo();
                if (linfo.isVision() && linfo.isQuery()) {
                    // The index result, which may be null, is added as is. The loops below skip
                    // nulls.
                    features.add(layer.getSpatialIndex().searchByRect(mapExtent, ids));
                }
            }
        }
        int size = 0;
        int i;
        for (i = 0; i < features.size(); i++) {
            if (features.get(i) != null) {
                size += ((GeoFeature[]) features.get(i)).length;
            }
        }
        GeoFeature resultGeoFeatures[] = new GeoFeature[size];
        int pos = 0;
        for (i = 0; i < features.size(); i++) {
            if (features.get(i) != null) {
                System.arraycopy(features.get(i), 0, resultGeoFeatures, pos, ((GeoFeature[]) features.get(i)).length);
                pos += ((GeoFeature[]) features.get(i)).length;
            }
        }

        return resultGeoFeatures;
    }

    public Object getAdapter(Class clazz) {
        // No adapters are offered, so every class gets null.
        return null;
    }

    public GeoFeature[] searchGeoFeaturesByCoord(GeoMap gmap, Coord coord, LayerInfo[] layerInfo, double radius, float scale) {
        MapExtent mapExtent = new MapExtent();
        mapExtent.setWest(coord.getX() - radius);
        mapExtent.setSouth(coord.getY() - radius);
        mapExtent.setEast(coord.getX() + radius);
        mapExtent.setNorth(coord.getY() + radius);
        return searchGeoFeaturesByRect(gmap, mapExtent, layerInfo, scale);
    }

    public GeoFeature[] searchGeoFeaturesByRect(GeoMap gmap,  MapExtent mapExtent, LayerInfo[] layerInfo, float scale) {
        // Only the layers the caller names are searched.
        int layerCount = layerInfo.length;
        // There is one row per caller entry, matched by position, so a layer named twice is
        // searched twice and its features appear twice.
        GeoFeature featuresOfLayer[][] = new GeoFeature[layerCount][];
        for (int i = 0; i < layerCount; i++) {
            // Only the id comes from the caller's LayerInfo. Visibility, query and scale are read
            // from the layer's own LayerInfo.
            GeoLayer layer = gmap.getGeoLayerById(layerInfo[i].getId());
            if (layer != null) {
                LayerInfo linfo = layer.getLayerInfo();
                // The layer is kept when its scale is at least the requested scale: a layer at
                // 5000 is skipped for a request of 10000. A NaN layer scale also passes.
                if (linfo.isVision() && linfo.isQuery() && !(linfo.getScale() < scale)) {
                    // This index call gets no class filter, unlike the ArrayList variant.
                    GeoFeature[] features = layer.getSpatialIndex().searchByRect(mapExtent);
                    featuresOfLayer[i] = features;
                }
            }
        }
        int size = 0;
        for (int i = 0; i < featuresOfLayer.length; i++) {
            if (featuresOfLayer[i] != null) {
                size += featuresOfLayer[i].length;
            }
        }
        GeoFeature features[] = new GeoFeature[size];
        int pos = 0;
        for (int i = 0; i < featuresOfLayer.length; i++) {
            if (featuresOfLayer[i] != null) {
                System.arraycopy(featuresOfLayer[i], 0, features, pos, featuresOfLayer[i].length);
                pos += featuresOfLayer[i].length;
            }
        }
        return features;
    }
}
