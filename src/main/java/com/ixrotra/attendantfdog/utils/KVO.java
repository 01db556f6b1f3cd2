/*
 * Keeps observers in a list per event name. Adding an observer already listed under that name does
 * nothing, and removing from an unknown name does nothing. fire calls the observers listed at that
 * moment in the order they were added. Changes and the snapshot are synchronized on the instance,
 * while callbacks run outside the lock on the thread that fires.
 */
package com.ixrotra.attendantfdog.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按事件名登记的观察者
 */
public class KVO {

    public interface Observer {
        void onEvent(String name, Object... params);
    }

    private final Map<String, List<Observer>> observers = new HashMap<String, List<Observer>>();

    public synchronized void addObserver(String name, Observer observer) {
        List<Observer> list = observers.get(name);
        if (list == null) {
            list = new ArrayList<Observer>();
            observers.put(name, list);
        }
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public synchronized void removeObserver(String name, Observer observer) {
        List<Observer> list = observers.get(name);
        if (list != null) {
            list.remove(observer);
        }
    }

    /** 通知登记在name下的观察者 */
    public void fire(String name, Object... params) {
        List<Observer> list;
        synchronized (this) {
            // The copy is taken under the lock, so observers can add or remove themselves inside
            // onEvent without a ConcurrentModificationException, and no lock is held while they
            // run.
            list = observers.get(name) == null ? new ArrayList<Observer>() : new ArrayList<Observer>(observers.get(name));
        }
        for (Observer observer : list) {
            observer.onEvent(name, params);
        }
    }
}
