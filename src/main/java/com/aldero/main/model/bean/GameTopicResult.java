/*
 * Maps rows of titled value lists onto flat ListView positions and answers which kind of item sits
 * at each position. initPosition must run first. It numbers each row as a title slot, then its
 * values, then an end slot, and writes each value's number into its position field. getItemCount
 * adds one header at 0. isTitle, isEnd, isGame, getTitle and getValue answer by scanning every row
 * and value, so each call is linear in the number of values.
 */
package com.aldero.main.model.bean;

import java.util.ArrayList;

public class GameTopicResult {

    /**
     * When null, getItemCount returns 0 and isEnd, isTitle and isGame return false.
     */
    public ArrayList<Content> rows;

    /**
     * 获取ListView数据条目数
     * 在题头，题尾分别增加了1个条目
     *
     * @return size
     */
    public int getItemCount() {
        int size = 0;
        if (rows != null) {
            for (Content row : rows) {
                size += row.content.value.size();
            }
            // Example: rows of 2 and 3 values give 5 + 1 + 2 * 2 = 10 items, positions 0 to 9:
            // header 0, title 1, values 2-3, end 4, title 5, values 6-8, end 9.
            size = size + 1 + rows.size() * 2;
        }
        return size;
    }

    public boolean isEnd(int position) {
        if (rows == null) return false;
        if (position == 0) return false;

        // A position held by a value is never an end slot.
        for (Content row : rows) {
            for (ContentValueValue value : row.content.value) {
                if (value.position == position) {
                    return false;
                }
            }
        }
        // An end counts only after a game value: in the example, 4 is an end only when the first
        // row's type is "3", and 9 only when the second's is.
        if (isGame(position - 1)) {
            return true;
        }
        return false;
    }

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
        // Title slots are recognised only when a game value follows. The title of a non-game row,
        // or of a row with no values, returns false; in the example, 1 is a title only if the
        // first row is type "3".
        if (isGame(position + 1)) {
            return true;
        }

        return false;
    }


    /**
     * 这个条目是否是游戏类型
     *
     * @param position
     * @return
     */
    public boolean isGame(int position) {
        if (rows == null) return false;
        // Position 0 is the header. The check also stops it matching values whose position is
        // still 0 because initPosition has not run.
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
     * Call after rows are filled and before any lookup; running it again on unchanged rows yields
     * the same numbers.
     */
    public void initPosition() {
        if (rows == null) return;
        int index = 0;
        for (Content row : rows) {
            // Reserves this row's title slot.
            index++;
            for (ContentValueValue value : row.content.value) {
                index++;
                value.position = index;
            }
            // Reserves this row's end slot, the second per-row item in getItemCount.
            index++;
        }
    }

    /**
     * title , isMore, type, marks, eiconUrl
     *
     * @param position
     * @return
     */
    public String[] getTitle(int position) {
        // Order is title, isMore, type, marks, iconUrl. A missing wrapper gives null, and the
        // empty strings remain only when rows is empty.
        String[] title = {"", "", "", "", ""};
        for (Content row : rows) {
            title[0] = row.name != null ? row.name.value : null;
            title[1] = row.isMore != null ? row.isMore.value : null;
            title[2] = row.type != null ? row.type.value : null;
            title[3] = row.marks != null ? row.marks.value : null;
            title[4] = row.iconUrl != null ? row.iconUrl.value : null;
            // Returns at the first row holding a value positioned after the argument. In the
            // example, position 1 gives the first row, while 3 (its last value) and 4 (its end)
            // give the second row; 9 falls through to the last row.
            for (ContentValueValue value : row.content.value) {
                if (value.position > position) {
                    return title;
                }
            }
        }
        return title;


    }

    /**
     * Returns null for the header, title and end slots, and for positions initPosition never
     * assigned.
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
     * One row as received; each field wraps a single value, read as row.name.value and so on, and
     * type.value "3" marks a game row.
     */
    public class Content {
        public Name name;
        public Marks marks;
        public IconUrl iconUrl;

        public Type type;
        public Id id;
        public ContentIdList contentList;
        public ContentValue content;
        public IsMore isMore;//是否更多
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
        public PlatForm platForm;
        public FileSize fileSize;

        /**
         * Set by initPosition; until then it holds whatever the object was built with, 0 by
         * default.
         */
        public int position;
    }

    public class ResourceType {
        public String value;
    }

    public class PlatForm {

        public String value;
    }

    public class FileSize {

        /**
         * A long, unlike the int fileSize of Game and ReBanner.
         */
        public long value;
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
