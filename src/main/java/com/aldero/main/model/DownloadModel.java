package com.aldero.main.model;

import com.calsanor.softcontrol.db.DatabaseUtil;
import com.mx3.Downloadinfo;

import java.util.ArrayList;
import java.util.List;

public class DownloadModel
{
    private GameFilter mGameFilter;
    private VideoFilter mVideoFilter;
    /**
     * Private, so the only instance is the one Holder creates.
     */
    private DownloadModel()
    {
        mGameFilter = new GameFilter();
        mVideoFilter = new VideoFilter();
    }

    /**
     * 单例持有类
     */
    public static class Holder{
        private static DownloadModel model = new DownloadModel();
    }

    public static DownloadModel getInstance()
    {
        return Holder.model;
    }

    /**
     * Queries the database on every call; nothing is cached here.
     */
    public List<Downloadinfo> getAllDownloadInfos()
    {
        List<Downloadinfo> allDownloadinfos = DatabaseUtil.getInstance().getDownloadinfos();
        return allDownloadinfos;
    }

    /**
     * Keeps every type except 103, so this list and the game list together cover all downloads
     * with no overlap.
     */
    public List<Downloadinfo> getVideoDownloadInfos()
    {
        List<Downloadinfo> allDownloadinfos = getAllDownloadInfos();
        allDownloadinfos = mVideoFilter.filter(allDownloadinfos);
        return allDownloadinfos;
    }

    public List<Downloadinfo> getGameDownloadInfos()
    {
        List<Downloadinfo> allDownloadinfos = getAllDownloadInfos();
        allDownloadinfos = mGameFilter.filter(allDownloadinfos);
        return allDownloadinfos;
    }

    public static interface IDownloadListFilter
    {
        List<Downloadinfo> filter(List<Downloadinfo> downloadinfoList);
    }

    /**
     * An inner class, so each filter instance is bound to a DownloadModel.
     */
    public class GameFilter implements DownloadModel.IDownloadListFilter
    {
        @Override
        public List<Downloadinfo> filter(List<Downloadinfo> downloadinfoList)
        {
            List<Downloadinfo> newList = new ArrayList<>();
            for(Downloadinfo content : downloadinfoList)
            {
                if(content.getResourceTypeId()==103)//103代表游戏
                {
                    newList.add(content);
                }
            }
            return newList;
        }
    }

    public class VideoFilter implements DownloadModel.IDownloadListFilter
    {
        @Override
        public List<Downloadinfo> filter(List<Downloadinfo> downloadinfoList)
        {
            List<Downloadinfo> newList = new ArrayList<>();
            for(Downloadinfo content : downloadinfoList)
            {
                if(content.getResourceTypeId()!=103)//103代表游戏
                {
                    newList.add(content);
                }
            }
            return newList;
        }
    }

}
