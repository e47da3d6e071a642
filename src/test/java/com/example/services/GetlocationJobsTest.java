/*
 * Drives the Getlocation service under Robolectric after a guest sign-in: it simulates GPS fixes,
 * runs start commands and checks what reaches the in-process web service. Fixes are buffered in
 * SqlitePositionUpdate, and instead of waiting the tests move the buffered row's time and
 * Getlocation.tme_old back by hand. The second test sends HTTP to a local socket that answers 500,
 * then restores the proxy port so that a later batch gets through. It then checks that destroy
 * unregisters the sensor and location listeners. The third test only needs the service not to
 * throw with every provider off.
 */
package com.example.services;

import static androidhive.info.evmemex.activity.LandingJobsTest.q;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;

import androidhive.info.evmemex.Database.SqlitePositionUpdate;
import androidhive.info.evmemex.activity.AssignValues;
import androidhive.info.evmemex.activity.LandingJobsTest;
import androidhive.info.evmemex.activity.MapFragment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSensor;

import standin.AppTest;

/** Issue 9: the position service that MainActivity starts. */
public class GetlocationJobsTest extends AppTest {

    @Test
    public void sendsThePositionAndTheBatchedHistoryWithSpeedAndDirection() throws Exception {
        // After guest(), the next started service must be Getlocation, and the service is built
        // from that very intent rather than a fresh one.
        LandingJobsTest.guest();
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(Getlocation.class.getName(), started.getComponent().getClassName());
        // Only create() runs here. Each startCommand comes after a simulated fix, so the fix is
        // already known to the LocationManager when the command runs.
        ServiceController<Getlocation> service = Robolectric.buildService(Getlocation.class, started).create();
        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

        fix(gps, 4.0, 0);
        service.startCommand(0, 1);
        SqlitePositionUpdate buffer = new SqlitePositionUpdate(app);
        // The first fix becomes one buffered row for the user. waitFor also idles the main looper,
        // so callbacks posted there get to run.
        waitFor(() -> buffer.GetID(AssignValues.userid).size() == 1);
        // The service publishes the fix to MapFragment.curlat and curlon.
        assertEquals(52.0, MapFragment.curlat, 0);
        assertEquals(4.0, MapFragment.curlon, 0);
        // Three minutes pass: the buffered fix and the previous fix's time age.
        String[] row = buffer.GetID(AssignValues.userid).get(0);
        // Field [1] of the row is a millisecond time and [2] is written back unchanged; moving [1]
        // back 180000 ms makes the buffered fix three minutes old.
        buffer.updateData(AssignValues.userid, String.valueOf(Long.parseLong(row[1]) - 180000), row[2]);
        // tme_old is shifted by the same 180000 ms, so the next fix comes three minutes after the
        // previous one.
        Getlocation.tme_old -= 180000;
        // 1/111.195 of a degree of latitude is about 1 km. Dividing by cos 52° ≈ 0.6157 gives
        // 0.014607 degrees of longitude, so the new longitude is 4.014607. Bearing 90 is due east.
        fix(gps, 4.0 + 1 / 111.195 / Math.cos(Math.toRadians(52)), 90); // a kilometre east in three minutes
        service.startCommand(0, 2);
        // 176 sends both buffered fixes, 113 the last one again.
        waitFor(() -> ws.store.call("get_trigger_positions", q("user_id", AssignValues.userid, "time_limit", "3"))
                .getJSONObject("positions").getJSONArray(AssignValues.userid).length() == 3);
        // Only the first eight characters are compared, so the stored longitude need only start
        // with 4.014607.
        assertEquals("4.014607", LandingJobsTest.me(ws, AssignValues.join_key).getString("lon").substring(0, 8));
        // A bearing of 90 degrees comes out as "E".
        assertEquals("E", Getlocation.bearing);
        // 1000 m in 180 s is 5.56 m/s, which is 20 km/h, so speed is a km/h string, checked to
        // within 0.2.
        assertEquals(20.0, Double.parseDouble(Getlocation.speed), 0.2);
    }

