/*
 * An ArrayList of Disposables that can itself be disposed. dispose disposes each element in order
 * and then empties the list, and isDisposed checks every element through Predicates.allMatchList.
 * The Object-typed contains, indexOf, lastIndexOf, remove and size are final and route into
 * overridable Disposable-typed methods such as containsItem, indexOfItem and count.
 */
package app.rx;

import com.fenvolia.common.App;
import com.fenvolia.common.Predicates;

import java.util.ArrayList;
import java.util.Iterator;

import io.reactivex.disposables.Disposable;

public abstract class DisposableArrayList extends ArrayList implements Disposable {
   public static Boolean isItemDisposed(Disposable item) {
      return isItemDisposed$lambda$2(item);
   }

   private static final Boolean isItemDisposed$lambda$2(Disposable item) {
      return item.isDisposed();
   }

   public boolean containsItem(Disposable item) {
      return super.contains(item);
   }

   @Override
   public final boolean contains(Object obj) {
      // A non-Disposable argument answers false (or -1 in the index methods) without searching the
      // list.
      return obj instanceof Disposable ? this.containsItem((Disposable)obj) : false;
   }

   public int count() {
      return super.size();
   }

   @Override
   public void dispose() {
      // If one dispose call throws, later items are not disposed and clear never runs, so the list
      // keeps all its elements.
      Iterator iterator = this.iterator();
      while (iterator.hasNext()) {
         Object item = iterator.next();
         ((Disposable)item).dispose();
      }
      this.clear();
   }

   public int indexOfItem(Disposable item) {
      return super.indexOf(item);
   }

   public int lastIndexOfItem(Disposable item) {
      return super.lastIndexOf(item);
   }

   @Override
   public final int indexOf(Object obj) {
      return obj instanceof Disposable ? this.indexOfItem((Disposable)obj) : -1;
   }

   @Override
   public boolean isDisposed() {
      return Predicates.allMatchList(App.getContext(), item -> isItemDisposed((Disposable)item), this);
   }

   @Override
   public final int lastIndexOf(Object obj) {
      return obj instanceof Disposable ? this.lastIndexOfItem((Disposable)obj) : -1;
   }

   public boolean removeItem(Disposable item) {
      return super.remove(item);
   }

   public final Disposable removeItemAt(int index) {
      return this.removeDisposableAt(index);
   }

   /**
    * The cast assumes every element is a Disposable. removeItemAt and the subclass's remove(int)
    * both end here.
    */
   public Disposable removeDisposableAt(int index) {
      return (Disposable)super.remove(index);
   }

   @Override
   public final boolean remove(Object obj) {
      return obj instanceof Disposable ? this.removeItem((Disposable)obj) : false;
   }

   @Override
   public final int size() {
      // size goes through count, so a subclass that overrides count changes what size reports.
      return this.count();
   }
}
