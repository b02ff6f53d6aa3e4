package unnamed;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.privacysandbox.ads.adservices.java.internal.CoroutineAdapterKt;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kotlinx.coroutines.Deferred;

/**
 * Each instance is used as either a future resolver or a critical section. attachCompleter ignores
 * kind and requires first to be a Deferred.
 */
public final class SyncTask implements CallbackToFutureAdapter.Resolver, SynchronizationGuard.CriticalSection {
    public final int kind;
    public final Object first;
    public final Object second;

    public SyncTask(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return CoroutineAdapterKt.a((Deferred) first, second, completer);
    }

    @Override
    public Object execute() {
        // Kind 1 deletes events. Any other kind, including 0, records dropped counts and expects
        // second to be a HashMap.
        switch (kind) {
            case 1: {
                // Deletes the given events from the store by their ids.
                Uploader uploader = (Uploader) first;
                Iterable events = (Iterable) second;
                SQLiteEventStore eventStore = (SQLiteEventStore) uploader.c;
                // An empty id list would build an invalid IN clause, so no statement is compiled
                // for it.
                if (events.iterator().hasNext()) {
                    String query = "DELETE FROM events WHERE _id in " + SQLiteEventStore.D(events);
                    eventStore.w().compileStatement(query).execute();
                }
                break;
            }
            default: {
                // Records each dropped-event count per log source as an invalid payload.
                Uploader uploader = (Uploader) first;
                Iterator iterator = ((HashMap) second).entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    ((SQLiteEventStore) uploader.i).B(((Integer) entry.getValue()).intValue(),
                            LogEventDropped.Reason.INVALID_PAYLOD, (String) entry.getKey());
                }
            }
        }

        // The critical section produces no value. It runs only for its side effects on the store.
        return null;
    }

}
