/*
 * Declares the column name constants used for resource records, on a subclass of ManagedItemInfo
 * that adds no fields or methods of its own.
 */
package com.calsanor.softcontrol.db;

import com.calsanor.softcontrol.domain.ManagedItemInfo;

public class ResDBInfo extends ManagedItemInfo {
    /**
     * Names match their constants except VERSION_CODE and VERSION_NAME, whose stored names have no
     * underscore.
     */
    public interface Columns {
        static final String ICON = "ICON";
        static final String PACKAG_NAME = "PACKAG_NAME";
        static final String FIRST_SPELL = "FIRST_SPELL";
        static final String NAME = "NAME";
        static final String DESC = "DESC";
        static final String URL = "URL";
        static final String RESOURCE_TYPE_ID = "RESOURCE_TYPE_ID";
        static final String RESOURCE_ID = "RESOURCE_ID";
        static final String PRAISE_NUM = "PRAISE_NUM";
        static final String REMARK = "REMARK";
        static final String DOWN_NUM = "DOWN_NUM";
        static final String FILE_SIZE = "FILE_SIZE";
        static final String CREATED_DATE = "CREATED_DATE";
        static final String PACKAGE_ID = "PACKAGE_ID";
        static final String VERSION_CODE = "VERSIONCODE";
        static final String VERSION_NAME = "VERSIONNAME";
    }
}
