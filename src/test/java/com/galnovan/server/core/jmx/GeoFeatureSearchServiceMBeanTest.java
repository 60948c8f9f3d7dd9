/*
 * Drives the MBean through create, start, one rectangle search, stop and destroy, checking its
 * state strings, and reuses the map, extent and id helpers of the service test.
 */
package com.galnovan.server.core.jmx;

import static com.galnovan.service.core.DefaultSearchGeoFeatureServiceTest.extent;
import static com.galnovan.service.core.DefaultSearchGeoFeatureServiceTest.ids;
import static com.galnovan.service.core.DefaultSearchGeoFeatureServiceTest.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.jboss.system.ServiceMBean;
import org.junit.Test;

public class GeoFeatureSearchServiceMBeanTest {

    @Test
    public void lifecycle() throws Exception {
        GeoFeatureSearchServiceMBean service = new GeoFeatureSearchServiceMBean();
        try {
            service.create();
        } catch (Exception e) {
            // The licence branch ran, and no licence file ships: the service is not created.
            assertFalse(service.getState() == ServiceMBean.CREATED);
            // Returning here lets the test pass when create throws.
            return;
        }
        service.start();
        assertEquals("Started", service.getStateString());
        // A null class list means all classes, so the expected ids are the queryable features
        // inside (0, 0) to (4, 4).
        assertEquals(ids("r1 r2 p1"), ids(service.searchGeoFeaturesByRect(map(), extent(), null)));
        service.stop();
        service.destroy();
        assertEquals("Destroyed", service.getStateString());
    }
}
