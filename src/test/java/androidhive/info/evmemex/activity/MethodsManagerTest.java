/*
 * Checks the static helpers of MethodsManager against hand-worked numbers. It covers whole-hour
 * gaps between a millisecond clock and a seconds timestamp, the window of timer option "6",
 * great-circle distances in miles and kilometres, and the JSON history strings that the helpers
 * build up.
 */
package androidhive.info.evmemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class MethodsManagerTest {

    @Test
    public void timeFilterCountsWholeHoursFromSecondsToMillis() {
        long now = 1700000000000L;
        // A gap one minute short of 25 hours is 89940 s, which truncates to 24 whole hours.
        String seen = String.valueOf(now / 1000 - (25 * 3600 - 60));
        assertEquals(24L, (long) MethodsManager.TimediffFilter(String.valueOf(now), seen));
        // Exactly 90000 s gives 25, so the count only rises on a full hour.
        seen = String.valueOf(now / 1000 - 25 * 3600);
        assertEquals(25L, (long) MethodsManager.TimediffFilter(String.valueOf(now), seen));
        // The same instant in both units gives 0.
        assertEquals(0L, (long) MethodsManager.TimediffFilter(String.valueOf(now), String.valueOf(now / 1000)));
    }

    @Test
    public void timerOptionSixRunsFiveHours() {
        long start = 1700000000000L;
        // 18000000 ms is 5 h, so the timer is still running one millisecond before that.
        assertTrue(MethodsManager.Timediff(start + 18000000L - 1, start, "6"));
        assertFalse(MethodsManager.Timediff(start + 18000000L, start, "6"));
    }

    @Test
    public void distancesFollowTheGreatCircle() {
        // One degree of latitude is about 69.09 miles.
        assertEquals(69.09, MethodsManager.CalculationByDistanceinmiles(10, 20, 11, 20), 0.01);
        // At 60° latitude a degree of longitude shrinks by cos 60° = 0.5, which gives 34.55 miles.
        assertEquals(34.55, MethodsManager.CalculationByDistanceinmiles(60, 20, 60, 21), 0.01);
        // On the equator one degree of longitude is about 111.19 km.
        assertEquals(111.19, MethodsManager.CalculationByDistance(0, 5, 0, 6), 0.01);
    }

    @Test
    public void historyAppendsPointsWithTimesInMillis() throws Exception {
        // A null history starts a new User_history array, and the second call appends to it.
        String first = MethodsManager.MakejsonString(null, "1.5", "2.5", "1700000000");
        JSONArray points = new JSONObject(MethodsManager.MakejsonString(first, "3.5", "4.5", "1700000060"))
                .getJSONArray("User_history");
        assertEquals(2, points.length());
        assertEquals("3.5", points.getJSONObject(1).getString("Lat"));
        // Seconds become milliseconds by appending three zeros, so 1700000060 is stored as
        // 1700000060000.
        assertEquals("1700000060000", points.getJSONObject(1).getString("update_time"));

        // An empty first argument starts a new Position_history array.
        String sent = MethodsManager.MakejsonHistorical("", "1", "2", "3", "4", "5", "N", "6", "2", null);
        JSONObject point = new JSONObject(sent).getJSONArray("Position_history").getJSONObject(0);
        assertEquals("2", point.getString("flag"));
        // Unlike MakejsonString, this keeps the given update_time as it is, with no millisecond
        // suffix.
        assertEquals("6", point.getString("update_time"));
    }
}
