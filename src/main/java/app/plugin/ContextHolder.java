/*
 * Binds the parser app's extension service for callers and blocks until the connection arrives or
 * ten seconds pass. The connected service and the context that bound it are static, so every
 * ContextHolder built on the same context object shares one binding. The class lock stops
 * concurrent callers from binding twice. A disconnect clears the cached service, so the next
 * bind() connects again.
 */
package app.plugin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import com.eldebex.smsparser.api.extension.IExtensionService;
import com.eldebex.smsparser.tasker.domain.App;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Binds the parser app's extension service for the app's context. The connection is kept and
 * reused while it lasts.
 */
public final class ContextHolder {

    public static final String PARSER_PACKAGE = "com.eldebex.smsparser";
    public static final String ACTION_BIND = "com.eldebex.smsparser.extension.api.action.BIND";

    private static Context boundContext;
    private static volatile IExtensionService service;

    private final Context context;

    private ContextHolder(Context context) {
        this.context = context;
    }

    public static ContextHolder context() {
        return new ContextHolder((Context) App.contextRef.get());
    }

    /**
     * Binds the service and waits for it; call it off the main thread. Null when it can't be bound.
     */
    public IExtensionService bind() throws InterruptedException {
        synchronized (ContextHolder.class) {
            // Reuse needs the very same context object and a live service; a different context or
            // a cleared service leads to a fresh binding.
            if (boundContext == context && service != null) {
                return service;
            }
            final IExtensionService[] connected = new IExtensionService[1];
            final CountDownLatch latch = new CountDownLatch(1);
            ServiceConnection connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder binder) {
                    // Only a binder whose local interface for the descriptor is an
                    // IExtensionService counts; otherwise the slot stays null and the check below
                    // gives up.
                    IInterface local = binder == null ? null : binder.queryLocalInterface(IExtensionService.DESCRIPTOR);
                    connected[0] = local instanceof IExtensionService ? (IExtensionService) local : null;
                    latch.countDown();
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    service = null;
                }
            };
            Intent intent = new Intent(ACTION_BIND).setPackage(PARSER_PACKAGE);
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                return null;
            }
            // A timeout or an unusable binder undoes the binding before null is returned.
            if (!latch.await(10, TimeUnit.SECONDS) || connected[0] == null) {
                context.unbindService(connection);
                return null;
            }
            boundContext = context;
            service = connected[0];
            return service;
        }
    }
}
