/*
 * Declares what a screen's view model offers its activity: an action stream, intent handling, a
 * menu resource, menu items and the current state. getMenuItems builds a new list on each call and
 * has the implementer fill it through fillMenuItems. signal pushes Boolean.TRUE into a subject,
 * and SubjectFactory creates new PublishSubjects.
 */
package com.fenvolia.common.viewmodel;

import io.reactivex.subjects.PublishSubject;

import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public interface ActivityViewModel {
    PublishSubject getActionSubject();

    void handleIntent(Intent intent);

    int getMenuResId();

    ViewState getState();

    SubjectFactory subjectFactory = SubjectFactory.INSTANCE;

    default ArrayList getMenuItems() {
        ArrayList menuItems = new ArrayList<>();
        fillMenuItems(menuItems);
        return menuItems;
    }

    default void signal(PublishSubject subject) {
        Intrinsics.checkNotNullParameter(subject, "<this>");
        subject.onNext(Boolean.TRUE);
    }

    void fillMenuItems(ArrayList menuItems);

    final class SubjectFactory {
        static final SubjectFactory INSTANCE = new SubjectFactory();

        public final PublishSubject createSubject() {
            PublishSubject subject = PublishSubject.create();
            Intrinsics.checkNotNullExpressionValue(subject, "create(...)");
            return subject;
        }

        private SubjectFactory() {
        }
    }
}
