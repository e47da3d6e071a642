/*
 * Checks latLon2UTM against two landmarks, one in the northern and one in the southern hemisphere.
 */
package com.evmemex.GOOGLE;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CoordinateConversionTest {

    /**
     * Splits the result on single spaces. The zone number and band letter are rejoined and
     * compared as one string, and easting and northing must each be within one unit.
     */
    private void assertUtm(String zone, double easting, double northing, String utm) {
        String[] parts = utm.split(" ");
        assertEquals(zone, parts[0] + " " + parts[1]);
        assertEquals(easting, Double.parseDouble(parts[2]), 1);
        assertEquals(northing, Double.parseDouble(parts[3]), 1);
    }

    @Test
    public void convertsNorthAndSouthOfTheEquator() {
        CoordinateConversion conversion = new CoordinateConversion();
        // Eiffel Tower and Sydney Opera House
        assertUtm("31 U", 448251.8, 5411935.1, conversion.latLon2UTM(48.858222, 2.2945));
        assertUtm("56 H", 334900.3, 6252290.5, conversion.latLon2UTM(-33.856784, 151.215297));
    }
}