    @Test
    public void aFailedBatchIsSentWithTheNextAndTheListenersLastUntilDestroy() throws Exception {
        LandingJobsTest.guest();
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer must exist before create() so that the service can register as its
        // listener, as asserted after the first command.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ServiceController<Getlocation> service = Robolectric.buildService(Getlocation.class, shadowOf(app).getNextStartedService()).create();
        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        SqlitePositionUpdate buffer = new SqlitePositionUpdate(app);
        fix(gps, 4.0, 0);
        service.startCommand(0, 1);
        waitFor(() -> buffer.GetID(AssignValues.userid).size() == 1);
        assertTrue(shadowOf(sensors).hasListener(service.get()));

        // Two minutes on, the batch of both fixes meets a server error.
        try (ServerSocket down = new ServerSocket(0)) {
            // Port 0 lets the system pick a free port. The 30 s accept timeout makes the test fail
            // with an exception instead of hanging if no request arrives.
            down.setSoTimeout(30000);
            // HTTP proxying, which otherwise goes to ws.httpPort as restored below, now points at
            // this socket.
            System.setProperty("http.proxyPort", String.valueOf(down.getLocalPort()));
            age(buffer);
            fix(gps, 4.01, 90);
            service.startCommand(0, 2);
            // Each request is read only up to its first line and answered with an empty 500.
            // Requests of any kind are refused until one for update_trigger_positions has been,
            // which is the failed batch.
            for (String line = ""; !line.contains("update_trigger_positions"); ) {
                try (Socket s = down.accept()) {
                    line = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
                    s.getOutputStream().write("HTTP/1.1 500 Error\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes());
                }
            }
        }
        // The port is put back before the third fix, so the next batch, which must still hold the
        // failed fixes, reaches the web service.
        System.setProperty("http.proxyPort", String.valueOf(ws.httpPort));
        age(buffer);
        fix(gps, 4.02, 90);
        service.startCommand(0, 3);
        // 176 sends all three buffered fixes, 113 the last one again (and perhaps the second).
        waitFor(() -> ws.store.call("get_trigger_positions", q("user_id", AssignValues.userid, "time_limit", "3"))
                .getJSONObject("positions").getJSONArray(AssignValues.userid).length() >= 4);

        // destroy() must remove the sensor listener and every location request, for each provider
        // the LocationManager knows.
        service.destroy();
        assertFalse(shadowOf(sensors).hasListener(service.get()));
        for (String provider : gps.getAllProviders()) {
            assertTrue(shadowOf(gps).getLocationRequests(provider).isEmpty());
        }
    }

    @Test
    public void startsWithAllLocationProvidersOff() throws Exception {
        LandingJobsTest.guest();
        Application app = RuntimeEnvironment.getApplication();
        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : gps.getAllProviders()) {
            // With every provider off, create() and the first command must run without throwing;
            // nothing else is asserted.
            shadowOf(gps).setProviderEnabled(provider, false);
        }
        Robolectric.buildService(Getlocation.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    /** Two minutes pass for the buffered fixes. */
    static void age(SqlitePositionUpdate buffer) {
        // Only the first buffered row is read. Its time field is moved back 180000 ms and its [2]
        // field is written back as it was.
        String[] row = buffer.GetID(AssignValues.userid).get(0);
        buffer.updateData(AssignValues.userid, String.valueOf(Long.parseLong(row[1]) - 180000), row[2]);
    }

    static void fix(LocationManager gps, double lon, float bearing) {
        // Every fix is at latitude 52 with 5 m accuracy and the current wall-clock time; only the
        // longitude and bearing vary between calls.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(52.0);
        l.setLongitude(lon);
        l.setAccuracy(5);
        l.setBearing(bearing);
        l.setTime(System.currentTimeMillis());
        // The shadow LocationManager hands the fix to listeners registered for the GPS provider.
        shadowOf(gps).simulateLocation(l);
    }
}
