/*
 * Maps each tag to a list of PublishSubjects. register gives each caller its own fresh subject,
 * returned as the Observable to subscribe to. post pushes the content into every subject under the
 * tag, and unregister removes one subject, dropping the tag once its list is empty. All callers
 * share the object from getInstance. register and unregister are synchronized on it, and post
 * copies the list under the same lock before it delivers.
 */
package com.jaydenxiao.common.baserx;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * The app's event bus: events are posted under a tag and delivered to every subscriber registered
 * for it.
 */
public class RxBus {
    private static RxBus instance;
    /**
     * The lists inside are plain ArrayLists, so they are read and changed only while the instance
     * lock is held.
     */
    private final Map<Object, List<Subject>> subjectMapper = new ConcurrentHashMap<Object, List<Subject>>();

    public static synchronized RxBus getInstance() {
        if (instance == null) {
            instance = new RxBus();
        }
        return instance;
    }

    public synchronized <T> Observable<T> register(Object tag) {
        List<Subject> subjects = subjectMapper.get(tag);
        if (subjects == null) {
            subjects = new ArrayList<Subject>();
            subjectMapper.put(tag, subjects);
        }
        // A PublishSubject passes on only events posted after a subscriber attaches; earlier posts
        // are not replayed.
        Subject<T, T> subject = PublishSubject.create();
        subjects.add(subject);
        return subject;
    }

    public synchronized void unregister(Object tag, Observable observable) {
        List<Subject> subjects = subjectMapper.get(tag);
        if (subjects != null) {
            // The caller must pass the very Observable that register returned for this tag.
            subjects.remove(observable);
            if (subjects.isEmpty()) {
                subjectMapper.remove(tag);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void post(Object tag, Object content) {
        List<Subject> subjects;
        synchronized (this) {
            subjects = subjectMapper.get(tag);
            // Delivering from a copy, outside the lock, lets subscribers register or unregister
            // during onNext without changing the list being walked. A tag with no subscribers
            // drops the event.
            subjects = subjects == null ? null : new ArrayList<Subject>(subjects);
        }
        if (subjects != null) {
            for (Subject subject : subjects) {
                subject.onNext(content);
            }
        }
    }
}
