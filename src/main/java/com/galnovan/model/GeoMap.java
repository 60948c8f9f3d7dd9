/*
 * Holds a map's layers and feature classes as raw lists, which GeoMap casts to GeoLayer on read,
 * and offers two lookups over the layers: one layer by its LayerInfo id, and every LayerInfo in
 * list order.
 */
package com.galnovan.model;

import com.galnovan.vo.LayerInfo;

import java.util.ArrayList;

/**
 * 地图: its layers (GeoLayer) and its feature classes (ClassInfo).
 */
public class GeoMap {
    private ArrayList geoLayers;
    private ArrayList classes;

    public GeoMap(ArrayList geoLayers, ArrayList classes) {
        this.geoLayers = geoLayers;
        this.classes = classes;
    }

    public ArrayList getGeoLayers() {
        return geoLayers;
    }

    public ArrayList getClasses() {
        return classes;
    }

    /**
     * The layer whose LayerInfo has this id, or null.
     */
    public GeoLayer getGeoLayerById(String id) {
        // A linear scan in which the first layer with a matching id wins; since equals is called
        // on the layer's id, a null argument finds nothing and yields null.
        for (int i = 0; i < geoLayers.size(); i++) {
            GeoLayer layer = (GeoLayer) geoLayers.get(i);
            if (layer.getLayerInfo().getId().equals(id)) {
                return layer;
            }
        }
        return null;
    }

    public LayerInfo[] getLayerInfos() {
        // The array follows the order of geoLayers, so entry i belongs to layer i.
        LayerInfo[] infos = new LayerInfo[geoLayers.size()];
        for (int i = 0; i < infos.length; i++) {
            infos[i] = ((GeoLayer) geoLayers.get(i)).getLayerInfo();
        }
        return infos;
    }
}
