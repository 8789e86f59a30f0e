/*
 * Makes File objects sortable by name without case. Names are compared character by character
 * after lowercasing, and when one name is a prefix of the other, the shorter one sorts first.
 */
package com.tordabex.utils;

import java.io.File;

class FileWrapper implements Comparable<Object> {

    private File file;

    public FileWrapper(File file) {
        this.file = file;
    }

    @Override
    public int compareTo(Object obj) {
        // Any non-FileWrapper argument fails the cast with ClassCastException.
        assert (obj instanceof FileWrapper);
        FileWrapper castObj = (FileWrapper) obj;
        // Reduces the raw difference to -1, 0 or 1.
        return compareTo(this.file.getName(), castObj.getFile().getName()) > 0 ? 1
            : (compareTo(this.file.getName(), castObj.getFile().getName()) < 0 ? -1 : 0);
    }

    /**
     * Returns the first differing character difference, or else the length difference. For
     * example, "abc" vs "ABD" gives 'c'-'d' = -1, and "ab" vs "abc" gives 2-3 = -1.
     */
    public int compareTo(String basicObj, String comObj) {
        basicObj = basicObj.toLowerCase();
        comObj = comObj.toLowerCase();
        int basicLen = basicObj.length();
        int comLen = comObj.length();
        int minLen = Math.min(basicLen, comLen);
        char[] basicObjArr = basicObj.toCharArray();
        char[] comObjArr = comObj.toCharArray();
        int result;
        for (int i = 0; i < minLen; i++) {
            char basicChar = basicObjArr[i];
            char comChar = comObjArr[i];
            if (basicChar != comChar) {
                result = (basicChar - comChar);
                return result;
            }
        }
        result = basicLen - comLen;
        return result;
    }

    public File getFile() {
        return file;
    }
}
