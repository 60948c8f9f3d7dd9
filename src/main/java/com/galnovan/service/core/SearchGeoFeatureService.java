/*
 * Declares the feature searches a map answers: by circle, by coordinate with a radius, by polygon
 * and by rectangle, each returning the matching features. The ArrayList forms narrow the search by
 * feature class, while the forms taking LayerInfo and a scale narrow it by layer instead.
 */
package com.galnovan.service.core;

import com.galnovan.model.GeoFeature;
import com.galnovan.model.GeoMap;
import com.galnovan.vo.Coord;
import com.galnovan.vo.LayerInfo;
import com.galnovan.vo.MapExtent;

import java.util.ArrayList;

/**
 * 要素空间查询服务. The ArrayList arguments hold ClassInfo; null or empty means all classes of
 * the map.
 */
public interface SearchGeoFeatureService {

    /**
     * The list named layerIds holds ClassInfo objects, as the tests pass them.
     */
    GeoFeature[] searchGeoFeaturesByCircle(GeoMap gmap, Coord coord, ArrayList layerIds, double radius);

    GeoFeature[] searchGeoFeaturesByCoord(GeoMap gmap, Coord coord, ArrayList layerIds, double radius);

    /**
     * The scale form picks layers from the given LayerInfo array and not by class.
     */
    GeoFeature[] searchGeoFeaturesByCoord(GeoMap gmap, Coord coord, LayerInfo[] layerInfo, double radius, float scale);

    GeoFeature[] searchGeoFeaturesByPolygon(GeoMap gmap, Coord[] coords, ArrayList layerIds);

    GeoFeature[] searchGeoFeaturesByRect(GeoMap gmap, MapExtent mapExtent, ArrayList layerIds);

    GeoFeature[] searchGeoFeaturesByRect(GeoMap gmap, MapExtent mapExtent, LayerInfo[] layerInfo, float scale);

    Object getAdapter(Class clazz);
}
