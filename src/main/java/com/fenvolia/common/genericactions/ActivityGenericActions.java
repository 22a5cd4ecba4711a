package com.fenvolia.common.genericactions;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.common.App;

public final class ActivityGenericActions extends AppCompatActivity {
	/**
     * @param genericAction action to run
     * @return an intent which runs the action through this activity
     */
    public static Intent createIntent(@NonNull GenericAction genericAction) {
        return factory.createIntent(genericAction);
    }
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ServiceGenericActions.sendIntent(getIntent());
        finish();
    }

    public static final IntentFactory factory = new IntentFactory(null);

    public static final class IntentFactory {
        private IntentFactory() {}

        public IntentFactory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Creates an intent which runs the given action through this activity.
         *
         * @param notificationAction {@link GenericAction} to run
         * @return {@link Intent} addressed at this component
         */
        public final Intent createIntent(@NonNull GenericAction notificationAction) {
            Intrinsics.checkNotNullParameter(notificationAction, "notificationAction");
            Intent intent = ServiceGenericActions.toIntent(notificationAction);
            intent.setComponent(new ComponentName(App.getInstance(), ActivityGenericActions.class));
            Intrinsics.checkNotNullExpressionValue(intent, "apply(...)");
            return intent;
        }
    }
}
