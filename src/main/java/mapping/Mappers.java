package mapping;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps each item of a list to a new value.
 */
public abstract class Mappers {

    public interface Mapper<T, R> {
        R run(T item);
    }

    /**
     * A new list with the mapped values, in the items' order.
     */
    public static <T, R> List<R> map(List<T> items, Mapper<T, R> mapper) {
        ArrayList<R> mapped = new ArrayList<>(items.size());
        for (T item : items) {
            mapped.add(mapper.run(item));
        }
        return mapped;
    }
}
