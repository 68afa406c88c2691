/*
 * Checks the weather path: a location result leads CoreIntentService to fetch weather from a local
 * WeatherServer, and Hosts points the app at that server before each test. The answer is kept in
 * preferences under "weather" as Base64 of its JSON; kept and keep read and write that value, and
 * the alarm screen shows it. Device.runStartedServices drains the services, and a location action
 * that yields a usable result starts one weather action. Further tests cover reuse of today's kept
 * answer, a non-200 cod, the scan-span reread and which result types ask for weather.
 */
package com.melvoza.outpup.service;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Base64;
import android.widget.TextView;

import com.melvoza.outpup.Device;
import com.melvoza.outpup.MainApplication;
import com.melvoza.outpup.R;
import com.melvoza.outpup.activity.ScreenAlarmActivity;
import com.melvoza.outpup.entity.WifiInfo;
import com.melvoza.outpup.openweathermap.entity.OpenWeatherMap;
import com.melvoza.outpup.stubs.WeatherServer;
import com.melvoza.outpup.util.Hosts;
import com.melvoza.outpup.util.PrefsUtils;
import com.melvoza.outpup.util.TimeUtils;
import com.baidu.location.BDLocation;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Date;

import static com.melvoza.outpup.Device.app;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    private WeatherServer server;

    @Before
    public void startServer() throws Exception {
        // A new server for each test, stopped afterwards, keeps requests from one test out of the
        // next.
        server = new WeatherServer();
        Hosts.weather(server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static OpenWeatherMap kept() {
        String kept = PrefsUtils.getString(app(), "weather");
        // Reverses keep by decoding the Base64 and parsing the JSON with Gson into OpenWeatherMap;
        // an empty preference gives null.
        return kept.isEmpty() ? null : new Gson().fromJson(new String(Base64.decode(kept, Base64.DEFAULT)), OpenWeatherMap.class);
    }

    private static void keep(String json) {
        // Encodes JSON the same way the service keeps an answer, so a test can seed a previous
        // weather.
        PrefsUtils.putString(app(), "weather", Base64.encodeToString(json.getBytes(), Base64.DEFAULT));
    }

    private static void locatedAt(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // Only a GPS last known location is set, so the location client reports type 61 with these
        // coordinates.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    @Test
    public void aLocationBringsTheWeatherOfTheNearestPlaceToTheAlarmScreen() {
        Device.onWifi("Home");
        // The server names the place nearest these coordinates, and the test expects Hangzhou.
        locatedAt(30.3, 120.2);
        CoreIntentService.startLocation(app());
        assertEquals(2, Device.runStartedServices().size());          // location, then weather
        assertEquals("Hangzhou", kept().getName());

        // Clearing the kept weather makes the next location fetch again instead of reusing today's
        // answer.
        PrefsUtils.putString(app(), "weather", "");
        locatedAt(39.8, 116.5);
        CoreIntentService.startLocation(app());
        Device.runStartedServices();
        assertEquals("Beijing", kept().getName());
        // The kept dt must fall on today, which is the check that lets a later request be skipped.
        assertTrue(TimeUtils.isSameDay(kept().getDt(), TimeUtils.now()));

        // A blank WifiInfo is enough to open the screen, whose header reads the kept weather.
        ScreenAlarmActivity screen = Robolectric.buildActivity(ScreenAlarmActivity.class,
                ScreenAlarmActivity.createIntent(app(), new WifiInfo())).setup().get();
        assertEquals("Beijing", ((TextView) screen.findViewById(R.id.tv_current_city)).getText().toString());
        assertEquals("clear sky", ((TextView) screen.findViewById(R.id.tv_weather)).getText().toString());
        // The temperature is shown with one decimal place and a degree sign.
        assertEquals("6.0°", ((TextView) screen.findViewById(R.id.tv_temperature)).getText().toString());
        assertEquals(TimeUtils.format("yyyy-MM-dd", new Date()).toString(),
                ((TextView) screen.findViewById(R.id.tv_date)).getText().toString());
    }

    @Test
    public void aLocationAfterANoLocationAnswerIsReadAtTheNextScanSpan() {
        Device.onWifi("Home");
        CoreIntentService.startLocation(app());
        assertEquals(1, Device.runStartedServices().size());          // a 167: no weather yet
        locatedAt(30.3, 120.2);
        // The reread comes one scan span later: after 4999 ms nothing has run, and the next
        // millisecond brings the read that finds the GPS location and starts the weather.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
        assertTrue(Device.runStartedServices().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, Device.runStartedServices().size());
        assertEquals("Hangzhou", kept().getName());
    }

    @Test
    public void aWeatherKeptTodaySkipsTheRequestAndAGivenCityNameIsKept() {
        // Now in seconds, the unit written into dt; an answer kept today makes the service skip
        // the request, so the name stays Kept.
        long now = TimeUtils.now() / 1000;
        keep("{\"cod\":200,\"name\":\"Kept\",\"dt\":" + now + "}");
        CoreIntentService.startWeather(app(), "Xihu", 30.3, 120.2);
        Device.runStartedServices();
        assertEquals("Kept", kept().getName());

        // Dated 86400 s earlier, the kept answer is from another day, so a request runs and the
        // given city name Xihu replaces the server's.
        keep("{\"cod\":200,\"name\":\"Kept\",\"dt\":" + (now - 86400) + "}");
        CoreIntentService.startWeather(app(), "Xihu", 30.3, 120.2);
        Device.runStartedServices();
        assertEquals("Xihu", kept().getName());
    }

    @Test
    public void anAnswerOtherThanCod200ClearsTheKeptWeather() {
        keep("{\"cod\":200,\"name\":\"Kept\",\"dt\":1}");
        // The service is built directly so the handler can be fed an answer without any request.
        CoreIntentService service = Robolectric.buildIntentService(CoreIntentService.class).create().get();
        WeatherResponseHandler handler = new WeatherResponseHandler(service, null);
        String answer = "{\"cod\":\"404\",\"message\":\"city not found\"}";
        // cod arrives as the string "404" rather than 200, so despite the HTTP 200 status the
        // handler clears the kept weather.
        handler.onSuccess(200, null, answer, handler.parseResponse(answer, false));
        assertEquals("", PrefsUtils.getString(app(), "weather"));
    }

    @Test
    public void onlyLocationResults61_161And66AskForTheWeather() {
        MainApplication application = (MainApplication) app();
        // For result types 61, 161 and 66, the next started service is the weather action carrying
        // the result's longitude.
        for (int type : new int[]{61, 161, 66}) {
            application.a(new BDLocation(type, "Xihu", 30.3, 120.2));
            Intent weather = shadowOf(app()).getNextStartedService();
            assertEquals("com.melvoza.outpup.action.WEATHER", weather.getAction());
            assertEquals(120.2, weather.getDoubleExtra("com.melvoza.outpup.extra.EXTRA_LONGITUDE", 0), 0);
        }
        // Types 167 and 62 leave no started service behind.
        application.a(new BDLocation(167, null, 0, 0));
        application.a(new BDLocation(62, null, 0, 0));
        assertNull(shadowOf(app()).getNextStartedService());
    }
}
