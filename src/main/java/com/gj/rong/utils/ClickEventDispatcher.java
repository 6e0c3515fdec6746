/*
 * One shared stream of JumpInfo: dispatch pushes each jump to whoever is subscribed to
 * toObservable at that moment, and a jump dispatched while no one is subscribed is lost.
 */
package com.gj.rong.utils;

import com.gj.rong.bean.JumpInfo;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/** Hands the app's jumps (taps on links, cards, invitations) to whoever routes them. */
public class ClickEventDispatcher {
    private static final ClickEventDispatcher INSTANCE = new ClickEventDispatcher();
    /**
     * Serialized so that calls to dispatch from several threads at once still reach subscribers
     * one at a time.
     */
    private final Subject<JumpInfo> jumps = PublishSubject.<JumpInfo>create().toSerialized();

    public static ClickEventDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(JumpInfo info) {
        jumps.onNext(info);
    }

    public Observable<JumpInfo> toObservable() {
        return jumps;
    }
}
