package com.melvoza.outpup;

import android.app.Application;
import android.graphics.Typeface;

import com.melvoza.outpup.service.CoreIntentService;
import com.melvoza.outpup.service.LocationHelper;
import com.baidu.location.BDLocation;
import com.baidu.location.e_2;

import java.lang.reflect.Field;

/**
 * Sets up process-wide state. It loads a font from assets into appTypeface and puts it in place of
 * Typeface.SERIF through reflection. It also creates a LocationHelper with this application as its
 * listener. A location result with one of three codes passes its values to
 * CoreIntentService.startWeather, and any non-null result whose code is not 167 stops the helper.
 */
public class MainApplication extends Application implements e_2 {

    public static Typeface appTypeface;

    public LocationHelper locationController;

    @Override
    public void onCreate() {
        super.onCreate();

        initFont();

        locationController = new LocationHelper(getApplicationContext());
        locationController.registerListener(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    private void initFont() {
        try {
            appTypeface = Typeface.createFromAsset(getAssets(), "fonts/flfbls.ttf");
            // Overwrites the static SERIF field, so code that asks for the serif typeface gets the
            // asset font. If the field is missing or not accessible, the stack trace is printed
            // and appTypeface still holds the loaded font.
            Field field =  Typeface.class.getDeclaredField("SERIF");
            field.setAccessible(true);
            field.set(null, appTypeface);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void a(BDLocation bdLocation) {
        /* 167: 服务端网络定位失败, 不处理 */
        if (bdLocation != null && bdLocation.f() != 167) {
            if (bdLocation.f()==61) {
                /** GPS定位结果 **/

                String cityId = bdLocation.j();
                double latitude = bdLocation.b();
                double longitude = bdLocation.c();

                // cityId, latitude and longitude are read the same way in all three branches and
                // handed to startWeather.
                CoreIntentService.startWeather(this, cityId, latitude, longitude);

                locationController.stop();
            } else if (bdLocation.f()==161) {
                /**网络定位结果**/

                String cityId = bdLocation.j();
                double latitude = bdLocation.b();
                double longitude = bdLocation.c();

                CoreIntentService.startWeather(this, cityId, latitude, longitude);

                locationController.stop();
            } else if (bdLocation.f()==66) {
                /** 离线定位结果 **/

                String cityId = bdLocation.j();
                double latitude = bdLocation.b();
                double longitude = bdLocation.c();

                CoreIntentService.startWeather(this, cityId, latitude, longitude);

                locationController.stop();
            }

            // Stops the helper for every non-null result other than 167, including codes that
            // match none of the branches, so such a result ends updates without any weather
            // request.
            locationController.stop();
        }
    }

}
