/*
 * Data-access contract for LogRecord rows: insert, look up by name, update or delete by id, fetch
 * the first row synchronously, and observe all rows or the latest through LiveData.
 */
package com.obmetro.package_.net;

import android.arch.lifecycle.LiveData;

import java.util.List;

public interface RecordDao {

    void insert(LogRecord record);

    LogRecord findByName(String name);

    void deleteById(int id);

    void updateStatus(int id, int state);

    void update(LogRecord entity);

    void insertDetailed(int id, String name, String description, String payload, int state, int timestamp);

    LiveData<List<LogRecord>> getAll();

    LiveData<LogRecord> getLatest();
    
    LogRecord getFirst();

}
