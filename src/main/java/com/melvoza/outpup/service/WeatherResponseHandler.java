/*
 * Receives the weather response for CoreIntentService's fetch, parses the body with Gson into
 * OpenWeatherMap, and caches it in preferences under "weather" as Base64 of the JSON. The library
 * calls parseResponse first, then onSuccess or onFailure, which pass the result on to the public
 * handle methods. CoreIntentService reads this cache to skip a second fetch on the same day.
 */
package com.melvoza.outpup.service;

import android.text.TextUtils;
import android.util.Base64;

import com.melvoza.outpup.openweathermap.entity.OpenWeatherMap;
import com.melvoza.outpup.util.Logger;
import com.melvoza.outpup.util.PrefsUtils;
import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

class WeatherResponseHandler extends BaseJsonHttpResponseHandler<OpenWeatherMap> {
    final CoreIntentService service;
    final String cityName;

    /**
     * service supplies the context for preferences; cityName, when non-empty, replaces the name in
     * the response.
     */
    WeatherResponseHandler(CoreIntentService service, String cityName) {
        this.service = service;
        this.cityName = cityName;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String
            rawJsonData, OpenWeatherMap errorResponse) {
        handleFailure(statusCode, headers, throwable, rawJsonData, errorResponse);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, OpenWeatherMap response) {
        handleSuccess(statusCode, headers, rawJsonResponse, response);
    }

    @Override
    protected OpenWeatherMap parseResponse(String rawJsonData, boolean isFailure) {
        return parseWeather(rawJsonData, isFailure);
    }

    public void handleSuccess(int statusCode, Header[] headers, String rawJsonResponse, OpenWeatherMap response) {
        if (response != null) {
            // Only cod 200 is cached; any other code clears the cache, so the next fetch is not
            // skipped. A null response leaves the cache untouched.
            if (response.getCod() == 200) {
                if (!TextUtils.isEmpty(cityName)) {
                    // The caller's city name replaces the returned one so the stored name follows
                    // the client's localisation.
                    response.setName(cityName);
                }
                Gson gson = new Gson();
                String json = gson.toJson(response, OpenWeatherMap.class);
                byte[] buffer = json.getBytes();
                String encodeWeather = Base64.encodeToString(buffer, Base64.DEFAULT);
                PrefsUtils.putString(service.getBaseContext(), "weather", encodeWeather);
            } else {
                PrefsUtils.putString(service.getBaseContext(), "weather", "");
            }
        }
    }


    /**
     * @param statusCode   http response status line
     * @param headers      response headers if any
     * @param throwable    throwable describing the way request failed
     * @param rawJsonData  response data if any
     * @param errorResponse parsed response if any
     */
    public void handleFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, OpenWeatherMap errorResponse) {
        // Failures are only logged; the cached weather stays as it was.
        Logger.error(CoreIntentService.class, throwable.getMessage());
    }

    protected OpenWeatherMap parseWeather(String rawJsonData, boolean isFailure) {
        // Used for both success and failure bodies; malformed JSON makes Gson throw instead of
        // returning a result.
        return new Gson().fromJson(rawJsonData, OpenWeatherMap.class);
    }
}
