/*
 * Gives access to RMClipListModel rows through an ORMLite Dao obtained once from the
 * RMDataBaseHelper singleton. Every public method catches SQLException, prints it and returns
 * false or null, so failures show up only in return values. All queries sort by createDate in
 * descending order.
 */
package com.midatia.ezaudiocut_android.db;

import com.j256.ormlite.dao.Dao;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import android.content.Context;

import java.sql.SQLException;
import java.util.ArrayList;

public class RMClipsListModelDAO {
    /**
     * Set once by the constructor. It stays null if the helper could not supply a Dao.
     */
    private Dao mDao;
    public RMClipsListModelDAO(Context context) {
        getAudiListInfoDao(context);
    }

    /**
     * Asks the helper singleton for the Dao. A failure is printed and null is returned.
     */
    private Dao createClipListDao(Context context) {

        Dao audioListInfoDao = null;
        try {
            RMDataBaseHelper dbHelper = RMDataBaseHelper.getInstance(context);
            audioListInfoDao = dbHelper.getDao(RMClipListModel.class);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return audioListInfoDao;
    }

    private Dao getAudiListInfoDao(Context context){
        if(mDao == null){
            mDao = createClipListDao(context);
        }
        return mDao;
    }

    /**
     * Inserts a row. A model whose uuid is already stored fails the insert and returns false.
     */
    public boolean addModel(RMClipListModel rmClipListModel){

        try {
            mDao.create(rmClipListModel);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns only clips with recycle true, newest first, or null on a query error.
     */
    public ArrayList<RMClipListModel> allModelWithInRecycle(){
        try {
            QueryBuilder builder = this.mDao.queryBuilder();
            builder.orderBy("createDate", false);
            Where where = builder.where();
            ArrayList<RMClipListModel> resultArray = (ArrayList<RMClipListModel>) where.eq("recycle", true).query();
            return resultArray;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns only clips with recycle false, in the same order.
     */
    public ArrayList<RMClipListModel> allModelWithOutInRecycle(){
        try {
            QueryBuilder builder = this.mDao.queryBuilder();
            builder.orderBy("createDate", false);
            Where where = builder.where();
            ArrayList<RMClipListModel> resultArray = (ArrayList<RMClipListModel>) where.eq("recycle", false).query();
            return resultArray;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns every clip row regardless of the recycle flag.
     */
    public ArrayList<RMClipListModel> allModels(){
    try {
        QueryBuilder builder = mDao.queryBuilder();
        builder.orderBy("createDate", false);
        ArrayList<RMClipListModel> resultArray = (ArrayList<RMClipListModel>) builder.query();
        return resultArray;
    } catch (SQLException e) {
        e.printStackTrace();
    }
        return null;
    }

    public boolean delete(RMClipListModel model){
        try {
            mDao.delete(model);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Filters on the primary key, so the list is either empty or holds exactly one clip.
     */
    public ArrayList<RMClipListModel> modelsWithUUID(String uuid){
        try {
            QueryBuilder builder = mDao.queryBuilder();
            builder.orderBy("createDate", false);
            Where where = builder.where();
            ArrayList<RMClipListModel> resultArray = (ArrayList<RMClipListModel>) where.eq("uuid", uuid).query();
            return resultArray;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Overwrites the stored row that has this model's uuid with every mapped field.
     */
    public boolean update(RMClipListModel model){
        try {
            mDao.update(model);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }
}
