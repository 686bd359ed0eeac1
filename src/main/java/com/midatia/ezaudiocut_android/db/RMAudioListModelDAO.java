/*
 * Wraps the ORMLite Dao for RMAudioListModel, taken from the shared RMDataBaseHelper instance. The
 * constructor fetches the Dao once. Every public method catches SQLException, prints the stack
 * trace and reports failure as false or null instead of throwing, so callers must check the return
 * value. All list queries sort by createDate, newest first.
 */
package com.midatia.ezaudiocut_android.db;

import com.j256.ormlite.dao.Dao;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import android.content.Context;

import java.sql.SQLException;
import java.util.ArrayList;

public class RMAudioListModelDAO {

    /**
     * Stays null if the lookup in the constructor failed, because that failure is only printed.
     */
    private Dao audioListModelDao;

    public RMAudioListModelDAO(Context ctx){

        // The constructor's call is the only call, so the lookup runs once per DAO instance.
        this.getAudiListInfoDao(ctx);
    }

    /**
     * Gets the Dao from the helper singleton. A failed lookup returns null.
     */
    private Dao createAudioListDao(Context context) {

        Dao audioListInfoDao = null;
        try {
            RMDataBaseHelper dbHelper = RMDataBaseHelper.getInstance(context);
            audioListInfoDao = dbHelper.getDao(RMAudioListModel.class);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return audioListInfoDao;
    }

    private Dao getAudiListInfoDao(Context context){
        if(audioListModelDao == null){
            audioListModelDao = createAudioListDao(context);
        }
        return audioListModelDao;
    }

    /**
     * Inserts a new row. A uuid already in the table makes create throw, which is reported as
     * false.
     */
    public boolean addModel(RMAudioListModel rmAudioListModel){

        try {
            audioListModelDao.create(rmAudioListModel);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns only rows whose recycle flag is true, newest first. Returns null when the query
     * fails.
     */
    public ArrayList<RMAudioListModel> allModelWithInRecycle(){
        try {
            QueryBuilder builder = audioListModelDao.queryBuilder();
            builder.orderBy("createDate", false);
            Where where = builder.where();
            ArrayList<RMAudioListModel> resultArray = (ArrayList<RMAudioListModel>) where.eq("recycle", true).query();
            return resultArray;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The same query as above with recycle false, giving the entries outside the recycle bin.
     */
    public ArrayList<RMAudioListModel> allModelWithOutInRecycle(){
        try {
            QueryBuilder builder = audioListModelDao.queryBuilder();
            builder.orderBy("createDate", false);
            Where where = builder.where();
            ArrayList<RMAudioListModel> resultArray = (ArrayList<RMAudioListModel>) where.eq("recycle", false).query();
            return resultArray;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns every row regardless of the recycle flag.
     */
    public ArrayList<RMAudioListModel> allModels(){
        try {
            QueryBuilder builder = audioListModelDao.queryBuilder();
            builder.orderBy("createDate", false);
            ArrayList<RMAudioListModel> resultArray = (ArrayList<RMAudioListModel>) builder.query();
            return resultArray;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean delete(RMAudioListModel model){
        try {
            audioListModelDao.delete(model);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Matches the uuid column, not fileName. Because uuid is the primary key, the list holds at
     * most one model.
     */
    public ArrayList<RMAudioListModel> findModelWithAudioName(String name){
        try {
            QueryBuilder builder = audioListModelDao.queryBuilder();
            builder.orderBy("createDate", false);
            Where where = builder.where();
            ArrayList<RMAudioListModel> resultArray = (ArrayList<RMAudioListModel>) where.eq("uuid", name).query();
            return resultArray;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes all mapped fields to the row whose uuid matches the model's uuid.
     */
    public boolean update(RMAudioListModel model){
        try {
            audioListModelDao.update(model);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

}
