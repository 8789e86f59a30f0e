package com.calsanor.data.type;

/**
 * Field names of a directory (mixed list) entry.
 */
public enum DataDirColumn {
    resourceTypeId
}
