package com.evmemex.GOOGLE;

/**
 * Converts latitude/longitude (WGS84) to UTM, shown as "zone band easting northing", for example
 * "31 U 448252 5411933". Zones follow the standard 6° grid with the Norway and Svalbard
 * exceptions; easting and northing are whole metres (northing is offset by 10 000 000 m south of
 * the equator).
 */
public class CoordinateConversion {

    private static final double A = 6378137.0;
    private static final double F = 1 / 298.257223563;
    private static final double K0 = 0.9996;
    private static final String BANDS = "CDEFGHJKLMNPQRSTUVWXX";

    public String latLon2UTM(double latitude, double longitude) {
        int zone = (int) Math.floor((longitude + 180) / 6) + 1;
        if (zone > 60) {
            zone = 60;
        }
        if (latitude >= 56 && latitude < 64 && longitude >= 3 && longitude < 12) {
            zone = 32;
        }
        if (latitude >= 72 && latitude < 84 && longitude >= 0 && longitude < 42) {
            if (longitude < 9) {
                zone = 31;
            } else if (longitude < 21) {
                zone = 33;
            } else if (longitude < 33) {
                zone = 35;
            } else {
                zone = 37;
            }
        }
        int band = (int) Math.floor((latitude + 80) / 8);
        char letter = BANDS.charAt(Math.max(0, Math.min(band, BANDS.length() - 1)));

        double e2 = F * (2 - F);
        double ep2 = e2 / (1 - e2);
        double phi = Math.toRadians(latitude);
        double lambda0 = Math.toRadians((zone - 1) * 6 - 180 + 3);
        double sin = Math.sin(phi), cos = Math.cos(phi), tan = Math.tan(phi);
        double n = A / Math.sqrt(1 - e2 * sin * sin);
        double t = tan * tan;
        double c = ep2 * cos * cos;
        double a = cos * (Math.toRadians(longitude) - lambda0);
        double m = A * ((1 - e2 / 4 - 3 * e2 * e2 / 64 - 5 * e2 * e2 * e2 / 256) * phi
                - (3 * e2 / 8 + 3 * e2 * e2 / 32 + 45 * e2 * e2 * e2 / 1024) * Math.sin(2 * phi)
                + (15 * e2 * e2 / 256 + 45 * e2 * e2 * e2 / 1024) * Math.sin(4 * phi)
                - (35 * e2 * e2 * e2 / 3072) * Math.sin(6 * phi));

        double easting = K0 * n * (a + (1 - t + c) * Math.pow(a, 3) / 6
                + (5 - 18 * t + t * t + 72 * c - 58 * ep2) * Math.pow(a, 5) / 120) + 500000;
        double northing = K0 * (m + n * tan * (a * a / 2 + (5 - t + 9 * c + 4 * c * c) * Math.pow(a, 4) / 24
                + (61 - 58 * t + t * t + 600 * c - 330 * ep2) * Math.pow(a, 6) / 720));
        if (latitude < 0) {
            northing += 10000000;
        }
        return zone + " " + letter + " " + Math.round(easting) + " " + Math.round(northing);
    }
}
