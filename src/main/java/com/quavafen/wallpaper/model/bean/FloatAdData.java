/*
 * Response model whose data map holds float-ad entries keyed by string. Each FloatAdInfo is a
 * serializable record of an ad's label settings, banner style, picture size and URLs, sort order,
 * title and redirect details. The map is reachable both as a public field and through its getter
 * and setter, which store the given reference as is.
 */
package com.quavafen.wallpaper.model.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class FloatAdData extends BaseModel {

    /**
     * The map may be null when no data was set; callers look entries up by key.
     */
    public Map<String, FloatAdInfo> data;

    public Map<String, FloatAdInfo> getData() {
        return data;
    }

    public void setData(Map<String, FloatAdInfo> data) {
        this.data = data;
    }

    /**
     * Implements Serializable itself, so each entry can be serialized on its own, apart from the
     * outer response.
     */
    public static class FloatAdInfo implements Serializable {
        /**
         * adLabel : 0
         * bannerStyle : 1
         * labelText :
         * labelType : 0
         * picHeight : 0
         * picUrlList : ["..."]
         * picWidth : 0
         * redirectDto : {}
         * sort : 0
         * title :
         */

        private int adLabel;
        /**
         * The int fields default to 0 when never set, which matches the zeros in the sample above.
         */
        private int bannerStyle;
        private String labelText;
        private int labelType;
        private int picHeight;
        private int picWidth;
        private int sort;
        private String title;
        /**
         * The ad can carry several picture URLs, listed in the order they were given.
         */
        private List<String> picUrlList;
        /**
         * Kept as an untyped map, so the value types depend on whatever filled it; callers must
         * check types before casting.
         */
        private Map<String, Object> redirectDto;

        public int getAdLabel() {
            return adLabel;
        }

        public int getBannerStyle() {
            return bannerStyle;
        }

        public String getLabelText() {
            return labelText;
        }

        public int getLabelType() {
            return labelType;
        }

        public int getPicHeight() {
            return picHeight;
        }

        public List<String> getPicUrlList() {
            return picUrlList;
        }

        public int getPicWidth() {
            return picWidth;
        }

        public Map<String, Object> getRedirectDto() {
            return redirectDto;
        }

        public int getSort() {
            return sort;
        }

        public String getTitle() {
            return title;
        }

        public void setAdLabel(int adLabel) {
            this.adLabel = adLabel;
        }

        public void setBannerStyle(int bannerStyle) {
            this.bannerStyle = bannerStyle;
        }

        public void setLabelText(String labelText) {
            this.labelText = labelText;
        }

        public void setLabelType(int labelType) {
            this.labelType = labelType;
        }

        public void setPicHeight(int picHeight) {
            this.picHeight = picHeight;
        }

        public void setPicUrlList(List<String> picUrlList) {
            this.picUrlList = picUrlList;
        }

        public void setPicWidth(int picWidth) {
            this.picWidth = picWidth;
        }

        public void setRedirectDto(Map<String, Object> redirectDto) {
            this.redirectDto = redirectDto;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
