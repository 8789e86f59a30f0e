/*
 * Mutable holder for one topic entry, filled through setters; beyond the channel fields it carries
 * a more flag.
 */
package com.calsanor.data.to;

/**
 * One topic of resource/v2/listTopicInMarks, as read by JsonParser.parseTopicNavigation.
 */
public class TopicNavigationTo {
    /**
     * id is an int here, whereas UnityResourceTo keeps its ids as strings.
     */
    private int id;
    private String marks;
    private String name;
    private int type;
    /**
     * Ints stay 0 and strings stay null until their setters run.
     */
    private int size;
    private String iconUrl;
    private String rtType;
    /**
     * more stays false unless setMore(true) is called, so an entry built without it reports
     * isMore() as false.
     */
    private boolean more;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMarks() {
        return marks;
    }

    public void setMarks(String marks) {
        this.marks = marks;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getRtType() {
        return rtType;
    }

    public void setRtType(String rtType) {
        this.rtType = rtType;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }
}
