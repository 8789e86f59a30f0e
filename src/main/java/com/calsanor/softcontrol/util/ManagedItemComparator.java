/*
 * Holds shared comparators that sort ManagedItem lists by name in Chinese collation order, or by
 * creation date in either direction. Each compare reads the dates directly, so a null date throws
 * NullPointerException.
 */
package com.calsanor.softcontrol.util;

import com.calsanor.softcontrol.domain.ManagedItem;

import java.text.Collator;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class ManagedItemComparator {
	public static final Comparator<ManagedItem> NAME_ASC = new Comparator<ManagedItem>() {
        
        @Override
        public int compare(ManagedItem object1, ManagedItem object2) {
            String name1 = object1.getName();
            String name2 = object2.getName();
            // A new Collator is fetched on every comparison rather than once per sort.
            Collator collator = Collator.getInstance(Locale.CHINA);
            return collator.compare(name1, name2);
        }
    };
	
	public static final Comparator<ManagedItem> DATE_DESC = new Comparator<ManagedItem>() {
        
        @Override
        public int compare(ManagedItem object1, ManagedItem object2) {
            Date date1 = object1.getCreateDate();
            Date date2 = object2.getCreateDate();
            // Negating Date.compareTo is safe because it returns only -1, 0 or 1; the result puts
            // the newest dates first.
            return 0 - date1.compareTo(date2);
        }
    };
	
	
	public static final Comparator<ManagedItem> DATE_ASC = new Comparator<ManagedItem>() {
        
        @Override
        public int compare(ManagedItem object1, ManagedItem object2) {
            Date date1 = object1.getCreateDate();
            Date date2 = object2.getCreateDate();
            return date1.compareTo(date2);
        }
    };
}
