/*
 * Lays out rows of titled value lists as flat ListView positions: a header at 0, then for each row
 * a title slot followed by its values, with no end slot. initPosition writes those numbers into
 * each value and must run before any lookup. The other methods then answer by scanning all rows.
 * Type "1" or "2" marks a video row and "3" a game row.
 */
package com.aldero.main.model.bean;

import java.util.ArrayList;

public class SubjectResult {

    public ArrayList<Content> rows;

    /**
     * 获取ListView数据条目数
     * 在题头增加了1个条目
     *
     * @return size
     */
    public int getItemCount() {
        int size = 0;
        if (rows != null) {
            for (Content row : rows) {
                size += row.content.value.size();
            }
            // Example: rows of 2 and 3 values give 5 + 1 + 2 = 8 items, positions 0 to 7: header
            // 0, title 1, values 2-3, title 4, values 5-7.
            size = size + 1 + rows.size();
        }
        return size;
    }

    /**
     * Any nonzero position that no value holds is a title. Positions past getItemCount therefore
     * also return true, as does every nonzero position when initPosition has not run.
     */
    public boolean isTitle(int position) {
        if (rows == null) return false;
        if (position == 0) return false;
        for (Content row : rows) {
            for (ContentValueValue value : row.content.value) {

                if (value.position == position) {
                    return false;
                }
            }

        }
        return true;
    }

    public boolean isVideo(int position) {
        if (rows == null) return false;
        if (position == 0) return false;
        for (Content row : rows) {
            String type = row.type.value;
            for (ContentValueValue value : row.content.value) {
                if (value.position == position) {
                    // Video rows are types "1" and "2" here, whereas TopicResult uses only "1".
                    if ("1".equals(type) || "2".equals(type)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean isGame(int position) {
        if (rows == null) return false;
        if (position == 0) return false;
        for (Content row : rows) {
            String type = row.type.value;
            for (ContentValueValue value : row.content.value) {
                if (value.position == position) {
                    if ("3".equals(type)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Unlike GameTopicResult, no slot follows a row's values, matching the single extra item per
     * row in getItemCount.
     */
    public void initPosition() {
        if (rows == null) return;
        int index = 0;
        for (Content row : rows) {
            index++;
            for (ContentValueValue value : row.content.value) {
                index++;
                value.position = index;
            }
        }
    }

    public String[] getTitle(int position) {
        // Order is name, isMore, type, marks; the wrappers are read without null checks, so every
        // row needs all four.
        String[] title = {"", "", "", ""};
        for (Content row : rows) {
            title[0] = row.name.value;
            title[1] = row.isMore.value;
            title[2] = row.type.value;
            title[3] = row.marks.value;
            // Stops at the first row with a value after the argument. In the example, positions 3
            // (the first row's last value) and 4 (second title) both give the second row, and 7
            // falls through to the last row's fields.
            for (ContentValueValue value : row.content.value) {
                if (value.position > position) {
                    return title;
                }
            }
        }
        return title;
    }

    /**
     * Returns null for the header, titles and any position initPosition did not assign.
     */
    public ContentValueValue getValue(int position) {
        for (Content row : rows) {
            for (ContentValueValue value : row.content.value) {
                if (value.position == position) {
                    return value;
                }
            }
        }
        return null;
    }

    /**
     * i counts from 0 within the value's own row, so each row restarts the left/right pattern.
     * With the second row at 5, 6, 7, positions 5 and 7 are left and 6 is right; a position no
     * value holds gives false.
     */
    public boolean isLeftVideo(int position) {
        for (Content row : rows) {
            int i = 0;
            for (ContentValueValue value : row.content.value) {
                if (value.position == position) {
                    //left: 行内偶数下标
                    return i % 2 == 0;
                }
                i++;
            }
        }
        return false;
    }

    @Deprecated
    public boolean isRightVideo(int position) {
        return false;
    }


    /**
     * Each field wraps one value; type.value is what isVideo and isGame compare.
     */
    public class Content {
        public Name name;
        public IsMore isMore;
        public Type type;
        public Marks marks;
        public Id id;
        public ContentIdList contentList;
        public ContentValue content;
        public RtType rtType;
    }

    public class ContentValue {
        public ArrayList<ContentValueValue> value;
    }

    public class ContentValueValue {
        public Name name;
        public IconUrl iconUrl;
        public Id id;
        public Description description;
        public DownloadUrlHD downUrlHD;
        public ResourceType resourceType;

        /**
         * Filled by initPosition; 0 by default until then.
         */
        public int position;
    }

    public class ResourceType {
        public String value;
    }

    public class Description {
        public String value;
    }

    public class DownloadUrlHD {
        public String value;
    }

    public class IconUrl {
        public String value;
    }

    public class Id {
        public String value;
    }

    public class Marks {
        public String value;
    }

    public class Name {
        public String value;
    }

    public class ContentIdList {
        public String value;
    }

    public class IsMore {
        public String value;
    }

    public class Type {
        public String value;
    }

    public class RtType {


        public String value;
    }
}
