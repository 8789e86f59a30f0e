/*
 * Holds one saved download segment for resuming a task, linked to its task by taskKey. The start
 * position, lengths and concat position are set once in the constructor and only read afterwards,
 * because the class exposes getters alone. Columns names the table column for each of the five
 * fields.
 */
package com.calsanor.softcontrol.db;

/**
 * 持久层：断点续传
 */
public class TaskSegmentDBInfo {
    private String taskKey; // task key
    private long startPos; // segment start pos
    private long offset; // segment total length;
    private long curDownLen; // segment downloaded length;
    private long concatPos; // concat pos

    public TaskSegmentDBInfo(String taskKey, long startPos, long offset, long curDownLen, long concatPos) {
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

    /**
     * 分割表字段
     */
    public interface Columns {
        String TASK_KEY = "TASK_KEY";
        String START_POS = "START_POS";
        String OFFSET = "OFFSET";
        String CUR_DOWN_LEN = "CUR_DOWN_LEN";
        String CONCAT_POS = "CONCAT_POS";
    }
}
