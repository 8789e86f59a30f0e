/*
 * Record of one download segment: the owning task key, its start position, offset, current
 * downloaded length and concat position. All five are set once in the constructor and exposed only
 * through getters, with no setters. The nested Columns interface gives one upper-case string name
 * for each of the five fields.
 */
package com.calsanor.softcontrol.download;

public class TaskSegmentInfo {
    private String taskKey;
    private long startPos;
    private long offset;
    private long curDownLen;
    private long concatPos;

    public TaskSegmentInfo(String taskKey, long startPos, long offset, long curDownLen, long concatPos) {
        this.taskKey = taskKey;
        this.startPos = startPos;
        this.offset = offset;
        this.curDownLen = curDownLen;
        this.concatPos = concatPos;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public long getStartPos() {
        return startPos;
    }

    public long getOffset() {
        return offset;
    }

    public long getCurDownLen() {
        return curDownLen;
    }

    public long getConcatPos() {
        return concatPos;
    }

    public interface Columns{
        public static final String TASK_KEY = "TASK_KEY";
        public static final String START_POS = "START_POS";
        public static final String OFFSET = "OFFSET";
        public static final String CUR_DOWN_LEN = "CUR_DOWN_LEN";
        public static final String CONCAT_POS = "CONCAT_POS";
    }
}
