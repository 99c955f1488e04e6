/*
 * Each listener class's accessor extends this base. StateHandler creates the accessor, sets
 * stateHandler and initStates, and reads its event-name lists, while add stores listeners under
 * the lock.
 */
package ly.img.android.pesdk.backend.model.state.manager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The base of the event accessors: the listeners of one class and the events they take.
 */
public abstract class $EventSet {
  /**
   * The events that were fired before the listener was added.
   */
  protected Set<String> initStates = new HashSet<>();
  final List<Object> listeners = new ArrayList<>();
  StateHandler stateHandler;

  public synchronized void add(Object object) {
    listeners.add(object);
  }

  /**
   * Works only after StateHandler has set stateHandler at registration.
   */
  public <T extends StateObservable> T getStateModel(Class<T> type) {
    return stateHandler.getStateModel(type);
  }

  public abstract String[] getSynchronyEventNames();

  public abstract String[] getMainThreadEventNames();

  public abstract String[] getWorkerThreadEventNames();
}
