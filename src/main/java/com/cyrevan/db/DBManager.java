/*
 * Reads and writes channel rows in ChannelTable through a single instance that takes its database
 * helper from the application object. Channels are stored with one insert per item, read back into
 * ChannelItem objects using a caller-supplied selection and arguments, and cleared all at once.
 * Writes go through execute, which turns SQL errors into a false result plus a log line.
 */
package com.cyrevan.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;

import com.LBase.db.LDBHelper;
import com.LBase.db.LDBManager;
import com.LBase.util.L;
import com.cyrevan.bean.ChannelItem;
import com.cyrevan.ui.MApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库管理器
 */
public class DBManager extends LDBManager {
    private LDBHelper db;
    private static final String KEY = "DBManager";

    private static DBManager instance;

    /**
     * Private so that get is the only way to create an instance; the helper is fetched once here
     * and reused for every later call.
     */
    private DBManager() {
        db = MApplication.get().getDBHelper();
    }

    /**
     * 添加频道
     */
    public void addChannels(List<ChannelItem> channelItems) {
        for (ChannelItem item : channelItems){
            addChannel(item);
        }
    }

    /**
     * Numeric fields are turned into strings for insertSql; a failed insert is only logged with
     * the item ID, and addChannels carries on with the next item.
     */
    public void addChannel(ChannelItem item) {
        String sql = insertSql("ChannelTable", //
                new String[] { "ID", "NAME", "ISFIXED", "TYPE", "ORDERID" , "SELECTED"} //
                , new String[] { item.getId(), item.getChannelName(), item.getIsFixed() + "", item.getType(), item.getOrderId() + "" , item.getSelected() + "" });
        execute(sql, "ID 为 " + item.getId() + "的数据插入失败");
    }

    /**
     * 读取频道
     */
    public List<ChannelItem> getChannels(String type , String[] artTypeArray){
        List<ChannelItem> channelItems = new ArrayList<>();
        SQLiteCursor c = null;
        try {
            // type is passed as the selection and artTypeArray as its arguments; no ordering is
            // given to the query.
            c = db.getCursor("ChannelTable", null, type , artTypeArray, null, null, null);
            while (c.moveToNext())
            {
                ChannelItem item = new ChannelItem();
                item.id = c.getString(c.getColumnIndex("ID"));
                item.channelName = c.getString(c.getColumnIndex("NAME"));
                item.isFixed = c.getInt(c.getColumnIndex("ISFIXED"));
                item.type = c.getString(c.getColumnIndex("TYPE"));
                item.orderId = c.getInt(c.getColumnIndex("ORDERID"));
                item.selected = c.getInt(c.getColumnIndex("SELECTED"));
                channelItems.add(item);
            }
        } catch (Exception e) {
            // Any error returns null, while a table with no matching rows yields an empty list, so
            // callers must handle both.
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return channelItems;
    }

    public boolean delChannel(){
        String sql = deleteSql("ChannelTable");
        return execute(sql, "清空表内所有数据失败");
    }




    public static synchronized DBManager get() {
        if (instance == null) {
            instance = new DBManager();
        }
        return instance;
    }

    public boolean execute(String sql, String error) {
        try {
            db.execute(sql);
            return true;
        } catch (SQLException e) {
            // The message is logged only when it is non-empty, but the stack trace is printed for
            // every SQLException; other exception types are not caught here.
            if (error != null && !"".equals(error)) {
                L.e(KEY, error);
            }
            e.printStackTrace();
            return false;
        }
    }
}
