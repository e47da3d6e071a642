/*
 * Feeds DirectionsJSONParser.parse a reply with one route, one leg and two steps, then checks that
 * the points of both steps come back in order as one path of "lat"/"lng" maps.
 */
package com.evmemex.parser;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class DirectionsJSONParserTest {

    @Test
    public void decodesEveryStepOfARouteIntoOnePath() throws Exception {
        String reply = "{\"routes\":[{\"legs\":[{\"steps\":["
                + "{\"polyline\":{\"points\":\"_p~iF~ps|U_ulLnnqC\"}},"
                + "{\"polyline\":{\"points\":\"_mqNvxq`@\"}}]}]}],\"status\":\"OK\"}";
        // parse returns one list per route, and each coordinate is a string, so it is parsed back
        // to a double before comparing.
        List<List<HashMap<String, String>>> routes = new DirectionsJSONParser().parse(new JSONObject(reply));
        assertEquals(1, routes.size());
        List<HashMap<String, String>> path = routes.get(0);
        // Three points in all, because the points of both steps are joined into one list rather
        // than kept per step.
        assertEquals(3, path.size());
        assertEquals(38.5, Double.parseDouble(path.get(0).get("lat")), 1e-9);
        assertEquals(-120.2, Double.parseDouble(path.get(0).get("lng")), 1e-9);
        assertEquals(40.7, Double.parseDouble(path.get(1).get("lat")), 1e-9);
        assertEquals(-120.95, Double.parseDouble(path.get(1).get("lng")), 1e-9);
        // a step's points start again from zero, not from the previous step's last point
        assertEquals(2.552, Double.parseDouble(path.get(2).get("lat")), 1e-9);
        assertEquals(-5.503, Double.parseDouble(path.get(2).get("lng")), 1e-9);
    }
}
