/*
 * Holds one channel's id, name, marks and type, each boxed in a small wrapper that mirrors the
 * server's {"value": ...} shape. Gson fills it through the no-argument constructor, and the
 * four-argument constructor builds the same shape from plain values.
 */
package com.calsanor.data.model;

/**
 * One channel (mark) of resource/v2/listMarkName, read by Gson ({"value": ...} wrappers) and kept
 * in the channel table by ChannelManage.
 */
public class ChannelItem {
    private IntBean id;
    private StringBean name;
    private StringBean marks;
    private IntBean type;

    public ChannelItem() {
    }

    public ChannelItem(int id, String name, String marks, int type) {
        this.id = new IntBean(id);
        this.name = new StringBean(name);
        this.marks = new StringBean(marks);
        this.type = new IntBean(type);
    }

    /**
     * A field absent from the JSON leaves its wrapper null, so callers check the wrapper before
     * calling getValue.
     */
    public IntBean getId() {
        return id;
    }

    public StringBean getName() {
        return name;
    }

    public StringBean getMarks() {
        return marks;
    }

    public IntBean getType() {
        return type;
    }

    public static class StringBean {
        private String value;

        public StringBean(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public static class IntBean {
        private int value;

        public IntBean(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
