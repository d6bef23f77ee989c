/*
 * Aggregates one weather screen's data in one Serializable object: real-time conditions, a list of
 * life indexes, hourly and daily forecasts, and an ad configuration list. The daily bean's text
 * getters substitute "--" for empty values, while the real-time bean returns its strings
 * unchanged. The hourly bean keeps a cached int copy of its temperature string and formats its
 * time as an hour. Setters store the references they receive without copying them.
 */
package com.quavafen.wallpaper.net.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WeatherIndexBean implements Serializable {
    private RealTimeWeatherInfoBean realTimeWeatherInfo;
    /**
     * Holds LifeIndexBean items, which are Serializable, so this list can be serialized along with
     * the rest.
     */
    private List<LifeIndexBean> lifeIndexBeanList;
    private List<HoursWeatherInfosBean> hoursWeatherInfos;
    /**
     * Declared as ArrayList rather than List, unlike the other lists, so its setter only accepts
     * an ArrayList.
     */
    private ArrayList<DaysWeatherInfosBean> daysWeatherInfos;
    /**
     * Stays null until setAdConfigList is called; the getter returns it as is.
     */
    private List<AdConfigListBean> adConfigList;

    public List<AdConfigListBean> getAdConfigList() {
        return adConfigList;
    }

    public ArrayList<DaysWeatherInfosBean> getDaysWeatherInfos() {
        return daysWeatherInfos;
    }

    public List<HoursWeatherInfosBean> getHoursWeatherInfos() {
        return hoursWeatherInfos;
    }

    public List<LifeIndexBean> getLifeIndexBeanList() {
        return lifeIndexBeanList;
    }

    public RealTimeWeatherInfoBean getRealTimeWeatherInfo() {
        return realTimeWeatherInfo;
    }

    public void setAdConfigList(List<AdConfigListBean> adConfigList) {
        this.adConfigList = adConfigList;
    }

    public void setDaysWeatherInfos(ArrayList<DaysWeatherInfosBean> daysWeatherInfos) {
        this.daysWeatherInfos = daysWeatherInfos;
    }

    public void setHoursWeatherInfos(List<HoursWeatherInfosBean> hoursWeatherInfos) {
        this.hoursWeatherInfos = hoursWeatherInfos;
    }

    public void setLifeIndexBeanList(List<LifeIndexBean> lifeIndexBeanList) {
        this.lifeIndexBeanList = lifeIndexBeanList;
    }

    public void setRealTimeWeatherInfo(RealTimeWeatherInfoBean realTimeWeatherInfo) {
        this.realTimeWeatherInfo = realTimeWeatherInfo;
    }

    /**
     * Describes one ad slot: an icon, an index, a jump URL, a title and an int type. The int
     * fields default to 0 when never set.
     */
    public static class AdConfigListBean implements Serializable {

        private String iconUrl;
        /**
         * The value comes from whoever fills the bean; nothing here checks its range or
         * uniqueness.
         */
        private int index;
        private String jumpUrl;
        private String title;
        private int type;

        public String getIconUrl() {
            return iconUrl;
        }

        public int getIndex() {
            return index;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Describes one forecast day. Several text getters replace null or empty values with "--", but
     * date, week, weather, iconUrl, both temperatures and aqiColor come back raw and may be null.
     */
    public static class DaysWeatherInfosBean implements Serializable {
        private String date;
        private String week;
        private String weather;
        private String iconUrl;
        private String nightAirTemperature;
        private String dayAirTemperature;
        private String aqiColor;
        private String quality;
        private String windPower;
        private String windDirection;

        private String xcTitle;
        private String gmTitle;
        private String fsTitle;
        private String ctTitle;
        private String uvTitle;
        private String coTitle;
        /**
         * Both flags default to false.
         */
        private boolean existLive;
        /**
         * The field is named isSelected, but its accessors are isSelected and setSelected.
         */
        private boolean isSelected;

        public String getAqiColor() {
            return aqiColor;
        }

        public String getCoTitle() {
            // TextUtils.isEmpty treats null and "" alike, so either one yields "--"; "Good" is
            // returned unchanged. The getters for ct, fs, gm, quality, uv, wind direction, wind
            // power and xc titles follow the same rule.
            return TextUtils.isEmpty(coTitle) ? "--" : coTitle;
        }

        public String getCtTitle() {
            return TextUtils.isEmpty(ctTitle) ? "--" : ctTitle;
        }

        public String getDate() {
            return date;
        }

        public String getDayAirTemperature() {
            return dayAirTemperature;
        }

        public String getFsTitle() {
            return TextUtils.isEmpty(fsTitle) ? "--" : fsTitle;
        }

        public String getGmTitle() {
            return TextUtils.isEmpty(gmTitle) ? "--" : gmTitle;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getNightAirTemperature() {
            return nightAirTemperature;
        }

        public String getQuality() {
            return TextUtils.isEmpty(quality) ? "--" : quality;
        }

        public String getUvTitle() {
            return TextUtils.isEmpty(uvTitle) ? "--" : uvTitle;
        }

        public String getWeather() {
            return weather;
        }

        public String getWeek() {
            return week;
        }

        public String getWindDirection() {
            return TextUtils.isEmpty(windDirection) ? "--" : windDirection;
        }

        public String getWindPower() {
            return TextUtils.isEmpty(windPower) ? "--" : windPower;
        }

        public String getXcTitle() {
            return TextUtils.isEmpty(xcTitle) ? "--" : xcTitle;
        }

        public boolean isExistLive() {
            return existLive;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setAqiColor(String aqiColor) {
            this.aqiColor = aqiColor;
        }

        public void setCoTitle(String coTitle) {
            this.coTitle = coTitle;
        }

        public void setCtTitle(String ctTitle) {
            this.ctTitle = ctTitle;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setDayAirTemperature(String dayAirTemperature) {
            this.dayAirTemperature = dayAirTemperature;
        }

        public void setExistLive(boolean existLive) {
            this.existLive = existLive;
        }

        public void setFsTitle(String fsTitle) {
            this.fsTitle = fsTitle;
        }

        public void setGmTitle(String gmTitle) {
            this.gmTitle = gmTitle;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setNightAirTemperature(String nightAirTemperature) {
            this.nightAirTemperature = nightAirTemperature;
        }

        public void setQuality(String quality) {
            this.quality = quality;
        }

        /**
         * Only the selection flag changes here; the other days' flags are left as they are.
         */
        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public void setUvTitle(String uvTitle) {
            this.uvTitle = uvTitle;
        }

        public void setWeather(String weather) {
            this.weather = weather;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public void setWindDirection(String windDirection) {
            this.windDirection = windDirection;
        }

        public void setWindPower(String windPower) {
            this.windPower = windPower;
        }

        public void setXcTitle(String xcTitle) {
            this.xcTitle = xcTitle;
        }
    }

    /**
     * Describes one forecast hour. The temperature is stored both as the received string and as an
     * int parsed from it.
     */
    public static class HoursWeatherInfosBean implements Serializable {
        private String temperature;
        /**
         * A value of 0 means both "not parsed yet" and a real reading of 0, and getTemperatureInt
         * relies on that overlap.
         */
        private int temperatureInt;
        private String time;
        private String iconUrl;
        private String windDirection;
        private String windPower;

        public String getIconUrl() {
            return iconUrl;
        }

        public String getTemperature() {
            return temperature;
        }

        // 温度为空或无法解析时返回 0
        public int getTemperatureInt() {
            // A cached value of 0 is parsed again on each call. For example, "23" caches 23, "-5"
            // gives -5, while "-" or null logs a stack trace and returns 0 every time. A real "0"
            // is also re-parsed on every call.
            if (temperatureInt == 0) {
                try {
                    temperatureInt = Integer.valueOf(temperature);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return temperatureInt;
        }

        public String getTime() {
            // Treats time as an hour: "14" becomes "14:00", and a null time becomes "null:00"
            // through string concatenation.
            return time + ":00";
        }

        public String getWindDirection() {
            return windDirection;
        }

        public String getWindPower() {
            return windPower;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
            // Parses eagerly. If parsing fails, temperatureInt resets to 0, so getTemperatureInt
            // re-parses and returns 0.
            try {
                this.temperatureInt = Integer.valueOf(temperature);
            } catch (Exception e) {
                this.temperatureInt = 0;
                e.printStackTrace();
            }
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setWindDirection(String windDirection) {
            this.windDirection = windDirection;
        }

        public void setWindPower(String windPower) {
            this.windPower = windPower;
        }
    }

    //实时天气
    public static class RealTimeWeatherInfoBean implements Serializable {
        private String temperature;
        private String humidity;
        private String iconUrl;
        private String weather;
        private String quality;
        private String windPower;
        /**
         * The aqi value is kept as a string next to its icon URL; no parsing happens here.
         */
        private String aqi;
        private String aqiIconUrl;
        private String windDirection;
        private String backgroundImg;
        private String bgImgColor;
        /**
         * Unlike DaysWeatherInfosBean.getCoTitle, getCoTitle here returns null or empty values
         * unchanged.
         */
        private String coTitle;

        public String getAqi() {
            return aqi;
        }

        public String getAqiIconUrl() {
            return aqiIconUrl;
        }

        public String getBackgroundImg() {
            return backgroundImg;
        }

        public String getBgImgColor() {
            return bgImgColor;
        }

        public String getCoTitle() {
            return coTitle;
        }

        public String getHumidity() {
            return humidity;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getQuality() {
            return quality;
        }

        public String getTemperature() {
            return temperature;
        }

        public String getWeather() {
            return weather;
        }

        public String getWindDirection() {
            return windDirection;
        }

        public String getWindPower() {
            return windPower;
        }

        public void setAqi(String aqi) {
            this.aqi = aqi;
        }

        public void setAqiIconUrl(String aqiIconUrl) {
            this.aqiIconUrl = aqiIconUrl;
        }

        public void setBackgroundImg(String backgroundImg) {
            this.backgroundImg = backgroundImg;
        }

        public void setBgImgColor(String bgImgColor) {
            this.bgImgColor = bgImgColor;
        }

        public void setCoTitle(String coTitle) {
            this.coTitle = coTitle;
        }

        public void setHumidity(String humidity) {
            this.humidity = humidity;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setQuality(String quality) {
            this.quality = quality;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public void setWeather(String weather) {
            this.weather = weather;
        }

        public void setWindDirection(String windDirection) {
            this.windDirection = windDirection;
        }

        public void setWindPower(String windPower) {
            this.windPower = windPower;
        }
    }
}
