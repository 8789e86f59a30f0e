/*
 * Lists a directory's entries sorted by case-insensitive name using FileWrapper. Entries come
 * either as one sorted list or with all subdirectories first and then all files, each group sorted
 * on its own.
 */
package com.tordabex.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 文件工具类
 */
public class FileUtil {

    /**
     * 按文件名排序文件
     * @param dirFile
     *            需要进行排序的文件的目录
     * @return 返回一个文件名排序后的文件数组
     */
    private static File[] listSortedFiles(File dirFile) {
        // The assert runs only when assertions are enabled. listFiles() returns null for a
        // non-directory or on an I/O error, and files.length then throws.
        assert dirFile.isDirectory();
        File[] files = dirFile.listFiles();
        FileWrapper[] fileWrappers = new FileWrapper[files.length];
        int i;
        for (i = 0; i < files.length; i++) {
            fileWrappers[i] = new FileWrapper(files[i]);
        }
        // Order comes from FileWrapper.compareTo, for example "Beta", "alpha" becomes "alpha",
        // "Beta".
        Arrays.sort(fileWrappers);
        File[] sortedFiles = new File[files.length];
        for (i = 0; i < files.length; i++) {
            sortedFiles[i] = fileWrappers[i].getFile();
        }
        return sortedFiles;
    }

    /**
     * 满足条件的文件排序
     * @param dirFile
     *            需要进行排序的文件(目录)
     * @param isSortType
     *            排序方式(false:不进行区域排序;true:目录和文件分区排序)
     * @return 返回一个排序后的文件数组
     */
    public static File[] listSortedFiles(File dirFile, boolean isSortType) {
        // For example, with directories "src" and "Lib" and files "b.txt" and "A.txt", true gives
        // Lib, src, A.txt, b.txt.
        assert dirFile.isDirectory();
        File[] sortedFiles = null;
        if (!isSortType) {
            sortedFiles = listSortedFiles(dirFile);
        } else {
            File[] files = dirFile.listFiles();
            File[] sortedF = new File[files.length];
            ArrayList<File> dirList = new ArrayList<File>();
            ArrayList<File> fileList = new ArrayList<File>();
            for (File file : files) {
                if (file.isDirectory()) {
                    dirList.add(file);
                } else {
                    fileList.add(file);
                }
            }
            // Directories are added first, so they fill the front of the output.
            ArrayList<ArrayList<File>> groups = new ArrayList<ArrayList<File>>();
            groups.add(dirList);
            groups.add(fileList);
            // Shared across both groups, so files continue right after the last directory.
            int i = 0;
            for (ArrayList<File> group : groups) {
                FileWrapper[] fileWrappers = new FileWrapper[group.size()];
                for (int j = 0; j < fileWrappers.length; j++) {
                    File file = group.get(j);
                    fileWrappers[j] = new FileWrapper(file);
                }
                Arrays.sort(fileWrappers);
                for (int j = 0; j < group.size(); j++) {
                    // The two groups together hold exactly files.length entries, so this bound is
                    // never exceeded.
                    if (i < files.length) {
                        sortedF[i++] = fileWrappers[j].getFile();
                    }
                }
            }
            sortedFiles = sortedF;
        }
        return sortedFiles;
    }
}
