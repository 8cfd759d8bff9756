/*
 * Saves each log entry as a record through a database provider and model. Falls back to the
 * default database provider when none has been set.
 */
package com.calrefen.log.providers;

import com.calrefen.Result;
import com.calrefen.data.Database;
import com.calrefen.data.Model;
import com.calrefen.data.ModelNotFoundException;
import com.calrefen.data.Provider;
import com.calrefen.log.Log;

import java.sql.SQLException;

public class DatabaseLogProvider extends LogProvider {
    private Provider databaseProvider;
    private Model model;

    public Provider getDatabaseProvider() {
        if (databaseProvider == null)
            return Database.getDefaultProvider();
        return databaseProvider;
    }

    public void setDatabaseProvider(Provider databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    public Model getModel() {
        return model;
    }

    public void setModel(Model model) {
        this.model = model;
    }

    @Override
    public void write(Log value) {
        // Without a model the entry is dropped silently. Exceptions from save are printed, which
        // leaves result null.
        if (getDatabaseProvider() == null || getModel() == null)
            return;

        Result result = null;
        try {
            result = getDatabaseProvider().save(getModel(), value);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (ModelNotFoundException e) {
            e.printStackTrace();
        }

        // A save result that reports failure prints a failure message, followed by the result's
        // message, to stdout.
        if (result != null && !result.isSuccess())
            System.out.println("保存日志失败," + result.getMessage());
    }
}
