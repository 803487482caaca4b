/*
 * Holds one log row: queryAll fills all three fields from the cursor, while the add methods read
 * only the text and time and leave id to SQLite.
 */
package com.taldatec.statistics.db;

public class EventHistory {

    private int id;
    /**
     * Starts empty rather than null, so an entry whose text was never set still satisfies the NOT
     * NULL column.
     */
    private String logdata = "";
    private long logtime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLogdata() {
        return logdata;
    }

    public void setLogdata(String logdata) {
        this.logdata = logdata;
    }

    public long getLogtime() {
        return logtime;
    }

    public void setLogtime(long logtime) {
        this.logtime = logtime;
    }

    @Override
    public String toString() {
        return "EventHistory [id=" + id + ", logdata=" + logdata + ", logtime=" + logtime + "]";
    }
}
