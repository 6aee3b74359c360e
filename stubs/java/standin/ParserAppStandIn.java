package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;

import com.eldebex.smsparser.api.extension.IExtensionService;
import com.eldebex.smsparser.dto.Parser;
import com.eldebex.smsparser.dto.Statistic;
import com.eldebex.smsparser.dto.Task;

import app.plugin.ContextHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * STAND-IN for the parser app (another program, not part of this project): a plain in-process
 * extension service. It serves the parsers, statistics and tasks its creator gives it, answers the
 * values and numbers its creator sets per id, and records the tasks it is asked to run. Used under
 * Robolectric by the start and the tests.
 */
public final class ParserAppStandIn extends Binder implements IExtensionService {

    public final List<Parser> parsers = new ArrayList<>();
    public final List<Statistic> statistics = new ArrayList<>();
    public final List<Task> tasks = new ArrayList<>();
    public final Map<String, String> values = new HashMap<>();
    public final Map<String, Double> numbers = new HashMap<>();
    public final List<String> ranTasks = new ArrayList<>();

    public ParserAppStandIn() {
        attachInterface(this, DESCRIPTOR);
    }

    /** Makes the app's binding (ContextHolder) reach this service, as Android would the parser app's. */
    public ParserAppStandIn installIn(Application application) {
        Intent intent = new Intent(ContextHolder.ACTION_BIND).setPackage(ContextHolder.PARSER_PACKAGE);
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(ContextHolder.PARSER_PACKAGE, "ExtensionService"), this);
        return this;
    }

    /** Runs the main looper (the app's background work waits on it) until done holds, for 10 s at most. */
    public static boolean waitUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public List<Parser> getParsers() {
        return new ArrayList<>(parsers);
    }

    @Override
    public List<Statistic> getStatistics() {
        return new ArrayList<>(statistics);
    }

    @Override
    public List<Task> getTasks() {
        return new ArrayList<>(tasks);
    }

    @Override
    public String parseGroup(String id) {
        return values.get(id);
    }

    @Override
    public String parseVariable(String id) {
        return values.get(id);
    }

    @Override
    public String parseRow(String id) {
        return values.get(id);
    }

    @Override
    public double calculateStatistic(String id, int period) {
        Double number = numbers.get(id);
        if (number == null) {
            throw new IllegalArgumentException("No statistic " + id);
        }
        return number;
    }

    @Override
    public synchronized void runTask(String key) {
        ranTasks.add(key);
    }
}
