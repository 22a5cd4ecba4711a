/*
 * Converts app GCM messages into Nearby Messages API objects and adapts Play Services tasks for
 * RxJava. A GCM is serialized to UTF-8 JSON and tagged with the app's package name as namespace
 * and a type taken from GCMFactory. Subscribe options filter on that same namespace and type pair,
 * so a subscriber receives only messages of one GCM class. `getSingle` turns a `Task<Void>` into a
 * `Single` that reports failure inside the `ActionFireResult`.
 */
package com.fenvolia.join.device.share;

import io.reactivex.subjects.SingleSubject;

import com.google.android.gms.nearby.messages.Message;
import com.google.android.gms.nearby.messages.MessageFilter;
import com.google.android.gms.nearby.messages.Strategy;
import com.google.android.gms.nearby.messages.SubscribeOptions;
import com.google.android.gms.tasks.Task;
import com.fenvolia.common.JsonUtils;
import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.gcm.messaging.GCM;
import com.fenvolia.gcm.messaging.GCMFactory;
import com.fenvolia.join.util.Join;

import java.nio.charset.Charset;

import io.reactivex.Single;

public final class NearbyKt {
   public static final Message getNearbyMessage(GCM gcm) {
      Object creator = Message.CREATOR;
      String json = JsonUtils.getGson().toJson(gcm);
      Charset charset = Charset.forName("UTF-8");
      byte[] bytes = json.getBytes(charset);
      // The namespace and type set here must equal those used by the subscribe filter below, or
      // subscribers will never match this message.
      return new Message(bytes, Join.getInstance().getPackageName(), GCMFactory.getGCMType(gcm));
   }

   static final SubscribeOptions getNearbySubscribeOptions(Class<? extends GCM> gcmClass) {
      SubscribeOptions.Builder builder = new SubscribeOptions.Builder();
      builder.setStrategy(Strategy.DEFAULT);
      // Scoping the filter to one GCM class means a listener only sees messages whose publisher
      // used the same class's type.
      MessageFilter filter = (new MessageFilter.Builder()).includeNamespacedType(Join.getInstance().getPackageName(), GCMFactory.getGCMType(gcmClass)).build();
      builder.setFilter(filter);
      return builder.build();
   }

   static final Single<ActionFireResult> getSingle(Task<Void> task) {
      SingleSubject subject = SingleSubject.create();
      task.addOnSuccessListener(result -> subject.onSuccess(new ActionFireResult()));
      // Failure still completes through `onSuccess`, carrying the error in the result, so the
      // returned `Single` never signals an error. It stays pending if the task never completes.
      task.addOnFailureListener(it -> subject.onSuccess(new ActionFireResult(it)));
      return subject;
   }
}
