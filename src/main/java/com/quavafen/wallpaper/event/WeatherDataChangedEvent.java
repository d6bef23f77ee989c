/*
 * Wraps one WeatherIndexBean in a public mutable field so it can travel as an event object.
 */
package com.quavafen.wallpaper.event;

import com.quavafen.wallpaper.net.bean.WeatherIndexBean;

public class WeatherDataChangedEvent {

    public WeatherIndexBean weatherIndexBean;

    public WeatherDataChangedEvent(WeatherIndexBean weatherIndexBean) {
        this.weatherIndexBean = weatherIndexBean;
    }
}
