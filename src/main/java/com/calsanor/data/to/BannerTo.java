package com.calsanor.data.to;

/**
 * One banner of resource/v2/listBgImg, read by Gson: every field is wrapped as {"value": ...}.
 * turnType "0" opens turnUrl, "1" a video and "2" a game with the id resourceId.
 */
public class BannerTo {
    private UrlBean url;
    private TurnTypeBean turnType;
    private ResourceIdBean resourceId;
    private TurnUrlBean turnUrl;

    public UrlBean getUrl() {
        return url;
    }

    public TurnTypeBean getTurnType() {
        return turnType;
    }

    public ResourceIdBean getResourceId() {
        return resourceId;
    }

    public TurnUrlBean getTurnUrl() {
        return turnUrl;
    }

    public static class UrlBean {
        private String value;

        public String getValue() {
            return value;
        }
    }

    public static class TurnTypeBean {
        private String value;

        public String getValue() {
            return value;
        }
    }

    public static class ResourceIdBean {
        private String value;

        public String getValue() {
            return value;
        }
    }

    public static class TurnUrlBean {
        private String value;

        public String getValue() {
            return value;
        }
    }
}
