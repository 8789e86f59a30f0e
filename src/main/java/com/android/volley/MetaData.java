package com.android.volley;

/**
 * A result file picked up in USB mode: the request id, its status ("done" or "error") and the
 * order it was queued in. Earlier entries are taken first.
 */
public class MetaData implements Comparable<MetaData> {

    public enum MetaDataType {
        PAGE_OR_IMG
    }

    public final MetaDataType type;
    public String id;
    public String status;
    public int sequenceNumber;

    public MetaData(MetaDataType type) {
        this.type = type;
    }

    @Override
    public int compareTo(MetaData another) {
        return sequenceNumber < another.sequenceNumber ? -1 : (sequenceNumber == another.sequenceNumber ? 0 : 1);
    }

    @Override
    public String toString() {
        return "MetaData [type=" + type + ", id=" + id + ", status=" + status + ", seq=" + sequenceNumber + "]";
    }
}
