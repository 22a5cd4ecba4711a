/*
 * Routes index-based remove through removeItemAt, returning the removed Disposable.
 */
package app.rx;

public class IndexedDisposableList extends DisposableArrayList {
   @Override
   public Object remove(int index) {
      return super.removeItemAt(index);
   }
}
