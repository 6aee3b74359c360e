package com.eldebex.smsparser.api.extension;

import android.os.IInterface;

import com.eldebex.smsparser.dto.Parser;
import com.eldebex.smsparser.dto.Statistic;
import com.eldebex.smsparser.dto.Task;

import java.util.List;

/**
 * The parser app's extension service: its parsers, statistics and tasks, and the values it parses.
 */
public interface IExtensionService extends IInterface {

    String DESCRIPTOR = "com.eldebex.smsparser.api.extension.IExtensionService";

    List<Parser> getParsers();

    List<Statistic> getStatistics();

    List<Task> getTasks();

    String parseGroup(String id);

    String parseVariable(String id);

    String parseRow(String id);

    double calculateStatistic(String id, int period);

    void runTask(String key);
}
