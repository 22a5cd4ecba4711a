package com.fenvolia.common.viewmodel;

import N3.b_2;

import android.content.Intent;

import collectionsutil.Intrinsics;

import java.util.ArrayList;

public interface ActivityViewModel {
    b_2 getActionSubject();

    void handleIntent(Intent intent);

    int getMenuResId();

    ViewState getState();

    SubjectFactory subjectFactory = SubjectFactory.INSTANCE;

    /**
     * Makes a new list on every call, filled by fillMenuItems.
     */
    default ArrayList getMenuItems() {
        ArrayList menuItems = new ArrayList<>();
        fillMenuItems(menuItems);
        return menuItems;
    }

    /**
     * Emits TRUE. Observers react to the emission itself rather than to its value.
     */
    default void signal(b_2 subject) {
        Intrinsics.f(subject, "<this>");
        subject.onNext(Boolean.TRUE);
    }

    void fillMenuItems(ArrayList menuItems);

    final class SubjectFactory {
        static final SubjectFactory INSTANCE = new SubjectFactory();

        /**
         * Each call returns a new, separate subject.
         */
        public final b_2 createSubject() {
            b_2 subject = b_2.o0();
            Intrinsics.e(subject, "create(...)");
            return subject;
        }

        private SubjectFactory() {
        }
    }
}
